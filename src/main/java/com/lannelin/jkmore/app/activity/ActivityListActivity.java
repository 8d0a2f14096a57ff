/*
 * Shows the activity list loaded from the server, and the intent extras that started it decide
 * what a tap on an item does. With the "create" extra equal to "true", the tapped activity's
 * fields go back to the caller as the result. With "im_send_activity" equal to that same string, a
 * confirm dialog starts a send request, and a successful reply returns a pipe-joined "im_content"
 * string. Otherwise a tap opens ActivityDetailActivity. onCreate reads the extras before initView,
 * which picks the click listener from them; initData then starts the load, and its listener fills
 * resultObject and the adapter.
 */
package com.lannelin.jkmore.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.app.activity.bean.ActivityBean;
import com.lannelin.jkmore.app.activity.conn.ActivityConn;
import com.lannelin.jkmore.app.coupon.bean.ConnResult;
import com.lannelin.jkmore.base.framework.core.activity.BaseActivity;
import com.lannelin.jkmore.base.framework.core.annomation.InjectView;
import com.lannelin.jkmore.base.framework.core.utils.TimeUtils;
import com.lannelin.jkmore.bean.IMActivityBean;
import com.lannelin.jkmore.customviews.CustomDialog;
import com.lannelin.jkmore.hx.utils.ImUtils;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.UIHelper;
import com.lannelin.jkmore.utils.widget.CircleImageView;

import java.util.List;

