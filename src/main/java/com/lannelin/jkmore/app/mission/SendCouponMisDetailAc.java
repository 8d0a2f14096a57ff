/*
 * Shows the detail of a coupon-sending marketing task and lets the user act on it. On creation it
 * reads the logged-in account from preferences and a tasking_id or task_id from the launching
 * intent, then posts a form request. A successful response is copied into fields, and ResetView
 * fills the labels, disables buttons by state and starts a Timer that animates the donut progress.
 * Later clicks reuse those fields: update repeats the same request, invite and coupon detail pass
 * the coupon fields on, and the right button sends an offline request. The timer field is shared
 * between ResetView, its own tick and onDestroy.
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

public class SendCouponMisDetailAc extends BaseActivity implements View.OnClickListener{
    @InjectView(id = R.id.mission_type_tv)
    private TextView mission_type_tv;
    @InjectView(id = R.id.mission_target)
    private TextView mission_target;
    @InjectView(id = R.id.mission_type_dot)
    private ImageView mission_type_dot;
    /**
     * Upper bound the donut animation counts to; copied from the response before ResetView starts
     * the timer.
     */
    private int tasking_value;//任务需要做的个数目标
    private DonutProgress donutProgress;
    /**
     * Replaced on every ResetView, cancelled by its own tick once the target is reached, and
     * cancelled again in onDestroy.
     */
    private Timer timer;
    /**
     * Claim state from the response: -1 picks the "未领取" text when task_state is 5, and 0 to 4 pick
     * the button states in ResetView.
     */
    private int tasking_state;
    @InjectView(id = R.id.coupon_name)
    private TextView coupon_name;
    @InjectView(id = R.id.coupon_look_detail)//优惠券信息的点击布局
    private LinearLayout coupon_look_detail;
    @InjectView(id = R.id.coupon_content)
    private TextView coupon_content;
    @InjectView(id = R.id.mission_detail_dead_line)
    private TextView mission_detail_dead_line;//任务截止日期
    @InjectView(id = R.id.bt_have_reward)//领取奖励按钮
    private Button bt_have_reward;
    @InjectView(id = R.id.bt_yaoqing)//邀请会员
    private Button bt_yaoqing;
    @InjectView(id = R.id.bt_update)//更新任务
    private Button bt_update;
    @InjectView(id = R.id.wancheng_iv)//完成标识
    private ImageView wancheng_iv;
    /**
     * These coupon and task fields keep their defaults (0 or null) until the first successful
     * response, so a click before that passes the defaults on.
     */
    private int coupon_id;//优惠券id
    private String coupon_title;//优惠券name
    private String coupon_str;//优惠券详情说明
    private String s_end_time;//优惠券结束时间
    private String s_start_time;//优惠券开始时间
    private int tasking_id;
    private int task_id;
    private int power_level;
    private int task_state;
    private String task_name;//任务名字
    private String task_endtime;//任务失效时间
    private int task_value;//下发任务目标
    private int integral_value;//积分明细
    @InjectView(id = R.id.mission_reward_tv)
    private TextView mission_reward_tv;
    /**
     * Only the exact string "y" shows the offline button; a missing extra (null) or any other
     * value hides it.
     */
    private String isYunying;//是运营还是商家
    @InjectView(id = R.id.right_1)
    private View right_1;
    @InjectView(id = R.id.text_right)
    private TextView text_right;
    @InjectView(id = R.id.mission_status_text)
    private TextView mission_status_text;//任务状态
    @InjectView(id = R.id.weiwancheng_iv)//未完成标识
            private ImageView weiwancheng_iv;
    private int account_id;//当前账户id
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData runs before initView so that isYunying is already read from the intent when
        // initView decides the right button's visibility.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.send_conpon_mission_detail_layout);
        initData();
        initView();
        // Found by id rather than injected; ResetView and its timer ticks dereference it, so it
        // must be assigned before a successful response is handled.
        donutProgress = (DonutProgress) findViewById(R.id.donut_progress);

    }
    @InjectView(id = R.id.title)
    private TextView title;
    @InjectView(id = R.id.back)
    private View back;
    @Override
    protected void initView() {
        initTitle(false);

        // The null check comes first because equals on a missing extra would throw; both fallbacks
        // leave the space occupied but invisible.
        if(isYunying!=null){
            if(isYunying.equals("y")){
                right_1.setVisibility(View.VISIBLE);
                text_right.setText("下线");
                right_1.setOnClickListener(this);
            }else{
                right_1.setVisibility(View.INVISIBLE);
            }
        }else {
            right_1.setVisibility(View.INVISIBLE);
        }
        // Every clickable view shares this activity as listener, and onClick tells them apart by
        // view id.
        back.setOnClickListener(this);
        title.setText("任务详情");
        bt_have_reward.setOnClickListener(this);
        bt_yaoqing.setOnClickListener(this);
        bt_update.setOnClickListener(this);
        coupon_look_detail.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The stored login is dereferenced directly, so a logged-in session saved under
        // "LOGININFO" is a precondition for opening this screen.
        LoginBean loginBean = PreferenceUtils.getInstance().getSettingObject("LOGININFO", LoginBean.class);
        account_id =loginBean.getObjdate().getAccount_id();
        Intent data = getIntent();
        /**
         * 提供两个参数，两个参数只传任意一个
         * 点击我的领取传tasking_id，
         * 我的发布点击传task_id,传2个参数
         */
        tasking_id = data.getIntExtra("tasking_id", 0);
        task_id = data.getIntExtra("task_id", 0);
        isYunying = data.getStringExtra("isYunying");
        int dy_id = loginBean.getObjdate().getDy_account_id();
        requestMissionDetail(tasking_id, task_id, account_id, getActivity(), onWebLoadListener);
    }
    /**
     * Detail listener: OnStart opens the loading dialog, and each later path closes it, directly
     * or through ResetView.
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
        public void OnError(String error) {
            UIHelper.dismissDialog();
            UIHelper.showToast(getActivity(), error);
        }
        @Override
        public void OnPaserComplete(MissionDetailEntity listConnResult) {
            // A null result, which paserJSON returns for an empty response, is dropped without any
            // message. On success the loading dialog is closed at the end of ResetView, otherwise here.
            if (listConnResult != null) {
                // The constant sits on the left, so a null result code falls into the failure
                // branch instead of throwing.
                if("0000".equals(listConnResult.getResult_code())){
                    // Every value ResetView and onClick need is copied into fields here, because
                    // ResetView reads only fields and the buttons use them long after this
                    // callback.
                    MissionDetailEntity.MarketingTask resultObject = listConnResult.getMarketingTask();
                            power_level = resultObject.getPower_level();
                            task_state = resultObject.getTask_state();
                            task_name = resultObject.getTask_name();
                            task_endtime = resultObject.getTask_endtime();
                            task_value = resultObject.getTask_value();
                            integral_value = resultObject.getIntegral_value();
                            tasking_value = resultObject.getTasking_value();
                            tasking_state=resultObject.getTasking_state();
                        Coupon coupon = listConnResult.getCoupon();
                        coupon_id = coupon.getCoupon_id();
                        coupon_title = coupon.getCoupon_title();
                        coupon_str = coupon.getCoupon_str();
                        s_end_time = coupon.getS_end_time();
                        s_start_time = coupon.getS_start_time();
                        ResetView();
                }else{
                    UIHelper.dismissDialog();
                    Toast.makeText(getActivity(),"解析失败",Toast.LENGTH_LONG).show();
                }
            } else {
                UIHelper.dismissDialog();
            }

        }
    };

    @Override
    protected void onDestroy() {
        // Stops the timer so its ticks no longer post progress updates for an activity that is
        // being destroyed.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.right_1:
                // Only reachable when isYunying is "y"; the result is shown by
                // offLineOnWebLoadListener.
                HttpUtils.getInstance().requestMissionOffLine(this,offLineOnWebLoadListener,task_id,account_id);
                break;
            case R.id.bt_yaoqing:
                // Passes the coupon values from the last successful response; before one arrives
                // these are null and 0.
                Intent intent = new Intent(this, MyVipListActivity.class);
                intent.putExtra("coupon_title",coupon_title);
                intent.putExtra("coupon_str",coupon_str);
                intent.putExtra("coupon_starttime",s_start_time);
                intent.putExtra("coupon_endtime",s_end_time);
                intent.putExtra("coupon_id",coupon_id);
                startActivity(intent);
                break;
            case R.id.bt_update:
                // Re-sends the same request with the same ids and listener, so a success runs
                // ResetView again, which restarts the animation from the current progress.
                // ResetView never re-enables a button, so buttons disabled by an earlier state
                // stay disabled.
                requestMissionDetail(tasking_id, task_id, account_id, getActivity(), onWebLoadListener);
                break;
            case R.id.bt_have_reward:
                // Only shows a dialog with the loaded integral_value; no request is sent.
                // ResetView leaves this button as laid out only when tasking_state is 3 or outside
                // 0 to 4.
                CustomDialog.Builder builder=new CustomDialog.Builder(this);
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
                Intent intent1 = new Intent(getActivity(), CouponDetailActivity.class);
                intent1.putExtra("coupon_id",coupon_id);
                startActivity(intent1);
                break;
        }
    }

    /**
     * 根据接口状态填充界面
     */
    private void ResetView(){
        // Power level 3 gets the shop label and its dot drawable; any other level gets the store
        // label and the dot keeps its layout background.
        if(power_level==3){
            mission_type_tv.setText("店铺任务  -");
            mission_type_dot.setBackgroundResource(R.drawable.dian_pu_dot);
        }else{
            mission_type_tv.setText("门店任务  -");
        }
        // task_state 0 to 3 shows offline, 4 not started, and 5 splits on tasking_state (-1
        // unclaimed, anything else running); any other value leaves the text as it was.
        if(task_state==0||task_state==1||task_state==2||task_state==3){
            mission_status_text.setText("已下线");
        }else if(task_state==4){
            mission_status_text.setText("未开始");
        }else if(task_state==5){
            if(tasking_state==-1) {
                mission_status_text.setText("未领取");
            }else{
                mission_status_text.setText("执行中");
            }
        }
        // tasking_state 0 and 1 disable only the reward button; 2 disables all three and shows the
        // done mark; 3 keeps the reward button and shows the mark; 4 disables all three without
        // the mark.
        if(tasking_state==0){
            bt_have_reward.setEnabled(false);
            bt_have_reward.setClickable(false);
            bt_have_reward.setBackgroundResource(R.mipmap.bt_gray1_unnor);
        }else if(tasking_state==1){
            bt_have_reward.setEnabled(false);
            bt_have_reward.setClickable(false);
            bt_have_reward.setBackgroundResource(R.mipmap.bt_gray1_unnor);
        }else if(tasking_state==2){//完成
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
        // Appends unit suffixes, e.g. task_value 10 shows "10人" and integral_value 50 shows "50分".
        mission_target.setText(task_value+"人");
        mission_reward_tv.setText(integral_value+"分");
        mission_detail_dead_line.setText(task_endtime);
        // Cancelling the previous timer keeps a refresh from running two animations on the same
        // view.
        if (timer != null) {
            timer.cancel();
        }
        timer=new Timer();
        // The TimerTask runs on the timer's own thread, so each tick posts its change with
        // runOnUiThread. The first tick comes after 20 ms, then one every 20 ms, each adding 1,
        // wrapping to 0 when past tasking_value and stopping on equality. Example: target 3 from 0
        // goes 1, 2, 3 and stops; after a refresh at 5 with target 3 it goes 6, wraps to 0, then
        // counts 1, 2, 3. A target of 0 wraps at once and stops on the first tick.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        donutProgress.setProgress(donutProgress.getProgress() + 1);
                        if(donutProgress.getProgress()>tasking_value){
                            donutProgress.setProgress(0);
                        }
                        if(donutProgress.getProgress()==tasking_value){
                            timer.cancel();
                        }
                    }
                });

            }
        }, 20, 20);
        // On success the loading dialog opened by OnStart is closed here, after every view is
        // filled.
        UIHelper.dismissDialog();
    }
    /**
     * A nonzero tasking_id wins and calls getTaskInfo with only that id; otherwise getTaskInfoById
     * gets task_id and account_id. The form is UTF-8 encoded, a charset every Java runtime
     * supports; on an encoding exception null is returned.
     */
    private HttpEntity createMissionDetailRequst(int tasking_id,int task_id,int account_id) {// 请求参数
        List<NameValuePair> paramsList = new ArrayList<NameValuePair>();
        HttpEntity reqEntity = null;
        if(tasking_id!=0){
            paramsList.add(ZBasicNameValuePair.createBasicNameValuePair("tasking_id", tasking_id + ""));
            try {
                reqEntity = new UrlEncodedFormEntity(UrlUtil.dealParams(paramsList, "marketingtask.getTaskInfo"), "UTF-8");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
        }else{
            paramsList.add(ZBasicNameValuePair.createBasicNameValuePair("task_id",task_id+""));
            paramsList.add(ZBasicNameValuePair.createBasicNameValuePair("account_id",account_id+""));
            try {
                reqEntity = new UrlEncodedFormEntity(UrlUtil.dealParams(paramsList, "marketingtask.getTaskInfoById"), "UTF-8");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
        }
        return reqEntity;
    }
    /**
     * Builds a fresh manager for every call, so each refresh is an independent request with its
     * own parser and listener.
     */
    public void requestMissionDetail(int tasking_id,int task_id,int account_id, Context context, AbstractWebLoadManager.OnWebLoadListener<MissionDetailEntity> onWebLoadListener) {
        AbstractWebLoadManager<MissionDetailEntity> manager = new AbstractWebLoadManager<MissionDetailEntity>(context, "http://wap.shop-api.example/oapi/router"
        ) {
            @Override
            protected MissionDetailEntity paserJSON(String respone) {
                MissionDetailEntity missionDetailEntity=null;
                // An empty body yields null, which OnPaserComplete closes silently; any other text
                // is mapped onto MissionDetailEntity by JsonUtils.
                if (!"".equals(respone)) {
                    missionDetailEntity = JsonUtils.fromJson(respone, MissionDetailEntity.class);
                } else {
                    Log.i("test", "解析错误");
                }
                return missionDetailEntity;
            }
        };
        // The listener is attached before startManager so the request's callbacks reach it.
        manager.setManagerListener(onWebLoadListener);
        manager.startManager(createMissionDetailRequst(tasking_id,task_id, account_id));
    }
    /**
     * Offline listener: the dialog is closed before the result is read, and only result code
     * "0000" produces a message; other codes and a null result show nothing.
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
                if(listConnResult.getResult_code().equals("0000")){
                    Toast.makeText(SendCouponMisDetailAc.this,"任务已下线成功",Toast.LENGTH_SHORT).show();
                }
            }

        }
    };
}
