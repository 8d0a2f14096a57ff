/*
 * Collects a coupon-redemption task's name, target count, reward points, start and end dates and a
 * chosen coupon, then posts them as a URL-encoded form to a router endpoint. Dates and the coupon
 * come back from other screens through startActivityForResult and arrive in onActivityResult. That
 * method fills the views and the coupon_id and account_id fields that checkInput and the request
 * later read. onClick handles every button, including the exit dialog's two buttons. A shared text
 * watcher sets isEdit so that back asks for confirmation once anything has been entered, and a
 * success result code returns RESULT_OK to the caller.
 */
package com.lannelin.jkmore.app.mission;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannelin.jkmore.R;
import com.lannelin.jkmore.activity.popwindows.DayPopActivity;
import com.lannelin.jkmore.app.coupon.bean.ConnResult;
import com.lannelin.jkmore.base.framework.core.activity.BaseActivity;
import com.lannelin.jkmore.base.framework.core.annomation.InjectView;
import com.lannelin.jkmore.base.framework.core.utils.StringUtil;
import com.lannelin.jkmore.bean.LoginBean;
import com.lannelin.jkmore.http.utils.UrlUtil;
import com.lannelin.jkmore.http.utils.ZBasicNameValuePair;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.AbstractWebLoadManager.OnWebLoadListener;
import com.lannelin.jkmore.utils.PreferenceUtils;
import com.lannelin.jkmore.utils.UIHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.json.JSONObject;

/**
 * 创建卡券任务
 */
