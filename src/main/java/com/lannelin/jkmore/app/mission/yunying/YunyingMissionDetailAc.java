/*
 * Shows the details of a marketing task and lets the user take it offline. The account ids come
 * from stored login info and the task ids from the launching intent; a detail request then fills
 * the task, activity and coupon views from the parsed response. onCreate calls initView right
 * after initData issues that request, and the detail listener writes into views bound by both
 * initView and initActivityView. The offline button sends a second request and closes the screen
 * when the server reports success. Both listeners show a progress dialog when a request starts and
 * dismiss it on cancel, error and completion.
 */
package com.lannelin.jkmore.app.mission.yunying;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.app.activity.ActivityDetailActivity;
import com.lannelin.jkmore.app.activity.bean.ActivityBean;
import com.lannelin.jkmore.app.coupon.CouponDetailActivity;
import com.lannelin.jkmore.app.coupon.bean.Coupon;
import com.lannelin.jkmore.base.BaseBean;
import com.lannelin.jkmore.base.framework.core.activity.BaseActivity;
import com.lannelin.jkmore.base.framework.core.utils.TimeUtils;
import com.lannelin.jkmore.bean.LoginBean;
import com.lannelin.jkmore.bean.MissionDetailEntity;
import com.lannelin.jkmore.http.utils.HttpUtils;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.PreferenceUtils;
import com.lannelin.jkmore.utils.UIHelper;
import com.lannelin.jkmore.utils.widget.CircleImageView;

/**
 * 运营任务详情
 */
public class YunyingMissionDetailAc extends BaseActivity implements View.OnClickListener {

    private RelativeLayout back, right_1;
    private TextView available_store, coupon_use_date,coupon_content_tv;
    private TextView yunying_mission_title_tv, task_state_tv, creater, creater_character,coupon_name_tv;
    private TextView target_value_tv, reward_value_tv, start_date, end_date,activity_content_tv,activity_use_time_tv,activity_name_tv;
    private View activity_layout,conpon_layout_view;
    private TextView title, off_line;
    /**
     * Both ids are read from intent extras and are 0 when the extra is absent; the detail request
     * sends both, the offline request only task_id.
     */
    private int tasking_id, task_id;
    /**
     * Read from the stored login info and sent with both the detail and the offline request.
     */
    private int account_id;
    private int dy_account_id;

    private CircleImageView activity_image;

    /**
     * setContentView must come before initData, because initData already looks up views through
     * initActivityView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yunying_mission_detail);
        initData();
        initView();
    }


    @Override
    protected void initData() {
        // The login info saved under the "LOGININFO" key supplies both account ids; it is
        // dereferenced without a check, so it must have been stored before this screen opens.
        LoginBean loginBean = PreferenceUtils.getInstance().getSettingObject("LOGININFO", LoginBean.class);
        account_id = loginBean.getObjdate().getAccount_id();
        dy_account_id = loginBean.getObjdate().getDy_account_id();
        Intent intent = getIntent();
        tasking_id = intent.getIntExtra("tasking_id", 0);
        task_id = intent.getIntExtra("task_id", 0);
        // The activity views and the offline button are bound before the request goes out, so they
        // exist when the detail listener fills them.
        initActivityView();
        HttpUtils.getInstance().requestMissionDetail(
                tasking_id,
                task_id,
                account_id,
                this, onWebLoadListener);

    }


    /**
     * Binds the activity card views and registers this activity as the click handler for the
     * offline button; onClick then dispatches on the view id.
     */
    public void initActivityView(){
         activity_name_tv = (TextView) findViewById(R.id.activity_name);
         activity_content_tv = (TextView) findViewById(R.id.activity_content);
         activity_use_time_tv = (TextView) findViewById(R.id.activity_use_time);
         activity_image = (CircleImageView) findViewById(R.id.activity_image);
         activity_layout =  findViewById(R.id.activity_layout);
        off_line = (TextView) findViewById(R.id.offline_btn);
        off_line.setOnClickListener(this);

    }


