/*
 * Fetches the coupon list through requestCouponGetMyCoupon as the screen is created and shows it
 * through CouponAdapter, switching to the empty view when nothing usable comes back. A tap passes
 * the tapped coupon's id to CouponDetailActivity.
 */
package com.lannelin.jkmore.app.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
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

import java.util.List;

/**
 * 我的优惠券
 */
public class MyCouponListActivity extends BaseActivity implements
		View.OnClickListener {
	@InjectView(id = R.id.back)
	private View back;
	@InjectView(id = R.id.right_1)
	private View right_1;
	@InjectView(id = R.id.title)
	private TextView title;
	@InjectView(id = R.id.nodata_root)
	private LinearLayout nodata_root;
	@InjectView(id = R.id.coupon_list)
	private ListView coupon_list;

	@Override
	public void onClick(View view) {
		// Only the back view is registered with this listener, so any other id falls through.
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon_list_layout);
		initView();
		initData();
		coupon_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(getActivity(), CouponDetailActivity.class);
				// The item comes from the list's current adapter, which is the CouponAdapter set
				// by the last response that carried a list.
				Coupon bean = (Coupon) parent.getAdapter().getItem(position);
				intent.putExtra("coupon_id", bean.getCoupon_id());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void initView() {
		initTitle(false);
		back.setOnClickListener(this);
		right_1.setVisibility(View.INVISIBLE);
		title.setText("优惠券列表");

		// The list is shown and the empty view hidden from the start. A response with an empty
		// list brings back the empty view.
		nodata_root.setVisibility(View.GONE);
		coupon_list.setVisibility(View.VISIBLE);

	}

	@Override
	protected void initData() {
		CouponConn.getInstance().requestCouponGetMyCoupon(getActivity(), onWebLoadListener);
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
			UIHelper.showToast(getActivity(), error);
		}

		@Override
		public void OnPaserComplete(ConnResult<List<Coupon>> bean) {
			dismissDialog();
			// A null response or a missing list leaves the current adapter in place, and the
			// empty view is shown instead of the list.
			if (bean != null				&& bean.resultObject != null ) {
				coupon_list.setAdapter(new CouponAdapter(bean.resultObject));
			}
			// A list that is present but empty still replaces the adapter, then shows the empty
			// view just as the null cases do.
			boolean empty = bean == null || bean.resultObject == null || bean.resultObject.isEmpty();
			nodata_root.setVisibility(empty ? View.VISIBLE : View.GONE);
			coupon_list.setVisibility(empty ? View.GONE : View.VISIBLE);
		}
	};

	/**
	 * Keeps the list reference it was given. getCount treats a null list as empty, while getItem
	 * and getView index it directly.
	 */
	private class CouponAdapter extends BaseAdapter {
		private List<Coupon> data;

		public CouponAdapter(List<Coupon> objects) {
			this.data = objects;
		}

		@Override
		public int getCount() {
			return data != null ? data.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; the click handler works from the position, not the id.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are inflated once and reused after that. Each call rewrites all three texts, so
			// no text from an earlier coupon remains.
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(
						R.layout.coupon_coupon_view_yj_layout, null);
			}
			TextView content_tv = (TextView) convertView
					.findViewById(R.id.coupon_content);
			TextView date_tv = (TextView) convertView
					.findViewById(R.id.coupon_use_date);
			TextView name_tv = (TextView) convertView.findViewById(R.id.coupon_name);
			Coupon bean = data.get(position);
			// The content line shows the coupon's usage text (coupon_str), not its condition text.
			content_tv.setText(bean.getCoupon_str());
			name_tv.setText(bean.getCoupon_title());
			date_tv.setText("使用时间：" + bean.getS_start_time() + " 至 "
					+ bean.getS_end_time());
			return convertView;
		}

	}
}
