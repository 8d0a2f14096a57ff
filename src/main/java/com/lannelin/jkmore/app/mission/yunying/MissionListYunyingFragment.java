/*
 * Shows the logged-in account's mission list in a RecyclerView and offers a button that opens
 * CreateMissionActivity. onCreate reads the stored login info and starts a form request. When the
 * reply is parsed, the listener appends a blank bean, stores the list in the list field and calls
 * setupRecyclerView. setupRecyclerView adds a click listener, a scroll listener, a linear layout
 * manager and the nested adapter. onViewCreated also calls setupRecyclerView when the list field
 * is already filled, so a list that arrived earlier is still shown. The nested adapter draws its
 * last position with a blank layout and every other position as a full mission row.
 */
package com.lannelin.jkmore.app.mission.yunying;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannelin.jkmore.R;
import com.lannelin.jkmore.app.coupon.bean.ConnResult;
import com.lannelin.jkmore.app.mission.CreateMissionActivity;
import com.lannelin.jkmore.app.mission.Interface.RecyclerItemClickListener;
import com.lannelin.jkmore.bean.LoginBean;
import com.lannelin.jkmore.bean.MissionListBean;
import com.lannelin.jkmore.customviews.SegmentControl;
import com.lannelin.jkmore.http.utils.UrlUtil;
import com.lannelin.jkmore.http.utils.ZBasicNameValuePair;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.PreferenceUtils;
import com.lannelin.jkmore.utils.UIHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.json.JSONObject;

public class MissionListYunyingFragment extends Fragment {
    private AlphaAnimation mShowAction;
    private AlphaAnimation mHiddenAction;
    private LoginBean bean;
    private int account_id;
    private int account_level;
    private int dy_account_id;
    private int loginmode;
    private RecyclerView rv;
    private ImageView add_mission_iv;
    private int mIndex;
    /**
     * Passed as the first argument of createQueryMissionList when the request is built in
     * requestMissionList.
     */
    private int mission_type = 1;
    private int PREPARE_TO_FINISH = 1;
    private int FINISHED = 2;
    private int UNFINISH = 3;

    /**
     * These six values are compared with MissionListBean.getTask_type() on item click and follow
     * the same 1 to 6 numbering the adapters use for their type labels.
     */
    private final int SEND_CONPON_MISSION_TYPE = 1;
    private final int USE_CONPON_MISSION_TYPE = 2;
    private final int ACTIVITY_TUIGUANG_MISSION_TYPE = 3;
    private final int ACTIVITY_ATTEND_MISSION_TYPE = 4;
    private final int CREATE_VIP_MISSION_TYPE = 5;
    private final int WEIHU_VIP_MISSION_TYPE = 6;

    /**
     * Holds the last loaded list, blank trailing bean included; only the load listener replaces
     * it, and onViewCreated reads it to rebuild the list view.
     */
    private ArrayList<MissionListBean> list = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mission_list_layout, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The login object must already be stored under LOGININFO; the ids copied from it here are
        // read later, and account_id goes into the request body built below.
        bean = PreferenceUtils.getInstance().getSettingObject("LOGININFO", LoginBean.class);
        account_id = bean.getObjdate().getAccount_id();
        account_level = bean.getObjdate().getAccount_level();
        dy_account_id = bean.getObjdate().getDy_account_id();
        loginmode = bean.getObjdate().getLoginmode();
        // The request starts before the view exists; its result reaches onWebLoadListener, which
        // stores the list and sets up the RecyclerView.
        requestMissionList(getActivity(), onWebLoadListener);

