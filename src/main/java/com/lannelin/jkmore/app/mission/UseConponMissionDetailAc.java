/*
 * Shows the detail page of a coupon-type marketing task. initData reads the logged-in account and
 * the task ids from the intent, then starts a detail request. On success, onWebLoadListener copies
 * the task and coupon fields into instance fields and calls ResetView, which fills the labels,
 * sets which buttons are enabled and animates the donut ring with a Timer. The click handler
 * reuses those same fields for refresh, invite, reward and coupon-detail actions, so they hold
 * meaningful values only after a successful response.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.app.activity.MyVipListActivity;
import com.lannelin.jkmore.app.coupon.CouponDetailActivity;
import com.lannelin.jkmore.app.coupon.bean.Coupon;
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

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

/**
 * 任务详情：优惠卷类型
 */
public class UseConponMissionDetailAc extends BaseActivity implements View.OnClickListener {
    /**
     * Ring that ResetView animates up to tasking_value. It is looked up with findViewById rather
     * than injected like the fields below.
     */
    private DonutProgress donutProgress;
    /**
     * Drives the ring animation. ResetView replaces it on every redraw and onDestroy cancels it,
     * so no ticks are posted to the UI thread after the activity is gone.
     */
    private Timer timer;

    @InjectView(id = R.id.mission_reward_tv)private TextView mission_reward_tv;
    @InjectView(id = R.id.title)private TextView title;
    @InjectView(id = R.id.back)private View back;
    @InjectView(id = R.id.bt_have_reward)private Button bt_have_reward;
    @InjectView(id = R.id.bt_update)private Button bt_update;
    @InjectView(id = R.id.bt_yaoqing)private Button bt_yaoqing;
    @InjectView(id = R.id.mission_detail_dead_line)private TextView mission_detail_dead_line;
    @InjectView(id = R.id.mission_target)private TextView mission_target;
    @InjectView(id = R.id.mission_status_text)private TextView mission_status_text;
    @InjectView(id=R.id.right_1)private View right_1;
    @InjectView(id = R.id.wancheng_iv)private ImageView wancheng_iv;
    @InjectView(id=R.id.mission_type_tv)
    private TextView mission_type_tv;
    @InjectView(id=R.id.mission_type_dot)
    private ImageView mission_type_dot;
    @InjectView(id=R.id.text_right)
    private TextView text_right;

    @InjectView(id = R.id.coupon_name)private TextView coupon_name;
    @InjectView(id = R.id.coupon_content)private TextView coupon_content;
    @InjectView(id = R.id.coupon_look_detail)private LinearLayout coupon_look_detail;

    @InjectView(id = R.id.weiwancheng_iv)private ImageView weiwancheng_iv;

