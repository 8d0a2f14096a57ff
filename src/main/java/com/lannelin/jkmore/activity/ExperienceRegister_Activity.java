/*
 * Free trial sign-up screen. The user enters a phone number and an SMS code. The send-code button
 * checks the phone length and posts an "account.sendcode" request. The experience button checks
 * both fields and posts "account.check". Each request builds a new BaseManager whose listener
 * shows a progress dialog on start and dismisses it on cancel, error or parse completion before
 * any toast. The form body comes from UrlUtil.dealParams with the method name, and the phone is
 * always Base64-encoded.
 */
package com.lannelin.jkmore.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.base.BaseActivity;
import com.lannelin.jkmore.base.BaseBean;
import com.lannelin.jkmore.base.BaseManager;
import com.lannelin.jkmore.http.utils.Base64;
import com.lannelin.jkmore.http.utils.UrlUtil;
import com.lannelin.jkmore.http.utils.ZBasicNameValuePair;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.DebugTools;
import com.lannelin.jkmore.utils.UIHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

public class ExperienceRegister_Activity extends BaseActivity implements View.OnClickListener{
	EditText telephone,code;
	RelativeLayout	back,sendCode,experience;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.experience_activity);
		// Only initView runs here; initData is not called from onCreate.
		initView();
	}

	@Override
	protected void initView() {
		if (Build.VERSION.SDK_INT >= 19) {
			navigation_view = findViewById(R.id.navigation_view);
			status_view = findViewById(R.id.status_view);
			int statusheight = getStatusHeight(this);
			int navigationheight = getNavigationHeight(this);
			status_view.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, statusheight));
			navigation_view.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, navigationheight));
		}
		
		((TextView)findViewById(R.id.title)).setText("免费体验");
		((RelativeLayout)findViewById(R.id.right_1)).setVisibility(View.INVISIBLE);

		telephone = (EditText)findViewById(R.id.telephone);
		code = (EditText)findViewById(R.id.code);
		back = (RelativeLayout)findViewById(R.id.back);
		sendCode = (RelativeLayout)findViewById(R.id.send_Code);
		experience = (RelativeLayout)findViewById(R.id.experience);
		
		back.setOnClickListener(this);
		sendCode.setOnClickListener(this);
		experience.setOnClickListener(this);
	}

	
	@Override
	protected void initData() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.send_Code:
			// The phone is checked by trimmed length only: " 12345678901 " trims to 11 characters
			// and passes, and a 10-character entry gets the toast.
			if (telephone.getText().toString().trim().length()==11) {
				SendCode(telephone.getText().toString().trim());
			}else {
				showToast("请输入正确的手机号");
			}
			break;
		case R.id.experience:
			// Length is checked first, so an empty phone gets the length toast. An empty code then
			// falls into the empty branch, which sends nothing and asks for the code.
			if (telephone.getText().toString().trim().length()!=11) {
				showToast("手机号长度不正确");
			} else if ("".equals(telephone.getText().toString().trim())||
					   "".equals(code.getText().toString().trim())) {
				showToast("请输入验证码");
			} else {
				SendCheck(telephone.getText().toString().trim(),code.getText().toString().trim());
			}
			break;
		default:
			break;
		}
	}
	
	private void SendCode(final String telephone){
		// Each tap creates a new manager and listener, so repeated taps send separate requests.
		BaseManager manager=new BaseManager(ExperienceRegister_Activity.this,"https://wap.shop.example/oapi/router",false);
		manager.setManagerListener(new AbstractWebLoadManager.OnWebLoadListener<BaseBean>() {
			@Override
			public void OnStart() {
				UIHelper.showDialog(context);
			}

			@Override
			public void OnCancel() {
				UIHelper.dismissDialog();
			}

			@Override
			public void OnError(String code) {
				// The error code passed in is not used; the method logs a fixed string and closes
				// the dialog.
				DebugTools.showLogD("123");
				UIHelper.dismissDialog();
			}

			@Override
			public void OnPaserComplete(BaseBean br) {
				UIHelper.dismissDialog();
				if (br!=null) {
					// A toast appears only when result_code equals "0000". Any other code, or a
					// null bean, just closes the dialog.
					if ("0000".equals(br.getResult_code())) {
						showToast(br.getResult_msg());
					}
				}
			}
		});
		manager.startManager(createSendCodeEntity(telephone));
	}

	private HttpEntity createSendCodeEntity(String phone){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The phone is Base64-encoded from getBytes(), which uses the platform default charset.
		// send_type is sent as the literal "3".
		params.add(ZBasicNameValuePair.createBasicNameValuePair("account_userphone", Base64.encode(phone.getBytes())));
		params.add(ZBasicNameValuePair.createBasicNameValuePair("send_type", "3"));
		// entity would stay null if UTF-8 were unsupported. Java requires UTF-8 support, so the
		// catch block does not run in practice.
		HttpEntity entity = null;
		try {
			// dealParams is given the list, the method name "account.sendcode" and this context,
			// and its result becomes the URL-encoded form fields.
			entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params,"account.sendcode", this), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return entity;
	}
	
	private void SendCheck(final String telephone,final String sms_code){
		BaseManager manager=new BaseManager(ExperienceRegister_Activity.this,"https://wap.shop.example/oapi/router",false);
		manager.setManagerListener(new AbstractWebLoadManager.OnWebLoadListener<BaseBean>() {
			@Override
			public void OnStart() {
				UIHelper.showDialog(context);
			}
			
			@Override
			public void OnCancel() {
				UIHelper.dismissDialog();
			}
			
			@Override
			public void OnError(String code) {
				UIHelper.dismissDialog();
			}
			
			@Override
			public void OnPaserComplete(BaseBean br) {
				UIHelper.dismissDialog();
				if (br!=null) {
					// Both branches show result_msg, so any non-null bean produces a toast
					// whatever its result code.
					if ("0000".equals(br.getResult_code())) {
						showToast(br.getResult_msg());
					} else {
						showToast(br.getResult_msg());
					}
				}
			}
		});
		manager.startManager(createSendCheckEntity(telephone,sms_code));
	}
	
	private HttpEntity createSendCheckEntity(String phone,String code){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(ZBasicNameValuePair.createBasicNameValuePair("account_userphone", Base64.encode(phone.getBytes())));
		// Unlike the phone, the SMS code is sent as entered, without encoding.
		params.add(ZBasicNameValuePair.createBasicNameValuePair("sms_code", code));
		HttpEntity entity = null;
		try {
			// Same form building as the send-code request, with the method name "account.check".
			entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params,"account.check", this), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return entity;
	}
	
}
