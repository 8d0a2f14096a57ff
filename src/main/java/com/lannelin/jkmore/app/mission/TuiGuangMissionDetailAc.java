/*
 * Shows the detail of one promotion task and its linked activity. initData reads the account from
 * stored login info and the task ids from the launching intent, then posts a detail request. The
 * response listener copies the activity and task blocks into fields, and ResetView turns those
 * fields into labels, button states and an animated progress ring. The click handler reads the
 * same fields to open the member list or the activity detail, show the reward dialog or post an
 * offline request. The timer made in ResetView is cancelled in onDestroy, or when the ring reaches
 * tasking_value.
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

/**
 * 推广任务详情
 * 
 */
public class TuiGuangMissionDetailAc extends BaseActivity implements View.OnClickListener{
	/**
	 * account_id comes from the stored login info. tasking_id and task_id come from intent extras
	 * that default to 0, and tasking_id being 0 or not decides which detail API
	 * createMissionDetailRequst calls.
	 */
	private int account_id ;
	private int tasking_id;
	private int task_id;
	@InjectView(id = R.id.title)
	private TextView title;
	@InjectView(id = R.id.back)
	private View back;
	@InjectView(id = R.id.right_1)
	private View right_1;
	@InjectView(id=R.id.mission_reward_tv)
	private TextView mission_reward_tv;
	@InjectView(id=R.id.mission_target)
	private TextView mission_target;
	@InjectView(id=R.id.mission_detail_dead_line)
	private TextView mission_detail_dead_line;
	@InjectView(id=R.id.bt_have_reward)
	private Button bt_have_reward;
	@InjectView(id=R.id.bt_yaoqing)
	private Button bt_yaoqing;
	@InjectView(id=R.id.bt_update)
	private Button bt_update;
	@InjectView(id=R.id.text_right)
	private TextView text_right;
	@InjectView(id=R.id.mission_status_text)
	private TextView mission_status_text;
	@InjectView(id=R.id.activity_about)
	private TextView activity_about;
	@InjectView(id=R.id.activity_name)
	private TextView activity_name;
	@InjectView(id=R.id.iv)
	private WebImageView iv;
	@InjectView(id=R.id.coupon_look_detail)
	private LinearLayout coupon_look_detail;
	@InjectView(id=R.id.mission_type_tv)
	private TextView mission_type_tv;//被推荐的人类型
	@InjectView(id=R.id.weiwancheng_iv)
	private ImageView weiwancheng_iv;
	@InjectView(id=R.id.wancheng_iv)
	private ImageView wancheng_iv;
	@InjectView(id=R.id.mission_type_dot)
	private ImageView mission_type_dot;
	
