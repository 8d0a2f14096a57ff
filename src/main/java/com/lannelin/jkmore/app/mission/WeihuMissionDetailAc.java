/*
 * Shows the detail of one task for the logged-in account. On creation it reads the account id from
 * stored login info and the task ids from the launching Intent, then posts a form request and
 * fills the screen from the parsed reply. The shared onWebLoadListener shows a loading dialog
 * around each request and, for a successful result code, copies the task fields into this
 * activity's fields before ResetView renders them. ResetView sets labels, disables buttons by
 * progress state and starts a Timer that animates the donut toward tasking_value. The refresh
 * button repeats the same request, and the Timer is cancelled when replaced and in onDestroy.
 */
package com.lannelin.jkmore.app.mission;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.activity.InvitationVipActivity;
import com.lannelin.jkmore.base.framework.core.activity.BaseActivity;
import com.lannelin.jkmore.base.framework.core.annomation.InjectView;
import com.lannelin.jkmore.bean.LoginBean;
import com.lannelin.jkmore.bean.MissionDetailEntity;
import com.lannelin.jkmore.customviews.CustomDialog;
import com.lannelin.jkmore.customviews.DonutProgress;
import com.lannelin.jkmore.http.utils.UrlUtil;
import com.lannelin.jkmore.http.utils.ZBasicNameValuePair;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.JsonUtils;
import com.lannelin.jkmore.utils.PreferenceUtils;
import com.lannelin.jkmore.utils.UIHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

public class WeihuMissionDetailAc extends BaseActivity implements View.OnClickListener{

    @InjectView(id = R.id.back)
    private View back;
    @InjectView(id = R.id.right_1)
    private View right_1;
    @InjectView(id = R.id.title)
    private TextView title;
    @InjectView(id = R.id.text_right)
    private TextView text_right;

    @InjectView(id = R.id.mission_type_tv)
    private TextView mission_type_tv;
    @InjectView(id = R.id.mission_type_dot)
    private ImageView mission_type_dot;
    @InjectView(id = R.id.mission_status_text)
    private TextView mission_status_text;
    @InjectView(id = R.id.mission_detail_dead_line)
    private TextView mission_detail_dead_line;
    @InjectView(id = R.id.mission_reward_tv)
    private TextView mission_reward_tv;
    @InjectView(id = R.id.mission_target)
    private TextView mission_target;
    @InjectView(id = R.id.bt_update)
    private Button bt_update;
    @InjectView(id = R.id.bt_yaoqing)
    private Button bt_yaoqing;
    @InjectView(id = R.id.bt_have_reward)
    private Button bt_have_reward;
    @InjectView(id = R.id.wancheng_iv)
    private ImageView wancheng_iv;
    @InjectView(id = R.id.weiwancheng_iv)
    private ImageView weiwancheng_iv;

    /**
     * tasking_id and task_id come from the launching Intent and are 0 when absent; they pick which
     * request form is sent. account_id comes from the stored login info.
     */
    private int tasking_id,task_id,account_id;

    /**
     * Filled from the server reply and shown both in the reward text and in the reward dialog; it
     * is still 0 if no reply has arrived yet.
     */
    private int integral_value;//积分

    /**
     * Target count from the reply, shown with a unit suffix in mission_target.
     */
    private int task_value;
    /**
     * Value 3 selects the first label and the dot background; any other value selects the other
     * label.
     */
    private int power_level;//类型
    /**
     * In ResetView, 0 to 3, 4 and 5 each pick a status label; any other value leaves the label
     * unchanged.
     */
    private int task_state;//状态
    private String task_name,task_endtime;

    /**
     * tasking_value is where the donut animation stops; tasking_state decides the status label
     * under task state 5 and which buttons are disabled.
     */
    private int tasking_value,tasking_state;//完成百分比所需参数