    @Override
    protected void initView() {
        initTitle(false);
        right_1 = (RelativeLayout) findViewById(R.id.right_1);

        title = (TextView) findViewById(R.id.title);
        title.setText("任务详情");
        back = (RelativeLayout) findViewById(R.id.back);
        // INVISIBLE hides the back button but keeps its space in the title bar, unlike GONE.
        back.setVisibility(View.INVISIBLE);

        right_1.setBackgroundResource(R.mipmap.ico_tongji);

        yunying_mission_title_tv = (TextView) findViewById(R.id.yunying_mission_title_tv);
        task_state_tv = (TextView) findViewById(R.id.task_state);
        creater = (TextView) findViewById(R.id.creater_tv);
        creater_character = (TextView) findViewById(R.id.creater_character);
        available_store = (TextView) findViewById(R.id.available_store);
        target_value_tv = (TextView) findViewById(R.id.target_value);
        reward_value_tv = (TextView) findViewById(R.id.reward_value);
        start_date = (TextView) findViewById(R.id.start_date);
        end_date = (TextView) findViewById(R.id.end_date);

        coupon_name_tv = (TextView)findViewById(R.id.coupon_name);
        coupon_content_tv = (TextView) findViewById(R.id.coupon_content);
        coupon_use_date = (TextView) findViewById(R.id.coupon_use_date);
        // The coupon card, like the activity card, is only made visible by the detail listener
        // when the response carries a coupon.
        conpon_layout_view = findViewById(R.id.conpon_layout);



    }


