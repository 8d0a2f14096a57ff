/*
 * Shows a list of activities of one type and lets the user share each one or take it offline,
 * depending on who is logged in. onCreate reads the type and the isYunying flag from the
 * arguments. onCreateView inflates the RecyclerView and loads the saved login. Every onResume
 * requests the list again, and the reply handler installs a fresh adapter over the returned list.
 * The fragment's activityLists and the adapter's mValues then hold the same list object, so
 * removing a row after a successful offline request shrinks both. Each row's button action and
 * row-tap target are chosen at bind time from the bean's clerk flag, the login identity and
 * isYunying.
 */
package com.lannelin.jkmore.app.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.app.activity.ActivityDetailActivity;
import com.lannelin.jkmore.app.activity.MyVipListActivity;
import com.lannelin.jkmore.app.activity.bean.ActivityBean;
import com.lannelin.jkmore.app.activity.bean.OffLineBeanManager;
import com.lannelin.jkmore.app.activity.bean.OfflineBean;
import com.lannelin.jkmore.app.activity.bean.Utils;
import com.lannelin.jkmore.app.activity.conn.ActivityConn;
import com.lannelin.jkmore.app.coupon.bean.ConnResult;
import com.lannelin.jkmore.base.framework.core.activity.BaseFragment;
import com.lannelin.jkmore.base.framework.core.utils.TimeUtils;
import com.lannelin.jkmore.bean.LoginBean;
import com.lannelin.jkmore.http.utils.UrlUtil;
import com.lannelin.jkmore.http.utils.ZBasicNameValuePair;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.JudgeIdentityUtils;
import com.lannelin.jkmore.utils.PreferenceUtils;
import com.lannelin.jkmore.utils.UIHelper;
import com.lannelin.jkmore.utils.widget.CircleImageView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

/**
 * 活动类型列表界面
 */
public class ActivityListFragment extends BaseFragment {

    /**
     * Only the exact string "y" counts as set. Null or any other value takes the other branches in
     * onBindViewHolder.
     */
    private String isYunying;
    /**
     * Activity type from the arguments, passed unchanged to the list request made on every resume.
     */
    private String activity_type;
    /**
     * Saved login read in onCreateView. Binding uses it for the store identity check, and its
     * account id becomes update_user in an offline request.
     */
    private LoginBean loginBean;
    /**
     * Set by the list reply to the same list object the adapter keeps as mValues. The share
     * buttons read their bean from it by the position captured at bind time.
     */
    private List<ActivityBean> activityLists;
    /**
     * Root view of the fragment. Each list reply gives it a new layout manager and a new adapter.
     */
    private RecyclerView rv;


    /**
     * getArguments() must be non-null here. Bundle.getString returns null for a missing key, and
     * binding treats a null isYunying the same as any value other than "y".
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        isYunying = arguments.getString("isYunying");
        activity_type = arguments.getString("activity_type");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
          rv = (RecyclerView) inflater.inflate(R.layout.fragment_cheese_list, container, false);

        // Read here because rows are bound only after the list request started in onResume has
        // answered, and onCreateView always runs before onResume.
        loginBean = PreferenceUtils.getInstance().getSettingObject("LOGININFO", LoginBean.class);


        return rv;
    }


    /**
     * Runs on every list reply, so each resume replaces the adapter and rebinds every row. The
     * adapter keeps the reference it is given; it does not build its own list.
     */
    private void setupRecyclerView(List<ActivityBean> list){
        Context context = rv.getContext();
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(new ActivityListRecyclerViewAdapter(getActivity(), list));
    }
    /**
     * Binds ActivityBean rows and handles removing a row once it has been taken offline. mValues
     * is the list the adapter was built with, and it is edited in place when a row is removed.
     */
    public class ActivityListRecyclerViewAdapter extends RecyclerView.Adapter<ActivityListRecyclerViewAdapter.ViewHolder> {
        private List<ActivityBean> mValues;
        private final TypedValue mTypedValue = new TypedValue();