    /**
     * Unlike the annotated views above, this one is looked up with findViewById in onCreate, after
     * initView.
     */
    private DonutProgress donutProgress;
    /**
     * Latest animation timer; null until the first successful reply reaches ResetView.
     */
    private Timer timer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weihu_mission_detail_layout);
        // initData runs before initView, so the first request is started before the click
        // listeners are attached.
        initData();
        initView();
        donutProgress = (DonutProgress) findViewById(R.id.donut_progress);
    }
    @Override

    protected void initView() {
        initTitle(false);
        // INVISIBLE hides the view but keeps its space in the title layout.
        right_1.setVisibility(View.INVISIBLE);
        back.setOnClickListener(this);
        back.setOnClickListener(this);
        title.setText("任务详情");
        bt_have_reward.setOnClickListener(this);
        bt_yaoqing.setOnClickListener(this);
        bt_update.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Requires login info saved under the LOGININFO key, since account_id is read straight
        // from it.
        LoginBean bean = PreferenceUtils.getInstance().getSettingObject("LOGININFO", LoginBean.class);
        account_id = bean.getObjdate().getAccount_id();
        Intent intent = getIntent();
        // A tasking_id of 0 makes the request fall back to task_id plus account_id.
        tasking_id = intent.getIntExtra("tasking_id",0);
        task_id = intent.getIntExtra("task_id",0);

        // The reply goes to the shared onWebLoadListener below.
        requestMissionDetail(tasking_id,task_id,account_id,getActivity(),onWebLoadListener);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the timer only exists once the detail has been loaded
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.bt_yaoqing:

                Intent intent = new Intent(WeihuMissionDetailAc.this, InvitationVipActivity.class);
                startActivity(intent);
                break;
            case R.id.bt_update:
                // Repeats the first request with the same ids; a successful reply runs ResetView
                // again and replaces the animation timer.
                requestMissionDetail(tasking_id,task_id,account_id,getActivity(),onWebLoadListener);
                break;
            case R.id.bt_have_reward:
                // Only shows a message built from integral_value of the last reply; no request is
                // sent from here.
                final CustomDialog.Builder builder = new CustomDialog.Builder(this);
                builder.setMessage("恭喜您！任务完成，新增" + integral_value + "积分");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
                break;
        }

    }

    private void ResetView(){

        if(power_level==3){
            mission_type_tv.setText("店铺任务  -");
            mission_type_dot.setBackgroundResource(R.drawable.dian_pu_dot);
        }else{
            mission_type_tv.setText("门店任务  -");
        }

        // States 0 to 3 share one label; under state 5, a tasking_state of -1 gives one label and
        // any other value another.
        if(task_state==0||task_state==1||task_state==2||task_state==3){
            mission_status_text.setText("已下线");
        }else if(task_state==4){
            mission_status_text.setText("未开始");
        }else if(task_state==5){
            if(tasking_state==-1){
                mission_status_text.setText("未领取");
            }else{
                mission_status_text.setText("执行中");
            }


        }
        // Buttons are only ever disabled here and nothing re-enables them, so disablings from an
        // earlier reply persist. States 0 and 1 disable only the reward button, 3 disables update
        // and invite but leaves reward enabled, 2 and 4 disable all three, and only 2 and 3 show
        // wancheng_iv.
        if(tasking_state==0){
            bt_have_reward.setEnabled(false);
            bt_have_reward.setClickable(false);
            bt_have_reward.setBackgroundResource(R.mipmap.bt_gray1_unnor);
        }else if(tasking_state==1){
            bt_have_reward.setEnabled(false);
            bt_have_reward.setClickable(false);
            bt_have_reward.setBackgroundResource(R.mipmap.bt_gray1_unnor);
        }else if(tasking_state==2){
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
        }else if(tasking_state==3){
            bt_update.setEnabled(false);
            bt_update.setClickable(false);
            bt_update.setBackgroundResource(R.mipmap.bt_gray1_unnor);
            bt_yaoqing.setEnabled(false);
            bt_yaoqing.setClickable(false);
            bt_yaoqing.setBackgroundResource(R.mipmap.bt_gray1_unnor);
            wancheng_iv.setVisibility(View.VISIBLE);
        }else if(tasking_state==4){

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


        // Target and reward are numbers with a unit suffix; task_endtime is shown as the server
        // sent it.
        mission_target.setText(task_value+"人");
        mission_reward_tv.setText(integral_value+"分");

        mission_detail_dead_line.setText(task_endtime);

        // A new Timer is created on every successful load after the previous one is cancelled,
        // and the field keeps only the latest one. onDestroy cancels that one.
        if (timer != null) {
            timer.cancel();
        }
        // Captured locally so each timer's task cancels that same timer, not a newer one stored in
        // the field later.
        final Timer currentTimer = new Timer();
        timer = currentTimer;
        // Ticks every 20 ms after a 20 ms delay, and each tick moves to the UI thread before
        // touching the view.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Each tick adds 1, wraps to 0 past tasking_value and stops at exactly
                        // tasking_value. From 0 with tasking_value 30 that is 30 ticks, about 600
                        // ms; after a refresh from 50 to a target of 30, the first tick gives 51,
                        // wraps to 0, then climbs to 30.
                        donutProgress.setProgress(donutProgress.getProgress() + 1);
                        if(donutProgress.getProgress()>tasking_value){
                            donutProgress.setProgress(0);
                        }
                        if (donutProgress.getProgress() == tasking_value){
                            currentTimer.cancel();
                        }
                    }
                });
            }
        }, 20, 20);

    }

    /**
     * Shared by the first load and every refresh; every callback except OnStart dismisses the
     * loading dialog.
     */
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
        public void OnError(String result) {
            UIHelper.dismissDialog();
            UIHelper.showToast(getActivity(), result);

        }

        @Override
        public void OnPaserComplete(MissionDetailEntity listConnResult) {
            // A null result, for example from an empty response body in paserJSON, is ignored with
            // no message; the loading dialog is dismissed in every case.
            UIHelper.dismissDialog();
            if (listConnResult != null) {
                // Only this literal result code counts as success; any other code shows a
                // parse-failure toast and leaves the screen unchanged.
                if ("0000".equals(listConnResult.getResult_code())) {
                    MissionDetailEntity.MarketingTask resultObject = listConnResult.getMarketingTask();

                    // All fields are overwritten from one reply before ResetView reads them.
                    power_level = resultObject.getPower_level();
                    task_state = resultObject.getTask_state();
                    task_name = resultObject.getTask_name();
                    task_endtime = resultObject.getTask_endtime();
                    task_value = resultObject.getTask_value();
                    integral_value=resultObject.getIntegral_value();

                    tasking_value = resultObject.getTasking_value();
                    tasking_state = resultObject.getTasking_state();

                    ResetView();
                } else {
                    Toast.makeText(getActivity(), "解析失败", Toast.LENGTH_LONG).show();

                }
            }
        }
    };

    /**
     * Builds a UTF-8 form body. A nonzero tasking_id sends only tasking_id with the getTaskInfo
     * method name; otherwise task_id and account_id go with getTaskInfoById. For example,
     * tasking_id 0 and task_id 12 send task_id=12 and the account id. The method name is passed to
     * UrlUtil.dealParams along with the params.
     */
    private HttpEntity createMissionDetailRequst(int tasking_id,int task_id,int account_id) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        HttpEntity entity = null;
        if(tasking_id!=0){
            params.add(ZBasicNameValuePair.createBasicNameValuePair("tasking_id", tasking_id + ""));
            try {
                entity = new UrlEncodedFormEntity(
                        UrlUtil.dealParams(params, "marketingtask.getTaskInfo"),
                        "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // On an encoding failure entity stays null and null is returned.
                e.printStackTrace();
            }
        }else{
            params.add(ZBasicNameValuePair.createBasicNameValuePair("task_id", task_id + ""));
            params.add(ZBasicNameValuePair.createBasicNameValuePair("account_id", account_id+ ""));
            try {
                entity = new UrlEncodedFormEntity(
                        UrlUtil.dealParams(params, "marketingtask.getTaskInfoById"),
                        "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return entity;

    }

    /**
     * 任务详情
     *
     * @param context
     * @param onWebLoadListener
     */
    public void requestMissionDetail(int tasking_id,int task_id,int account_id, Context context,
                                     AbstractWebLoadManager.OnWebLoadListener<MissionDetailEntity> onWebLoadListener) {
        // A new load manager is made for each call, bound to the given listener and posting to the
        // router endpoint.
        AbstractWebLoadManager<MissionDetailEntity> messageLoadManager = new AbstractWebLoadManager<MissionDetailEntity>(context, "http://wap.shop.example/oapi/router") {

            @Override
            protected MissionDetailEntity paserJSON(String jsonStr) {
                MissionDetailEntity missionDetailEntity = null;
                // An empty body yields null, which OnPaserComplete ignores; any other text goes to
                // JsonUtils.fromJson.
                if (!"".equals(jsonStr)) {
                    missionDetailEntity = (MissionDetailEntity) JsonUtils.fromJson(jsonStr, MissionDetailEntity.class);

                } else {
                    Log.i("test", "解析错误");
                }
                return missionDetailEntity;
            }
        };
        messageLoadManager.setManagerListener(onWebLoadListener);
        // The request body is built first, then handed to startManager.
        messageLoadManager.startManager(createMissionDetailRequst(tasking_id,task_id,account_id));
    }
}
