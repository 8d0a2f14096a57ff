/*
 * Shows one marketing task's details for the logged-in account. initData reads the account id from
 * stored login info and the task ids from the launching intent, then posts a detail request. The
 * response listener copies the activity and task fields into this activity's fields and calls
 * ResetView. ResetView fills the labels, disables buttons according to the claim state, and
 * animates a progress ring toward the completed count on a Timer. The buttons open the member list
 * or the activity detail screen using the stored activity fields, show a reward dialog, or send an
 * offline request, and onDestroy cancels the Timer.
 */
package com.lannelin.jkmore.app.mission;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.app.activity.ActivityDetailActivity;
import com.lannelin.jkmore.app.activity.MyVipListActivity;
import com.lannelin.jkmore.app.activity.bean.ActivityBean;
import com.lannelin.jkmore.base.BaseBean;
import com.lannelin.jkmore.base.framework.core.activity.BaseActivity;
import com.lannelin.jkmore.base.framework.core.annomation.InjectView;
import com.lannelin.jkmore.bean.LoginBean;
import com.lannelin.jkmore.bean.MissionDetailEntity;
import com.lannelin.jkmore.customviews.CustomDialog;
import com.lannelin.jkmore.customviews.DonutProgress;
import com.lannelin.jkmore.http.utils.HttpUtils;
import com.lannelin.jkmore.http.utils.UrlUtil;
import com.lannelin.jkmore.http.utils.ZBasicNameValuePair;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.JsonUtils;
import com.lannelin.jkmore.utils.PreferenceUtils;
import com.lannelin.jkmore.utils.UIHelper;
import com.lannelin.jkmore.utils.widget.WebImageView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