public class UseCouponMissionActivity extends BaseActivity implements
		OnClickListener {
	@InjectView(id = R.id.back)
	private View back;
	@InjectView(id = R.id.right_1)
	private View right_1;
	@InjectView(id = R.id.title)
	private TextView title;
	@InjectView(id = R.id.task_name_et)
	private EditText task_name_et;
	@InjectView(id = R.id.task_edit)
	private EditText task_edit;
	@InjectView(id = R.id.task_reward_et)
	private EditText task_reward_et;
	@InjectView(id = R.id.start_date_et)
	private TextView start_date_et;
	@InjectView(id = R.id.end_date_et)
	private TextView end_date_et;
	@InjectView(id = R.id.btn_create)
	private Button btn_create;
	@InjectView(id = R.id.add_coupon)
	private ImageView add_coupon;
	private ImageView add_activity;
	@InjectView(id = R.id.change_conpon_tv)
	private TextView change_conpon_tv;
	@InjectView(id = R.id.create_conpon_head)
	private LinearLayout create_conpon_head;
	@InjectView(id = R.id.coupon_head_layout)
	private LinearLayout coupon_head_layout;
	@InjectView(id = R.id.coupon_name)
	private TextView coupon_name;
	@InjectView(id = R.id.coupon_content)
	private TextView coupon_content;
	private String coupon_str;
	private String coupon_title;
	/**
	 * Built by showExitDialog; the btn_ok and btn_cancel branches of onClick dismiss it, so they
	 * can only run after that dialog has been shown.
	 */
	private Dialog dialog;
	/**
	 * Read from the stored login info at the same moment coupon_id is set, and sent as
	 * mt.create_user.
	 */
	private int account_id;
	/**
	 * Stays 0 until a coupon is picked; checkInput treats 0 as no coupon, and the value is sent as
	 * mt.ext_id.
	 */
	private int coupon_id;
	// 日期选择请求码
	public static final int START_DATE = 12;
	public static final int END_DATE = 123;
	/**
	 * Distinct from START_DATE and END_DATE so onActivityResult can tell which screen replied.
	 */
	public static final int SELECT_COUPON_REQUEST_CODE = 1234;
	/**
	 * Set to true by MyTextWatcher and never reset; decides whether back shows the exit dialog or
	 * finishes at once.
	 */
	private boolean isEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_coupon_activity);
		initView();
	}

	/**
	 * Fixed value sent as mt.task_type for every task created by this screen.
	 */
	private int mission_type = 2;

	@Override
	protected void initView() {
		initTitle(false);
		right_1.setVisibility(View.INVISIBLE);
		back.setOnClickListener(this);
		title.setText("创建卡券核销任务");
		btn_create.setOnClickListener(this);
		start_date_et.setOnClickListener(this);
		end_date_et.setOnClickListener(this);
		// One watcher serves all five fields because it only records that something changed, not
		// which field.
		myTextWatcher = new MyTextWatcher();
		task_name_et.addTextChangedListener(myTextWatcher);
		task_edit.addTextChangedListener(myTextWatcher);
		task_reward_et.addTextChangedListener(myTextWatcher);
		// The date views are filled by setText in onActivityResult, and the watcher fires on that
		// too, so picking a date also counts as an edit.
		start_date_et.addTextChangedListener(myTextWatcher);
		end_date_et.addTextChangedListener(myTextWatcher);
		add_coupon.setOnClickListener(this);
		change_conpon_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every field is read on each click, whichever view was tapped, but only the btn_create
		// branch uses these values.
		String task_name_str = task_name_et.getText().toString();
		String task_edit_str = task_edit.getText().toString();
		String task_reward = task_reward_et.getText().toString();
		String start_date_str = start_date_et.getText().toString();
		String end_date_str = end_date_et.getText().toString();
		// Undoes the dashes added in onActivityResult, so "1234-56-78" is sent as "12345678".
		String replaceStartTime = start_date_str.replace("-", "");
		String replaceEndTime = end_date_str.replace("-", "");
		switch (v.getId()) {
		case R.id.back:
			if (isEdit) {
				showExitDialog();
			} else {
				finish();
			}
			break;
		case R.id.start_date_et:
			Intent start_date_intent = new Intent(this,
					DayPopActivity.class);
			// The picker screen returns its value under the "birthday" extra, which
			// onActivityResult reads.
			startActivityForResult(start_date_intent, START_DATE);
			break;
		case R.id.end_date_et:
			Intent end_date_intent = new Intent(this,
					DayPopActivity.class);
			startActivityForResult(end_date_intent, END_DATE);
			break;
		case R.id.btn_create:

			// 点击完成编辑检查输入
			if (checkInput()) {

				// checkInput rejects blank text and a missing coupon; text that is not an int is
				// reported here.
				int target;
				int reward;
				try {
					target = Integer.parseInt(task_edit_str);
					reward = Integer.parseInt(task_reward);
				} catch (NumberFormatException e) {
					UIHelper.showToast(getActivity(), "请输入有效数字");
					// Leaves the switch without sending a request; the toast is the only feedback.
					break;
				}
				// coupon_id and account_id come from the last coupon selection, and checkInput has
				// already ensured coupon_id is non-zero.
				requestcreateCoupon(task_name_str, mission_type,
						target,
						reward, replaceStartTime,
						replaceEndTime, account_id, coupon_id, this,
						onWebLoadListener);
			}

			break;
		// Confirming the exit dialog drops everything entered and closes the screen without
		// setting a result.
		case R.id.btn_ok:
			dialog.dismiss();
			finish();
			break;
		case R.id.btn_cancel:
			dialog.dismiss();
			break;
		case R.id.change_conpon_tv:
			Intent changeConponIntent = new Intent(getActivity(),
					AddCouponActivity.class);
			// Both coupon entry points open the same screen with the same extra and request code,
			// so onActivityResult treats them alike.
			changeConponIntent.putExtra("createmission", "y");
			startActivityForResult(changeConponIntent,
					SELECT_COUPON_REQUEST_CODE);
			break;
		case R.id.add_coupon:
			Intent addConponIntent = new Intent(getActivity(),
					AddCouponActivity.class);
			addConponIntent.putExtra("createmission", "y");
			startActivityForResult(addConponIntent, SELECT_COUPON_REQUEST_CODE);
			break;
		}
	}

	/**
	 * Builds the POST body: eight mt.* fields with numbers turned into decimal strings, passed
	 * through UrlUtil.dealParams with the operation name, then URL-encoded as UTF-8.
	 */
	private HttpEntity createCouponRequst(String task_name, int task_type,
			int mission_target, int reward, String start_time, String end_time,
			int account_id, int coupon_id) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(ZBasicNameValuePair.createBasicNameValuePair("mt.ext_id", ""
				+ coupon_id));
		params.add(ZBasicNameValuePair.createBasicNameValuePair(
				"mt.task_name", task_name));
		params.add(ZBasicNameValuePair.createBasicNameValuePair(
				"mt.task_type", task_type + ""));
		params.add(ZBasicNameValuePair.createBasicNameValuePair(
				"mt.task_value", mission_target + ""));
		params.add(ZBasicNameValuePair.createBasicNameValuePair(
				"mt.integral_value", reward + ""));
		params.add(ZBasicNameValuePair.createBasicNameValuePair(
				"mt.task_starttimes", start_time));
		params.add(ZBasicNameValuePair.createBasicNameValuePair(
				"mt.task_endtimes", end_time));
		params.add(ZBasicNameValuePair.createBasicNameValuePair(
				"mt.create_user", account_id + ""));
		UrlEncodedFormEntity uefEntity = null;
		try {
			uefEntity = new UrlEncodedFormEntity(UrlUtil.dealParams(params,
					"marketingtask.insertMarketingTaskCoupon"), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this branch, which would
			// return null, is not expected to run.
			e.printStackTrace();
		}

		return uefEntity;
	}

	/**
	 * Creates a one-off load manager with its own response parser, attaches the given listener and
	 * starts it with the form built by createCouponRequst.
	 */
	public void requestcreateCoupon(String task_name, int task_type,
			int mission_target, int reward, String start_time, String end_time,
			int account_id, int coupon_id, Context context,
			OnWebLoadListener<ConnResult<List<Object>>> onWebLoadListener) {
		AbstractWebLoadManager<ConnResult<List<Object>>> sAbstractWebLoadManager = new AbstractWebLoadManager<ConnResult<List<Object>>>(
				context, "http://server.example/oapi/router") {
			@Override
			protected ConnResult<List<Object>> paserJSON(String json) {
				ConnResult<List<Object>> bean = null;
				try {
					Gson gson = new Gson();
					bean = gson
							.fromJson(
									json,
									new TypeToken<ConnResult<List<Object>>>() {
									}.getType());
					JSONObject jsonObject = new JSONObject(json);
					String retrunList = jsonObject.optString("list");
					List<Object> list = gson.fromJson(retrunList,
							new TypeToken<List<Object>>() {
							}.getType());

				} catch (Exception e) {
				}
				return bean;
			}

		};
		sAbstractWebLoadManager.setManagerListener(onWebLoadListener);
		sAbstractWebLoadManager.startManager(createCouponRequst(task_name,
				task_type, mission_target, reward, start_time, end_time,
				account_id, coupon_id));
	}

	/**
	 * Shows a progress dialog when the request starts and dismisses it on cancel, error and
	 * completion, so it is never left on screen.
	 */
	private OnWebLoadListener<ConnResult<List<Object>>> onWebLoadListener = new OnWebLoadListener<ConnResult<List<Object>>>() {

		@Override
		public void OnStart() {
			UIHelper.showDialog(getActivity());

		}

		@Override
		public void OnCancel() {
			UIHelper.dismissDialog();
		}

		@Override
		public void OnError(String error) {
			UIHelper.dismissDialog();
			UIHelper.showToast(getActivity(),
					error);
		}

		@Override
		public void OnPaserComplete(ConnResult<List<Object>> bean) {
			UIHelper.dismissDialog();
			// "0000" is the success code; checking bean for null first also covers a response that
			// failed to parse.
			if (bean != null && bean.getResult_code().equals("0000")) {
				Toast.makeText(UseCouponMissionActivity.this, "创建任务成功",
						Toast.LENGTH_SHORT).show();
				Intent toMissionListIntent = new Intent();
				// An empty intent with RESULT_OK tells the calling screen that a task was created.
				setResult(RESULT_OK, toMissionListIntent);
				finish();
			} else if (bean != null) {
				Toast.makeText(UseCouponMissionActivity.this,
						bean.getResult_msg(), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(UseCouponMissionActivity.this, "创建任务失败",
						Toast.LENGTH_SHORT).show();
			}

		}
	};

	/**
	 * 检查输入是否合格
	 */
	private boolean checkInput() {
		if (StringUtil.isNullOrWhitespaces(task_name_et.getText().toString())) {
			UIHelper.showToast(getActivity(), "请输入名称");
			return false;
		} else if (StringUtil.isNullOrWhitespaces(task_edit.getText()
				.toString())) {
			UIHelper.showToast(getActivity(), "请输入人数");
			return false;
		} else if (StringUtil.isNullOrWhitespaces(task_reward_et.getText()
				.toString())) {
			UIHelper.showToast(getActivity(), "请输入奖励分数");
			return false;
		} else if (StringUtil.isNullOrWhitespaces(start_date_et.getText()
				.toString())) {
			UIHelper.showToast(getActivity(), "请输入开始时间");
			return false;
		} else if (StringUtil.isNullOrWhitespaces(end_date_et.getText()
				.toString())) {
			UIHelper.showToast(getActivity(), "请输入结束时间");
			return false;
		} else if (coupon_id == 0) {
			UIHelper.showToast(getActivity(), "请选择卡券");
			return false;
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == START_DATE && resultCode == RESULT_OK) {

			String str = data.getStringExtra("birthday");
			StringBuffer stringBuffer = new StringBuffer(str);
			// The second insert counts the first dash, so "12345678" becomes "1234-5678" and then
			// "1234-56-78".
			stringBuffer.insert(4, "-");
			stringBuffer.insert(7, "-");
			start_date_et.setText(stringBuffer);
		} else if (requestCode == END_DATE && resultCode == RESULT_OK) {
			String str = data.getStringExtra("birthday");
			StringBuffer stringBuffer = new StringBuffer(str);
			stringBuffer.insert(4, "-");
			stringBuffer.insert(7, "-");
			end_date_et.setText(stringBuffer);
		} else if (requestCode == SELECT_COUPON_REQUEST_CODE
				&& resultCode == RESULT_OK) {
			coupon_str = data.getStringExtra("getCoupon_str");
			coupon_title = data.getStringExtra("coupon_title");
			// A reply without "coupon_id" gives 0, which checkInput still reports as no coupon.
			coupon_id = data.getIntExtra("coupon_id", 0);
			LoginBean logInfo = PreferenceUtils.getInstance().getSettingObject(
					"LOGININFO", LoginBean.class);
			// The account id is taken from the login info stored in preferences under "LOGININFO".
			account_id = logInfo.getObjdate().getAccount_id();
			// Hides the add-coupon placeholder and shows the card with the chosen coupon's title
			// and text.
			create_conpon_head.setVisibility(View.INVISIBLE);
			coupon_name.setText(coupon_title);
			coupon_content.setText(coupon_str);
			coupon_head_layout.setVisibility(View.VISIBLE);
		}

	}

	private void showExitDialog() {
		dialog = new Dialog(getActivity(), R.style.MyDialog);
		dialog.setContentView(R.layout.exit_warning_dialog);

		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);

		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// On a 1920-pixel-high, 1080-pixel-wide display this gives a height of 576 and a width of
		// 734 (1080 × 0.68 = 734.4, truncated).
		lp.height = (int) (display.getHeight() * 0.3); // 高度设置为屏幕的0.3
		lp.width = (int) (display.getWidth() * 0.68); // 宽度设置为屏幕的0.68
		dialogWindow.setAttributes(lp);
		Button cancel_btn = (Button) dialog.findViewById(R.id.btn_cancel);
		Button ok_btn = (Button) dialog.findViewById(R.id.btn_ok);

		// Both buttons route to the activity's onClick, which dismisses the dialog by these ids.
		cancel_btn.setOnClickListener(this);
		ok_btn.setOnClickListener(this);
		dialog.show();
	}

	/**
	 * Only afterTextChanged does anything; the other two callbacks are required by TextWatcher.
	 */
	class MyTextWatcher implements TextWatcher {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			isEdit = true;
		}

	}

	/**
	 * Assigned in initView and shared by all five watched fields.
	 */
	private MyTextWatcher myTextWatcher;

}