        public ActivityListRecyclerViewAdapter(Context context, List<ActivityBean> items) {
            mValues = items;
        }

        /**
         * Throws IndexOutOfBoundsException for a position outside 0..size-1, because it calls
         * List.get directly.
         */
        public ActivityBean getValueAt(int position) {
            return mValues.get(position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.activity_list_item, parent, false);
            // setMargins takes pixels: 30 on the left and right, 15 on the top and bottom. Two
            // neighbouring cards therefore sit 15 + 15 = 30 px apart.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            lp.setMargins(30,15,30,15);
            view.setLayoutParams(lp);
            return new ViewHolder(view);
        }


        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // The holder keeps the bean it shows. The offline and row-tap listeners read
            // holder.mActivity when clicked, so they use the bean last bound into this holder.
            holder.mActivity = mValues.get(position);
            holder.activity_name.setText(holder.mActivity.getActivity_name());
            holder.activity_content.setText(holder.mActivity.getActivity_content());
            // Both long timestamps are formatted as year-month-day by TimeUtils and joined into
            // one text line.
            holder.activity_use_time.setText("使用时间：" + TimeUtils.formatDateYMDByLong(holder.mActivity.getActivity_starttime()) + " 至 " + TimeUtils.formatDateYMDByLong(holder.mActivity.getActivity_endtime()));
            // A null image URL shows the bundled icon. Any other value is loaded asynchronously
            // into the circular image view.
            if(holder.mActivity.getActivity_image() != null){
                holder.activityImg.setURLAsync(holder.mActivity.getActivity_image());
            }else {
                holder.activityImg.setImageResource(R.mipmap.ic_pengyouquan);
            }