    /**
     * Handles the detail response; every end path dismisses the dialog opened in OnStart before
     * touching any view.
     */
    private AbstractWebLoadManager.OnWebLoadListener<MissionDetailEntity> onWebLoadListener = new AbstractWebLoadManager.OnWebLoadListener<MissionDetailEntity>() {

        @Override
        public void OnStart() {
            //开始
            UIHelper.showDialog(getActivity());
        }

        @Override
        public void OnCancel() {
            UIHelper.dismissDialog();
        }

        @Override
        public void OnError(String error) {
            //错误
            UIHelper.dismissDialog();
            UIHelper.showToast(getActivity(), error);
        }

        @Override
        public void OnPaserComplete(MissionDetailEntity listConnResult) {
            UIHelper.dismissDialog();
            if (listConnResult != null) {
                // "0000" is treated as success; any other result code shows a generic server error
                // toast and leaves the views empty, and a null result shows nothing.
                if ("0000".equals(listConnResult.getResult_code())) {
                    // The activity card is filled only when the response has an activity;
                    // otherwise its visibility stays as the layout defines it.
                    if (listConnResult.getActivity() != null){
                        final ActivityBean activity = listConnResult.getActivity();
                        activity_layout.setVisibility(View.VISIBLE);
                        activity_name_tv.setText(activity.getActivity_name());
                        activity_content_tv.setText(activity.getActivity_about());
                        long  activity_starttime = activity.getActivity_starttime();
                        long  activity_endtime = activity.getActivity_endtime();
                        // Both millisecond timestamps are formatted as year-month-day and joined
                        // into one "使用时间：start 至 end" line.
                        String startTime = TimeUtils.formatDateYMDByLong(activity_starttime);
                        String endTime = TimeUtils.formatDateYMDByLong(activity_endtime);
                        activity_use_time_tv.setText("使用时间：" +  startTime + " 至 " + endTime);
                        // The click handler captures the final activity, so the detail screen
                        // opens with that activity's id even if the views are refilled later.
                        activity_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent i = new Intent(getActivity(),ActivityDetailActivity.class);
                                i.putExtra("activity_id",activity.getActivity_id());
                                startActivity(i);
                            }
                        });
                        activity_image.setURLAsync(activity.getActivity_image());
                    }
                    if(listConnResult.getCoupon() !=null){
                        final Coupon coupon = listConnResult.getCoupon();
                        conpon_layout_view.setVisibility(View.VISIBLE);

                        coupon_name_tv.setText(coupon.getCoupon_title());
                        coupon.getVerify_starttime();
                        coupon.getVerify_endtime();

                        // Unlike the activity, the coupon's dates are shown as the preformatted
                        // strings from the server, with no timestamp conversion.
                        coupon_use_date.setText("使用时间：" +  coupon.getS_start_time() + " 至 " +coupon.getS_end_time());
                        coupon_content_tv.setText(coupon.getCoupon_str());
                        // Opens the coupon detail screen with the id of the captured coupon.
                        conpon_layout_view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent i = new Intent(getActivity(),CouponDetailActivity.class);
                                i.putExtra("coupon_id",coupon.getCoupon_id());
                                startActivity(i);
                            }
                        });
                    }


                    MissionDetailEntity.MarketingTask resultObject = listConnResult
                            .getMarketingTask();
                    String create_username = resultObject.getCreate_username();
                    int reward_value = resultObject.getIntegral_value();
                    String task_starttime = resultObject.getTask_starttime();
                    // Only the separator changes, e.g. "a-b-c" becomes "a.b.c"; replace swaps
                    // every dash, not just the first.
                    String starttime = task_starttime.replace("-", ".");
                    String task_endtime = resultObject.getTask_endtime();
                    String endtime = task_endtime.replace("-", ".");
                    int target_value = resultObject.getTask_value();
                    creater.setText(create_username);
                    start_date.setText(starttime);
                    end_date.setText(endtime);
                    String task_name = resultObject.getTask_name();
                    yunying_mission_title_tv.setText(task_name);

                    // Only states 0, 3, 4 and 5 have a label; any other value leaves the state
                    // text as the layout defines it.
                    int task_state = resultObject.getTask_state();
                    if (task_state == 0) {
                        task_state_tv.setText("任务已结束");
                    } else if (task_state == 3) {
                        task_state_tv.setText("任务已下线");
                    } else if (task_state == 4) {
                        task_state_tv.setText("任务待开始");
                    } else if (task_state == 5) {
                        task_state_tv.setText("任务已开始");
                    }


                    // The creator role label depends on account level, and for level 2 also on
                    // power level; for example level 2 with power 3 shows "店铺运营", while
                    // combinations not listed leave the text unchanged.
                    if (resultObject.getAccount_level() == 1) {
                        creater_character.setText("老板");
                    } else if (resultObject.getAccount_level() == 2) {
                        if (resultObject.getPower_level() == 2) {
                            creater_character.setText("门店运营");
                        } else if (resultObject.getPower_level() == 3) {
                            creater_character.setText("店铺运营");
                        }
                    }

                    // The numbers get unit suffixes, e.g. a target of 50 shows "50人" and a reward
                    // of 10 shows "10分".
                    target_value_tv.setText(target_value + "人");
                    reward_value_tv.setText(reward_value + "分");

                    // Account level 0, or level 2 with power level 2, shows "全部店铺"; every other
                    // combination, including level 1, shows the power name instead.
                    if (resultObject.getAccount_level() == 0 ||
                            (resultObject.getAccount_level() == 2 && resultObject.getPower_level() == 2)) {
                        available_store.setText("全部店铺");
                    } else {
                        available_store.setText(resultObject.getPower_name());
                    }
                } else {
                    Toast.makeText(getActivity(), "服务器异常",
                            Toast.LENGTH_LONG).show();
                }

            }
        }
    };


    @Override
    public void onClick(View view) {
        // Only the offline button is registered with this listener, so it is the only id handled.
        switch (view.getId()){
            case  R.id.offline_btn:
                // The offline request is keyed by task_id and account_id, not tasking_id, and its
                // result goes to offLineOnWebLoadListener.
                HttpUtils.getInstance().requestMissionOffLine(this,offLineOnWebLoadListener,task_id,account_id);
                break;
        }
    }


    /**
     * Handles the offline response with the same dialog handling as the detail listener.
     */
    private AbstractWebLoadManager.OnWebLoadListener<BaseBean> offLineOnWebLoadListener = new AbstractWebLoadManager.OnWebLoadListener<BaseBean>() {

        @Override
        public void OnStart() {
            //开始
            UIHelper.showDialog(getActivity());
        }

        @Override
        public void OnCancel() {
            UIHelper.dismissDialog();
        }

        @Override
        public void OnError(String error) {
            //错误
            UIHelper.dismissDialog();
            UIHelper.showToast(getActivity(), error);
        }

        @Override
        public void OnPaserComplete(BaseBean listConnResult) {
            UIHelper.dismissDialog();
            if (listConnResult != null) {
                // On "0000" a success toast is shown and the activity finishes, returning to the
                // previous screen; any other code shows the server's message and keeps the screen
                // open.
                if (listConnResult.getResult_code().equals("0000")) {
                    Toast.makeText(YunyingMissionDetailAc.this,"任务已下线成功",Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(YunyingMissionDetailAc.this,listConnResult.getResult_msg(),Toast.LENGTH_SHORT).show();

                }

            }
        }
    };

}