public class ActivityListActivity extends BaseActivity implements View.OnClickListener {
	@InjectView(id = R.id.back)
	private RelativeLayout back;// 返回
	@InjectView(id = R.id.title)
	private TextView title;// 设置标题
	@InjectView(id = R.id.nodata_root)
	private LinearLayout nodata_root;
	@InjectView(id = R.id.coupon_list)
	private ListView act_list;
	@InjectView(id = R.id.right_1)
	private View right_1;// 占位view
	/**
	 * Reassigned on every getView call, so these fields always point at the views of the row bound
	 * most recently.
	 */
	private TextView share_btn, offline_btn;// 分享、下架
	private CircleImageView img_activity;
	/**
	 * Rows from the last load that returned a list. It is null until then, and the create-mode and
	 * chat-mode listeners do nothing while it is null or empty.
	 */
	private List<ActivityBean> resultObject;
	private String createActivityMission;
	/**
	 * Extra key for create mode. The mode applies only when its value is the exact string "true".
	 */
	public static final String CREATE_ATTEND_MISSION = "create";
	private String im_send_activity;// 聊天中选择和发送活动
	/**
	 * Defaults to 0 when the extra is absent. A 0 makes the dialog's confirm button send nothing.
	 */
	private int vip_id;
	// 聊天发送活动参数
	private int activity_id, activity_ref;
	private String activity_name, activity_about, activity_url;
	/**
	 * A sendcoupon of "y" hides the row buttons and is passed on to the detail page.
	 */
	private String activity_image, sendcoupon;// 小图标

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon_list_layout);
		// 从别的页面跳转过来的数据
		Intent intent = getIntent();
		// The extras must be read before initView, because initView and getView branch on them.
		createActivityMission = intent.getStringExtra(CREATE_ATTEND_MISSION);
		im_send_activity = intent.getStringExtra("im_send_activity");
		vip_id = intent.getIntExtra("vip_id", 0);
		sendcoupon = intent.getStringExtra("send_activity");
		initView();
		initData();
	}

	@Override
	protected void initView() {
		initTitle(false);
		back.setOnClickListener(this);
		right_1.setVisibility(View.INVISIBLE);
		nodata_root.setVisibility(View.GONE);
		// 总的话让ListView 显示
		act_list.setVisibility(View.VISIBLE);
		title.setText("活动列表");
		// 新建任务时选择活动，把活动信息返回给调用页面
		if (null != createActivityMission && createActivityMission.equals("true")) {
			act_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				// This listener's own field hides the outer activity_image, so a pick in create
				// mode leaves the value used by chat mode unchanged.
				String activity_image;
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// 得到Activity 的活动信息
					if (resultObject != null && resultObject.size() > 0) {
						String activity_about = resultObject.get(position).getActivity_about();
						long activity_endtime = resultObject.get(position).getActivity_endtime();
						long activity_starttime = resultObject.get(position).getActivity_starttime();
						String activity_name = resultObject.get(position).getActivity_name();
						int activity_id = resultObject.get(position).getActivity_id();
						int coupon_id = resultObject.get(position).getActivity_id();

						activity_image = resultObject.get(position).getActivity_image();

						Intent createMissionIntent = new Intent();
						createMissionIntent.putExtra("activity_about", activity_about);
						createMissionIntent.putExtra("activity_name", activity_name);
						createMissionIntent.putExtra("activity_starttime", activity_starttime);
						createMissionIntent.putExtra("activity_endtime", activity_endtime);
						createMissionIntent.putExtra("activity_id", activity_id);
						createMissionIntent.putExtra("coupon_id", coupon_id);
						createMissionIntent.putExtra("activity_image", activity_image);
						// The caller receives RESULT_OK and reads the picked activity by these
						// extra keys.
						ActivityListActivity.this.setResult(RESULT_OK, createMissionIntent);
						ActivityListActivity.this.finish();
					}

				}
			});
		} else if (null != im_send_activity && im_send_activity.equals("im_send_activity")) {
			// 聊天时选择
			act_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (resultObject != null && resultObject.size() > 0) {
						// These go into the outer fields instead of locals because the send
						// callback builds the chat message from them after the dialog closes.
						activity_about = resultObject.get(position).getActivity_about();// 活动简介，用来拉入聊天记录表
						activity_name = resultObject.get(position).getActivity_name();// 活动名字
						activity_id = resultObject.get(position).getActivity_id();// 活动id，用来请求发送活动
						activity_url = resultObject.get(position).getActivity_url();// 活动链接,用来拉入聊天记录表
						activity_image = resultObject.get(position).getActivity_image();// 图标,用来拉入聊天记录表
						if (null == activity_image) {
							activity_image = "null";
						}
						CustomDialog.Builder builder = new CustomDialog.Builder(ActivityListActivity.this);
						builder.setMessage("是否给用户发送活动？");
						// 点击确定就走到接口
						builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// 走接口
								dialog.dismiss();// 隐藏对话框
								// With vip_id 0 the dialog only closes and no request is made.
								if (vip_id != 0) {
									// 通过接口发活动
									ImUtils.requestIMSelectActivity(ActivityListActivity.this, IMActivityonWebLoadListener, activity_id, vip_id);
								}

							}
						});
						// 取消时，按钮不做任何操作
						builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialogInterface, int i) {
								dialogInterface.dismiss();
							}
						});
						// 显示对话框
						builder.create().show();
					}
				}
			});
		} else {
			// 正常点击进入活动详情
			act_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The item is read through the adapter here, not from resultObject, so this
					// mode does not depend on the field check the other modes use.
					Intent intent = new Intent(getActivity(), ActivityDetailActivity.class);
					intent.putExtra("activity_id", ((ActivityBean) parent.getAdapter().getItem(position)).getActivity_id());
					if ("y".equals(sendcoupon)) {
						intent.putExtra("send_activity", "y");
					}
					startActivity(intent);
				}
			});
		}
	}

	@Override
	protected void initData() {
		if (null != im_send_activity && im_send_activity.equals("im_send_activity")) {
			// Loads the list with the fixed filter arguments "1,2" and "1". The reply arrives in
			// onWebLoadListener.
			ActivityConn.getInstance().requestActivityList(getActivity(), "1,2", "1", onWebLoadListener, "暂传有效");
		} else {
			ActivityConn.getInstance().requestActivityList(getActivity(), "1,2", "1", onWebLoadListener, "暂传有效");
		}
	}

	private void setupView(List<ActivityBean> list) {
		// Each load creates a new adapter around the list it returned.
		ActivityAdapter adapter = new ActivityAdapter(list);
		act_list.setAdapter(adapter);
	}

	private AbstractWebLoadManager.OnWebLoadListener<ConnResult<List<ActivityBean>>> onWebLoadListener = new AbstractWebLoadManager.OnWebLoadListener<ConnResult<List<ActivityBean>>>() {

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
		public void OnPaserComplete(ConnResult<List<ActivityBean>> listConnResult) {

			UIHelper.dismissDialog();
			// The progress dialog is closed first in every case. A null result or a null list
			// keeps the previous resultObject and adapter.
			if (null == listConnResult || null == listConnResult.resultObject)
				return;
			resultObject = listConnResult.resultObject;
			setupView(resultObject);

		}
	};

	// 接口
	private AbstractWebLoadManager.OnWebLoadListener<IMActivityBean> IMActivityonWebLoadListener = new AbstractWebLoadManager.OnWebLoadListener<IMActivityBean>() {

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
		public void OnPaserComplete(final IMActivityBean listConnResult) {

			UIHelper.dismissDialog();
			// Only the result code "0000" finishes with a message. Any other code shows the
			// server's message, and a null reply only closes the dialog.
			if (null != listConnResult && "0000".equals(listConnResult.getResult_code())) {
				// 拿到活动发送成功返回的refid
				activity_ref = listConnResult.getActivityref_id();
				Intent intent = new Intent();
				// Example: ref 12, url "u", image "i", name "n", about "a" give
				// "activity|12|u|i|n|a". A null field becomes the text "null" by string
				// concatenation.
				intent.putExtra("im_content", "activity|" + activity_ref + "|" + activity_url + "|" + activity_image + "|" + activity_name + "|" + activity_about);
				setResult(RESULT_OK, intent);
				ActivityListActivity.this.finish();
			} else if (null != listConnResult) {
				// The toast is posted through runOnUiThread, so it appears on the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getActivity(), listConnResult.getResult_msg(), Toast.LENGTH_SHORT).show();
					}
				});

			}

		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	private class ActivityAdapter extends BaseAdapter {

		private List<ActivityBean> data;

		public ActivityAdapter(List<ActivityBean> data) {
			super();
			this.data = data;
		}

		@Override
		public int getCount() {
			// A null list shows zero rows.
			return null != data ? data.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A recycled row view is reused, and a new one is inflated only when none is passed
			// in.
			if (null == convertView) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.activity_list_item, null);
			}
			img_activity = (CircleImageView) convertView.findViewById(R.id.img_activity);
			share_btn = (TextView) convertView.findViewById(R.id.share_btn);
			offline_btn = (TextView) convertView.findViewById(R.id.offline_btn);
			// Any of the three modes hides the share and off-shelf buttons. The mode is fixed for
			// the life of the activity, so recycled rows never need their buttons shown again.
			if (null != createActivityMission && createActivityMission.equals("true")) {
				offline_btn.setVisibility(View.INVISIBLE);
				share_btn.setVisibility(View.INVISIBLE);
			} else if (null != im_send_activity && im_send_activity.equals("im_send_activity")) {
				offline_btn.setVisibility(View.INVISIBLE);
				share_btn.setVisibility(View.INVISIBLE);
			} else if ("y".equals(sendcoupon)) {
				offline_btn.setVisibility(View.INVISIBLE);
				share_btn.setVisibility(View.INVISIBLE);
			}
			TextView activity_name = (TextView) convertView.findViewById(R.id.activity_name);
			TextView activity_content = (TextView) convertView.findViewById(R.id.activity_content);
			TextView activity_use_time = (TextView) convertView.findViewById(R.id.activity_use_time);
			ActivityBean info = data.get(position);
			activity_name.setText(info.getActivity_name());
			activity_content.setText(info.getActivity_content());
			// Shows "使用时间：<start> 至 <end>", with both millisecond times formatted by
			// TimeUtils.formatDateYMDByLong.
			activity_use_time.setText("使用时间：" + TimeUtils.formatDateYMDByLong(info.getActivity_starttime()) + " 至 " + TimeUtils.formatDateYMDByLong(info.getActivity_endtime()));

			// The image loads asynchronously into this row's circle view.
			img_activity.setURLAsync(info.getActivity_image());
			return convertView;
		}

	}
}
