/*
 * A form screen where the signed-in user enters a promotion task for a chosen activity and sends
 * it to a remote router endpoint. The task has a name, a target count, reward points, start and
 * end dates, and the activity itself. onCreate reads the account id from the stored login info,
 * onClick routes every tap, and onActivityResult fills the date fields and the activity section
 * from the screens it launched. On submit, checkInput and the number parsing run first; then
 * requestCreateVipMethod builds the form body through createAttendMission and starts an
 * AbstractWebLoadManager whose callbacks go to onWebLoadListener. A shared isEdit flag, set by one
 * text watcher on all five input fields, decides whether Back asks for confirmation.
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

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.json.JSONObject;

public class CreateTuiGuangMissionAc extends BaseActivity implements
        View.OnClickListener {

    @InjectView(id = R.id.title)
    private TextView title;

    @InjectView(id = R.id.back)
    private View back;

    @InjectView(id = R.id.right_1)
    private View right_1;

    @InjectView(id = R.id.btn_create)
    private Button btn_create;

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

    public final static String CREATE_ATTEND_MISSION = "create";

    /**
     * The three request codes have distinct values so that onActivityResult can tell the end-date
     * picker, the start-date picker and the activity picker apart.
     */
    public final static int END_DATE = 123;
    public final static int START_DATE = 12;
    public final static int SELECT_HUODONG = 12346;

    /**
     * Set to true by MyTextWatcher after any change to a watched field and never reset in this
     * class. Because the date fields are watched too, filling a date from the picker also counts
     * as an edit.
     */
    private boolean isEdit;

    /**
     * Assigned only in showExitDialog. The btn_ok and btn_cancel cases in onClick dereference it,
     * and those buttons exist only inside that dialog.
     */
    private Dialog dialog;

    private MyTextWatcher myTextWatcher;

    // 当前任务活动id
    private int activity_id;

    @InjectView(id = R.id.activity_name)
    private TextView activity_name_tv;

    @InjectView(id = R.id.activity_about)
    private TextView activity_about_tv;

    @InjectView(id = R.id.activity_time)
    private TextView activity_time_tv;

    @InjectView(id = R.id.add_activity)
    private ImageView add_activity;

    @InjectView(id = R.id.add_huodong_head)
    private LinearLayout add_huodong_head;

    // 显示当前选中的活动信息
    @InjectView(id = R.id.add_activity_head_layout)
    private LinearLayout add_activity_head_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tuiguang_mission_activity);
        // 获取当前账号id
        LoginBean loginInfo = PreferenceUtils.getInstance().getSettingObject(
                "LOGININFO", LoginBean.class);
        // The account id is read once and later sent as mt.create_user with the submit request.
        account_id = loginInfo.getObjdate().getAccount_id();

        initView();
    }

    @Override
    protected void initView() {
        initTitle(false);
        right_1.setVisibility(View.INVISIBLE);

        back.setOnClickListener(this);

        title.setText("创建活动推广任务");

        btn_create.setOnClickListener(this);
        start_date_et.setOnClickListener(this);
        end_date_et.setOnClickListener(this);

        // A single watcher instance is shared by all five fields, because the only thing it
        // records is that something changed, not which field changed.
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

        // Every field is read on each click, even for Back or the dialog buttons, but only the
        // btn_create case uses these values.
        String task_name_str = task_name_et.getText().toString();
        String task_edit_str = task_edit.getText().toString();
        String task_reward = task_reward_et.getText().toString();
        String start_date_str = start_date_et.getText().toString();
        String end_date_str = end_date_et.getText().toString();

        // 去掉日期中的分隔符，如 2016-09-12 转为 20160912
        String replaceStartTime = start_date_str.replace("-", "");
        String replaceEndTime = end_date_str.replace("-", "");

        // The cases cover views in this layout and also the two buttons of the exit dialog,
        // because showExitDialog registers this activity as their click listener.
        switch (v.getId()) {
        case R.id.back:
            // With no edits the screen closes at once; otherwise the user must confirm that
            // unsaved input may be discarded.
            if (isEdit) {
                showExitDialog();
            } else {
                finish();
            }
            break;
        case R.id.start_date_et: {
            Intent startTimeIntent = new Intent(CreateTuiGuangMissionAc.this,
                    DayPopActivity.class);
            // Both date fields open the same DayPopActivity, and only the request code decides
            // which field the result is written to.
            startActivityForResult(startTimeIntent, START_DATE);
            break;
        }
        case R.id.end_date_et: {
            Intent startTimeIntent = new Intent(CreateTuiGuangMissionAc.this,
                    DayPopActivity.class);
            startActivityForResult(startTimeIntent, END_DATE);
            break;
        }
        case R.id.btn_create:
            if (checkInput()) {
                // Both numeric fields go through Integer.parseInt. checkInput only rules out blank
                // text, so text that is not a decimal int is reported here.
                int task_count;
                int task_reward_value;
                try {
                    task_count = Integer.parseInt(task_edit_str);
                    task_reward_value = Integer.parseInt(task_reward);
                } catch (NumberFormatException e) {
                    UIHelper.showToast(getActivity(), "请输入有效的数字");
                    break;
                }
                // The parsed count is sent as mt.task_value and the reward as mt.integral_value.
                // The dates go out without dashes, and activity_id holds whatever the last
                // activity pick returned, or 0 if none was picked.
                requestCreateVipMethod(CreateTuiGuangMissionAc.this,
                        onWebLoadListener, task_name_str,
                        task_count,
                        task_reward_value, replaceStartTime,
                        replaceEndTime, account_id, activity_id);
            }
            break;
        case R.id.btn_ok:
            // OK confirms leaving, so the dialog is closed before finishing to avoid leaving it
            // attached to a finished activity.
            dialog.dismiss();
            finish();
            break;
        case R.id.btn_cancel:
            dialog.dismiss();
            break;
        case R.id.add_activity:
            // 选择活动
            Intent addActivityIntent = new Intent(getActivity(),
                    ActivityListActivity.class);
            addActivityIntent.putExtra("create", "true");// 用于区分是创建任务的选择活动
            // The result comes back in onActivityResult under SELECT_HUODONG.
            startActivityForResult(addActivityIntent, SELECT_HUODONG);
            break;
        }

    }

    // 检测用户输入
    private boolean checkInput() {
        // Fields are checked in screen order, and only the first blank one is reported. The method
        // returns true only when all six have text.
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
        } else if (StringUtil.isNullOrWhitespaces(activity_name_tv.getText()
                .toString())) {
            // The activity name view is filled in onActivityResult after an activity is picked, so
            // this check stands in for requiring a selection.
            UIHelper.showToast(getActivity(), "请选择活动");
        } else {
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker returns a date without separators, and two dashes are inserted. For example,
        // "20160912" becomes "2016-0912" after the insert at index 4, then "2016-09-12" after the
        // insert at index 7. The second index already counts the first dash.
        if (requestCode == START_DATE && resultCode == RESULT_OK) {
            String birthday = data.getStringExtra("birthday");
            StringBuffer stringBuffer = new StringBuffer(birthday);
            stringBuffer.insert(4, "-");
            stringBuffer.insert(7, "-");
            start_date_et.setText(stringBuffer);
        } else if (requestCode == END_DATE && resultCode == RESULT_OK) {
            String birthday = data.getStringExtra("birthday");
            StringBuffer stringBuffer = new StringBuffer(birthday);
            stringBuffer.insert(4, "-");
            stringBuffer.insert(7, "-");
            end_date_et.setText(stringBuffer);
        } else if (requestCode == SELECT_HUODONG && resultCode == RESULT_OK) {
            // 选择活动后返回的数据 activity_ID
            String activity_about = data.getStringExtra("activity_about");
            String activity_name = data.getStringExtra("activity_name");
            // Missing time extras default to 0 and are still formatted.
            long activity_starttime = data.getLongExtra("activity_starttime", 0);
            long activity_endtime = data.getLongExtra("activity_endtime", 0);
            activity_id = data.getIntExtra("activity_id", 0);
            // The empty "add" header is hidden and the block showing the chosen activity's name,
            // description and date range is shown in its place. INVISIBLE keeps the header's space
            // in the layout.
            add_huodong_head.setVisibility(View.INVISIBLE);
            activity_name_tv.setText(activity_name);
            activity_about_tv.setText(activity_about);
            activity_time_tv.setText(TimeUtils
                    .formatDateYMDByLong(activity_starttime)
                    + " 至 "
                    + TimeUtils.formatDateYMDByLong(activity_endtime));

            add_activity_head_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only afterTextChanged does work; the other two callbacks are required by TextWatcher and
     * left empty.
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

    private void showExitDialog() {
        // A new dialog is built on each confirmed Back press and stored in the field, so that the
        // onClick cases for its buttons can dismiss it.
        dialog = new Dialog(getActivity(), R.style.MyDialog);
        dialog.setContentView(R.layout.exit_warning_dialog);
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        // The window is sized from the default display. On a 1080×1920 display, for example, the
        // height is (int)(1920 × 0.3) = 576 and the width is (int)(1080 × 0.68) = 734.
        p.height = (int) (d.getHeight() * 0.3);
        p.width = (int) (d.getWidth() * 0.68);
        dialogWindow.setAttributes(p);
        Button cancel_btn = (Button) dialog.findViewById(R.id.btn_cancel);
        Button ok_btn = (Button) dialog.findViewById(R.id.btn_ok);
        cancel_btn.setOnClickListener(this);
        ok_btn.setOnClickListener(this);
        dialog.show();
    }

    private int account_id;
    /**
     * Sent unchanged as mt.task_type with every request from this screen.
     */
    private int mission_type = 3;

    /**
     * 创建活动推广任务
     */
    public void requestCreateVipMethod(
            Context context,
            AbstractWebLoadManager.OnWebLoadListener<ConnResult<List<Object>>> onWebLoadListener,
            String task_name, int mission_target, int reward,
            String start_time, String end_time, int account_id, int activity_id) {
        // The manager is given an anonymous subclass whose paserJSON turns the raw response text
        // into the bean passed to OnPaserComplete.
        AbstractWebLoadManager<ConnResult<List<Object>>> manager = new AbstractWebLoadManager<ConnResult<List<Object>>>(
                context, "http://wap.api-host.example/oapi/router") {
            @SuppressWarnings({ "unchecked", "serial" })
            @Override
            protected ConnResult<List<Object>> paserJSON(String json) {
                ConnResult<List<Object>> bean = null;
                try {
                    // The whole response is parsed into a ConnResult first. The "list" field is
                    // then parsed on its own as a List<Object> and stored in resultObject. Any
                    // exception is swallowed, so the returned bean is null when the first parse
                    // fails, and it can still be returned when only the second step fails.
                    bean = new Gson().fromJson(json,
                            new TypeToken<ConnResult<List<Object>>>() {
                            }.getType());
                    JSONObject root = new JSONObject(json);
                    List<Object> missionList = new Gson().fromJson(
                            root.optString("list"),
                            new TypeToken<List<Object>>() {
                            }.getType());
                    bean.resultObject = missionList;

                } catch (Exception e) {
                }
                return bean;
            }
        };
        // The listener is attached before startManager so that the start, error and completion
        // callbacks of this request reach it.
        manager.setManagerListener(onWebLoadListener);
        manager.startManager(createAttendMission(task_name, mission_target,
                reward, start_time, end_time, account_id, mission_type,
                activity_id));
    }

    /**
     * The progress dialog opens in OnStart and is dismissed in each of the other three callbacks,
     * so no outcome leaves it on screen.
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
        public void OnError(String error) {
            UIHelper.dismissDialog();
            UIHelper.showToast(getActivity(), error);
        }

        @Override
        public void OnPaserComplete(ConnResult<List<Object>> bean) {
            UIHelper.dismissDialog();
            // Only result code "0000" counts as success. A null bean closes the progress dialog
            // and shows a failure message.
            if (bean == null || !bean.getResult_code().equals("0000")) {
                if (bean != null) {
                    Toast.makeText(CreateTuiGuangMissionAc.this,
                            bean.getResult_msg(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(CreateTuiGuangMissionAc.this,
                            "创建任务失败", Toast.LENGTH_SHORT).show();
                }
                return;
            }

            // On success an empty result intent is returned with RESULT_OK so the calling screen
            // can react, and this screen closes.
            Toast.makeText(CreateTuiGuangMissionAc.this, "创建任务成功",
                    Toast.LENGTH_SHORT).show();

            Intent toMissionListIntent = new Intent();
            setResult(RESULT_OK, toMissionListIntent);
            finish();
        }
    };

    /**
     * 构建创建活动推广任务的请求参数
     */
    private HttpEntity createAttendMission(String task_name,
            int mission_target, int reward, String start_time, String end_time,
            int account_id, int mission_type, int activity_id) {
        // Every form field uses the mt. prefix. Numbers are sent as decimal strings built by
        // string concatenation, for example a reward of 10 becomes "10".
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        LoginBean loginBean = PreferenceUtils.getInstance().getSettingObject(
                "LOGININFO", LoginBean.class);

        params.add(ZBasicNameValuePair.createBasicNameValuePair("mt.task_name",
                task_name));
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

        params.add(ZBasicNameValuePair.createBasicNameValuePair("mt.ext_id",
                activity_id + ""));

        params.add(ZBasicNameValuePair.createBasicNameValuePair("mt.task_type",
                mission_type + ""));

        HttpEntity httpEntity = null;
        try {
            // The parameter list and the router method name are passed to UrlUtil.dealParams, and
            // its result is encoded as a UTF-8 form body. UTF-8 is a charset every Java platform
            // must support, so the catch branch, which would return a null entity, is not expected
            // to run.
            httpEntity = new UrlEncodedFormEntity(UrlUtil.dealParams(params,
                    "marketingtask.insertMarketingTaskActivity"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return httpEntity;
    }

}
