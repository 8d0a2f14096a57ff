/*
 * Shows one marketing task's detail screen. On creation it reads the logged-in account from
 * preferences and the task ids from the launching intent, then posts a form request for the task.
 * When the reply parses with result code "0000", the listener copies the task fields into this
 * activity, and ResetView redraws the labels, the button states and a donut ring that a Timer
 * steps up to the executed count. The refresh button repeats the same request and redraw, and the
 * top-right action sends an offline request with its own listener. The reward button only shows a
 * dialog built from the cached points value, and onDestroy stops the Timer.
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

public class VipFaZhanMissionDetailAc extends BaseActivity implements View.OnClickListener
{
  @InjectView(id = R.id.title)
  private TextView title;
  @InjectView(id = R.id.back)
  private View back;
  @InjectView(id = R.id.text_right)
  private TextView text_right;
  /**
   * Not injected: onCreate looks this up with findViewById, and the ResetView timer callback reads
   * it.
   */
  private DonutProgress donutProgress;
  /**
   * Holds the Timer from the latest ResetView call; ResetView and onDestroy cancel it.
   */
  private Timer timer;
  /**
   * Read from the intent and 0 when absent. A nonzero tasking_id picks the tasking_id lookup in
   * createMissionDetailRequst; 0 falls back to task_id.
   */
  private int tasking_id;
  private int task_id;

@InjectView(id = R.id.right_1)
private View right_1;
@InjectView(id = R.id.bt_have_reward)
private Button bt_have_reward;
@InjectView(id = R.id.bt_yaoqing)
private Button bt_yaoqing;
@InjectView(id = R.id.bt_update)
private Button bt_update;

@InjectView(id = R.id.mission_type_dot)
private ImageView mission_type_dot;
@InjectView(id = R.id.mission_type_tv)
private TextView mission_type_tv;
@InjectView(id = R.id.mission_status_text)
private TextView mission_status_text;
  @InjectView(id = R.id.mission_target)
  private TextView mission_target;
  @InjectView(id = R.id.mission_reward_tv)
  private TextView mission_reward_tv;
  @InjectView(id = R.id.mission_detail_dead_line)
private TextView mission_detail_dead_line;
@InjectView(id = R.id.wancheng_iv)
private ImageView wancheng_iv;
@InjectView(id = R.id.weiwancheng_iv)
private ImageView weiwancheng_iv;
/**
 * taskstate=0,1,2,3已下线 taskstate=4未开始 taskstate=5执行中
 */
private int task_state;
private String task_name;
/**
 * ResetView labels 3 as a shop task and any other value as a store task.
 */
private int power_level;
private String task_endtime;
/**
 * task_value 目标数量
 */
private int task_value;
/**
 * integral_value 积分值
 */
private int integral_value;
/**
 * tasking_value 执行数量
 */
private int tasking_value;
/**
 * tasking_state -1 未领取
 */
private int tasking_state;
/**
 * Only "y" gives right_1 its label and click listener in initView.
 */
private String isYunying;
/**
 * account_id is sent with the offline request; dy_account_id is sent under the key "account_id"
 * with the detail request by task_id.
 */
