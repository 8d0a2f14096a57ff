/*
 * Shows a ranking screen with two tabs, the store total list (type 1) and the shop total list
 * (type 2), each drawn as a list in a RecyclerView. When the view is created, initView wires the
 * widgets and asks for yesterday's header title (month and date) through InformationManager. It
 * also asks RankStoreConn for the type 1 list. A tab click sets TYPE and isSore, empties the list
 * and asks for that tab's list. Every list reply goes through listenerFor, which wraps the shared
 * onWebLoadListener with a check that its tab still equals TYPE. The nested adapter draws each
 * RankBean with its rank, its name and a medal image for ranks 1 to 3.
 */
package com.lannelin.jkmore.app.ranking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.app.coupon.bean.ConnResult;
import com.lannelin.jkmore.app.ranking.conn.RankStoreConn;
import com.lannelin.jkmore.app.ranking.javabean.HeaderInformationBean;
import com.lannelin.jkmore.app.ranking.javabean.InformationManager;
import com.lannelin.jkmore.app.ranking.javabean.RankBean;
import com.lannelin.jkmore.base.framework.core.activity.BaseFragment;
import com.lannelin.jkmore.bean.LoginBean;
import com.lannelin.jkmore.http.utils.UrlUtil;
import com.lannelin.jkmore.http.utils.ZBasicNameValuePair;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.PreferenceUtils;
import com.lannelin.jkmore.utils.UIHelper;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

public class StoreRankingFragment extends BaseFragment {

	private TextView dianpu;

	// 门店总榜
	public static final int MENDIANZONGBANG = 1;
	// 店铺总榜
	public static final int DIANPUZONGBANG = 2;

	private Context context;

	View view;
	private RecyclerView rv;
	/**
	 * True while the type 1 tab is chosen; setupRecyclerView reads it when it builds each adapter.
	 */
	private boolean isSore = true;

	private int mIndex;
	private TextView tv_task, textView_jiaf, textView_yuepai, textView_time;
	private ImageView iv_task, imageView_jiaf, list_explain;
	private LinearLayout task_ranking, jiafen_ranking;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 view = inflater
				.inflate(R.layout.store_ranking, container, false);
		initView(view);

