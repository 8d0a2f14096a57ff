/*
 * Shows two ranking boards for the logged-in account, each fetched for the previous day. When the
 * view is created, a header request through InformationManager fills the month title and date, and
 * a rank-list request through RankConn loads the task_ranking board. Tapping task_ranking or
 * jiafen_ranking clears the list, switches the isStore and isSore flags together, restyles the
 * tabs and requests the matching board. Each list request wraps one shared listener, which puts
 * the first entry in the top summary row and the whole list into the RecyclerView through
 * CouponListRecyclerViewAdapter.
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
import com.lannelin.jkmore.app.ranking.conn.RankConn;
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
import com.lannelin.jkmore.utils.widget.CircleImageView;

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

public class ShopRankingFragment extends BaseFragment {

    public static final int MENDIANZONGBANG =  1;
    public static final int DIANPUZONGBANG =  2;

    private LinearLayout task_ranking, jiafen_ranking;
    private ImageView imageView_jiaf, iv_task, list_explain;

    private TextView tv_task, textView_jiaf;

    private RecyclerView rv;

    /**
     * isStore tells which board is showing: true for task_ranking, false for jiafen_ranking. It
     * decides whether the top row shows total integral or total VIP. isSore is set to the same
     * value at every change and is the flag handed to each new adapter.
     */
    private boolean isStore = true,isSore = true;
    private int mIndex;

    private Context context;

    private TextView ranking_total_integral, ranking_account_top, ranking_account_username, ranking_store_name, ranking_text_five;

    CircleImageView ranking_imageView;

    private TextView textView_yuepai, textView_time,dianpu;
    View view;

    private int TYPE;

    /**
     * Read from preferences under "LOGININFO" once, when the fragment object is created. Every
     * request below takes its power and account id from this copy.
     */
    LoginBean loginBean=PreferenceUtils.getInstance().getSettingObject("LOGININFO",LoginBean.class);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initView both binds the views and starts the network requests, so data loading begins
        // each time the view is created.
        view = inflater.inflate(R.layout.shop_ranking, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {

        ranking_account_top = (TextView) view.findViewById(R.id.ranking_account_top);
        ranking_account_username = (TextView) view.findViewById(R.id.ranking_account_username);
        ranking_store_name = (TextView) view.findViewById(R.id.ranking_store_name);
        ranking_total_integral = (TextView) view.findViewById(R.id.ranking_total_integral);
        ranking_imageView = (CircleImageView) view.findViewById(R.id.ranking_imageView);
        ranking_text_five = (TextView) view.findViewById(R.id.ranking_text_five);
        textView_yuepai = (TextView) view.findViewById(R.id.textView_yuepai);
        textView_time = (TextView) view.findViewById(R.id.textView_time);
        list_explain = (ImageView) view.findViewById(R.id.list_explain);


        rv = (RecyclerView) view.findViewById(R.id.id_recyclerview);

        tv_task = (TextView) view.findViewById(R.id.tv_task);
        textView_jiaf = (TextView) view.findViewById(R.id.textView_jiaf);
        task_ranking = (LinearLayout) view.findViewById(R.id.task_ranking);
        iv_task = (ImageView) view.findViewById(R.id.iv_task);
        jiafen_ranking = (LinearLayout) view.findViewById(R.id.jiafen_ranking);
        imageView_jiaf = (ImageView) view.findViewById(R.id.imageView_jiaf);

        // The initial tab styling shows task_ranking as selected, the same state its click handler
        // sets, because the first rank request below is for that board.
        tv_task.setTextColor(getResources().getColor(R.color.color_64cfe3));
        textView_jiaf.setTextColor(getResources().getColor(R.color.white));
        iv_task.setVisibility(View.VISIBLE);
        imageView_jiaf.setVisibility(View.INVISIBLE);

        list_explain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ExplainListActivity.class);
                startActivity(intent);
            }
        });

        // Yesterday's date as yyyyMMdd is the date sent by every request from this fragment.
        // Calendar.add rolls over months and years, so on the first of a month it gives the last
        // day of the previous month.
        Date dNow = new Date();   //当前时间
        Date dBefore = new Date();
        Calendar calendar = Calendar.getInstance(); //得到日历
        calendar.setTime(dNow);//把当前时间赋给日历
        calendar.add(Calendar.DAY_OF_MONTH, -1);  //设置为前一天
        dBefore = calendar.getTime();   //得到前一天的时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd"); //设置时间格式
        final String defaultStartDate = sdf.format(dBefore);    //格式化前一天

        // The choice rests on whether dy_account_id is nonzero. If it is, the dy_power and
        // dy_account_id pair is sent; otherwise power and account_id are sent.
        if(!TextUtils.isEmpty(Integer.toString(loginBean.getObjdate().getDy_account_id())) && loginBean.getObjdate().getDy_account_id()!=0){
            GetPaihangnalInfo(loginBean.getObjdate().getDy_power(),defaultStartDate,loginBean.getObjdate().getDy_account_id());
        }else{
            GetPaihangnalInfo(loginBean.getObjdate().getPower(),defaultStartDate,loginBean.getObjdate().getAccount_id());
        }

        task_ranking.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The flags are switched before the list is cleared so that the empty adapter and
                // rankListFor(true) both see the task board. A response still in flight for the
                // other board then fails stillSelected.
                isSore = true;
                isStore = true;
                setupRecyclerView(new LinkedList<RankBean>());
                tv_task.setTextColor(getResources().getColor(R.color.color_64cfe3));
                textView_jiaf.setTextColor(getResources().getColor(R.color.white));
                iv_task.setVisibility(View.VISIBLE);
                imageView_jiaf.setVisibility(View.INVISIBLE);

                if(!TextUtils.isEmpty(Integer.toString(loginBean.getObjdate().getDy_account_id())) && loginBean.getObjdate().getDy_account_id()!=0){
                    // A fifth argument of 1 requests the task_ranking board. In the fallback
                    // branch the account id sent is 0, not account_id as in the header request.
                    RankConn.getInstance().requestRankList(getActivity(), loginBean.getObjdate().getDy_power(), defaultStartDate, 1, 1,loginBean.getObjdate().getDy_account_id(), rankListFor(true));
                }else{
                    RankConn.getInstance().requestRankList(getActivity(), loginBean.getObjdate().getPower(), defaultStartDate, 1, 1,0, rankListFor(true));
                }

            }
        });

        jiafen_ranking.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Besides the tab styling, the unit label is set to 粉 and the total is blanked
                // straight away, so the top row shows no leftover task total while the request
                // runs.
                isSore = false;
                isStore = false;
                setupRecyclerView(new LinkedList<RankBean>());
                tv_task.setTextColor(getResources().getColor(R.color.white));
                textView_jiaf.setTextColor(getResources().getColor(R.color.color_64cfe3));
                ranking_text_five.setText("粉");
                ranking_total_integral.setText("");
                iv_task.setVisibility(View.INVISIBLE);
                imageView_jiaf.setVisibility(View.VISIBLE);

                if(!TextUtils.isEmpty(Integer.toString(loginBean.getObjdate().getDy_account_id())) && loginBean.getObjdate().getDy_account_id()!=0){
                    // A fifth argument of 2 requests the jiafen_ranking board, and
                    // rankListFor(false) marks the response as belonging to that board.
                    RankConn.getInstance().requestRankList(getActivity(),
                            loginBean.getObjdate().getDy_power(),
                            defaultStartDate,
                            1,
                            2,
                            loginBean.getObjdate().getDy_account_id(),
                            rankListFor(false));
                }else{
                    RankConn.getInstance().requestRankList(getActivity(),
                            loginBean.getObjdate().getPower(),
                            defaultStartDate,
                            1,
                            2,
                            0,
                            rankListFor(false));
                }

            }
        });

        // First load of the list, sent with the same arguments as a task_ranking tap. isStore is
        // still true from its initializer, so rankListFor(true) passes its check.
        if(!TextUtils.isEmpty(Integer.toString(loginBean.getObjdate().getDy_account_id())) && loginBean.getObjdate().getDy_account_id()!=0){
            RankConn.getInstance().requestRankList(getActivity(), loginBean.getObjdate().getDy_power(), defaultStartDate, 1, 1,loginBean.getObjdate().getDy_account_id(), rankListFor(true));
        }else{
            RankConn.getInstance().requestRankList(getActivity(), loginBean.getObjdate().getPower(), defaultStartDate, 1, 1,0, rankListFor(true));
        }


    }

    /**
     * Shared handler for rank-list results, reached through the wrappers built by rankListFor.
     * Start and cancel do nothing, and errors are shown as a toast.
     */
    private AbstractWebLoadManager.OnWebLoadListener<ConnResult<List<RankBean>>> onWebLoadListener = new AbstractWebLoadManager.OnWebLoadListener<ConnResult<List<RankBean>>>() {
        @Override
        public void OnStart() {

        }

        @Override
        public void OnCancel() {

        }

        @Override
        public void OnError(String error) {
            UIHelper.showToast(getActivity(), error);
        }

        @Override
        public void OnPaserComplete(ConnResult<List<RankBean>> listConnResult) {


            // A null result or an empty list leaves the top row and the list unchanged, so after a
            // tab switch the list stays cleared.
            if (listConnResult != null) {
                if (listConnResult.resultObject != null && !listConnResult.resultObject.isEmpty()) {
                    // Entry 0 fills the top summary row. It is also passed to the adapter below,
                    // so it appears in the list as well.
                    ranking_account_top.setText(listConnResult.resultObject.get(0).getTop() + "");
                    ranking_account_username.setText(listConnResult.resultObject.get(0).getAccount_username());
                    ranking_store_name.setText(listConnResult.resultObject.get(0).getStore_name());
                    ranking_imageView.setURLAsync(listConnResult.resultObject.get(0).getAccount_icon());
                    // A response for a tab that is no longer selected is dropped before it reaches
                    // here, so isStore matches the board that was requested.
                    if (isStore) {
                        ranking_total_integral.setText(listConnResult.resultObject.get(0).getTotal_integral() + "");
                        ranking_text_five.setText("分");
                    } else {
                        ranking_total_integral.setText(listConnResult.resultObject.get(0).getTotal_vip() + "");
                        ranking_text_five.setText("粉");
                    }
                    setupRecyclerView(listConnResult.resultObject);
                }
            }
        }
    };

    /**
     * Builds a listener for one board request. store records which board was asked for, and
     * stillSelected compares it with isStore when the result comes back. For example, a request
     * made with true after which the user tapped jiafen_ranking (isStore now false) returns false.
     */
    private AbstractWebLoadManager.OnWebLoadListener<ConnResult<List<RankBean>>> rankListFor(final boolean store) {
        return new SelectedTabListener(onWebLoadListener) {
            @Override
            boolean stillSelected() {
                return store == isStore;
            }
        };
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // mIndex is stored under the key "index" in the saved state.
        outState.putInt("index", mIndex);
        Log.d("test", "call onSaveInstanceState:" + mIndex);
    }

    /**
     * 设置recycleview
     *
     * @param list
     */
    private void setupRecyclerView(List<RankBean> list) {
        // A new layout manager and adapter are made on every call, so each tab switch or result
        // replaces the whole list rather than updating it. isSore picks which total the rows show.
        rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));
        rv.setAdapter(new CouponListRecyclerViewAdapter(getActivity(), list, isSore));
    }


    /**
     * Binds RankBean entries to rank_stop_item rows. Every row shows either total integral with 分
     * or total VIP with 粉, chosen once per adapter by the isStore flag passed in.
     */
    public static class CouponListRecyclerViewAdapter
            extends RecyclerView.Adapter<CouponListRecyclerViewAdapter.ViewHolder> {

        private List<RankBean> mValues;
        private final TypedValue mTypedValue = new TypedValue();
        private boolean isStore = true;
        private int mBackground = mTypedValue.resourceId;


        public CouponListRecyclerViewAdapter(Context context, List<RankBean> items, boolean isStore) {
            mValues = items;
            this.isStore = isStore;
        }

        /**
         * Throws IndexOutOfBoundsException for positions outside the list, as List.get does.
         */
        public RankBean getValueAt(int position) {
            return mValues.get(position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.rank_stop_item, parent, false);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, giving a one-pixel gap above and below each row.
            layoutParams.setMargins(0, 1, 0, 1);
            view.setLayoutParams(layoutParams);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {

            holder.mRankBean = mValues.get(position);

            if (holder.mRankBean.getAccount_icon() == null) {
                holder.ranking_imageView.setImageResource(R.mipmap.ico_touxiang);
            } else {
                holder.ranking_imageView.setURLAsync(holder.mRankBean.getAccount_icon());
            }
            holder.ranking_imageView.setURLAsync(holder.mRankBean.getAccount_icon());
            holder.ranking_account_top.setText(holder.mRankBean.getTop() + "");
            holder.ranking_account_username.setText(holder.mRankBean.getAccount_username());
            holder.ranking_store_name.setText(holder.mRankBean.getStore_name());

            // Same choice as the fragment's top row, but made from the flag fixed when this
            // adapter was built.
            if (isStore) {
                holder.ranking_total_integral.setText(holder.mRankBean.getTotal_integral() + "");
                holder.ranking_text_five.setText("分");
            } else {
                holder.ranking_total_integral.setText(holder.mRankBean.getTotal_vip() + "");
                holder.ranking_text_five.setText("粉");
            }
        }


        @Override
        public int getItemCount() {
            // An empty list, as set on each tab switch, shows no rows.
            return mValues.size();
        }


        /**
         * Looks up the row's views once per inflated row, so binding does not call findViewById
         * again. mRankBean holds the entry last bound to this row.
         */
        public static class ViewHolder extends RecyclerView.ViewHolder {
            public final View mView;
            public final CircleImageView ranking_imageView;
            public final TextView ranking_account_top, ranking_account_username, ranking_store_name, ranking_total_integral, ranking_text_five;

            public RankBean mRankBean;

            public ViewHolder(View view) {
                super(view);
                mView = view;

                ranking_imageView = (CircleImageView) view.findViewById(R.id.ranking_imageView);
                ranking_account_top = (TextView) view.findViewById(R.id.ranking_account_top);
                ranking_account_username = (TextView) view.findViewById(R.id.ranking_account_username);
                ranking_store_name = (TextView) view.findViewById(R.id.ranking_store_name);
                ranking_total_integral = (TextView) view.findViewById(R.id.ranking_total_integral);
                ranking_text_five = (TextView) view.findViewById(R.id.ranking_text_five);


            }


        }

    }

    /**
     * 获取用户信息
     *
     * @param power
     * @param date
     * @param account_id
     * @return
     */
    private HttpEntity createGetPersonalInfoEntity(String power, String date, int account_id) {
        // The params go in the order power, date, account_id. They are then passed through
        // UrlUtil.dealParams with the method name statistics.getranktitle before form encoding.
        List<NameValuePair> params = new ArrayList<>();
        // 1 power
        params.add(ZBasicNameValuePair.createBasicNameValuePair("power", power));
        // 2 date
        params.add(ZBasicNameValuePair.createBasicNameValuePair("date", date));
        // 3 account_id
        params.add(ZBasicNameValuePair.createBasicNameValuePair("account_id", account_id + ""));
        // Stays null only if UTF-8 is rejected, which Java does not do since UTF-8 is a required
        // charset. A null would be passed on to startManager.
        HttpEntity entity = null;
        try {
            entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, "statistics.getranktitle", getActivity()), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * 获取排行表信息
     */
    private void GetPaihangnalInfo(String power, String date, int account_id) {

        // Each call builds a new manager for the router endpoint. The listener below ties a
        // progress dialog to the request, showing it on start and closing it on cancel, error or
        // completion.
        InformationManager manager = new InformationManager(getActivity(), "http://app.example/oapi/router", false);

        manager.setManagerListener(new AbstractWebLoadManager.OnWebLoadListener<HeaderInformationBean>() {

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
                // Unlike list errors, header errors only close the dialog and show no message.
                UIHelper.dismissDialog();
            }

            @Override
            public void OnPaserComplete(HeaderInformationBean headerInformationBean) {
                UIHelper.dismissDialog();

                if (headerInformationBean != null) {
                    textView_yuepai.setText(headerInformationBean.getMouth()+"月员工排行榜");
                    textView_time.setText(headerInformationBean.getDate());
                }
            }
        });
        // The entity carries the power, date and account id chosen in initView for the header.
        manager.startManager(createGetPersonalInfoEntity(power, date, account_id));
    }
}