    /**
     * Comes from the stored login info and is sent with task_id only when no tasking_id was passed
     * in.
     */
    private int account_id;
    /**
     * A value of 3 labels the page as a shop task with its own dot; any other value labels it as a
     * store task.
     */
    private int power_level;
    /**
     * Status codes from the server. ResetView maps them to the status text and to the enabled
     * state of the three buttons.
     */
    private int task_state;
    private int tasking_state;
    private String task_name;
    private String task_endtime;
    private int task_value;
    /**
     * Target count for the donut ring. It is not the task goal shown as text, which is task_value.
     */
    private int tasking_value;
    /**
     * Stays 0 when the intent has no such extra, and 0 selects the request built from task_id and
     * account_id.
     */
    private int tasking_id;
    private int task_id;
    private int integral_value;
    private int coupon_id;
    private String coupon_title;
    private String s_start_time;
    private String s_end_time;
    private String coupon_str;
    /**
     * Defaults to 888 when the intent carries no account_level.
     */
    private int account_level;
    /**
     * Only the exact string "y" turns on the offline action in initView.
     */
    private String isYunying;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.use_conpon_mission_detail_layout);
        // initData runs before initView so that isYunying is already read when initView checks it.
        initData();
        initView();
        donutProgress = (DonutProgress) findViewById(R.id.donut_progress);
    }

    @Override
    protected void initView() {
        initTitle(false);
        if(isYunying!=null&&isYunying.equals("y")){
            right_1.setVisibility(View.VISIBLE);
            text_right.setText("下线");
            right_1.setOnClickListener(this);
        }else {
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
    protected void initData() {
        LoginBean loginInfo = PreferenceUtils.getInstance().getSettingObject("LOGININFO",
                LoginBean.class);
        // Relies on login info having been stored under "LOGININFO"; a missing entry or missing
        // objdate would fail here before any request is made.
        account_id = loginInfo.getObjdate().getAccount_id();
        Intent intent=getIntent();
        tasking_id=intent.getIntExtra("tasking_id",0);
        task_id=intent.getIntExtra("task_id",0);
        account_level=intent.getIntExtra("account_level",888);
        isYunying=intent.getStringExtra("isYunying");
        // Only starts the load; the fields and the view are filled later by onWebLoadListener.
        requestMissionDetail(tasking_id, task_id, account_id, getActivity(), onWebLoadListener);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            // Stops the progress timer so its TimerTask no longer posts runnables that touch the
            // destroyed views.
            timer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_1:
                // Asks the server to take task_id offline for this account;
                // offLineOnWebLoadListener reports the outcome.
                HttpUtils.getInstance().requestMissionOffLine(UseConponMissionDetailAc.this, offLineOnWebLoadListener, task_id, account_id);
                break;
            case R.id.bt_yaoqing:

                // Passes the coupon fields from the last successful detail response; before one
                // arrives they are null, and coupon_id is 0.
                intent = new Intent(this, MyVipListActivity.class);
                intent.putExtra("coupon_title", coupon_title);
                intent.putExtra("coupon_str", coupon_str);
                intent.putExtra("coupon_starttime", s_start_time);
                intent.putExtra("coupon_endtime", s_end_time);
                intent.putExtra("coupon_id",coupon_id);
                startActivity(intent);
                break;
            case R.id.bt_update:
                // A successful reload calls ResetView again, which redraws the page and restarts
                // the ring from its current value.
                requestMissionDetail(tasking_id, task_id, account_id, getActivity(), onWebLoadListener);
                break;
            case R.id.bt_have_reward:
                //弹出提示
                CustomDialog.Builder builder = new CustomDialog.Builder(this);
                // Only informs the user; integral_value is the reward from the last response, for
                // example 50 gives a message ending in "50积分".
                builder.setMessage("恭喜您！任务完成，新增"+integral_value+"积分");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });
                builder.create().show();

                break;
            case R.id.coupon_look_detail:
                //跳转优惠券详情页
                intent = new Intent(getActivity(), CouponDetailActivity.class);
                // Uses coupon_id from the last detail response, or 0 if none has arrived yet.
                intent.putExtra("coupon_id", coupon_id);
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    /**
     * Redraws everything from the fields set by onWebLoadListener and is called only after a
     * "0000" response.
     */
    private void ResetView(){

        if (power_level==3){
            mission_type_tv.setText("店铺任务  -");
            mission_type_dot.setBackgroundResource(R.drawable.dian_pu_dot);
        }else {
            mission_type_tv.setText("门店任务  -");
        }

        // task_state 0 to 3 shows offline, 4 not started, and 5 shows unclaimed when tasking_state
        // is -1 and running otherwise; any other value leaves the previous text in place.
        if (task_state==0||task_state==1||task_state==2||task_state==3){
            mission_status_text.setText("已下线");
        }else if (task_state==4){
            mission_status_text.setText("未开始");
        }else if (task_state==5){
            if (tasking_state==-1){
                mission_status_text.setText("未领取");
            }else {
                mission_status_text.setText("执行中");
            }
        }

        // tasking_state 0 and 1 disable only the reward button; 2 disables all three and shows the
        // done badge; 3 keeps reward enabled, disables update and invite and shows the badge; 4
        // disables all three without the badge. Nothing here re-enables a button, so a later
        // refresh does not undo an earlier disable.
        if (tasking_state==0){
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
        coupon_name.setText(coupon_title);
        coupon_content.setText(coupon_str);
        mission_target.setText(task_value+"人");
        mission_reward_tv.setText(integral_value+"分");
        mission_detail_dead_line.setText(task_endtime);
        // Cancels the previous timer before creating a new one, so two timers never advance the
        // same ring at once.
        if (timer != null) {
            timer.cancel();
        }
        timer=new Timer();
        // The final local lets the runnable cancel the exact timer that scheduled it, even after
        // the field has been replaced by a later ResetView.
        final Timer progressTimer = timer;
        // Ticks every 20 ms after a 20 ms delay, adding 1 each time. With tasking_value 5 and
        // progress 0, the ring goes 1 through 5 and stops after about 100 ms. If the ring is
        // already past the target, for example at 7 with a target of 3, the next tick sets 8,
        // wraps to 0, then counts up to 3. With a target of 0, the first tick sets 1, wraps to 0
        // and cancels at once.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                UseConponMissionDetailAc.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        donutProgress.setProgress(donutProgress.getProgress() + 1);
                        if (donutProgress.getProgress()>tasking_value){
                            donutProgress.setProgress(0);
                        }
                        if (donutProgress.getProgress() == tasking_value) {
                            progressTimer.cancel();
                       }
                    }
                });

            }
        }, 20, 20);
    }

    /**
     * Builds the form body. A nonzero tasking_id sends only tasking_id under
     * marketingtask.getTaskInfo; otherwise task_id and account_id are sent under
     * marketingtask.getTaskInfoById. The method name is handed to UrlUtil.dealParams together with
     * the pairs. Returns null only if the encoding is rejected, which does not happen for UTF-8,
     * since every Java platform must support it.
     */
    private HttpEntity createMissionDetailRequst(int tasking_id,int task_id,int account_id){
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        HttpEntity entity = null;
        if (tasking_id!=0){
            nvps.add(ZBasicNameValuePair.createBasicNameValuePair("tasking_id", tasking_id + ""));
            try {
                entity = new UrlEncodedFormEntity(UrlUtil.dealParams(nvps,
                        "marketingtask.getTaskInfo"), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        else {
            nvps.add(ZBasicNameValuePair.createBasicNameValuePair("task_id", task_id + ""));
            nvps.add(ZBasicNameValuePair.createBasicNameValuePair("account_id", account_id + ""));
            try {
                entity = new UrlEncodedFormEntity(UrlUtil.dealParams(nvps,
                        "marketingtask.getTaskInfoById"), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        return entity;
    }

    /**
     * Shows the loading dialog on start and dismisses it on cancel, error and completion. A toast
     * appears only for result code "0000"; other codes and a null result end silently.
     */
    private AbstractWebLoadManager.OnWebLoadListener<BaseBean> offLineOnWebLoadListener=new AbstractWebLoadManager.OnWebLoadListener<BaseBean>() {
        @Override
        public void OnStart() {
            UIHelper.showDialog(getActivity());
        }

        @Override
        public void OnCancel() {
            UIHelper.dismissDialog();
        }

        @Override
        public void OnError(String text) {
            UIHelper.dismissDialog();
            UIHelper.showToast(getActivity(), text);
        }

        @Override
        public void OnPaserComplete(BaseBean listConnResult) {
            UIHelper.dismissDialog();
            if (listConnResult != null) {
                if (listConnResult.getResult_code().equals("0000")){
                    Toast.makeText(UseConponMissionDetailAc.this,"任务已下线成功",Toast.LENGTH_SHORT).show();
                }
            }

        }
    };

    /**
     * Receives the parsed detail response and is the only caller of ResetView.
     */
    private AbstractWebLoadManager.OnWebLoadListener<MissionDetailEntity> onWebLoadListener=new AbstractWebLoadManager.OnWebLoadListener<MissionDetailEntity>() {
        @Override
        public void OnStart() {
            UIHelper.showDialog(getActivity());
        }

        @Override
        public void OnCancel() {
            UIHelper.dismissDialog();
        }

        @Override
        public void OnError(String text) {
            UIHelper.dismissDialog();
            UIHelper.showToast(getActivity(), text);
        }

        @Override
        public void OnPaserComplete(MissionDetailEntity listConnResult) {
            UIHelper.dismissDialog();
            if (listConnResult != null) {

                // Putting the constant first means a null result code falls through to the failure
                // toast instead of throwing.
                if ("0000".equals(listConnResult.getResult_code())) {
                    MissionDetailEntity.MarketingTask resultObject=listConnResult.getMarketingTask();
                    power_level=resultObject.getPower_level();
                    task_state=resultObject.getTask_state();
                    task_name=resultObject.getTask_name();
                    task_endtime=resultObject.getTask_endtime();
                    task_value= resultObject.getTask_value();
                    integral_value= resultObject.getIntegral_value();
                    tasking_value=resultObject.getTasking_value();
                    tasking_state=resultObject.getTasking_state();

                    // The coupon part is read without a null check, so a "0000" response must
                    // always include a coupon.
                    Coupon coupon=listConnResult.getCoupon();
                    coupon_id=coupon.getCoupon_id();
                    coupon_title=coupon.getCoupon_title();
                    s_start_time=coupon.getS_start_time();
                    s_end_time=coupon.getS_end_time();
                    coupon_str=coupon.getCoupon_str();

                    Log.i("test","id "+coupon_id+"---title "+coupon_title+"---str "+coupon_str);
                    // Runs only after every field above is set, because ResetView reads them all.
                    ResetView();
                } else {
                    // Any non-"0000" code shows this toast, while a null parse result shows
                    // nothing beyond dismissing the dialog.
                    Toast.makeText(getActivity(),"解析失败",Toast.LENGTH_LONG).show();
                }
            }
        }
    };



    //请求服务器任务详情数据
    public void requestMissionDetail(int tasking_id,int task_id,int account_id,Context mContext, AbstractWebLoadManager.OnWebLoadListener<MissionDetailEntity> onWebLoadListener) {
        // Creates a fresh loader on each call, aimed at the router URL, and parses its body into
        // MissionDetailEntity. The listener is attached before startManager so that no callback is
        // missed. Its parameters shadow the fields of the same names, so callers decide which ids
        // are sent.
        AbstractWebLoadManager<MissionDetailEntity> mLoadTask = new AbstractWebLoadManager<MissionDetailEntity>(
                mContext, "http://wap.service.example/oapi/router") {
            @Override
            protected MissionDetailEntity paserJSON(String content) {
                MissionDetailEntity result = null;
                // An empty body yields null instead of a parse attempt; OnPaserComplete then does
                // nothing but dismiss the dialog.
                if (!"".equals(content)) {
                    result = JsonUtils.fromJson(content, MissionDetailEntity.class);
                } else {
                    Log.i("test","解析错误");
                }

                return result;
            }
        };

        mLoadTask.setManagerListener(onWebLoadListener);
        mLoadTask.startManager(createMissionDetailRequst(tasking_id,task_id,account_id));
    }
}