		return view;
	}

	/**
	 * Tab whose list is now expected, MENDIANZONGBANG or DIANPUZONGBANG; listenerFor compares each
	 * reply's tab against it.
	 */
	private int TYPE;
	/**
	 * Read from preferences under "LOGININFO" when the fragment is constructed; every request
	 * below takes its ids from getObjdate() on it.
	 */
	LoginBean loginBean = PreferenceUtils.getInstance().getSettingObject(
			"LOGININFO", LoginBean.class);



	/**
	 * Must run after inflation, because every findViewById here reads the view just inflated.
	 */
	private void initView(View view) {

		list_explain = (ImageView) view.findViewById(R.id.list_explain);

		rv = (RecyclerView) view.findViewById(R.id.id_recyclerview);

		tv_task = (TextView) view.findViewById(R.id.tv_task);
		textView_jiaf = (TextView) view.findViewById(R.id.textView_jiaf);
		textView_yuepai = (TextView) view.findViewById(R.id.textView_yuepai);
		textView_time = (TextView) view.findViewById(R.id.textView_time);
		task_ranking = (LinearLayout) view.findViewById(R.id.task_ranking);
		iv_task = (ImageView) view.findViewById(R.id.iv_task);
		jiafen_ranking = (LinearLayout) view.findViewById(R.id.jiafen_ranking);
		imageView_jiaf = (ImageView) view.findViewById(R.id.imageView_jiaf);

		// Starting style marks the type 1 tab as chosen, which matches the first request at the
		// end of this method.
		tv_task.setTextColor(getResources().getColor(R.color.color_64cfe3));
		textView_jiaf.setTextColor(getResources().getColor(R.color.white));
		iv_task.setVisibility(View.VISIBLE);
		imageView_jiaf.setVisibility(View.INVISIBLE);

		list_explain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(),
						ExplainListActivity.class);
				startActivity(intent);
			}
		});

		// Builds yesterday's date as yyyyMMdd (one day before 20240305 gives 20240304); the header
		// and both tab requests use this same value.
		Date dNow = new Date();
		Date dBefore = new Date();
		Calendar calendar = Calendar.getInstance(); // 得到日历
		calendar.setTime(dNow);// 设置当前日期
		calendar.add(Calendar.DAY_OF_MONTH, -1); // 设置为前一天
		dBefore = calendar.getTime(); // 得到前一天的时间
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

		String defaultStartDate = sdf.format(dBefore); // 格式化前一天
		// Uses the dy account id when it is non-zero and falls back to account_id otherwise, so an
		// id of 0 never goes to the header request.
		if (!TextUtils.isEmpty(Integer.toString(loginBean.getObjdate()
				.getDy_account_id()))
				&& loginBean.getObjdate().getDy_account_id() != 0) {

			GetPaihangnalInfo(loginBean.getObjdate().getPower(),
					defaultStartDate, loginBean.getObjdate().getDy_account_id());
		} else {
			GetPaihangnalInfo(loginBean.getObjdate().getPower(),
					defaultStartDate, loginBean.getObjdate().getAccount_id());
		}

		// Marks the type 1 tab, clears the list, then asks again; TYPE is set before the request
		// so the new listener matches.
		task_ranking.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				isSore = true;
				TYPE = MENDIANZONGBANG;
				// An empty adapter hides the previous tab's rows while the new reply is pending.
				setupRecyclerView(new LinkedList<RankBean>());
				tv_task.setTextColor(getResources().getColor(
						R.color.color_64cfe3));
				textView_jiaf.setTextColor(getResources().getColor(
						R.color.white));
				iv_task.setVisibility(View.VISIBLE);
				imageView_jiaf.setVisibility(View.INVISIBLE);

				// 用户id 日期 门店总榜1，店铺总榜2
				RankStoreConn.getInstance().requestRankList(getActivity(),
						loginBean.getObjdate().getBuyer_id(),
						defaultStartDate, MENDIANZONGBANG,
						listenerFor(MENDIANZONGBANG));

			}
		});
		jiafen_ranking.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				isSore = false;
				TYPE = DIANPUZONGBANG;
				setupRecyclerView(new LinkedList<RankBean>());
				tv_task.setTextColor(getResources()
						.getColor(R.color.white));
				textView_jiaf.setTextColor(getResources().getColor(
						R.color.color_64cfe3));
				iv_task.setVisibility(View.INVISIBLE);
				imageView_jiaf.setVisibility(View.VISIBLE);
				// 用户id 日期 门店总榜1，店铺总榜2
				RankStoreConn.getInstance().requestRankList(getActivity(),
						loginBean.getObjdate().getBuyer_id(),
						defaultStartDate, DIANPUZONGBANG,
						listenerFor(DIANPUZONGBANG));

			}
		});

		// 用户id 日期 门店总榜1，店铺总榜2
		TYPE = MENDIANZONGBANG;
		// First load with TYPE already set to type 1, so its reply passes the tab check.
		RankStoreConn.getInstance().requestRankList(getActivity(),
				loginBean.getObjdate().getBuyer_id(),
				defaultStartDate, MENDIANZONGBANG,
				listenerFor(MENDIANZONGBANG));

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores mIndex under the key "index".
		outState.putInt("index", mIndex);
		Log.d("test", "call onSaveInstanceState:" + mIndex);
	}

	/**
	 * Each request gets its own wrapper that holds the type it asked for, while all of them share
	 * onWebLoadListener.
	 */
	private AbstractWebLoadManager.OnWebLoadListener<ConnResult<List<RankBean>>> listenerFor(
			final int type) {
		return new SelectedTabListener(onWebLoadListener) {
			@Override
			boolean stillSelected() {
				// Compares the captured type with TYPE at the time of the call, so a reply for a
				// tab the user has left reports false.
				return type == TYPE;
			}
		};
	}

	/**
	 * Builds a new layout manager and adapter on each call, and the adapter takes isSore as it
	 * stands at that moment.
	 */
	private void setupRecyclerView(List<RankBean> list) {

		rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));
		rv.setAdapter(new CouponListRecyclerViewAdapter(getActivity(), list,
				isSore));
	}

	private AbstractWebLoadManager.OnWebLoadListener<ConnResult<List<RankBean>>> onWebLoadListener = new AbstractWebLoadManager.OnWebLoadListener<ConnResult<List<RankBean>>>() {

		@Override
		public void OnStart() {

		}

		@Override
		public void OnCancel() {

		}

		@Override
		public void OnError(String e) {

			// Shows the error text from the load as a toast.
			UIHelper.showToast(getActivity(), e);
		}

		@Override
		public void OnPaserComplete(ConnResult<List<RankBean>> result) {

			// A null result or null list leaves the rows already shown in place.
			if (result != null && result.resultObject != null) {

				setupRecyclerView(result.resultObject);
			}
		}
	};

	/**
	 * Form parameters for the header request: power, the yyyyMMdd date and the account id as text
	 * (an id of 42 becomes "42").
	 */
	private HttpEntity createGetPersonalInfoEntity(String power, String date,
			int account_id) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(ZBasicNameValuePair.createBasicNameValuePair("power", power));
		params.add(ZBasicNameValuePair.createBasicNameValuePair("date", date));
		params.add(ZBasicNameValuePair.createBasicNameValuePair("account_id",
				account_id + ""));

		HttpEntity entity = null;
		try {
			// dealParams receives the method name statistics.getranktitle along with the params
			// before UTF-8 form encoding.
			entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params,
					"statistics.getranktitle", getActivity()), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Null if the UTF-8 encoding was rejected, since the catch only prints the stack trace.
		return entity;
	}

	/*
	 * 获取排行榜标题信息
	 */
	private void GetPaihangnalInfo(String power, String date, int account_id) {

		// The third argument is passed as false; the manager sends the entity built by
		// createGetPersonalInfoEntity.
		InformationManager informationManager = new InformationManager(
				getActivity(), "http://wap.shop.example/oapi/router", false);

		// The loading dialog opens on start and is dismissed on cancel, error and completion, so
		// no outcome leaves it showing.
		informationManager
				.setManagerListener(new AbstractWebLoadManager.OnWebLoadListener<HeaderInformationBean>() {

					@Override
					public void OnStart() {
						UIHelper.showDialog(getActivity());
					}

					@Override
					public void OnCancel() {
						UIHelper.dismissDialog();
					}

					@Override
					public void OnError(String e) {
						UIHelper.dismissDialog();
					}

					@Override
					public void OnPaserComplete(
							HeaderInformationBean headerInformationBean) {
						UIHelper.dismissDialog();
						// A null header leaves both title texts as they were.
						if (headerInformationBean == null) {
							return;
						}
						// The month value comes before the fixed suffix, so a month of 3 reads
						// "3月门店排行榜".
						textView_yuepai.setText(headerInformationBean.getMouth()
								+ "月门店排行榜");
						textView_time.setText(headerInformationBean.getDate());

					}
				});
		informationManager.startManager(createGetPersonalInfoEntity(power,
				date, account_id));
	}

	/**
	 * Draws one row per RankBean from the list it is given; the fragment replaces the whole
	 * adapter instead of changing this list.
	 */
	public static class CouponListRecyclerViewAdapter extends
			RecyclerView.Adapter<CouponListRecyclerViewAdapter.ViewHolder> {

		private List<RankBean> mValues;
		private final TypedValue mTypedValue = new TypedValue();
		private int mBackground = mTypedValue.resourceId;
		/**
		 * The tab flag as given by the fragment when it built this adapter.
		 */
		private boolean isStore = true;

		public CouponListRecyclerViewAdapter(Context context,
				List<RankBean> items, boolean isstore) {
			mValues = items;
			isStore = isstore;
		}

		/**
		 * Throws IndexOutOfBoundsException for a position outside the list.
		 */
		public RankBean getValueAt(int position) {
			return mValues.get(position);
		}

		@Override
		public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

			View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.rank_store_item, parent, false);

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			// A 1 px margin above and below every row leaves thin gaps between rows.
			layoutParams.setMargins(0, 1, 0, 1);
			view.setLayoutParams(layoutParams);

			return new ViewHolder(view);
		}

		@Override
		public void onBindViewHolder(final ViewHolder holder, int position) {
			// The bound bean is kept on the holder so other code can read the row's data.
			holder.mRankBean = mValues.get(position);
			holder.ranking_account_top.setText(holder.mRankBean.getTop() + "");
			holder.ranking_store_name.setText(holder.mRankBean.getStore_name());
			// Ranks 1, 2 and 3 each get their own medal image, and these checks never overlap.
			if (holder.mRankBean.getTop() == 1) {

				holder.ranking_imageView.setImageResource(R.mipmap.ico_diyiming);
				// Marks the holder as not recyclable, so this row's image state is never moved to
				// another position.
				holder.setIsRecyclable(false);
			}
			if (holder.mRankBean.getTop() == 2) {
				holder.ranking_imageView
						.setImageResource(R.mipmap.ico_dierming);
				holder.setIsRecyclable(false);
			}
			if (holder.mRankBean.getTop() == 3) {
				holder.ranking_imageView.setImageResource(R.mipmap.ico_disanming);
				holder.setIsRecyclable(false);
			}
			// Ranks above 3 hide the image entirely; a rank of 0 or less matches no branch and
			// keeps the layout default.
			if (holder.mRankBean.getTop() > 3) {

				holder.ranking_imageView.setVisibility(View.GONE);
				holder.setIsRecyclable(false);
			}

		}

		@Override
		public int getItemCount() {
			// Size of the list given at construction; an empty list shows no rows.
			return mValues.size();
		}

		/**
		 * Holds the row views found once in onCreateViewHolder, so binding does no further
		 * lookups.
		 */
		public static class ViewHolder extends RecyclerView.ViewHolder {
			public final View mView;
			public final ImageView ranking_imageView;
			public final TextView ranking_account_top;
			public final TextView ranking_store_name;

			/**
			 * Set on each bind to the bean shown in this row.
			 */
			public RankBean mRankBean;

			public ViewHolder(View view) {
				super(view);
				mView = view;
				ranking_account_top = (TextView) view
						.findViewById(R.id.ranking_account_top);
				ranking_store_name = (TextView) view
						.findViewById(R.id.ranking_store_name);
				ranking_imageView = (ImageView) view
						.findViewById(R.id.ranking_imageView);
			}
		}
	}

}