            // This test runs first, so beans flagged as clerk by the list reply always get the
            // share action, whatever the identity or isYunying. offline_btn is hidden in all four
            // branches, so share_btn carries the action in every case.
            if(holder.mActivity.isClerk()){//员工
                holder.offline_btn.setVisibility(View.INVISIBLE);
                holder.share_btn.setText("分享");
                holder.share_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Looks up the bean by the position captured at bind time, in
                        // activityLists, which is the adapter's own list object. It then copies
                        // the bean's fields into the extras for MyVipListActivity.
                        ActivityBean activityBean = activityLists.get(position);
                        long activity_starttime = activityBean.getActivity_starttime();
                        long activity_endtime = activityBean.getActivity_endtime();
                        String activity_url = activityBean.getActivity_url();
                        String activity_image = activityBean.getActivity_image();
                        String activity_name = activityBean.getActivity_name();
                        String activity_about = activityBean.getActivity_about();
                        int activity_id = activityBean.getActivity_id();
                        Intent intent = new Intent(getActivity(), MyVipListActivity.class);
                        intent.putExtra("fromActivityListFragment","y");
                        intent.putExtra("activity_name", activity_name);
                        intent.putExtra("activity_about", activity_about);
                        intent.putExtra("activity_starttime", activity_starttime);
                        intent.putExtra("activity_endtime", activity_endtime);
                        intent.putExtra("activity_url", activity_url);
                        intent.putExtra("activity_image", activity_image);
                        intent.putExtra("activity_id", activity_id);
                        startActivity(intent);
                    }
                });
            }
            else if (JudgeIdentityUtils.Store.equals(JudgeIdentityUtils.getIdentity(loginBean))){

                // With isYunying "y", a store user takes the activity offline. Otherwise the store
                // user shares it the same way a clerk does.
                if("y".equals(isYunying)){
                    holder.offline_btn.setVisibility(View.INVISIBLE);
                    holder.share_btn.setText("下线");
                    holder.share_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int activity_id = holder.mActivity.getActivity_id();
                            // loginBean and its objdate must be non-null when the button is
                            // clicked. The logged-in account id is sent as the user making the
                            // change.
                            int update_user = loginBean.getObjdate().getAccount_id();
                            offline(activity_id, update_user);
                            // removeItem looks this bean up when the result arrives. It is
                            // written after offline() has started the request.
                            offlineActivity = holder.mActivity;//为删除某一个Item做准备
                        }

                        // Each bound row gets its own listener object, so each pending offline
                        // request remembers its own bean even when other rows are clicked.
                        private ActivityBean offlineActivity;

                        //下线
                        public void offline(int activity_id, int update_user) {
                            // Each click builds a new manager and sends a new request. Repeated
                            // clicks on one row send repeated requests, and all of them report to
                            // the listener below.
                            OffLineBeanManager manager = new OffLineBeanManager(getActivity(), "https://wap.shop.example/oapi/router", false);
                            manager.setManagerListener(offLineManagerListenter);
                            manager.startManager(getOffLineEntity(activity_id + "", update_user + ""));
                            Log.d("ActivityListFragment", "manager:" + manager);
                        }

                        // Builds a form body of activity_id and update_user, run through
                        // UrlUtil.dealParams with the method name activity.offLine and then UTF-8
                        // encoded. Every Java platform supports UTF-8, so the catch and its null
                        // return are not reached in practice.
                        private HttpEntity getOffLineEntity(String activity_id, String update_user) {

                            List<NameValuePair> params = new ArrayList<NameValuePair>();
                            params.add(ZBasicNameValuePair.createBasicNameValuePair("activity_id", activity_id));
                            params.add(ZBasicNameValuePair.createBasicNameValuePair("update_user", update_user));
                            HttpEntity entity = null;
                            try {
                                entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, "activity.offLine", getActivity()), "UTF-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            return entity;
                        }

                        // Only OnPaserComplete acts. Start, cancel and error are ignored, so a
                        // failed request shows nothing and the row stays in the list.
                        private AbstractWebLoadManager.OnWebLoadListener<OfflineBean> offLineManagerListenter = new AbstractWebLoadManager.OnWebLoadListener<OfflineBean>() {
                            @Override
                            public void OnStart() {

                            }

                            @Override
                            public void OnCancel() {
                            }

                            @Override
                            public void OnError(String tips) {
                            }

                            @Override
                            public void OnPaserComplete(OfflineBean offlineBean) {
                                // "0000" is treated as success: the server message is shown as a
                                // toast and the row is removed. Any other code only shows the
                                // message and keeps the row. Both paths log the activity id and
                                // user returned in the reply.
                                if ("0000".equals(offlineBean.getResult_code())) {
                                    int activity_id = offlineBean.getActivity_id();
                                    int update_user = offlineBean.getUpdate_user();
                                    Log.d("ActivityListRecyclerVie", "activity_id:" + activity_id);
                                    Log.d("ActivityListRecyclerVie", "update_user:" + update_user);
                                    Utils.tost(getActivity(), offlineBean.getResult_msg());
                                    removeItem();

                                } else {
                                    int activity_id = offlineBean.getActivity_id();
                                    int update_user = offlineBean.getUpdate_user();
                                    Log.d("ActivityListRecyclerVie", "activity_id:" + activity_id);
                                    Log.d("ActivityListRecyclerVie", "update_user:" + update_user);
                                    Utils.tost(getActivity(), offlineBean.getResult_msg());
                                }
                            }

                            //删除下线Item的方法，手动删除的
                            private void removeItem() {
                                // The position is looked up from the bean saved at click time.
                                // notifyItemRemoved lets the rows below shift up without rebinding
                                // the whole list.
                                int position = mValues.indexOf(offlineActivity);
                                // indexOf returns -1 once the bean is gone, for example after a
                                // second success reply for the same row. The early return means
                                // nothing is removed twice.
                                if (position < 0) {
                                    return;
                                }
                                // mValues is the same list object as activityLists, so this
                                // removal also shrinks the fragment's list.
                                mValues.remove(position);
                                notifyItemRemoved(position);
                            }
                        };

                    });
                }else {
                    // Store users without the "y" flag get the same share action and the same
                    // extras as the clerk branch.
                    holder.offline_btn.setVisibility(View.INVISIBLE);
                    holder.share_btn.setText("分享");
                    holder.share_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActivityBean activityBean = activityLists.get(position);
                            long activity_starttime = activityBean.getActivity_starttime();
                            long activity_endtime = activityBean.getActivity_endtime();
                            String activity_url = activityBean.getActivity_url();
                            String activity_image = activityBean.getActivity_image();
                            String activity_name = activityBean.getActivity_name();
                            String activity_about = activityBean.getActivity_about();
                            int activity_id = activityBean.getActivity_id();
                            Intent intent = new Intent(getActivity(), MyVipListActivity.class);
                            intent.putExtra("fromActivityListFragment","y");
                            intent.putExtra("activity_name", activity_name);
                            intent.putExtra("activity_about", activity_about);
                            intent.putExtra("activity_starttime", activity_starttime);
                            intent.putExtra("activity_endtime", activity_endtime);
                            intent.putExtra("activity_url", activity_url);
                            intent.putExtra("activity_image", activity_image);
                            intent.putExtra("activity_id", activity_id);
                            startActivity(intent);
                        }
                    });
                }

            } else {
                // Identities that are neither clerk nor store always get the offline action,
                // whatever isYunying holds. The listener below works the same way as the store
                // one.
                holder.offline_btn.setVisibility(View.INVISIBLE);
                holder.share_btn.setText("下线");
                holder.share_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int activity_id = holder.mActivity.getActivity_id();
                        int update_user = loginBean.getObjdate().getAccount_id();
                        offline(activity_id, update_user);
                        offlineActivity = holder.mActivity;//为删除某一个Item做准备
                    }

                    private ActivityBean offlineActivity;

                    //下线
                    public void offline(int activity_id, int update_user) {
                        OffLineBeanManager manager = new OffLineBeanManager(getActivity(), "https://wap.shop.example/oapi/router", false);
                        manager.setManagerListener(offLineManagerListenter);
                        manager.startManager(getOffLineEntity(activity_id + "", update_user + ""));
                        Log.d("ActivityListFragment", "manager:" + manager);
                    }

                    private HttpEntity getOffLineEntity(String activity_id, String update_user) {

                        List<NameValuePair> params = new ArrayList<NameValuePair>();
                        params.add(ZBasicNameValuePair.createBasicNameValuePair("activity_id", activity_id));
                        params.add(ZBasicNameValuePair.createBasicNameValuePair("update_user", update_user));
                        HttpEntity entity = null;
                        try {
                            entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, "activity.offLine", getActivity()), "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        return entity;
                    }

                    private AbstractWebLoadManager.OnWebLoadListener<OfflineBean> offLineManagerListenter = new AbstractWebLoadManager.OnWebLoadListener<OfflineBean>() {
                        @Override
                        public void OnStart() {

                        }

                        @Override
                        public void OnCancel() {
                        }

                        @Override
                        public void OnError(String tips) {
                        }

                        @Override
                        public void OnPaserComplete(OfflineBean offlineBean) {
                            // Same handling as in the store branch: only "0000" removes the row,
                            // and every other code just shows the message.
                            if ("0000".equals(offlineBean.getResult_code())) {
                                int activity_id = offlineBean.getActivity_id();
                                int update_user = offlineBean.getUpdate_user();
                                Log.d("ActivityListRecyclerVie", "activity_id:" + activity_id);
                                Log.d("ActivityListRecyclerVie", "update_user:" + update_user);
                                Utils.tost(getActivity(), offlineBean.getResult_msg());
                                removeItem();

                            } else {
                                int activity_id = offlineBean.getActivity_id();
                                int update_user = offlineBean.getUpdate_user();
                                Log.d("ActivityListRecyclerVie", "activity_id:" + activity_id);
                                Log.d("ActivityListRecyclerVie", "update_user:" + update_user);
                                Utils.tost(getActivity(), offlineBean.getResult_msg());
                            }
                        }

                        //删除下线Item的方法，手动删除的
                        private void removeItem() {
                            // The row is found by the bean saved at click time rather than by the
                            // bound position, because rows above it may have been removed while
                            // the request was pending.
                            int position = mValues.indexOf(offlineActivity);
                            if (position < 0) {
                                return;
                            }
                            mValues.remove(position);
                            notifyItemRemoved(position);
                        }
                    };

                });
            }


            // Row taps open ActivityDetailActivity with the activity id. The extra send_activity
            // is set to "y" when isYunying is "y"; otherwise off_line is set to "y".
            if(("y").equals(isYunying)){
                holder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(v.getContext(), ActivityDetailActivity.class);
                        intent.putExtra("send_activity", "y");
                        // Reads holder.mActivity at tap time, so the id matches the bean currently
                        // bound into this holder.
                        intent.putExtra("activity_id", holder.mActivity.getActivity_id());
                        v.getContext().startActivity(intent);
                    }
                });
            }else {
                holder.mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(v.getContext(), ActivityDetailActivity.class);
                        intent.putExtra("off_line", "y");
                        intent.putExtra("activity_id", holder.mActivity.getActivity_id());
                        v.getContext().startActivity(intent);
                    }
                });
            }
        }

        /**
         * Reads the live list size, so the count drops by one after each removal.
         */
        @Override
        public int getItemCount() {
            return mValues.size();
        }



        /**
         * Holds the views of one row, plus mActivity, the bean last bound to it. offline_btn is
         * looked up here, but every bind hides it.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private final CircleImageView activityImg;
            public final View mView;
            public ActivityBean mActivity;
            public final TextView activity_name;
            public final TextView activity_content;
            public final TextView activity_use_time;
            public final TextView offline_btn;
            public final TextView share_btn;

            public ViewHolder(View view) {
                super(view);
                mView = view;
                activity_name = (TextView) view.findViewById(R.id.activity_name);
                activity_content = (TextView) view.findViewById(R.id.activity_content);
                activity_use_time = (TextView) view.findViewById(R.id.activity_use_time);
                activityImg = (CircleImageView) view.findViewById(R.id.img_activity);
                offline_btn = (TextView) view.findViewById(R.id.offline_btn);
                share_btn = (TextView) view.findViewById(R.id.share_btn);
            }


        }
    }

    /**
     * Handles the reply to the list request started in changeData. An error shows the returned tip
     * as a toast.
     */
    private AbstractWebLoadManager.OnWebLoadListener<ConnResult<List<ActivityBean>>> onWebLoadListener = new AbstractWebLoadManager.OnWebLoadListener<ConnResult<List<ActivityBean>>>() {
        @Override
        public void OnStart() {

        }

        @Override
        public void OnCancel() {

        }

        @Override
        public void OnError(String tips) {
            UIHelper.showToast(getActivity(), tips);
        }

        @Override
        public void OnPaserComplete(ConnResult<List<ActivityBean>> listConnResult) {
            // A null reply or a null list leaves the current adapter and its rows unchanged.
            if (listConnResult != null && listConnResult.resultObject != null) {
                activityLists = listConnResult.resultObject;
                // When the static identity is clerk, every bean is flagged before binding. This
                // sends every row to the share branch in onBindViewHolder.
                if(JudgeIdentityUtils.Clerk.equals(JudgeIdentityUtils.Identity)){
                    for (ActivityBean bean : listConnResult.resultObject) {
                        bean.setClerk(true);
                    }
                }
                // From here on, activityLists and the adapter's mValues are the same list object.
                setupRecyclerView(listConnResult.resultObject);
            }
        }
    };


    /**
     * Requests the list for the given type with the fixed arguments "1" and "4,5". The reply
     * arrives in onWebLoadListener, which rebuilds the adapter.
     */
    public void changeData(String activity_type){
        ActivityConn.getInstance().requestActivityList(getActivity(), activity_type, "1", onWebLoadListener,"4,5");
    }



    /**
     * Reloads on every resume, so coming back from the share or detail screens fetches the list
     * again and replaces the adapter.
     */
    @Override
    public void onResume() {
        super.onResume();
        changeData(activity_type);
    }
}