        // Two 300 ms fades, one in and one out; setFillAfter(true) keeps the final alpha after
        // each animation ends instead of snapping back.
        mShowAction = new AlphaAnimation(0, 1);
        mShowAction.setDuration(300);
        mShowAction.setFillAfter(true);
        mHiddenAction = new AlphaAnimation(1, 0);
        mHiddenAction.setDuration(300);
        mHiddenAction.setFillAfter(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rv = (RecyclerView) view.findViewById(R.id.recyclerview);
        // list is filled only by the load listener, so an empty list means no result has been
        // stored yet and there is nothing to show.
        if (!list.isEmpty()) {
            setupRecyclerView(list);
        }

        add_mission_iv = (ImageView) view.findViewById(R.id.add_mission_iv);
        // The same layout also holds a segment control, which this screen hides while showing the
        // add button.
        add_mission_iv.setVisibility(View.VISIBLE);
        SegmentControl segment_control = (SegmentControl) view.findViewById(R.id.segment_control);
        segment_control.setVisibility(View.GONE);

        add_mission_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CreateMissionActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves mIndex under the key "index" in the saved state bundle.
        outState.putInt("index", mIndex);
    }

    /**
     * Turns each vertical scroll step into one of two callbacks, depending on its sign, when the
     * step's size exceeds the threshold.
     */
    abstract class RecyclerViewScrollDetector extends RecyclerView.OnScrollListener {
        private int mScrollThreshold;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // The check is strict and the threshold starts at 0, so with the default a step of dy
            // = 5 calls onScrollUp, dy = -3 calls onScrollDown, and dy = 0 calls neither.
            boolean isSignificantDelta = Math.abs(dy) > mScrollThreshold;
            if (isSignificantDelta) {
                if (dy > 0) {
                    onScrollUp();
                } else {
                    onScrollDown();
                }
            }
        }

        abstract void onScrollUp();

        abstract void onScrollDown();