private int account_id;
private int dy_account_id;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // initData starts the detail request before donutProgress is assigned. The timer callbacks
    // that read it are posted to the UI thread with runOnUiThread, so they run only after onCreate
    // has returned and the field is set.
    setContentView(R.layout.create_vip_mission_progress_layout);
    initData();
    initView();
    donutProgress = (DonutProgress) findViewById(R.id.donut_progress);
  }
  @Override
  protected void initView()
  {
    initTitle(false);
    if(isYunying!=null && isYunying.equals("y"))//运营登录显示
    {
      right_1.setVisibility(View.VISIBLE);
      text_right.setText("下线");
      right_1.setOnClickListener(this);
    }else{
      right_1.setVisibility(View.INVISIBLE);
    }
    right_1.setVisibility(View.INVISIBLE);

    back.setOnClickListener(this);
    back.setOnClickListener(this);
    title.setText("任务详情");
    bt_have_reward.setOnClickListener(this);//已完成
    bt_yaoqing.setOnClickListener(this);//邀请
    bt_update.setOnClickListener(this);
  }

  @Override
  protected void initData()
  {
    // The result is dereferenced directly, so a stored login under "LOGININFO" is a precondition
    // for opening this screen.
    LoginBean loginBean = PreferenceUtils.getInstance().getSettingObject("LOGININFO", LoginBean.class);
    account_id = loginBean.getObjdate().getAccount_id();
    dy_account_id = loginBean.getObjdate().getDy_account_id();
    Intent intent = getIntent();
    // Missing extras become 0; that changes which lookup createMissionDetailRequst builds.
    tasking_id = intent.getIntExtra("tasking_id",0);
    task_id= intent.getIntExtra("task_id",0);
    isYunying = intent.getStringExtra("isYunying");// y 运营  null不显示下线按钮
    requestMissionDetail(tasking_id, task_id, dy_account_id, getActivity(), onWebLoadListener);
  }

  @Override
  protected void onDestroy()
  {
    // Cancelling stops the 20 ms ticks from posting progress updates after the activity is gone.
    if (timer != null)
    {
      timer.cancel();
    }
    super.onDestroy();
  }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back://返回键点击
                finish();
                break;
            case R.id.right_1:
                // Uses task_id and account_id, not dy_account_id. On success the listener only
                // shows a toast, so the screen keeps its old state until a refresh.
                HttpUtils.getInstance().requestMissionOffLine(this, offLineOnWebLoadListener,task_id,account_id);
                break;
          case R.id.bt_yaoqing:
            Intent intent_invitateVip = new Intent(this, InvitationVipActivity.class);
            startActivity(intent_invitateVip);
            break;
          case R.id.bt_update:
            // Same call as initData; a successful reply runs ResetView again and restarts the ring
            // animation.
            requestMissionDetail(tasking_id, task_id, dy_account_id, getActivity(), onWebLoadListener);
            break;
          case R.id.bt_have_reward:
          {
            // No request is sent. The message uses integral_value from the last successful detail
            // response, so it shows 0 if no response has arrived yet.
            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            builder.setMessage("恭喜您！任务完成，新增"+integral_value+"积分");
            builder.setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                      public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                      }
                    });
            builder.create().show();
            break;
          }
          default:
                break;

        }

    }
    /**
     * Status text comes from task_state, with tasking_state splitting state 5, and a second chain
     * on tasking_state greys out buttons. Nothing here re-enables a button or hides wancheng_iv,
     * so anything disabled or shown by an earlier refresh stays that way after a later one.
     */
    private void ResetView()
    {

      if (power_level == 3) {
        mission_type_tv.setText("店铺任务  -");
        // The dot drawable is set only for shop tasks; for store tasks the dot keeps whatever
        // background it already has.
        mission_type_dot.setBackgroundResource(R.drawable.dian_pu_dot);
      } else {
        mission_type_tv.setText("门店任务  -");
      }
      // States 0 to 3 all mean offline and disable every button before the tasking_state chain
      // runs. A task_state outside 0 to 5 leaves the status text unchanged.
      if(task_state==0||task_state==1||task_state==2||task_state==3)
      {
        mission_status_text.setText("已下线");
        bt_have_reward.setEnabled(false);
        bt_have_reward.setClickable(false);
        bt_have_reward.setBackgroundResource(R.mipmap.bt_gray1_unnor);
        bt_update.setEnabled(false);
        bt_update.setClickable(false);
        bt_update.setBackgroundResource(R.mipmap.bt_gray1_unnor);
        bt_yaoqing.setEnabled(false);
        bt_yaoqing.setClickable(false);
        bt_yaoqing.setBackgroundResource(R.mipmap.bt_gray1_unnor);
      } else if (task_state == 4) {
        mission_status_text.setText("未开始");
      } else if (task_state == 5) {
        // Within state 5, -1 shows the unclaimed text and any other value shows the in-progress
        // text.
        if (tasking_state == -1) {
          mission_status_text.setText("未领取");
        } else {
          mission_status_text.setText("执行中");

        }
      }

      // The branches are 0, greying reward only; 1, greying reward when the task is not offline,
      // since offline already greyed it; 2, greying all three and showing the completed icon; 3,
      // greying update and invite, leaving reward as the first chain set it, and showing the icon;
      // and 4, greying all three without the icon. For example, task_state 5 with tasking_state 3
      // shows the in-progress text with only the reward button active.
      if(tasking_state==0)
      {
        bt_have_reward.setEnabled(false);
        bt_have_reward.setClickable(false);
        bt_have_reward.setBackgroundResource(R.mipmap.bt_gray1_unnor);
      }else if(tasking_state==1&&!(task_state==0||task_state==1||task_state==2||task_state==3))
      {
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
      }
      else if(tasking_state==4){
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
      // The target count and points are shown with unit suffixes, and the end time is shown as the
      // server string.
      mission_target.setText(task_value+"人");
      mission_reward_tv.setText(integral_value + "分");
      mission_detail_dead_line.setText(task_endtime);

      // A new Timer is made on each call. The task ticks after 20 ms on the UI thread, and the
      // tick that reaches tasking_value cancels whichever timer the field then holds. So each
      // ResetView call runs the ring up to tasking_value.
      if (timer != null)
      {
        timer.cancel();
      }
      timer = new Timer();
      timer.schedule(new TimerTask()
      {
        @Override
        public void run()
        {
          runOnUiThread(new Runnable()
          {
            @Override
            public void run()
            {
              // Tracing with tasking_value 3 from progress 0, the ticks give 1, 2 and 3, then
              // cancel after about 60 ms. If an earlier reply left the ring at 5, the first tick
              // gives 6, which exceeds 3, so it drops to 0 and climbs again. With tasking_value 0,
              // the first tick gives 1, resets to 0 and cancels.
              donutProgress.setProgress(donutProgress.getProgress() + 1);
              if (donutProgress.getProgress() > tasking_value)
              {
                donutProgress.setProgress(0);
              }
              if(donutProgress.getProgress()==tasking_value)
              {
                timer.cancel();
              }
            }
          });
        }
      }, 20, 20);

    }
  /**
   * Each way the offline request can end dismisses the progress dialog. Only result code "0000"
   * shows the success toast, and other codes give no message.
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
      if(listConnResult!=null&&listConnResult.getResult_code().equals("0000"))
      {
        Toast.makeText(VipFaZhanMissionDetailAc.this, "任务已下线成功", Toast.LENGTH_SHORT).show();
      }

    }
  };

  /**
   * A nonzero tasking_id sends only tasking_id under "marketingtask.getTaskInfo". Otherwise it
   * sends task_id plus dy_account_id under "marketingtask.getTaskInfoById". Both go through
   * UrlUtil.dealParams and are form-encoded as UTF-8.
   */
  private HttpEntity createMissionDetailRequst(int tasking_id, int task_id, int dy_account_id)
  {
    List<NameValuePair> list = new ArrayList<>();
    HttpEntity httpEntity = null;
    //        将参数加入集合中
    if (tasking_id != 0) {
      list.add(ZBasicNameValuePair.createBasicNameValuePair("tasking_id", tasking_id
              + ""));
      try {
        /*
         String   page接口类型
         List<BasicNameValuePair> basicNameValuePairs集合参数；
         编码格式
        */
        httpEntity = new UrlEncodedFormEntity(UrlUtil
                .dealParams(list, "marketingtask.getTaskInfo"), "UTF-8");
      } catch (UnsupportedEncodingException e) {
        // The entity is returned as null only if UTF-8 is rejected, and every Java platform is
        // required to support UTF-8.
        e.printStackTrace();
      }
    } else {
      list.add(ZBasicNameValuePair.createBasicNameValuePair("task_id", task_id
              + ""));
      list.add(ZBasicNameValuePair.createBasicNameValuePair("account_id",
              dy_account_id + ""));
      try {
        /*
         String   page接口类型
         List<BasicNameValuePair> basicNameValuePairs集合参数；
         编码格式
        */
        httpEntity = new UrlEncodedFormEntity(UrlUtil
                .dealParams(list, "marketingtask.getTaskInfoById"), "UTF-8");
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }

    }
    return httpEntity;
  }

  /**
   * Builds a new AbstractWebLoadManager on each call, with its own JSON parser, and hands it the
   * given listener and the request entity.
   */
  public void requestMissionDetail(int tasking_id, int task_id,
                                   int dy_account_id, Context context, AbstractWebLoadManager.OnWebLoadListener<MissionDetailEntity> managerListener)
  {
    AbstractWebLoadManager<MissionDetailEntity> mManager;

    mManager = new AbstractWebLoadManager<MissionDetailEntity>(context,
            "https://wap.vendor.example/oapi/router") {

      @Override
      protected MissionDetailEntity paserJSON(String json)
      {
        MissionDetailEntity loginBean = null;
        // An empty body is logged and returned as null, so OnPaserComplete gets null and only
        // dismisses the dialog.
        if (!"".equals(json))
        {
          // 解析json数据
          loginBean = JsonUtils.fromJson(json, MissionDetailEntity.class);
        } else
        {
          Log.i("test", "解析错误");
        }
        // 返回解析的json数据对象
        return loginBean;
      }
    };
    // 设置监听器
    mManager.setManagerListener(managerListener);
    // 开始加载数据
    mManager.startManager(createMissionDetailRequst(tasking_id, task_id,
            dy_account_id));
  }
  /**
   * Handles the detail reply for both the first load and the refresh button, and it is the only
   * place the task fields are written.
   */
  private AbstractWebLoadManager.OnWebLoadListener<MissionDetailEntity> onWebLoadListener = new AbstractWebLoadManager.OnWebLoadListener<MissionDetailEntity>() {
    @Override
    public void OnStart()
    {
      UIHelper.showDialog(getActivity());
    }

    @Override
    public void OnCancel()
    {
      UIHelper.dismissDialog();
    }

    @Override
    public void OnError(String error)
    {
      UIHelper.dismissDialog();
      UIHelper.showToast(getActivity(), error);
    }

    @Override
    public void OnPaserComplete(MissionDetailEntity listConnResult)
    {
      UIHelper.dismissDialog();
      if (listConnResult != null)
      {
        // Comparing with the constant first means a null result code falls to the failure toast
        // instead of throwing.
        if ("0000".equals(listConnResult.getResult_code()))
        {
          MissionDetailEntity.MarketingTask resultObject = listConnResult.getMarketingTask();
          // All the task fields are copied before ResetView, which reads only these fields.
          power_level = resultObject.getPower_level();
          task_state = resultObject.getTask_state();
          task_name = resultObject.getTask_name();
          task_endtime = resultObject.getTask_endtime();
          task_value = resultObject.getTask_value();
          integral_value = resultObject.getIntegral_value();
          tasking_value = resultObject.getTasking_value();
          tasking_state = resultObject.getTasking_state();

          ResetView();

          UIHelper.dismissDialog();

        } else
        {
          // On a failure code the fields and the view keep the values from the previous successful
          // reply.
          Toast.makeText(getActivity(),"解析失败", Toast.LENGTH_LONG ).show();
        }
      }

    }
  };
}
