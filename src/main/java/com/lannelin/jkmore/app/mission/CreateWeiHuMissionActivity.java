/*
 * Collects a member-maintenance task, which has only a name and reward points, and posts it as a
 * URL-encoded form. A text watcher on the two fields sets isEdit, so that back opens a
 * confirmation dialog whose buttons are handled in the same onClick. On btn_create, checkInput and
 * integer parsing gate requestCreateVipMethod, which sends the entity built by createWeiHuMission
 * with the account id from the stored login info. onWebLoadListener closes the progress dialog,
 * and on result code 0000 it sets RESULT_OK and finishes.
 */
package com.lannelin.jkmore.app.mission;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannelin.jkmore.R;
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

public class CreateWeiHuMissionActivity extends BaseActivity implements
		View.OnClickListener {
	@InjectView(id = R.id.back)
	private View back;
	@InjectView(id = R.id.right_1)
	private View right_1;
	@InjectView(id = R.id.task_name_et)
	private EditText task_name_et;
	@InjectView(id = R.id.task_reward_et)
	private EditText task_reward_et;
	@InjectView(id = R.id.title)
	private TextView title;
	@InjectView(id = R.id.btn_create)
	private Button btn_create;

	private Dialog dialog;
	/**
	 * Defaults to false, and only the watcher sets it. Nothing resets it, so one edit makes every
	 * later back press ask for confirmation.
	 */
	private boolean isEdit;
	private MyTextWatcher myTextWatcher;
	/**
	 * Read from the stored login info in onCreate and sent as create_user.
	 */
	private int account_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weihu_mission_activity);
		LoginBean logInfo = (LoginBean) PreferenceUtils.getInstance()
				.getSettingObject("LOGININFO", LoginBean.class);
		account_id = logInfo.getObjdate().getAccount_id();
		initView();
	}

	@Override
	protected void initView() {
		initTitle(false);
		right_1.setVisibility(View.INVISIBLE);
		back.setOnClickListener(this);
		btn_create.setOnClickListener(this);
		myTextWatcher = new MyTextWatcher();
		// Only these two fields exist on this screen, so only they mark the form as edited.
		task_name_et.addTextChangedListener(myTextWatcher);
		task_reward_et.addTextChangedListener(myTextWatcher);
		title.setText("创建会员维护任务");
	}

	/**
	 * Checks name first and then reward, and toasts only the first blank one. Whitespace-only text
	 * counts as blank.
	 */
	private boolean checkInput() {
		boolean valid = false;
		if (StringUtil.isNullOrWhitespaces(task_name_et.getText().toString())) {
			UIHelper.showToast(getActivity(), "请输入名称");
		} else if (StringUtil.isNullOrWhitespaces(task_reward_et.getText()
				.toString())) {
			UIHelper.showToast(getActivity(), "请输入奖励分数");
		} else {
			valid = true;
		}
		return valid;
	}

	@Override
	public void onClick(View view) {
		String task_name_str = task_name_et.getText().toString();
		String task_reward = task_reward_et.getText().toString();
		switch (view.getId()) {
		case R.id.back:
			if (isEdit) {
				showExitDialog();
			} else {
				this.finish();
			}
			break;
		case R.id.btn_create:
			// checkInput only rejects blank fields. A reward text that does not parse as int is
			// rejected here.
			if (checkInput()) {
				int reward;
				try {
					reward = Integer.parseInt(task_reward);
				} catch (NumberFormatException e) {
					// Reuses the blank-reward message for text such as "5.5" or a value past
					// Integer.MAX_VALUE. break skips the request.
					UIHelper.showToast(getActivity(), "请输入奖励分数");
					break;
				}
				requestCreateVipMethod(this, onWebLoadListener, task_name_str,
						reward, account_id);
			}
			break;
		// These ids belong to the exit dialog's buttons, which showExitDialog wires to this same
		// listener.
		case R.id.btn_cancel:
			dialog.dismiss();
			break;
		case R.id.btn_ok:
			dialog.dismiss();
			this.finish();
			break;
		}
	}

	/**
	 * Unlike a fixed-size dialog, no window size is set here, so the size comes from the MyDialog
	 * style and the layout.
	 */
	private void showExitDialog() {
		dialog = new Dialog(getActivity(), R.style.MyDialog);
		dialog.setContentView(R.layout.exit_warning_dialog);
		Button cancel_btn = (Button) dialog.findViewById(R.id.btn_cancel);
		Button ok_btn = (Button) dialog.findViewById(R.id.btn_ok);
		cancel_btn.setOnClickListener(this);
		ok_btn.setOnClickListener(this);
		dialog.show();
	}

	/**
	 * OnStart shows the progress dialog, and each of the other callbacks dismisses it before
	 * showing any message.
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
				Toast.makeText(CreateWeiHuMissionActivity.this, "创建任务成功", Toast.LENGTH_SHORT)
						.show();
				Intent toMissionListIntent = new Intent();
				// Tells the activity that started this one that a task was created. The intent
				// carries no extras.
				setResult(RESULT_OK, toMissionListIntent);
				CreateWeiHuMissionActivity.this.finish();
			} else if (result != null) {
				Toast.makeText(CreateWeiHuMissionActivity.this,
						result.getResult_msg(), Toast.LENGTH_SHORT).show();
			} else {
				UIHelper.showToast(getActivity(), "创建任务失败");
			}
		}
	};

	/**
	 * Builds a load manager with an inline parser, attaches the given listener and starts it with
	 * the maintenance form from createWeiHuMission.
	 */
	public void requestCreateVipMethod(Context context,
			AbstractWebLoadManager.OnWebLoadListener<ConnResult<List<Object>>> onWebLoadListener,
			String task_name, int reward, int account_id) {
		@SuppressWarnings("serial")
		AbstractWebLoadManager<ConnResult<List<Object>>> manager = new AbstractWebLoadManager<ConnResult<List<Object>>>(
				context, "http://mission.example/oapi/router") {

			@Override
			protected ConnResult<List<Object>> paserJSON(String json) {
				ConnResult<List<Object>> bean = null;
				try {
					// Parses the reply into ConnResult, then parses the "list" member into
					// resultObject. Any exception leaves the bean as far as it got: null if the
					// first parse failed.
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
		manager.startManager(createWeiHuMission(task_name, reward, account_id));
	}

	/**
	 * Sends the name, the reward and the creator id as strings under the maintenance operation
	 * name. Returns null if UTF-8 is reported unsupported.
	 */
	private HttpEntity createWeiHuMission(String task_name, int reward,
			int account_id) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		LoginBean loginBean = (LoginBean) PreferenceUtils.getInstance()
				.getSettingObject("LOGININFO", LoginBean.class);
		params.add(ZBasicNameValuePair.createBasicNameValuePair("task_name",
				task_name));
		params.add(ZBasicNameValuePair.createBasicNameValuePair("integral_value", reward+""));
		params.add(ZBasicNameValuePair.createBasicNameValuePair("create_user",
				account_id + ""));
		UrlEncodedFormEntity entity = null;
		try {
			entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params,
					"marketingtask.marketingTaskVipMaintain"), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return entity;
	}
	
	/**
	 * An inner, non-static class, so afterTextChanged can set the activity's isEdit field. The
	 * other two callbacks do nothing.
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
			isEdit = true;
		}

	}
}
