/*
 * A screen for creating a coupon-gift task. The user enters a name, a target count, a reward, and
 * start and end dates, and picks a coupon; the form is then posted to a remote router. The dates
 * and the coupon come from other activities started for a result, and onActivityResult handles
 * them, also recording the coupon id and the logged-in account id. onClick checks the form with
 * checkInput, parses the numbers and passes everything to requestcreateCoupon, which builds the
 * body with createCouponRequst and reports back through onWebLoadListener. A shared isEdit flag,
 * set by MyTextWatcher, decides whether leaving asks for confirmation first.
 */
package com.lannelin.jkmore.app.mission;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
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
import com.lannelin.jkmore.app.coupon.bean.Coupon;
import com.lannelin.jkmore.base.framework.core.activity.BaseActivity;
import com.lannelin.jkmore.base.framework.core.annomation.InjectView;
import com.lannelin.jkmore.base.framework.core.utils.StringUtil;
import com.lannelin.jkmore.bean.LoginBean;
import com.lannelin.jkmore.http.utils.UrlUtil;
import com.lannelin.jkmore.http.utils.ZBasicNameValuePair;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.PreferenceUtils;
import com.lannelin.jkmore.utils.UIHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

public class CreateSendCouponActivity extends BaseActivity implements
		View.OnClickListener {

	@InjectView(id = R.id.back)
	private View back;
	@InjectView(id = R.id.title)
	private TextView title;
	@InjectView(id = R.id.right_1)
	private View right_1;
	@InjectView(id = R.id.btn_create)
	private Button btn_create;
	@InjectView(id = R.id.task_edit)
	private EditText task_edit;
	@InjectView(id = R.id.task_name_et)
	private EditText task_name_et;
	@InjectView(id = R.id.task_reward_et)
	private EditText task_reward_et;
	@InjectView(id = R.id.start_date_et)
	private TextView start_date_et;
	@InjectView(id = R.id.end_date_et)
	private TextView end_date_et;
	@InjectView(id = R.id.add_coupon)
	private ImageView add_coupon;
	@InjectView(id = R.id.create_conpon_head)
	private LinearLayout create_conpon_head;
	@InjectView(id = R.id.coupon_head_layout)
	private LinearLayout coupon_head_layout;
	@InjectView(id = R.id.coupon_name)
	private TextView coupon_name;
	@InjectView(id = R.id.coupon_content)
	private TextView coupon_content;
	@InjectView(id = R.id.change_conpon_tv)
	private TextView change_conpon_tv;

	/**
	 * Request codes passed to startActivityForResult; onActivityResult tells the date pickers and
	 * the coupon picker apart only by these values, so they must stay distinct.
	 */
	public static final int START_DATE = 12;
	public static final int END_DATE = 123;

	public static final int SELECT_COUPON_REQUEST_CODE = 12345;

	private MyTextWatcher myTextWatcher;
	/**
	 * Never reassigned in this class, so every request is sent with task type 1.
	 */
	private int mission_type = 1;

	private Dialog dialog;

	/**
	 * Becomes true after any change to a watched field, including the date fields filled in from
	 * the picker results, and stays true for the rest of the screen's life.
	 */
	private boolean isEdit;

	/**
	 * coupon_id stays 0 until a coupon is picked, and checkInput treats 0 as nothing selected;
	 * account_id is filled at the same moment from the stored login.
	 */
	private int coupon_id, account_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_send_coupon_activity);
		initView();
	}

	@Override
	protected void initView() {
		initTitle(false);
		right_1.setVisibility(View.INVISIBLE);
		back.setOnClickListener(this);
		title.setText("创建卡券赠送任务");
		btn_create.setOnClickListener(this);
		start_date_et.setOnClickListener(this);
		end_date_et.setOnClickListener(this);
		myTextWatcher = new MyTextWatcher();
		task_name_et.addTextChangedListener(myTextWatcher);
		task_edit.addTextChangedListener(myTextWatcher);
		task_reward_et.addTextChangedListener(myTextWatcher);
		start_date_et.addTextChangedListener(myTextWatcher);
		end_date_et.addTextChangedListener(myTextWatcher);
		add_coupon.setOnClickListener(this);
		change_conpon_tv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The fields are read on every click, including the dialog buttons, even though only
		// btn_create uses them.
		String task_name_str = task_name_et.getText().toString();
		String task_edit_str = task_edit.getText().toString();
		String task_reward = task_reward_et.getText().toString();
		String start_date_str = start_date_et.getText().toString();
		String end_date_str = end_date_et.getText().toString();

		// Removes the dashes that onActivityResult inserted, so a displayed yyyy-MM-dd goes back
		// to the server as the picker's compact yyyyMMdd form.
		String replaceStartTime = start_date_str.replace("-", "");
		String replaceEndTime = end_date_str.replace("-", "");

		Intent intent = null;
		switch (v.getId()) {
		case R.id.back:// 返回
			// Without any edits the screen closes at once; after an edit the user confirms through
			// the exit dialog.
			if (isEdit) {
				showExitDialog();
			} else {
				finish();
			}
			break;
		case R.id.start_date_et:// 开始时间
			intent = new Intent(CreateSendCouponActivity.this,
					DayPopActivity.class);
			startActivityForResult(intent, START_DATE);

			break;
		case R.id.end_date_et:// 结束时间
			intent = new Intent(CreateSendCouponActivity.this,
					DayPopActivity.class);
			startActivityForResult(intent, END_DATE);
			break;
		case R.id.btn_create:// 创建卡券赠送任务
			// checkInput only rejects blank text; text that is not an int is reported here.
			if (checkInput()) {
				// checkInput also rejects the request while no coupon has been picked, so coupon_id
				// and account_id are set by the time they are sent.
				int target;
				int reward;
				try {
					target = Integer.parseInt(task_edit_str);
					reward = Integer.parseInt(task_reward);
				} catch (NumberFormatException e) {
					UIHelper.showToast(getActivity(), "请输入有效数字");
					break;
				}
				requestcreateCoupon(task_name_str, mission_type,
						target,
						reward, replaceStartTime,
						replaceEndTime, account_id, coupon_id,
						CreateSendCouponActivity.this, onWebLoadListener);

			}
			break;
		// The dialog buttons reach this switch because showExitDialog registers this activity as
		// their click listener.
		case R.id.btn_ok:
			dialog.dismiss();
			finish();
			break;
		case R.id.btn_cancel:
			dialog.dismiss();
			break;
		case R.id.change_conpon_tv:// 更改卡券
			Intent changeConponIntent = new Intent(getActivity(),
					AddCouponActivity.class);
			startActivityForResult(changeConponIntent, SELECT_COUPON_REQUEST_CODE);
			break;
		case R.id.add_coupon:// 选择卡券
			Intent addConponIntent = new Intent(getActivity(),
					AddCouponActivity.class);
			startActivityForResult(addConponIntent, SELECT_COUPON_REQUEST_CODE);
			break;
		default:
			break;
		}
	}

	/**
	 * Checks the fields in a fixed order and shows a toast for the first blank one only. It
	 * returns true only when all five texts are non-blank and a coupon id has been set.
	 */
	private boolean checkInput() {
		if (StringUtil.isNullOrWhitespaces(task_name_et.getText().toString())) {
			UIHelper.showToast(getActivity(), "请输入名称");
		} else if (StringUtil.isNullOrWhitespaces(task_edit.getText()
				.toString())) {
			UIHelper.showToast(getActivity(), "请输入人数");
		} else if (StringUtil.isNullOrWhitespaces(task_reward_et.getText()
				.toString())) {
			UIHelper.showToast(getActivity(), "请输入奖励分数");
		} else if (StringUtil.isNullOrWhitespaces(start_date_et.getText()
				.toString())) {
			UIHelper.showToast(getActivity(), "请输入开始时间");
		} else if (StringUtil.isNullOrWhitespaces(end_date_et.getText()
				.toString())) {
			UIHelper.showToast(getActivity(), "请输入结束时间");
		} else if (coupon_id == 0) {
			UIHelper.showToast(getActivity(), "请选择卡券");
		} else {
			return true;
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The picker result is assumed to be eight digits. Inserting at 4 turns yyyyMMdd into
		// yyyy-MMdd, and the second insert at 7 counts that first dash, giving yyyy-MM-dd.
		if (requestCode == START_DATE && resultCode == Activity.RESULT_OK) {
			String str = data.getStringExtra("birthday"); // 返回的日期值
			StringBuffer date = new StringBuffer(str);
			date.insert(4, "-");
			date.insert(7, "-");
			start_date_et.setText(date);
		} else if (requestCode == END_DATE && resultCode == Activity.RESULT_OK) {
			String str = data.getStringExtra("birthday"); // 返回的日期值
			StringBuffer enddate = new StringBuffer(str);
			enddate.insert(4, "-");
			enddate.insert(7, "-");
			end_date_et.setText(enddate);
		} else if (requestCode == SELECT_COUPON_REQUEST_CODE
				&& resultCode == Activity.RESULT_OK) {
			String getCoupon_str = data.getStringExtra("getCoupon_str");
			String coupon_title = data.getStringExtra("coupon_title");
			// Defaults to 0 when the extra is absent, which leaves checkInput still asking for a
			// coupon.
			coupon_id = data.getIntExtra("coupon_id", 0);
			// Reads the login object saved under LOGININFO and takes the account id from it; this
			// id is later sent as the task's creator.
			LoginBean logInfo = PreferenceUtils.getInstance().getSettingObject(
					"LOGININFO", LoginBean.class);
			account_id = logInfo.getObjdate().getAccount_id();
			// Hides the empty "add coupon" header and shows the chosen coupon's title and
			// description in its place.
			create_conpon_head.setVisibility(View.INVISIBLE);
			coupon_name.setText(coupon_title);
			coupon_content.setText(getCoupon_str);
			coupon_head_layout.setVisibility(View.VISIBLE);
		}
	}

	// 退出编辑提示
	private void showExitDialog() {
		dialog = new Dialog(getActivity(), R.style.MyDialog);
		dialog.setContentView(R.layout.exit_warning_dialog);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		// The dialog is sized relative to the display. On a 1080 by 1920 portrait screen it
		// becomes 576 pixels high (1920 × 0.3) and 734 wide (1080 × 0.68, truncated).
		p.height = (int) (d.getHeight() * 0.3);
		p.width = (int) (d.getWidth() * 0.68);
		dialogWindow.setAttributes(p);
		Button cancel_btn = (Button) dialog.findViewById(R.id.btn_cancel);
		Button ok_btn = (Button) dialog.findViewById(R.id.btn_ok);
		cancel_btn.setOnClickListener(this);
		ok_btn.setOnClickListener(this);
		dialog.show();
	}

	/**
	 * Packs the task fields as form pairs prefixed with "mt." and hands them to UrlUtil.dealParams
	 * together with the router method name. The coupon id goes out as mt.ext_id and the account id
	 * as mt.create_user.
	 */
	private HttpEntity createCouponRequst(String task_name, int task_type,
			int mission_target, int reward, String start_time, String end_time,
			int account_id, int coupon_id) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(ZBasicNameValuePair
				.createBasicNameValuePair("mt.ext_id", coupon_id + ""));
		params.add(ZBasicNameValuePair
				.createBasicNameValuePair("mt.task_name", task_name));
		params.add(ZBasicNameValuePair
				.createBasicNameValuePair("mt.task_type", task_type + ""));
		params.add(ZBasicNameValuePair
				.createBasicNameValuePair("mt.task_value", mission_target + ""));
		params.add(ZBasicNameValuePair
				.createBasicNameValuePair("mt.integral_value", reward + ""));
		params.add(ZBasicNameValuePair.createBasicNameValuePair(
				"mt.task_starttimes", start_time));
		params.add(ZBasicNameValuePair.createBasicNameValuePair(
				"mt.task_endtimes", end_time));
		params.add(ZBasicNameValuePair.createBasicNameValuePair(
				"mt.create_user", account_id + ""));
		// If the encoding step throws, null is returned and passed on to startManager as the
		// request body.
		UrlEncodedFormEntity urlEntity = null;
		try {
			urlEntity = new UrlEncodedFormEntity(UrlUtil.dealParams(params,
					"marketingtask.insertMarketingTaskCoupon"), HTTP.UTF_8);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return urlEntity;
	}

	public void requestcreateCoupon(
			String task_name,
			int task_type,
			int mission_target,
			int reward,
			String start_time,
			String end_time,
			int account_id,
			int coupon_id,
			Context mContext,
			AbstractWebLoadManager.OnWebLoadListener<ConnResult<List<Object>>> onWebLoadListener) {
		// A fresh loader is built for each submission, with JSON parsing supplied inline.
		AbstractWebLoadManager<ConnResult<List<Object>>> mWeb = new AbstractWebLoadManager<ConnResult<List<Object>>>(
				mContext, "http://wap.example/oapi/router") {

			@Override
			protected ConnResult<List<Object>> paserJSON(String json) {
				// Any parse failure is swallowed and null is returned; OnPaserComplete then
				// hides the progress dialog and shows a failure message.
				ConnResult<List<Object>> bean = null;
				try {
					bean = new Gson()
							.fromJson(
									json,
									new TypeToken<ConnResult<List<Coupon>>>() {
									}.getType());
					new JSONObject(json);
				} catch (Exception e) {
				}
				return bean;
			}
		};
		// The listener is attached before the request is started, so the callbacks the loader
		// fires go to this screen.
		mWeb.setManagerListener(onWebLoadListener);
		mWeb.startManager(createCouponRequst(task_name, task_type,
				mission_target, reward, start_time, end_time, account_id,
				coupon_id));
	}

	/**
	 * Drives the progress dialog and the outcome. Every callback shown here dismisses the dialog,
	 * and only a success closes the screen.
	 */
	private AbstractWebLoadManager.OnWebLoadListener<ConnResult<List<Object>>> onWebLoadListener = new AbstractWebLoadManager.OnWebLoadListener<ConnResult<List<Object>>>() {
		public void OnStart() {
			UIHelper.showDialog(getActivity());
		};

		public void OnCancel() {
			UIHelper.dismissDialog();
		}

		public void OnError(String caught) {
			UIHelper.dismissDialog();
			UIHelper.showToast(getActivity(), caught);
		};

		@Override
		public void OnPaserComplete(ConnResult<List<Object>> bean) {
			UIHelper.dismissDialog();
			// Result code "0000" is success: the screen returns RESULT_OK to its caller and
			// closes. Any other code shows the server's message and keeps the form open; a null
			// bean shows a generic failure.
			if (bean != null && bean.getResult_code().equals("0000")) {
				Toast.makeText(CreateSendCouponActivity.this, "创建任务成功", Toast.LENGTH_SHORT)
						.show();
				Intent toMissionListIntent = new Intent();
				setResult(RESULT_OK, toMissionListIntent);
				finish();
			} else if (bean != null) {
				Toast.makeText(CreateSendCouponActivity.this,
						bean.getResult_msg(), Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(CreateSendCouponActivity.this, "创建任务失败", Toast.LENGTH_SHORT)
						.show();
			}
		}
	};

	/**
	 * One shared watcher is attached to all five inputs, and it only records that something
	 * changed.
	 */
	class MyTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Fires for programmatic setText as well, so choosing a date marks the form as edited.
			isEdit = true;
		}

	}
}
