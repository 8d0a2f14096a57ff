/*
 * Collects a member-development task (name, target count, reward points, start and end dates) and
 * posts it to the server as a URL-encoded form. Dates are picked in DayPopActivity and come back
 * through onActivityResult, keyed by START_DATE or END_DATE; they are shown with dashes, and
 * onClick strips the dashes again before sending. A shared text watcher sets isEdit on any change,
 * so that back asks for confirmation in a dialog whose buttons route into the same onClick. On
 * btn_create, checkInput and integer parsing gate requestCreateVipMethod, which sends the form
 * built by createVipMission and reports to onWebLoadListener; on success the listener sets
 * RESULT_OK and finishes.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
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
import com.lannelin.jkmore.utils.PreferenceUtils;
import com.lannelin.jkmore.utils.UIHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.json.JSONObject;

public class CreateVipMissionActivity extends BaseActivity implements
		View.OnClickListener {

	@InjectView(id = R.id.back)
	private View back;
	@InjectView(id = R.id.right_1)
	private View right_1;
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
	@InjectView(id = R.id.title)
	private TextView title;
	@InjectView(id = R.id.btn_create)
	private Button btn_create;

	/**
	 * Set only by showExitDialog. The btn_ok and btn_cancel cases in onClick dismiss it, so those
	 * ids are expected to come only from that dialog's buttons.
	 */
	private Dialog dialog;
	/**
	 * Stays false until a watched field changes, and nothing resets it. Date text set from picker
	 * results counts as a change too.
	 */
	private boolean isEdit = false;
	/**
	 * Request codes for the date picker, so onActivityResult knows which field to fill. The two
	 * values only need to differ.
	 */
	public static final int START_DATE = 12;
	public static final int END_DATE = 123;
	/**
	 * Account id from the stored login info, read once in onCreate and sent as create_user.
	 */
	private int account_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.create_vip_mission);
		LoginBean logInfo = (LoginBean) PreferenceUtils.getInstance()
				.getSettingObject("LOGININFO", LoginBean.class);
		account_id = logInfo.getObjdate().getAccount_id();
		// initView runs after setContentView because it works on the views of that layout.
		initView();
	}

	@Override
	protected void initView() {
		initTitle(false);
		right_1.setVisibility(View.INVISIBLE);
		back.setOnClickListener(this);
		start_date_et.setOnClickListener(this);
		end_date_et.setOnClickListener(this);
		title.setText("创建会员发展任务");
		btn_create.setOnClickListener(this);
		// One watcher instance serves all five fields, since any change only needs to flip the
		// same flag.
		myTextWatcher = new MyTextWatcher();
		task_name_et.addTextChangedListener(myTextWatcher);
		task_edit.addTextChangedListener(myTextWatcher);
		task_reward_et.addTextChangedListener(myTextWatcher);
		start_date_et.addTextChangedListener(myTextWatcher);
		end_date_et.addTextChangedListener(myTextWatcher);
	}

	private MyTextWatcher myTextWatcher;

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
			isEdit = true;
		}

	}

	@Override
	public void onClick(View v) {
		// All five texts are read on every click, including back and date clicks, but only the
		// btn_create case uses them.
		String task_name_str = task_name_et.getText().toString();
		String task_edit_str = task_edit.getText().toString();
		String task_reward = task_reward_et.getText().toString();
		String start_date_str = start_date_et.getText().toString();
		String end_date_str = end_date_et.getText().toString();
		// Turns the displayed yyyy-MM-dd form back into yyyyMMdd for the request.
		String replaceStartTime = start_date_str.replace("-", "");
		String replaceEndTime = end_date_str.replace("-", "");
		switch (v.getId()) {
		case R.id.back:
			if (isEdit) {
				showExitDialog();
			} else {
				this.finish();
			}
			break;
		case R.id.start_date_et:
			Intent intent3 = new Intent();
			intent3.setClass(this, DayPopActivity.class);
			// The END_DATE case below opens the same picker; only the request code tells the
			// results apart.
			startActivityForResult(intent3, START_DATE);
			break;
		case R.id.end_date_et:
			Intent intent4 = new Intent();
			intent4.setClass(this, DayPopActivity.class);
			startActivityForResult(intent4, END_DATE);
			break;
		case R.id.btn_create:
			// checkInput only rejects blank fields. Count or reward text that does not parse as
			// int is rejected here.
			if (checkInput()) {
				int target;
				int reward;
				try {
					target = Integer.parseInt(task_edit_str);
					reward = Integer.parseInt(task_reward);
				} catch (NumberFormatException e) {
					UIHelper.showToast(getActivity(), "请输入有效数字");
					// break leaves the switch, so no request is sent. For example, "12a" or a
					// value above Integer.MAX_VALUE ends here.
					break;
				}
				requestCreateVipMethod(this, onWebLoadListener, task_name_str,
						target,
						reward, replaceStartTime,
						replaceEndTime, account_id);
			}
			break;
		// Confirm in the exit dialog: edits are dropped and the screen closes without a result.
		case R.id.btn_ok:
			dialog.dismiss();
			this.finish();
			break;
		case R.id.btn_cancel:
			dialog.dismiss();
			break;
		}
	}

	private void showExitDialog() {
		dialog = new Dialog(getActivity(), R.style.MyDialog);
		dialog.setContentView(R.layout.exit_warning_dialog);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		// Sizes the dialog from the display. For example, a 1920×1080 display gives a height of
		// 576 (1920 × 0.3) and a width of 734 (1080 × 0.68, truncated).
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
	 * Checks the fields in screen order and toasts only the first blank one. Whitespace-only text
	 * counts as blank.
	 */
	private boolean checkInput() {
		boolean valid = false;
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
		} else {
			valid = true;
		}
		return valid;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// the picked date comes as yyyyMMdd and is shown as yyyy-MM-dd
		if (requestCode == START_DATE && resultCode == RESULT_OK) {
			String birthday = data.getStringExtra("birthday");
			StringBuffer stringBuffer = new StringBuffer(birthday);
			// The second insert uses index 7 because the first insert made the string one longer.
			// "yyyyMMdd" becomes "yyyy-MMdd" and then "yyyy-MM-dd".
			stringBuffer.insert(4, "-");
			stringBuffer.insert(7, "-");
			start_date_et.setText(stringBuffer);
		}
		if (requestCode == END_DATE && resultCode == RESULT_OK) {
			String birthday = data.getStringExtra("birthday");
			StringBuffer stringBuffer = new StringBuffer(birthday);
			stringBuffer.insert(4, "-");
			stringBuffer.insert(7, "-");
			end_date_et.setText(stringBuffer);
		}
	}

	/**
	 * OnStart shows the progress dialog, and each of the other three callbacks dismisses it before
	 * acting.
	 */
	private AbstractWebLoadManager.OnWebLoadListener<ConnResult<List<Object>>> onWebLoadListener = new AbstractWebLoadManager.OnWebLoadListener<ConnResult<List<Object>>>() {
		@Override
		public void OnStart() {
			UIHelper.showDialog(getActivity());
		}

		@Override
		public void OnCancel() {
			UIHelper.dismissDialog();
		}

		@Override
		public void OnError(String ex) {
			UIHelper.dismissDialog();
			UIHelper.showToast(getActivity(), ex);
		}

		@Override
		public void OnPaserComplete(ConnResult<List<Object>> result) {
			UIHelper.dismissDialog();
			// Only result code 0000 counts as success. A null result closes the progress dialog
			// and shows a failure message.
			if (result != null && result.getResult_code().equals("0000")) {
				Toast.makeText(CreateVipMissionActivity.this, "创建任务成功", Toast.LENGTH_SHORT)
						.show();
				Intent toMissionListIntent = new Intent();
				// Reports success to the activity that started this one for a result. The intent
				// carries no extras.
				setResult(RESULT_OK, toMissionListIntent);
				CreateVipMissionActivity.this.finish();
			} else if (result != null) {
				Toast.makeText(CreateVipMissionActivity.this,
						result.getResult_msg(), Toast.LENGTH_SHORT).show();
			} else {
				UIHelper.showToast(getActivity(), "创建任务失败");
			}
		}
	};

	/**
	 * Builds a load manager with its own JSON parser, attaches the listener and starts it with the
	 * form entity from createVipMission.
	 */
	public void requestCreateVipMethod(Context context,
			AbstractWebLoadManager.OnWebLoadListener<ConnResult<List<Object>>> onWebLoadListener,
			String task_name, int mission_target, int reward,
			String start_time, String end_time, int account_id) {
		@SuppressWarnings("serial")
		AbstractWebLoadManager<ConnResult<List<Object>>> manager = new AbstractWebLoadManager<ConnResult<List<Object>>>(
				context, "http://mission.example/oapi/router") {

			@Override
			protected ConnResult<List<Object>> paserJSON(String json) {
				ConnResult<List<Object>> bean = null;
				try {
					// Parses the whole reply into ConnResult, then parses its "list" member
					// separately into resultObject. If any step throws, the bean is returned as
					// far as it got, which is null when the first parse failed.
					bean = new Gson()
							.fromJson(json,
									new TypeToken<ConnResult<List<Object>>>() {
									}.getType());
					JSONObject root = new JSONObject(json);
					List<Object> missionList = new Gson().fromJson(
							root.optString("list"),
							new TypeToken<List<Object>>() {
							}.getType());
					bean.resultObject = missionList;
				} catch (Exception ex) {

				}
				return bean;
			}

		};
		manager.setManagerListener(onWebLoadListener);
		manager.startManager(createVipMission(task_name, mission_target,
				reward, start_time, end_time, account_id));
	}

	/**
	 * Sends every value as a string, so the ints are turned into text with + "". Returns null if
	 * the UTF-8 encoding is reported unsupported.
	 */
	private HttpEntity createVipMission(String task_name, int mission_target,
			int reward, String start_time, String end_time, int account_id) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		LoginBean loginBean = (LoginBean) PreferenceUtils.getInstance()
				.getSettingObject("LOGININFO", LoginBean.class);
		params.add(ZBasicNameValuePair.createBasicNameValuePair("task_name",
				task_name));
		params.add(ZBasicNameValuePair.createBasicNameValuePair("task_value",
				mission_target + ""));
		params.add(ZBasicNameValuePair.createBasicNameValuePair(
				"integral_value", reward + ""));
		params.add(ZBasicNameValuePair.createBasicNameValuePair(
				"task_starttimes", start_time));
		params.add(ZBasicNameValuePair.createBasicNameValuePair(
				"task_endtimes", end_time));
		params.add(ZBasicNameValuePair.createBasicNameValuePair("create_user",
				account_id + ""));
		UrlEncodedFormEntity entity = null;
		try {
			entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params,
					"marketingtask.marketingTaskVipDevelop"), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return entity;
	}
}
