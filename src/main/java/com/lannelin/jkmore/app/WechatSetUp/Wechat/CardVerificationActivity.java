/*
 * Lets the user type a coupon code and submit it for verification. On submit, `onClick` picks an
 * account id from the login info stored in preferences and passes it to `scanChangeCouponsCode`.
 * That method posts a form built by `scanChangeCoupons` with the method name `coupon.verifyCoupon`
 * and shows the reply as a toast. A loading dialog opens when the request starts, and the cancel,
 * error and parse callbacks each dismiss it.
 */
package com.lannelin.jkmore.app.WechatSetUp.Wechat;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.bean.LoginBean;
import com.lannelin.jkmore.bean.RegisterBean;
import com.lannelin.jkmore.http.utils.UrlUtil;
import com.lannelin.jkmore.http.utils.ZBasicNameValuePair;
import com.lannelin.jkmore.httpmanager.RegisterManager;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.PreferenceUtils;
import com.lannelin.jkmore.utils.UIHelper;
import com.lannelin.jkmore.utils.widget.wheel.widget.widget.activity.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

/**
 * 优惠券核销页面
 */
public class CardVerificationActivity extends BaseActivity implements View.OnClickListener{
	private TextView title;
	private EditText edit_feedbark;
	private TextView text_right;
	private TextView word_number;
	/**
	 * Read once from preferences under the key "LOGININFO" when the activity is constructed. Both
	 * candidate ids sent on submit come from its `getObjdate()` object.
	 */
	private LoginBean loginBean = PreferenceUtils.getInstance().getSettingObject("LOGININFO", LoginBean.class);
	private int dy_account_ld;
	private int accountId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_verification);
		initView();
		initData();
	}

	@Override
	public void initView() {
		// On KitKat and later, the inherited spacer views are resized to the heights that
		// `getStatusHeight` and `getNavigationHeight` report for the system bars.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			navigation_view = (View) findViewById(R.id.navigation_view);
			status_view = (View) findViewById(R.id.status_view);
			int statusheight = getStatusHeight(this);
			int navigationheight = getNavigationHeight(this);
			LinearLayout.LayoutParams params1 = new   LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusheight);
			status_view.setLayoutParams(params1);
			LinearLayout.LayoutParams params2 = new   LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, navigationheight);
			navigation_view.setLayoutParams(params2);
		}
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.btn_submit).setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		findViewById(R.id.ima_saoma).setOnClickListener(this);
		text_right = (TextView) findViewById(R.id.text_right);
		edit_feedbark = (EditText) findViewById(R.id.edit_feedbark);
	}

	@Override
	public void initData() {
		text_right.setText("");
		title.setText("卡券核销");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.back:
				finish();
				break;
			// The scan icon closes the screen in the same way as the back button.
			case R.id.ima_saoma:
				finish();
				break;
			case R.id.btn_submit:
				dy_account_ld = loginBean.getObjdate().getDy_account_id();
				// The dy account id is sent unless it is 0, in which case the plain account id is
				// sent instead. `Integer.toString` always yields at least one digit, so only the
				// zero test decides. For example, a dy id of 0 sends `getAccount_id()`, while a dy
				// id of 57 sends 57.
				if(TextUtils.isEmpty(Integer.toString(dy_account_ld)) || dy_account_ld == 0) {
					scanChangeCouponsCode(loginBean.getObjdate().getAccount_id(), edit_feedbark.getText().toString());
				}else{
					scanChangeCouponsCode(loginBean.getObjdate().getDy_account_id(), edit_feedbark.getText().toString());
				}

				break;
			default:
				break;
		}
	}
	/**
	 * 核销账号优惠券
	 */
	public HttpEntity scanChangeCoupons(int account_id,String Coupon_code) {
		// The form has two fields, "account_id" (the int as decimal text) and "Coupon_code" (the
		// raw text from the edit box). `UrlUtil.dealParams` then processes the list together with
		// the method name before it is URL-encoded as UTF-8.
		List<NameValuePair> params = new ArrayList<>();
		params.add(ZBasicNameValuePair.createBasicNameValuePair("account_id", account_id+""));
		params.add(ZBasicNameValuePair.createBasicNameValuePair("Coupon_code", Coupon_code));
		HttpEntity entity = null;
		try {
			entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, "coupon.verifyCoupon", this),"UTF-8");

		} catch (UnsupportedEncodingException e) {
			// If UTF-8 is reported unsupported, the entity stays null and that null is what gets
			// returned to `startManager`.
			e.printStackTrace();
		}

		return entity;
	}

	//　核销用户卡券
	public void  scanChangeCouponsCode(int account_id,String Coupon_code){
		// A new manager is created for each submit, and it posts to the router endpoint over plain
		// http. Its listener callbacks drive the loading dialog and the toasts.
		RegisterManager manager = new RegisterManager(this, "http://wap.shop.example/oapi/router", false);
		manager.setManagerListener(new AbstractWebLoadManager.OnWebLoadListener<RegisterBean>() {
			@Override
			public void OnStart() {
				UIHelper.showDialog(context);
			}
			@Override
			public void OnCancel() {
				UIHelper.dismissDialog();

			}
			@Override
			public void OnError(String error) {
				UIHelper.dismissDialog();

			}
			@Override
			public void OnPaserComplete(RegisterBean baseBean) {
				UIHelper.dismissDialog();
				if (baseBean != null) {
					// "0000" is the success code, and the server's own message is shown. Any other
					// code shows a fixed failure text. A null parsed result shows nothing and only
					// closes the dialog.
					if ("0000".equals(baseBean.getResult_code())) {
						Toast.makeText(context,baseBean.getResult_msg(), Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(context,"查询失败", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		manager.startManager(scanChangeCoupons(account_id,Coupon_code));
	}
}