        public void setScrollThreshold(int scrollThreshold) {
            mScrollThreshold = scrollThreshold;
        }
    }

    /**
     * Each call adds one more item touch listener to rv, while the scroll listener, layout manager
     * and adapter are replaced; rv must already be found, so this needs onViewCreated to have run
     * first.
     */
    public void setupRecyclerView(final List<MissionListBean> list) {
        rv.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), rv, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the list captured by this call, the same list the adapter
                // draws, so the blank trailing bean can also be clicked.
                MissionListBean missionListBean = list.get(position);
                int tasking_id = missionListBean.getTasking_id();
                missionListBean.getTask_id();
                int task_type = missionListBean.getTask_type();
                // A nonzero tasking_id takes the first branch and zero takes the second; both show
                // the same toast for types 1 to 6 and do nothing for any other type.
                if (tasking_id != 0) {
                    if (task_type == SEND_CONPON_MISSION_TYPE) {
                        //运营端任务详情统计界面
                        Toast.makeText(getActivity(), "运营的任务详情统计界面", Toast.LENGTH_SHORT).show();
                    } else if (task_type == USE_CONPON_MISSION_TYPE) {
                        //运营端任务详情统计界面
                        Toast.makeText(getActivity(), "运营的任务详情统计界面", Toast.LENGTH_SHORT).show();
                    } else if (task_type == ACTIVITY_ATTEND_MISSION_TYPE) {
                        //运营端任务详情统计界面
                        Toast.makeText(getActivity(), "运营的任务详情统计界面", Toast.LENGTH_SHORT).show();
                    } else if (task_type == ACTIVITY_TUIGUANG_MISSION_TYPE) {
                        //运营端任务详情统计界面
                        Toast.makeText(getActivity(), "运营的任务详情统计界面", Toast.LENGTH_SHORT).show();
                    } else if (task_type == WEIHU_VIP_MISSION_TYPE) {
                        //运营端任务详情统计界面
                        Toast.makeText(getActivity(), "运营的任务详情统计界面", Toast.LENGTH_SHORT).show();
                    } else if (task_type == CREATE_VIP_MISSION_TYPE) {
                        //运营端任务详情统计界面
                        Toast.makeText(getActivity(), "运营的任务详情统计界面", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (task_type == SEND_CONPON_MISSION_TYPE) {
                        Toast.makeText(getActivity(), "运营的任务详情统计界面", Toast.LENGTH_SHORT).show();
                    } else if (task_type == USE_CONPON_MISSION_TYPE) {
                        Toast.makeText(getActivity(), "运营的任务详情统计界面", Toast.LENGTH_SHORT).show();
                    } else if (task_type == ACTIVITY_ATTEND_MISSION_TYPE) {
                        Toast.makeText(getActivity(), "运营的任务详情统计界面", Toast.LENGTH_SHORT).show();
                    } else if (task_type == ACTIVITY_TUIGUANG_MISSION_TYPE) {
                        Toast.makeText(getActivity(), "运营的任务详情统计界面", Toast.LENGTH_SHORT).show();
                    } else if (task_type == WEIHU_VIP_MISSION_TYPE) {
                        Toast.makeText(getActivity(), "运营的任务详情统计界面", Toast.LENGTH_SHORT).show();
                    } else if (task_type == CREATE_VIP_MISSION_TYPE) {
                        Toast.makeText(getActivity(), "运营的任务详情统计界面", Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        }));
        // setOnScrollListener keeps a single listener, so each setup replaces the previous
        // detector; this one only logs the direction.
        rv.setOnScrollListener(new RecyclerViewScrollDetector() {
            @Override
            void onScrollUp() {
                Log.i("test", "up");
            }

            @Override
            void onScrollDown() {
                Log.i("test", "down");
            }
        });
        rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));
        // The adapter keeps this same list object, so the click handler above and the adapter
        // always refer to the same rows.
        CouponListRecyclerViewAdapter couponListRecyclerViewAdapter = new CouponListRecyclerViewAdapter(getActivity(), list);
        rv.setAdapter(couponListRecyclerViewAdapter);
    }

    /**
     * OnStart shows the progress dialog and each of the other three callbacks dismisses it, so the
     * dialog closes on cancel, error or a parsed reply.
     */
    private AbstractWebLoadManager.OnWebLoadListener<ConnResult<List<MissionListBean>>> onWebLoadListener = new AbstractWebLoadManager.OnWebLoadListener<ConnResult<List<MissionListBean>>>() {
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
        public void OnPaserComplete(ConnResult<List<MissionListBean>> listConnResult) {
            UIHelper.dismissDialog();

            // If the result or its resultObject is null, the dialog is still dismissed, but the
            // stored list and the view stay as they were.
            if (listConnResult != null) {
                if (null != listConnResult.resultObject) {
                    // Copying into a new list lets the blank bean be added without changing the
                    // parsed list held by the result.
                    ArrayList<MissionListBean> list = new ArrayList<>();
                    list.addAll(listConnResult.resultObject);

                    // blank item shown as the last row
                    MissionListBean blankBean = new MissionListBean(0, null, null, 0, null, 0, 0, 0, 0, 0, 0, 0, 0);
                    // The nested adapter draws its last position with the blank layout, so this
                    // bean must stay last; with three parsed missions the list has four entries
                    // and position 3 is blank.
                    list.add(blankBean);
                    // Stored so that onViewCreated can build the list view from it if the view is
                    // created again later.
                    MissionListYunyingFragment.this.list = list;
                    setupRecyclerView(list);
                }
            }
        }
    };

    /**
     * Builds a load manager whose paserJSON turns the reply text into a ConnResult, attaches the
     * given listener and starts the request with the form body from createQueryMissionList.
     */
    public void requestMissionList( Context context, AbstractWebLoadManager.OnWebLoadListener<ConnResult<List<MissionListBean>>> onWebLoadListener) {

        AbstractWebLoadManager<ConnResult<List<MissionListBean>>> manager = new AbstractWebLoadManager<ConnResult<List<MissionListBean>>>(context, "http://wap.mission-api.example/oapi/router") {
            @Override
            protected ConnResult<List<MissionListBean>> paserJSON(String json) {
                ConnResult<List<MissionListBean>> bean = null;
                try {
                    // The reply is parsed twice: once into the whole ConnResult, then the
                    // top-level "list" member is parsed again and replaces resultObject. Any
                    // exception is caught and bean is returned as it stood, which is null if the
                    // first parse failed.
                    bean = new Gson().fromJson(json,
                            new TypeToken<ConnResult<List<MissionListBean>>>() {
                            }.getType());
                    JSONObject root = new JSONObject(json);
                    List<MissionListBean> misionList = new Gson().fromJson(root.optString("list"),
                            new TypeToken<List<MissionListBean>>() {
                            }.getType());
                    bean.resultObject = misionList;
                } catch (Exception e) {

                }
                return bean;
            }
        };
        manager.setManagerListener(onWebLoadListener);
        // The listener must be set before startManager so that the start, error and result
        // callbacks reach it.
        manager.startManager(createQueryMissionList(mission_type, account_level));
    }

    /**
     * Builds a UTF-8 form body with account_id as its only parameter. UrlUtil.dealParams is given
     * the method name marketingtask.editMarketingTaskList. If the encoding is rejected, the stack
     * trace is printed and null is returned.
     */
    private HttpEntity createQueryMissionList(int missionState, int account_level) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        HttpEntity entity = null;
        try {
            params.add(ZBasicNameValuePair.createBasicNameValuePair("account_id", account_id+""));
            entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, "marketingtask.editMarketingTaskList"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Two-layout adapter: the last position uses the blank row layout and every other position
     * uses the full mission row, which adds a task state label.
     */
    public static class CouponListRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public static class Item1ViewHolder extends RecyclerView.ViewHolder {
            public final View mView;
            public final TextView coupon_content;//任务内容
            public final TextView task_type_tv;//任务类型
            public final TextView task_state_tv;//任务状态
            public final TextView reward_tv;//任务奖励
            public final TextView mission_dead_line_tv;//任务截止时间
            public final ImageView dot_iv;
            public MissionListBean missionListBean;

            public Item1ViewHolder(View view) {
                super(view);
                mView = view;
                coupon_content = (TextView) view.findViewById(R.id.coupon_content);
                reward_tv = (TextView) view.findViewById(R.id.reward_tv);
                mission_dead_line_tv = (TextView) view.findViewById(R.id.mission_dead_line_tv);
                task_type_tv = (TextView) view.findViewById(R.id.task_type_tv);
                task_state_tv = (TextView) view.findViewById(R.id.task_state_tv);
                dot_iv = (ImageView) view.findViewById(R.id.dot_iv);
            }


        }

        public static class Item2ViewHolder extends RecyclerView.ViewHolder {
            public final View mView2;
            public MissionListBean missionListBean;

            public Item2ViewHolder(View view) {
                super(view);
                mView2 = view;
            }
        }

        private int mIndex;
        private final TypedValue mTypedValue = new TypedValue();
        /**
         * Only a placeholder; onCreateViewHolder resolves the theme attribute and overwrites it
         * before any row uses it.
         */
        private int mBackground = mTypedValue.resourceId;
        private List<MissionListBean> mValues;


        public MissionListBean getValueAt(int position) {
            return mValues.get(position);
        }

        public CouponListRecyclerViewAdapter(Context context, List<MissionListBean> items) {
            // Keeps the caller's list without copying it, so later changes to that list show once
            // the RecyclerView is notified.
            mValues = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view;
            RecyclerView.ViewHolder holder;
            // The background is resolved again each time a holder is created, using the parent's
            // theme, and then applied to both row kinds.
            parent.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, mTypedValue, true);
            mBackground = mTypedValue.resourceId;
            // View type 1 comes from getItemViewType for every position except the last; any other
            // value, in practice 0, builds the blank row.
            if(viewType==1) {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.mission_list_item_layout, parent, false);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // setMargins takes pixels, so these margins of 30 left and right and 15 top and
                // bottom are not scaled for screen density.
                layoutParams.setMargins(30,15,30,15);
                view.setLayoutParams(layoutParams);
                view.setBackgroundResource(mBackground);
                holder = new Item1ViewHolder(view);
            }

            else {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.blank_mission_list_item_layout, parent, false);

                view.setBackgroundResource(mBackground);
                holder = new Item2ViewHolder(view);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

            if (holder instanceof Item1ViewHolder) {
                ((Item1ViewHolder) holder).missionListBean = mValues.get(position);

                ((Item1ViewHolder) holder).coupon_content.setText(((Item1ViewHolder) holder).missionListBean.getTask_name());
                int task_type = ((Item1ViewHolder) holder).missionListBean.getTask_type();
                // Types 1 to 6 get fixed labels and any other type clears the label, so a recycled
                // row does not show a stale type.
                if (task_type == 1) {
                    ((Item1ViewHolder) holder).task_type_tv.setText("派发卡券任务");
                } else if (task_type == 2) {
                    ((Item1ViewHolder) holder).task_type_tv.setText("卡券核销任务");
                } else if (task_type == 3) {
                    ((Item1ViewHolder) holder).task_type_tv.setText("活动推广任务");
                } else if (task_type == 4) {
                    ((Item1ViewHolder) holder).task_type_tv.setText("活动参与任务");
                } else if (task_type == 5) {
                    ((Item1ViewHolder) holder).task_type_tv.setText("会员发展任务");
                } else if (task_type == 6) {
                    ((Item1ViewHolder) holder).task_type_tv.setText("会员维护任务");
                } else {
                    ((Item1ViewHolder) holder).task_type_tv.setText("");
                }
                ((Item1ViewHolder) holder).mission_dead_line_tv.setText(((Item1ViewHolder) holder).missionListBean.getTask_endtime());
                int integral_value = ((Item1ViewHolder) holder).missionListBean.getIntegral_value();
                ((Item1ViewHolder) holder).reward_tv.setText(integral_value + "");//奖励分值
                int power_level = ((Item1ViewHolder) holder).missionListBean.getPower_level();
                // Power level 3 selects dian_pu_dot and every other value selects green_dot.
                if (power_level == 3) {
                    ((Item1ViewHolder) holder).dot_iv.setBackgroundResource(R.drawable.dian_pu_dot);
                } else {
                    ((Item1ViewHolder) holder).dot_iv.setBackgroundResource(R.drawable.green_dot);
                }
                int task_state = ((Item1ViewHolder) holder).missionListBean.getTask_state();
                int tasking_state = ((Item1ViewHolder) holder).missionListBean.getTasking_state();
                // task_state 0, 1 and 3 mean offline, and 4 means not started. State 5 is split by
                // tasking_state: -1 means not claimed, and any other value means in progress.
                // Other states clear the label.
                if(task_state == 0 || task_state ==1 || task_state ==3){
                    ((Item1ViewHolder) holder).task_state_tv.setText("已下线");
                }else if(task_state==4){
                    ((Item1ViewHolder) holder).task_state_tv.setText("未开始");
                }else if(task_state==5){
                    // Inside state 5, only a tasking_state of exactly -1 shows the not-claimed
                    // label; 0 or any positive value shows the in-progress label.
                    if(tasking_state==-1){
                        ((Item1ViewHolder) holder).task_state_tv.setText("未领取");
                    }else {
                        ((Item1ViewHolder) holder).task_state_tv.setText("执行中");
                    }
                }else {
                    ((Item1ViewHolder) holder).task_state_tv.setText("");
                }
                ((Item1ViewHolder) holder).mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            } else if(holder instanceof Item2ViewHolder){

            }
        }

        @Override
        public int getItemCount() {
            // A null or empty list reports no rows, so getItemViewType and onBindViewHolder are
            // never called with such a list.
            return (null != mValues &&  mValues.size() > 0)? mValues.size() : 0;
        }

        // the last row is the blank item
        @Override
        public int getItemViewType(int position) {
            // With 4 beans, position 3 returns 0 (the blank layout) and positions 0 to 2 return 1;
            // with a single bean, position 0 is the blank row.
            int size = mValues.size();
            if(position==size-1){
                return 0;
            }else {
                return 1;
            }
        }
    }

    /**
     * Rebuilds the list view from the given data through setupRecyclerView, so rv must already be
     * set by onViewCreated, and the last entry will be drawn as the blank row.
     */
    public void setData(List<MissionListBean> data) {
        setupRecyclerView(data);
    }

}
