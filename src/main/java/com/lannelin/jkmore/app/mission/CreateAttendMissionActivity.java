/*
 * Collects a task name, a target count, reward points, start and end dates and an optional linked
 * activity, then posts them as a form and closes with RESULT_OK when the server answers "0000".
 * The date fields and the activity card are filled by onActivityResult from DayPopActivity and
 * ActivityListActivity. A shared text watcher sets isEdit, so back asks for confirmation once
 * anything has changed. The create button runs checkInput, parses the two numbers and hands
 * everything to requestCreateVipMethod, whose listener shows the progress dialog and the final
 * toast.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannelin.jkmore.R;
import com.lannelin.jkmore.activity.popwindows.DayPopActivity;
import com.lannelin.jkmore.app.activity.ActivityListActivity;
import com.lannelin.jkmore.app.coupon.bean.ConnResult;
import com.lannelin.jkmore.base.framework.core.activity.BaseActivity;
import com.lannelin.jkmore.base.framework.core.annomation.InjectView;
import com.lannelin.jkmore.base.framework.core.utils.StringUtil;
import com.lannelin.jkmore.base.framework.core.utils.TimeUtils;
import com.lannelin.jkmore.bean.LoginBean;
import com.lannelin.jkmore.http.utils.UrlUtil;
import com.lannelin.jkmore.http.utils.ZBasicNameValuePair;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.PreferenceUtils;
import com.lannelin.jkmore.utils.UIHelper;
import com.lannelin.jkmore.utils.widget.CircleImageView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.json.JSONObject;

public class CreateAttendMissionActivity extends BaseActivity implements View.OnClickListener {

    public static final String CREATE_ATTEND_MISSION = "create";

    @InjectView(id = R.id.iv)
    private CircleImageView ic_dianpu;
    @InjectView(id = R.id.task_reward_et)
    private EditText task_reward_et;
    @InjectView(id = R.id.start_date_et)
    private TextView start_date_et;
    @InjectView(id = R.id.end_date_et)
    private TextView end_date_et;

    /**
     * A new dialog is built on each showExitDialog call. The btn_ok and btn_cancel branches of
     * onClick dismiss it, so those branches can only be reached while the dialog is showing.
     */
    private Dialog dialog;
    @InjectView(id = R.id.back)
    private View back;
    @InjectView(id = R.id.right_1)
    private View right_1;
    @InjectView(id = R.id.title)
    private TextView title;
    @InjectView(id = R.id.btn_create)
    private Button btn_create;

    /**
     * Request code for picking an activity; START_DATE and END_DATE below are the two date-picker
     * codes, and onActivityResult tells all three apart.
     */
    public static final int SELECT_HUODONG = 12346;

    @InjectView(id = R.id.add_activity)
    private ImageView add_activity;

    @InjectView(id = R.id.activity_about)
    private TextView activity_about_tv;

    @InjectView(id = R.id.activity_name)
    private TextView activity_name_tv;

    @InjectView(id = R.id.activity_time)
    private TextView activity_time_tv;
    @InjectView(id = R.id.add_activity_head_layout)
    private LinearLayout add_activity_head_layout;
    @InjectView(id = R.id.add_huodong_head)
    private LinearLayout add_huodong_head;
    @InjectView(id = R.id.task_edit)
    private EditText task_edit;

    @InjectView(id = R.id.task_name_et)
    private EditText task_name_et;

    private TextView start_date_tv;
    private TextView end_date_tv;

    /**
     * Sent as mt.task_type on every create request; nothing in this class changes it from 4.
     */
    private int mission_type = 4;

    /**
     * Sent as mt.ext_id; it stays 0 until an activity is chosen, so a task created without picking
     * one sends 0.
     */
    private int activity_id = 0;
    /**
     * Read once in onCreate from the stored login info and sent as mt.create_user.
     */
    private int account_id;

    private TextWatcher myTextWatcher;
    /**
     * Set by MyTextWatcher after any change to the five watched fields, including the setText
     * calls that fill the date fields, and never reset. It only decides whether back shows the
     * exit dialog.
     */
    private boolean isEdit;

    public static final int START_DATE = 12;
    public static final int END_DATE = 123;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attend_mission_activity);
        LoginBean logInfo = PreferenceUtils.getInstance().getSettingObject("LOGININFO", LoginBean.class);
        account_id = logInfo.getObjdate().getAccount_id();
        initView();
    }

    @Override
    protected void initView() {
        initTitle(false);
        right_1.setVisibility(View.INVISIBLE);
        back.setOnClickListener(this);
        title.setText("创建活动参与任务");

        btn_create.setOnClickListener(this);
        start_date_et.setOnClickListener(this);
        end_date_et.setOnClickListener(this);

        // One watcher instance is shared by all five fields, so it records that some edit happened
        // but not which field changed.
        myTextWatcher = new MyTextWatcher();
        task_name_et.addTextChangedListener(myTextWatcher);
        task_edit.addTextChangedListener(myTextWatcher);
        task_reward_et.addTextChangedListener(myTextWatcher);
        start_date_et.addTextChangedListener(myTextWatcher);
        end_date_et.addTextChangedListener(myTextWatcher);


        add_activity.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // All five values are read on every click, though only the btn_create branch uses them.
        String task_name_str = task_name_et.getText().toString();
        String task_edit_str = task_edit.getText().toString();
        String task_reward = task_reward_et.getText().toString();
        String start_date_str = start_date_et.getText().toString();
        String end_date_str = end_date_et.getText().toString();

        // The fields show dates with dashes added by onActivityResult; removing them restores the
        // undashed form the picker returned, which is what gets sent.
        String replaceStartTime = start_date_str.replace("-", "");
        String replaceEndTime = end_date_str.replace("-", "");
        switch (v.getId()) {
            case R.id.back:
                // With no edits the screen closes at once; otherwise the dialog's btn_ok and
                // btn_cancel clicks come back into this same onClick.
                if (isEdit) {
                    showExitDialog();
                }else {
                    finish();
                }
                break;
            case R.id.start_date_et:
                startActivityForResult(new Intent(this, DayPopActivity.class), START_DATE);
                break;
            case R.id.end_date_et:
                startActivityForResult(new Intent(this, DayPopActivity.class), END_DATE);
                break;
            case R.id.btn_create:
                if (checkInput()) {
                    int task_value;
                    int reward_value;
                    // A non-numeric value, or one outside the int range, throws here. The toast is
                    // shown and break leaves the switch without sending a request.
                    try {
                        task_value = Integer.parseInt(task_edit_str);
                        reward_value = Integer.parseInt(task_reward);
                    } catch (NumberFormatException e) {
                        UIHelper.showToast(getActivity(), "请输入有效的数字");
                        break;
                    }
                    requestCreateVipMethod(this, onWebLoadListener, task_name_str, task_value, reward_value, replaceStartTime, replaceEndTime, account_id, activity_id);
                }
                break;
            // These ids belong to the exit dialog's buttons, which showExitDialog wires to this
            // listener.
            case R.id.btn_ok:
                dialog.dismiss();
                finish();
                break;
            case R.id.btn_cancel:
                dialog.dismiss();
                break;
            case R.id.add_activity:
                Intent addActivityIntent = new Intent(getActivity(), ActivityListActivity.class);
                addActivityIntent.putExtra("create", "true");
                // The chosen activity comes back under SELECT_HUODONG in onActivityResult.
                startActivityForResult(addActivityIntent, SELECT_HUODONG);
                break;
            default:
                break;
        }
    }

    private void showExitDialog() {
        dialog = new Dialog(getActivity(), R.style.MyDialog);
        dialog.setContentView(R.layout.exit_warning_dialog);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = dialogWindow.getAttributes();  //获取对话框当前的参数值
        // Sized from the screen: on a 1080 by 1920 display the dialog is 576 pixels high and 734
        // wide, because 1080 * 0.68 = 734.4 and the cast truncates it.
        p.height = (int) (d.getHeight() * 0.3);   //高度设置为屏幕的0.3
        p.width = (int) (d.getWidth() * 0.68);    //宽度设置为屏幕的0.68
        dialogWindow.setAttributes(p);
        Button cancel_btn = (Button) dialog.findViewById(R.id.btn_cancel);
        Button ok_btn = (Button) dialog.findViewById(R.id.btn_ok);
        cancel_btn.setOnClickListener(this);
        ok_btn.setOnClickListener(this);
        dialog.show();
    }

    /**
     * Checks the fields in screen order and stops at the first blank or whitespace-only one, so
     * each attempt shows at most one toast. It does not parse the numbers or compare the two
     * dates.
     */
    private boolean checkInput() {
        if (StringUtil.isNullOrWhitespaces(task_name_et.getText().toString())) {
            UIHelper.showToast(getActivity(), "请输入名称");
            return false;
        }
        if (StringUtil.isNullOrWhitespaces(task_edit.getText().toString())) {
            UIHelper.showToast(getActivity(), "请输入人数");
            return false;
        }
        if (StringUtil.isNullOrWhitespaces(task_reward_et.getText().toString())) {
            UIHelper.showToast(getActivity(), "请输入奖励分数");
            return false;
        }
        if (StringUtil.isNullOrWhitespaces(start_date_et.getText().toString())) {
            UIHelper.showToast(getActivity(), "请输入开始时间");
            return false;
        }
        if (StringUtil.isNullOrWhitespaces(end_date_et.getText().toString())) {
            UIHelper.showToast(getActivity(), "请输入结束时间");
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == START_DATE && resultCode == RESULT_OK) {

            // Dashes are inserted into the picker's string. For an eight-character value ABCDEFGH,
            // the first insert gives ABCD-EFGH. The second insert uses offset 7 because the first
            // dash shifted the later characters right, giving ABCD-EF-GH. insert needs the string
            // to have at least 6 characters at the first step, and setText then marks the form as
            // edited.
            String str = data.getStringExtra("birthday");
            StringBuffer stringBuffer = new StringBuffer(str);
            stringBuffer.insert(4, "-");
            stringBuffer.insert(7, "-");
            start_date_et.setText(stringBuffer);
        } else if (requestCode == END_DATE && resultCode == RESULT_OK) {

            // Same reformatting as for the start date, written to the end-date field.
            String str = data.getStringExtra("birthday");
            StringBuffer stringBuffer = new StringBuffer(str);
            stringBuffer.insert(4, "-");
            stringBuffer.insert(7, "-");
            end_date_et.setText(stringBuffer);
        } else if (requestCode == SELECT_HUODONG && resultCode == RESULT_OK) {
            String activity_about = data.getStringExtra("activity_about");
            String activity_name = data.getStringExtra("activity_name");
            String activity_image = data.getStringExtra("activity_image");

            // Missing times default to 0 and are still formatted for display.
            long activity_starttime = data.getLongExtra("activity_starttime", 0);
            long activity_endtime = data.getLongExtra("activity_endtime", 0);
            activity_id = data.getIntExtra("activity_id", 0);

            // Swaps the add prompt for the filled activity card; INVISIBLE keeps the prompt's
            // space in the layout.
            add_huodong_head.setVisibility(View.INVISIBLE);
            activity_name_tv.setText(activity_name);
            activity_about_tv.setText(activity_about);

            activity_time_tv.setText(TimeUtils.formatDateYMDByLong(activity_starttime) + " 至 " + TimeUtils.formatDateYMDByLong(activity_endtime));
            ic_dianpu.setURLAsync(activity_image);

            add_activity_head_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a one-off loader for the router endpoint, registers the given listener and starts the
     * loader with the form entity from createAttendMission. Outcomes are reported only through
     * that listener.
     */
    public void requestCreateVipMethod(Context context, AbstractWebLoadManager.OnWebLoadListener<ConnResult<List<Object>>> onWebLoadListener, String task_name, int mission_target, int reward, String start_time, String end_time, int account_id, int activity_id) {
        AbstractWebLoadManager<ConnResult<List<Object>>> manager = new AbstractWebLoadManager<ConnResult<List<Object>>>(context, "http://wap.example/oapi/router") {
            @Override
            protected ConnResult<List<Object>> paserJSON(String json) {
                // Parses the whole reply into ConnResult, then separately reads the top-level list
                // field into resultObject. Every exception is swallowed. The method returns null
                // if the first parse failed, or a bean without resultObject if only the second
                // step failed.
                ConnResult<List<Object>> bean = null;
                try {
                    Gson gson = new Gson();
                    bean = gson.fromJson(json, new TypeToken<ConnResult<List<Object>>>() {
                    }.getType());
                    JSONObject root = new JSONObject(json);
                    List<Object> missionList = gson.fromJson(root.optString("list"), new TypeToken<List<Object>>() {
                    }.getType());
                    bean.resultObject = missionList;
                } catch (Exception e) {
                }
                return bean;
            }
        };
        manager.setManagerListener(onWebLoadListener);
        // mission_type is taken from the field rather than from a parameter, so every request
        // sends 4.
        manager.startManager(createAttendMission(task_name, mission_target, reward, start_time, end_time, account_id, mission_type, activity_id));
    }

    private HttpEntity createAttendMission(String task_name, int mission_target, int reward, String start_time, String end_time, int account_id, int mission_type, int activity_id) {
        // Field names carry the mt. prefix, and numbers are sent as decimal strings; a reward of
        // 50 becomes "50".
        List<NameValuePair> params = new ArrayList<>();
        LoginBean settingObject = PreferenceUtils.getInstance().getSettingObject("LOGININFO", LoginBean.class);
        params.add(ZBasicNameValuePair.createBasicNameValuePair("mt.task_name", task_name));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("mt.task_value", mission_target + ""));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("mt.integral_value", reward + ""));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("mt.task_starttimes", start_time));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("mt.task_endtimes", end_time));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("mt.create_user", account_id + ""));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("mt.ext_id", activity_id + ""));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("mt.task_type", mission_type + ""));
        HttpEntity entity = null;
        try {
            // The parameters go to UrlUtil.dealParams together with the method name, and the
            // result is form-encoded as UTF-8.
            entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, "marketingtask" + ".insertMarketingTaskActivity"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // it will never happens
            e.printStackTrace();
        }
        return entity;
    }

    private AbstractWebLoadManager.OnWebLoadListener<ConnResult<List<Object>>> onWebLoadListener = new AbstractWebLoadManager.OnWebLoadListener<ConnResult<List<Object>>>() {

        @Override
        public void OnStart() {
            // Shows a progress dialog; each of the other callbacks below dismisses it.
            UIHelper.showDialog(getActivity());
        }

        @Override
        public void OnCancel() {
            UIHelper.dismissDialog();
        }

        @Override
        public void OnError(String error) {
            UIHelper.dismissDialog();
            UIHelper.showToast(getActivity(), error);
        }

        @Override
        public void OnPaserComplete(ConnResult<List<Object>> listConnResult) {
            UIHelper.dismissDialog();
            // Only result code 0000 counts as success. RESULT_OK lets CreateMissionActivity, which
            // started this screen for a result, close as well.
            if (listConnResult != null && listConnResult.getResult_code().equals("0000")) {
                Toast.makeText(CreateAttendMissionActivity.this, "创建任务成功", Toast.LENGTH_SHORT).show();
                Intent toMissionListIntent = new Intent();
                setResult(RESULT_OK, toMissionListIntent);
                finish();
            } else if (listConnResult != null) {
                Toast.makeText(CreateAttendMissionActivity.this, listConnResult.getResult_msg(), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(CreateAttendMissionActivity.this, "创建任务失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Only afterTextChanged does anything: it records that a change happened.
     */
    class MyTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            isEdit = true;
        }
    }
}