	/**
	 * Assigned in onCreate after initData has started the request; the timer task in ResetView
	 * dereferences it, so it must be set before the first tick runs.
	 */
	private DonutProgress donutProgress;
	/**
	 * Created by ResetView and cancelled either by its own task or by onDestroy, so no tick
	 * outlives the screen.
	 */
	private Timer timer; 
	/**
	 * These activity fields stay at their defaults (null or 0) until a successful response carries
	 * an activity block, yet bt_yaoqing and coupon_look_detail pass them on whenever they are
	 * clicked.
	 */
	private String activity_about_str;
	private String activityName;
	private int activity_id;
	private long activity_starttime;
	private long activity_endtime;
	private String activity_url;
	private String activity_image;
	/**
	 * Task fields filled from the task block of the response and read only by ResetView, apart
	 * from integral_value, which the reward dialog also uses.
	 */
	private int integral_value;
	private int power_level;
	private int task_state;
	/**
	 * Only the exact string "y" from the intent counts as an operator in initView.
	 */
	private String isYunying;
	private String task_name;
	private String task_endtime;
	private int task_value;
	private int tasking_value;
	private int tasking_state;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tuiguang_mission_detail_layout);
		// initData runs before initView, so the request is already posted when the listeners are
		// attached; all of the view's content is filled later by ResetView.
		initData();
		initView();
		//打印的主角
		donutProgress = (DonutProgress) findViewById(R.id.donut_progress);
	}
	
	@Override
	protected void initView() {
		initTitle(false);
		//区分运营人员还是店铺
		if (isYunying != null && isYunying.equals("y")) {
			right_1.setVisibility(View.VISIBLE);
			text_right.setText("下线");
			right_1.setOnClickListener(this);
		} else {
			right_1.setVisibility(View.INVISIBLE);
		}
		
		//不管是什么群体,下线按钮都是隐藏状态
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
		 // The stored login object is read without a null check, so this screen assumes a login
		 // has already been saved under "LOGININFO".
		 LoginBean logInfo = PreferenceUtils.getInstance().getSettingObject("LOGININFO", LoginBean.class);
		 account_id = logInfo.getObjdate().getAccount_id();
		 Intent intent = getIntent();
		 tasking_id = intent.getIntExtra("tasking_id", 0);
		 task_id = intent.getIntExtra("task_id", 0);
		 isYunying = intent.getStringExtra("isYunying");
		 //网络请求
		requestMissionDetail(tasking_id, task_id, account_id, getActivity(), onWebLoadListener);
	}
	
	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		case R.id.right_1:
				// The offline request is sent for task_id and account_id, never for tasking_id,
				// whatever branch loaded the detail.
				HttpUtils.getInstance().requestMissionOffLine(TuiGuangMissionDetailAc.this, offLineOnWebLoadListener, task_id, account_id);
			break;
		case R.id.bt_yaoqing:
			Intent intent = new Intent(getActivity(),MyVipListActivity.class);
			// The "y" flag and the activity fields are passed unchanged as extras for
			// MyVipListActivity to read.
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
			
			// The dialog only reports integral_value from the last response; no request is made
			// here.
			CustomDialog.Builder builder = new CustomDialog.Builder(this);
			builder.setMessage("恭喜您！任务完成，新增"+integral_value+"积分");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
			break;
		case R.id.coupon_look_detail:
			Intent ii =new Intent(getActivity(),ActivityDetailActivity.class);
			ii.putExtra("activity_id", activity_id);
			startActivity(ii);
			break;
		}
	}


	/**
	 * 请求返回后重置页面
	 */
	private void ResetView() {
		//如果是权重值是店铺
		if (power_level == 3) {
			// Only power_level 3 changes the dot drawable; every other value keeps the layout's
			// default dot with the 门店 label.
			mission_type_tv.setText("店铺任务  -");
			mission_type_dot.setBackgroundResource(R.drawable.dian_pu_dot);
		}else{
			mission_type_tv.setText("门店任务  -");
		}
		
		//任务状态  0已结束   1已结束  2已取消  3已删除  4未开始 5已开始
		if ((task_state == 0 || task_state == 1 || task_state == 2 || task_state == 3)) {
			mission_status_text.setText("已下线");
		} else if (task_state == 4) {
			mission_status_text.setText("未开始");
		} else if (task_state == 5) {
			// With task_state 5, a tasking_state of -1 shows 未领取 and any other value shows 执行中.
			if (tasking_state == -1) {
				mission_status_text.setText("未领取");
			}else{
				mission_status_text.setText("执行中");
			}
		}
		
		/********************* 按钮状态（处理）**********************/
		//------------------  领取奖励(领奖)  更新推广效果    邀请会员
		
		//领取奖励   0已完成未领奖 1未审核  2已领奖  3不通过 4未开始 5未执行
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
			//已完成任务 显示图章
			wancheng_iv.setVisibility(View.VISIBLE);
		} else if (tasking_state == 3) {
			bt_update.setEnabled(false);
			bt_update.setClickable(false);
			bt_update.setBackgroundResource(R.mipmap.bt_gray1_unnor);
			bt_yaoqing.setEnabled(false);
			bt_yaoqing.setClickable(false);
			bt_yaoqing.setBackgroundResource(R.mipmap.bt_gray1_unnor);
			//已完成任务 显示图章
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
		
		/*****************************************************/
		activity_about.setText(activity_about_str);
		activity_name.setText(activityName);
		mission_target.setText(task_value+"人");
		mission_reward_tv.setText(integral_value+"分");
		mission_detail_dead_line.setText(task_endtime);
		
		//定时器
		timer = new Timer();
		// 参数：
		// 20，延时20毫秒启动计时器
		// 20，每隔20毫秒
		timer.schedule(new TimerTask() {
		@Override
		public void run() {
			runOnUiThread(new Runnable() {
				// UI thread
				@Override
				public void run() {
					donutProgress.setProgress(donutProgress.getProgress() + 1 );
					// Each tick adds one, and the value wraps to 0 once it passes tasking_value.
					// The timer stops when the value reaches tasking_value. For example, with
					// tasking_value 3 the sequence is 1, 2, 3.
					if (donutProgress.getProgress() > tasking_value+0) {
						donutProgress.setProgress(0);
					}
					
					// With tasking_value 0 the first tick sets 1, the check above resets it to 0,
					// and this check then stops the timer. At one tick every 20 ms, a
					// tasking_value of 50 takes about one second to reach.
					if (donutProgress.getProgress() == tasking_value+0) {
						//捕捉消息发送处理任务状态等
						timer.cancel();
					}
				}
			});
		}
	}, 20, 20);
		
	}
	
	
	/********************** 回调接口 ******************/
	private AbstractWebLoadManager.OnWebLoadListener<BaseBean> offLineOnWebLoadListener = new AbstractWebLoadManager.OnWebLoadListener<BaseBean>() {

		public void OnStart() {
			UIHelper.showDialog(getActivity());
		}

		public void OnCancel() {
			UIHelper.dismissDialog();
		}

		public void OnError(String error) {
			UIHelper.dismissDialog();
			UIHelper.showToast(getActivity(), error);
		}

		// Only result code "0000" gives feedback; any other code just closes the progress dialog
		// with no message.
		public void OnPaserComplete(BaseBean  listConnResult) {
			UIHelper.dismissDialog();
			if (listConnResult!=null && listConnResult.getResult_code().equals("0000")) {
				Toast.makeText(TuiGuangMissionDetailAc.this, "任务已下线成功", Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	/**
	 * On success the progress dialog is closed after ResetView. The "解析失败" branch closes it and
	 * shows a toast.
	 */
	private AbstractWebLoadManager.OnWebLoadListener<MissionDetailEntity> onWebLoadListener = new AbstractWebLoadManager.OnWebLoadListener<MissionDetailEntity>() {
		public void OnStart() {
			UIHelper.showDialog(getActivity());
		}

		public void OnCancel() {
			UIHelper.dismissDialog();
		}

		public void OnError(String error) {
			UIHelper.dismissDialog();
			UIHelper.showToast(getActivity(), error);
		}

		// A null entity, such as the one paserJSON returns for an empty body, reaches the last
		// else branch.
		public void OnPaserComplete(MissionDetailEntity listConnResult) {
			if (listConnResult != null) {
				if ("0000".equals(listConnResult.getResult_code())) {

					MissionDetailEntity.MarketingTask resultObject = listConnResult.getMarketingTask();
					ActivityBean activity = listConnResult.getActivity();
					// The activity fields are copied only when the activity block is present. The
					// task fields are copied whenever the task block is present.
					if(activity!=null){
						activity_about_str = activity.getActivity_about();
						activityName= activity.getActivity_name();
						activity_id= activity.getActivity_id();
						activity_image = activity.getActivity_image();
						// The server can send the text "null" in place of a real image URL, so
						// that string is skipped as well as a real null.
						if(activity_image!=null&&!activity_image.equals("null")){
							iv.setURLAsync(activity_image);
						}
						activity_starttime = activity.getActivity_starttime();
						activity_endtime = activity.getActivity_endtime();
						activity_url = activity.getActivity_url();
					}
					// If the task block is missing, ResetView still runs on default or earlier
					// values. With all zeros, task_state 0 shows 已下线 and tasking_state 0 disables
					// the reward button.
					if(resultObject!=null){
						power_level = resultObject.getPower_level();
						task_state = resultObject.getTask_state();
						task_name = resultObject.getTask_name();
						task_endtime = resultObject.getTask_endtime();
						task_value = resultObject.getTask_value();
						integral_value = resultObject.getIntegral_value();
						tasking_value = resultObject.getTasking_value();
						tasking_state = resultObject.getTasking_state();
						
					}
					// The fields must be copied before this call, since ResetView reads only
					// fields, not the entity.
					ResetView();
					UIHelper.dismissDialog();
				} else {
					UIHelper.dismissDialog();
					Toast.makeText(getActivity(), "解析失败", Toast.LENGTH_LONG).show();
				}
			} else {
				UIHelper.dismissDialog();
			}
		}

	};
	

	/**
	 * 网络请求BODY the request body
	 */
	private HttpEntity createMissionDetailRequst(int tasking_id ,int task_id, int account_id) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		HttpEntity entity = null;
		//tasking_id 不为0时用 getTaskInfo,否则用 getTaskInfoById
		
		//_method	--String	api	marketingtask.getTaskInfo 
		if (tasking_id!=0) {
			// Example: tasking_id 7 sends only tasking_id=7 to marketingtask.getTaskInfo, while
			// tasking_id 0 with task_id 12 sends task_id=12 and account_id to
			// marketingtask.getTaskInfoById.
			params.add(ZBasicNameValuePair.createBasicNameValuePair("tasking_id", ""+tasking_id));
			try {
				entity = new UrlEncodedFormEntity(UrlUtil
						.dealParams(params, "marketingtask.getTaskInfo"), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}else{
		//_method	--String	api	marketingtask.getTaskInfoById
			params.add(ZBasicNameValuePair.createBasicNameValuePair("task_id", ""+task_id));
			params.add(ZBasicNameValuePair.createBasicNameValuePair("account_id", ""+account_id));
			try {
				entity = new UrlEncodedFormEntity(UrlUtil
						.dealParams(params, "marketingtask.getTaskInfoById"), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return entity;
	}

	/**
	 * 获取推广任务详情
	 * 
	 */
	public void requestMissionDetail(int tasking_id ,int task_id, int account_id,final Context context,AbstractWebLoadManager.OnWebLoadListener<MissionDetailEntity> onWebLoadListener) {
		// The parameters shadow the fields of the same names, so the request uses the values
		// passed in, and the listener passed in receives the callbacks.
		AbstractWebLoadManager<MissionDetailEntity> listManager = new AbstractWebLoadManager<MissionDetailEntity>(context, "https://wap.mission-service.example/oapi/router") {
			@Override
			protected MissionDetailEntity paserJSON(String json) {
				MissionDetailEntity data = null;
				// An empty body yields null, and the listener then only closes the progress dialog,
				// without any message.
				if (!"".equals(json)) {
					// JsonUtils maps the whole body onto MissionDetailEntity; the result code is
					// checked later in the listener, not here.
					data = JsonUtils.fromJson(json, MissionDetailEntity.class);
				} else {
					Log.i("test", "解析错误");
				}
				return data;
			}
		};
		// The listener is set before startManager so that the start callback and the following
		// ones reach it.
		listManager.setManagerListener(onWebLoadListener);
		listManager.startManager(createMissionDetailRequst(tasking_id, task_id, account_id));
	}
}