public class AttendMissionDetailAc extends BaseActivity implements View.OnClickListener {
    /**
     * When nonzero, tasking_id alone selects the detail request; otherwise task_id and account_id
     * are sent instead (see createMissionDetailRequst).
     */
    private int tasking_id;
    private int task_id;//任务id
    /**
     * Read from the stored login info in initData, and sent with task_id both in the by-id detail
     * request and in the offline request.
     */
    private int account_id;
    private DonutProgress donutProgress;//进度
    @InjectView(id = R.id.back)
    private View back;
    @InjectView(id = R.id.title)
    private TextView title;
    @InjectView(id = R.id.bt_have_reward)
    private Button bt_have_reward;//领取积分
    @InjectView(id = R.id.bt_yaoqing)
    private Button bt_yaoqing;//邀请会员
    @InjectView(id = R.id.bt_update)
    private Button bt_update;//更新状态
    @InjectView(id = R.id.activity_about)
    private TextView activity_about;//活动简介
    @InjectView(id = R.id.activity_name)
    private TextView activity_name;//活动主题
    @InjectView(id = R.id.mission_target)
    private TextView mission_target;//目标值
    @InjectView(id = R.id.mission_reward_tv)
    private TextView mission_reward_tv;//任务积分
    @InjectView(id = R.id.mission_detail_dead_line)
    private TextView mission_detail_dead_line;//任务截止时间
    @InjectView(id = R.id.coupon_look_detail)
    private LinearLayout coupon_look_detail;//查看详情
    @InjectView(id = R.id.right_1)
    private View right_1;
    @InjectView(id = R.id.text_right)
    private TextView text_right;
    @InjectView(id = R.id.iv)
    private WebImageView iv;//活动图片
    @InjectView(id = R.id.mission_type_tv)
    private TextView mission_type_tv;//任务分类
    @InjectView(id = R.id.mission_status_text)
    private TextView mission_status_text;//任务状态
    @InjectView(id = R.id.wancheng_iv)
    private ImageView wancheng_iv;
    @InjectView(id = R.id.weiwancheng_iv)
    private ImageView weiwancheng_iv;
    @InjectView(id = R.id.mission_type_dot)
    private ImageView mission_type_dot;
    /**
     * The fields below stay at their defaults (0 or null) until a successful detail response fills
     * them in onWebLoadListener.
     */
    private int task_state;//任务状态
    private long activity_starttime;//活动开始日期
    private long activity_endtime;//活动截止日期
    private String activity_image;
    private String activity_about_str;//活动简介
    private String activityName;//活动主题
    private String task_endtime;//任务截止时间
    private int integral_value;//积分值
    private int task_value;//任务值
    private int activity_id;
    /**
     * Claim state of the task for this account: -1 is labelled unclaimed when task_state is 5, and
     * values 0 to 4 decide which buttons ResetView disables.
     */
    private int tasking_state;
    private String task_name;//任务主题
    private int power_level;
    /**
     * Completed count; the progress ring in ResetView animates up to this value.
     */
    private int tasking_value;
    private String activity_url;
    /**
     * Only the exact value "y" is tested, in initView.
     */
    private String isYunying;//是否运营
    /**
     * Created in ResetView and cancelled either when the ring reaches tasking_value or in
     * onDestroy, so no tick runs after the activity is gone.
     */
    private Timer timer;//计时器


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.attend_mission_detail_layout);
        // initData starts the network request before initView wires the listeners, so the response
        // is handled asynchronously through onWebLoadListener.
        initData();
        initView();
        // ResetView's timer task dereferences donutProgress, so it has to be assigned before the
        // detail response is handled.
        donutProgress = (DonutProgress) findViewById(R.id.donut_progress);
    }

    @Override
    protected void initView() {
        initTitle(false);
        if (null != isYunying && isYunying.equals("y")) {
            right_1.setVisibility(View.VISIBLE);
            text_right.setText("下线");
            right_1.setOnClickListener(this);
        } else {
            right_1.setVisibility(View.INVISIBLE);
        }
        right_1.setVisibility(View.INVISIBLE);


        back.setOnClickListener(this);
        title.setText("任务详情");
        bt_have_reward.setOnClickListener(this);
        bt_yaoqing.setOnClickListener(this);
        bt_update.setOnClickListener(this);
        coupon_look_detail.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        // Login info is stored under the "LOGININFO" key; only its account id is used here.
        LoginBean logInfo = PreferenceUtils.getInstance().getSettingObject("LOGININFO", LoginBean.class);
        account_id = logInfo.getObjdate().getAccount_id();

        Intent intent = getIntent();
        // Missing extras default to 0, and a tasking_id of 0 switches the request to the
        // task_id/account_id form.
        tasking_id = intent.getIntExtra("tasking_id", 0);
        task_id = intent.getIntExtra("task_id", 0);
        isYunying = intent.getStringExtra("isYunying");
        requestMissionDetail(tasking_id, task_id
                , account_id, getActivity(), onWebLoadListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_1:
                // The result is reported through offLineOnWebLoadListener, which only shows a
                // toast and does not reload the detail.
                HttpUtils.getInstance().requestMissionOffLine(this, offLineOnWebLoadListener, task_id, account_id);
                break;
            case R.id.bt_yaoqing:
                // Forwards the activity fields captured from the detail response; if tapped before
                // the response arrives, they are still null or 0.
                Intent intent = new Intent(getActivity(), MyVipListActivity.class);
                intent.putExtra("fromActivityListFragment", "y");
                intent.putExtra("activity_name", activityName);
                intent.putExtra("activity_about", activity_about_str);
                intent.putExtra("activity_starttime", activity_starttime);
                intent.putExtra("activity_endtime", activity_endtime);
                intent.putExtra("activity_url", activity_url);
                intent.putExtra("activity_image", activity_image);
                intent.putExtra("activity_id", activity_id);
                startActivity(intent);
                break;
            case R.id.bt_have_reward:
                // Only displays a dialog with the stored integral_value, and the OK button just
                // dismisses it.
                CustomDialog.Builder builder = new CustomDialog.Builder(this);
                builder.setMessage("恭喜您！任务完成，新增" + integral_value + "积分");
                builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
                break;
            case R.id.coupon_look_detail:
                Intent intent2 = new Intent(getActivity(), ActivityDetailActivity.class);
                intent2.putExtra("activity_id", activity_id);
                startActivity(intent2);
                break;
            default:
                break;
        }
    }

    /**
     * Handles the offline request: shows the shared progress dialog on start and dismisses it on
     * cancel, error or completion.
     */
    private AbstractWebLoadManager.OnWebLoadListener<BaseBean> offLineOnWebLoadListener = new AbstractWebLoadManager.OnWebLoadListener<BaseBean>() {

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
        public void OnPaserComplete(BaseBean listConnResult) {
            UIHelper.dismissDialog();
            if (listConnResult != null) {
                // Only result code "0000" gives feedback; any other code closes the dialog
                // silently.
                if (listConnResult.getResult_code().equals("0000")) {
                    Toast.makeText(AttendMissionDetailAc.this, "任务已下线成功", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };


    /**
     * 重置view
     */
    private void ResetView() {
        // A power_level of 3 selects the store label and dot, and any other level gets the outlet
        // label with the dot left unchanged.
        if (power_level == 3) {
            mission_type_tv.setText("店铺任务");
            mission_type_dot.setBackgroundResource(R.drawable.dian_pu_dot);
        } else {
            mission_type_tv.setText("门店任务");
        }

        // Status text: 0 to 3 mean offline, 4 not started, and 5 unclaimed or in progress
        // depending on tasking_state; any other value leaves the text unchanged.
        if (task_state == 0 || task_state == 1 || task_state == 2 || task_state == 3) {//下线
            mission_status_text.setText("已下线");
        } else if (task_state == 4) {
            mission_status_text.setText("未开始");
        } else if (task_state == 5) {
            if (tasking_state == -1) {
                mission_status_text.setText("未领取");
            } else {
                mission_status_text.setText("执行中");
            }
        }

        // Button rules by tasking_state: 0 and 1 disable only the reward button, 2 disables all
        // three and shows the completed badge, 3 keeps reward enabled, and 4 disables all three
        // without the badge. Other values, such as -1, leave every button enabled. Nothing is ever
        // re-enabled here.
        if (tasking_state == 0) {
            bt_have_reward.setEnabled(false);
            bt_have_reward.setClickable(false);
            bt_have_reward.setBackgroundResource(R.mipmap.bt_gray1_unnor);
        } else if (tasking_state == 1) {
            bt_have_reward.setEnabled(false);
            bt_have_reward.setClickable(false);
            bt_have_reward.setBackgroundResource(R.mipmap.bt_gray1_unnor);
        } else if (tasking_state == 2) {
            bt_have_reward.setEnabled(false);
            bt_have_reward.setClickable(false);
            bt_have_reward.setBackgroundResource(R.mipmap.bt_gray1_unnor);
            bt_update.setEnabled(false);
            bt_update.setClickable(false);
            bt_update.setBackgroundResource(R.mipmap.bt_gray1_unnor);
            bt_yaoqing.setEnabled(false);
            bt_yaoqing.setClickable(false);
            bt_yaoqing.setBackgroundResource(R.mipmap.bt_gray1_unnor);
            wancheng_iv.setVisibility(View.VISIBLE);
        } else if (tasking_state == 3) {
            bt_update.setEnabled(false);
            bt_update.setClickable(false);
            bt_update.setBackgroundResource(R.mipmap.bt_gray1_unnor);
            bt_yaoqing.setEnabled(false);
            bt_yaoqing.setClickable(false);
            bt_yaoqing.setBackgroundResource(R.mipmap.bt_gray1_unnor);
            wancheng_iv.setVisibility(View.VISIBLE);
        } else if (tasking_state == 4) {
            bt_have_reward.setEnabled(false);
            bt_have_reward.setClickable(false);
            bt_have_reward.setBackgroundResource(R.mipmap.bt_gray1_unnor);
            bt_update.setEnabled(false);
            bt_update.setClickable(false);
            bt_update.setBackgroundResource(R.mipmap.bt_gray1_unnor);
            bt_yaoqing.setEnabled(false);
            bt_yaoqing.setClickable(false);
            bt_yaoqing.setBackgroundResource(R.mipmap.bt_gray1_unnor);
        }

        // Activity texts are shown only here, so they appear only when the response also contained
        // a marketing task.
        activity_about.setText(activity_about_str);
        activity_name.setText(activityName);
        mission_target.setText(task_value + "人");
        mission_reward_tv.setText(integral_value + "分");
        mission_detail_dead_line.setText(task_endtime);

        // The task runs on the Timer's thread every 20 ms after a 20 ms delay, and posts each step
        // to the UI thread. With tasking_value 50 the ring reaches 50 after about 50 ticks,
        // roughly one second. With tasking_value 0 the first tick wraps to 0 and cancels
        // immediately.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Advances the ring by 1 per tick and wraps to 0 once it passes
                        // tasking_value; the timer stops when the ring reaches tasking_value. For
                        // example, with tasking_value 3 the ring shows 1, 2, 3 and stays there.
                        donutProgress.setProgress(donutProgress.getProgress() + 1);
                        if (donutProgress.getProgress() > tasking_value) {
                            donutProgress.setProgress(0);
                        }
                        if (donutProgress.getProgress() == tasking_value) {
                            timer.cancel();
                        }
                    }
                });
            }
        }, 20L, 20L);
    }

    /**
     * 任务详情请求参数
     */
    private HttpEntity createMissionDetailRequst(int tasking_id, int task_id, int account_id) {
        // Parameters are wrapped by UrlUtil.dealParams together with a method name, because every
        // request goes to one router URL.
        List<NameValuePair> list = new ArrayList<NameValuePair>();

        HttpEntity httpEntity = null;
        // Example: tasking_id 12 sends tasking_id=12 to marketingtask.getTaskInfo, while
        // tasking_id 0 with task_id 7 sends task_id=7 and account_id to
        // marketingtask.getTaskInfoById.
        if (tasking_id != 0) {
            NameValuePair Task_id = ZBasicNameValuePair.createBasicNameValuePair("tasking_id", tasking_id + "");
            list.add(Task_id);
            try {
                httpEntity = new UrlEncodedFormEntity(UrlUtil.dealParams(list, "marketingtask.getTaskInfo"), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else {
            NameValuePair Task_id = ZBasicNameValuePair.createBasicNameValuePair("task_id", task_id + "");
            list.add(Task_id);
            NameValuePair Account_id = ZBasicNameValuePair.createBasicNameValuePair("account_id", account_id + "");
            list.add(Account_id);
            try {
                httpEntity = new UrlEncodedFormEntity(UrlUtil.dealParams(list, "marketingtask.getTaskInfoById"), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Null only if the UTF-8 encoding is unsupported, which cannot happen because Java
        // platforms must support UTF-8.
        return httpEntity;
    }

    /**
     * 请求获取任务详情网络数据
     */
    public void requestMissionDetail(int tasking_id, int task_id, int account_id, Context context, AbstractWebLoadManager.OnWebLoadListener<MissionDetailEntity> onWebLoadListener) {
        // An anonymous subclass supplies the JSON parsing for this response type, and the base
        // manager performs the request against the router URL.
        AbstractWebLoadManager<MissionDetailEntity> abs = new AbstractWebLoadManager<MissionDetailEntity>(context,
                "http://wap.mission-api.example/oapi/router") {

            protected MissionDetailEntity paserJSON(String backjson) {
                MissionDetailEntity missionBackBean = null;

                // An empty body yields a null entity, which OnPaserComplete in onWebLoadListener
                // ignores, leaving the screen unfilled.
                if (!"".equals(backjson)) {
                    missionBackBean = JsonUtils.fromJson(backjson, MissionDetailEntity.class);
                } else {
                    Log.i(("test"), ("解析错误"));
                }
                return missionBackBean;

            }


        };
        // The listener must be set before startManager so that the start, error and completion
        // callbacks reach it.
        abs.setManagerListener(onWebLoadListener);
        abs.startManager(createMissionDetailRequst(tasking_id, task_id, account_id));
    }


    private AbstractWebLoadManager.OnWebLoadListener<MissionDetailEntity> onWebLoadListener = new AbstractWebLoadManager.OnWebLoadListener<MissionDetailEntity>() {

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
        public void OnPaserComplete(MissionDetailEntity listConnResult) {
            UIHelper.dismissDialog();
            if (listConnResult != null) {
                // Comparing from the constant side means a null result code falls into the failure
                // toast instead of throwing.
                if ("0000".equals(listConnResult.getResult_code())) {

                    MissionDetailEntity.MarketingTask resultObject = listConnResult.getMarketingTask();
                    ActivityBean data = listConnResult.getActivity();
                    if (data != null) {
                        activity_about_str = data.getActivity_about();
                        activityName = data.getActivity_name();//活动主题
                        activity_id = data.getActivity_id();
                        activity_starttime = data.getActivity_starttime();
                        activity_endtime = data.getActivity_endtime();
                        activity_image = data.getActivity_image();
                        // An empty image path is replaced by the literal string "null" before
                        // loading, and that same string is what bt_yaoqing forwards.
                        if (TextUtils.isEmpty(activity_image)){
                            activity_image = "null";
                        }
                        iv.setURLAsync(activity_image);
                        activity_url = data.getActivity_url();
                    }
                    // ResetView runs only when the task part is present; the activity image above
                    // is loaded even without it.
                    if (resultObject != null) {
                        power_level = resultObject.getPower_level();//门店任务还是 店铺任务
                        task_state = resultObject.getTask_state();//任務狀態
                        task_name = resultObject.getTask_name();//任务主题
                        task_endtime = resultObject.getTask_endtime();//截止日期
                        task_value = resultObject.getTask_value();//目标人数
                        integral_value = resultObject.getIntegral_value();//获得积分
                        tasking_value = resultObject.getTasking_value();//已完成人数
                        tasking_state = resultObject.getTasking_state();//领取任务的状态
                        ResetView();
                    }
                } else {
                    Toast.makeText(getActivity(), "解析失败", Toast.LENGTH_LONG).show();
                }
            }
        }
    };
}
