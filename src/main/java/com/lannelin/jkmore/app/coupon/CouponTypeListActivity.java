/*
 * Fetches the account's coupons through CouponConn, keeps the full answer in allCoupons and shows
 * only those whose coupon_channel equals the chosen tab. showChannel does the filtering, recolours
 * the tabs and swaps the list for the empty message. Both tab taps and each finished load go
 * through showChannel, so the last chosen tab survives a reload. CouponAdapter reads shown, the
 * same list the row click uses, so the two agree on positions.
 */
package com.lannelin.jkmore.app.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.app.coupon.bean.ConnResult;
import com.lannelin.jkmore.app.coupon.bean.Coupon;
import com.lannelin.jkmore.app.coupon.conn.CouponConn;
import com.lannelin.jkmore.base.framework.core.activity.BaseActivity;
import com.lannelin.jkmore.base.framework.core.annomation.InjectView;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡券管理: the account's live coupons (coupon.getCouponListByPower, states 4 and 5) by type,
 * 会员券 (coupon_channel 2) or 任务券 (coupon_channel 1). A row opens CouponDetailActivity, its
 * 编辑 opens EditCouponActivity with the coupon as "CouPonBean", and the plus opens
 * CouponTypeChoiceActivity. The list is loaded again each time the screen comes back.
 */
public class CouponTypeListActivity extends BaseActivity implements View.OnClickListener {

	@InjectView(id = R.id.back)
	private View back;
	@InjectView(id = R.id.right_1)
	private View right_1;
	@InjectView(id = R.id.tab_member)
	private TextView tab_member;
	@InjectView(id = R.id.tab_task)
	private TextView tab_task;
	@InjectView(id = R.id.coupon_list)
	private ListView coupon_list;
	@InjectView(id = R.id.nodata_tv)
	private TextView nodata_tv;

	/**
	 * The tab in use, 2 for members or 1 for tasks; it is kept across reloads so the screen
	 * returns to the same tab.
	 */
	private int channel = 2;
	/**
	 * The whole last good answer; it stays null until the first load succeeds, and a failed reload
	 * keeps the previous one.
	 */
	private List<Coupon> allCoupons;
	/**
	 * Cleared and refilled in place rather than replaced, because the adapter and the row click
	 * read this same object.
	 */
	private List<Coupon> shown = new ArrayList<Coupon>();
	private CouponAdapter adapter = new CouponAdapter();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon_type_list_layout);
		initView();
	}

	@Override
	protected void initView() {
		initTitle(false);
		back.setOnClickListener(this);
		right_1.setOnClickListener(this);
		tab_member.setOnClickListener(this);
		tab_task.setOnClickListener(this);
		coupon_list.setAdapter(adapter);
		coupon_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), CouponDetailActivity.class);
				// position indexes shown, the filtered list, not allCoupons.
				intent.putExtra("coupon_id", shown.get(position).getCoupon_id());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate refreshes the list each time the screen comes back
		// from the edit, detail or create screens.
		initData();
	}

	@Override
	protected void initData() {
		CouponConn.getInstance().requestCouponGetMyCoupon(getActivity(), onWebLoadListener);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.right_1:
			startActivity(new Intent(getActivity(), CouponTypeChoiceActivity.class));
			break;
		case R.id.tab_member:
			showChannel(2);
			break;
		case R.id.tab_task:
			showChannel(1);
			break;
		default:
			break;
		}
	}

	private void showChannel(int channel) {
		this.channel = channel;
		tab_member.setTextColor(getResources().getColor(channel == 2 ? R.color.color_64cfe3 : R.color.color_333));
		tab_task.setTextColor(getResources().getColor(channel == 1 ? R.color.color_64cfe3 : R.color.color_333));
		shown.clear();
		if (allCoupons != null) {
			// For example, with coupons of channels 2, 1 and 2 and the task tab (1) chosen, shown
			// holds only the second coupon.
			for (Coupon coupon : allCoupons) {
				if (coupon.getCoupon_channel() == channel) {
					shown.add(coupon);
				}
			}
		}
		// Notified after the refill so the ListView picks up the new size.
		adapter.notifyDataSetChanged();
		// An empty tab swaps the list for the nodata text.
		nodata_tv.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
		coupon_list.setVisibility(shown.isEmpty() ? View.GONE : View.VISIBLE);
	}

	private AbstractWebLoadManager.OnWebLoadListener<ConnResult<List<Coupon>>> onWebLoadListener = new AbstractWebLoadManager.OnWebLoadListener<ConnResult<List<Coupon>>>() {
		@Override
		public void OnStart() {
			showDialog();
		}

		@Override
		public void OnCancel() {
			dismissDialog();
		}

		@Override
		public void OnError(String error) {
			dismissDialog();
			// The error text is shown as given; allCoupons and the shown tab stay as they were.
			UIHelper.showToast(getActivity(), error);
		}

		@Override
		public void OnPaserComplete(ConnResult<List<Coupon>> bean) {
			dismissDialog();
			if (bean == null) {
				return;
			}
			// A parsed but unsuccessful answer shows the server's message and also leaves the old
			// list in place.
			if (!bean.isSuccess()) {
				UIHelper.showToast(getActivity(), bean.getResult_msg());
				return;
			}
			allCoupons = bean.resultObject;
			// Refilters with the remembered tab so a reload does not jump back to the member tab.
			showChannel(channel);
		}
	};

	private class CouponAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return shown.size();
		}

		@Override
		public Object getItem(int position) {
			return shown.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.coupon_type_list_item, parent, false);
			}
			// Final so the edit listener below captures this row's coupon; the listener is set
			// again on each call because a recycled row may now hold a different coupon.
			final Coupon coupon = shown.get(position);
			((TextView) convertView.findViewById(R.id.coupon_name)).setText(coupon.getCoupon_title());
			((TextView) convertView.findViewById(R.id.coupon_content)).setText(coupon.getCoupon_condition());
			((TextView) convertView.findViewById(R.id.coupon_use_date)).setText("使用时间：" + coupon.getS_start_time()
					+ " 至 " + coupon.getS_end_time());
			convertView.findViewById(R.id.coupon_edit).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), EditCouponActivity.class);
					// The whole coupon goes along, so the edit screen starts from it rather than
					// from its id.
					intent.putExtra("CouPonBean", coupon);
					startActivity(intent);
				}
			});
			return convertView;
		}
	}
}
