/*
 * Shows the signed-in user's mission list and opens a detail screen when a row is tapped. onCreate
 * runs initData first, which reads the saved login record and, for identities other than Boss and
 * Door, asks HttpUtils for mission type 1; initView then sets up pull-to-refresh, the
 * three-segment type selector and the add-mission button. Every list request reports to the shared
 * onWebLoadListener. On success it appends a blank placeholder bean and passes the list to
 * setupRecyclerView, which installs a new tap handler, an optional fade for the add button and a
 * new CouponListRecyclerViewAdapter. The adapter draws each bean as a mission card, except the
 * last position, which it draws with the blank layout.
 */
package com.lannelin.jkmore.app.mission;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.app.coupon.bean.ConnResult;
import com.lannelin.jkmore.app.mission.Interface.RecyclerItemClickListener;
import com.lannelin.jkmore.app.mission.yunying.YunyingMissionDetailAc;
import com.lannelin.jkmore.base.framework.core.activity.BaseActivity;
import com.lannelin.jkmore.bean.LoginBean;
import com.lannelin.jkmore.bean.MissionListBean;
import com.lannelin.jkmore.customviews.SegmentControl;
import com.lannelin.jkmore.http.utils.HttpUtils;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.JudgeIdentityUtils;
import com.lannelin.jkmore.utils.PreferenceUtils;
import com.lannelin.jkmore.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The identity that JudgeIdentityUtils reads from loginBean decides three things: whether a list
 * request is sent at all, which flag and type filter go with it, and which detail screen a tap
 * opens. Store accounts started with the isYunying extra "y" are grouped with Boss and Door for
 * the add button and the scroll fade. Unlike Boss and Door, they still load lists.
 */
public class MissionListActivityNew extends BaseActivity implements View.OnClickListener {
    private RecyclerView rv;
    private LoginBean loginBean;
    /**
     * Copied from the login record in initData and passed unchanged as the "account_level" extra
     * to every detail screen opened from the list.
     */
    private int account_level;
    private SegmentControl segmentControl;
    private ImageView add_mission_iv;
    /**
     * Fade-in and fade-out used on add_mission_iv while the list scrolls; both are built in
     * onCreate before any list can arrive.
     */
    private AlphaAnimation mShowAction;
    private AlphaAnimation mHiddenAction;
    protected SwipeRefreshLayout swipeRefreshLayout;
    private int PREPARE_TO_FINISH = 1;
    private int FINISHED = 2;
    private int UNFINISH = 3;

    private static final int BOSS  = 10;//老板
    private static final int EMPLOYEE  = 11;//员工


    /**
     * Values of MissionListBean.task_type. The adapter's label chain uses the same numbers 1 to 6,
     * and the tap handler compares a bean's type against these to pick a detail screen.
     */
    private final int SEND_CONPON_MISSION_TYPE = 1;
    private final int USE_CONPON_MISSION_TYPE = 2;
    private final int ACTIVITY_TUIGUANG_MISSION_TYPE = 3;
    private final int ACTIVITY_ATTEND_MISSION_TYPE = 4;
    private final int CREATE_VIP_MISSION_TYPE = 5;
    private final int WEIHU_VIP_MISSION_TYPE = 6;

    /**
     * Set by the segment listener to 1, 2 or 3 for the chosen segment; the requests pass literal
     * numbers rather than reading this field.
     */
    private int mission_type = SEND_CONPON_MISSION_TYPE;
    /**
     * Intent extra compared with "y"; when the extra is absent it is null, and "y".equals(null) is
     * false, so the account is treated as not in that mode.
     */
    private String isYunying;

    // 当前列表的条目点击监听，重新加载列表时替换
    private RecyclerView.OnItemTouchListener itemClickListener;


    /**
     * Shared callback for every list request in this class. A progress dialog is shown on start,
     * and the cancel, error and completion paths each dismiss it, so any new path added here must
     * dismiss it too.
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
            // The error text from the loader is shown in a toast exactly as it is received.
            UIHelper.showToast(getActivity(),error);
        }

        @Override
        public void OnPaserComplete(ConnResult<List<MissionListBean>> listConnResult) {
            UIHelper.dismissDialog();
            if(listConnResult!=null && listConnResult.resultObject!=null)
            {
                List<MissionListBean> missionList = new ArrayList<>();
                // The list from the response is used directly, so the placeholder added below goes
                // into that same object, which the adapter then receives.
                missionList = listConnResult.resultObject;
                // 末尾追加空白项 (the adapter draws the last position blank)
                missionList.add(new MissionListBean(0, null, null, 0, null, 0, 0, 0, 0, 0, 0, 0, 0));
                // Each successful response rebuilds the touch handler, the scroll listener and the
                // adapter instead of updating the old adapter.
                setupRecyclerView(missionList);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_mission_list_layout);
        // Read before initData and initView run, because both test it against "y".
        isYunying = getIntent().getStringExtra("isYunying");
        // Both animations last 300 ms and, because of setFillAfter(true), keep their end alpha, so
        // the button stays fully shown or fully faded after each run.
        mShowAction = new AlphaAnimation(0.0f,1f);
        mShowAction.setDuration(300);
        mShowAction.setFillAfter(true);

        mHiddenAction = new AlphaAnimation(1f,0.0f);
        mHiddenAction.setDuration(300);
        mHiddenAction.setFillAfter(true);

        // initData must run before initView: it assigns loginBean, which initView reads to decide
        // whether the add button is shown.
        initData();
        initView();
    }

    @Override
    protected void initView() {
        rv = (RecyclerView) findViewById(R.id.recyclerview);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light, R.color.holo_orange_light, R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The request is posted 100 ms later on a Handler bound to the current thread's
                // looper. The spinner is turned off as soon as the request is issued, not when the
                // response arrives; the listener's progress dialog covers the wait.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Repeats initData's request for type 1 whatever segment is selected. Boss
                        // and Door send nothing, so for them a refresh only stops the spinner.
                        if(!TextUtils.equals(JudgeIdentityUtils.Boss, JudgeIdentityUtils.getIdentity(loginBean)) && !TextUtils.equals(JudgeIdentityUtils.Door,JudgeIdentityUtils.getIdentity(loginBean)))
                        {
                            if(TextUtils.equals(JudgeIdentityUtils.Store,JudgeIdentityUtils.getIdentity(loginBean)) && "y".equals(isYunying))
                            {
                                HttpUtils.getInstance().requestMissionList(getActivity(),onWebLoadListener,1,dy_account_id,account_id,false,"4,5");
                            }
                            else
                            {
                                HttpUtils.getInstance().requestMissionList(getActivity(),onWebLoadListener,1,dy_account_id,account_id,true,"4,5");
                            }
                        }
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 100);
            }
        });

        segmentControl = (SegmentControl) findViewById(R.id.segment_control);
        segmentControl.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
            @Override
            public void onSegmentControlClick(int index) {
                // Each branch records mission_type and, for identities other than Boss and Door,
                // requests that segment's type. For a Store account with isYunying "y", segments 0
                // and 1 send false with "4,5" and segment 2 sends true with "4,5". For other
                // identities, segment 0 sends true with "4,5", and segments 1 and 2 send false
                // with an empty filter.
                if(index==0)
                {
                    mission_type = SEND_CONPON_MISSION_TYPE;
                    if(!TextUtils.equals(JudgeIdentityUtils.Boss,JudgeIdentityUtils.getIdentity(loginBean)) && !TextUtils.equals(JudgeIdentityUtils.Door,JudgeIdentityUtils.getIdentity(loginBean)))
                    {
                        if(TextUtils.equals(JudgeIdentityUtils.Store,JudgeIdentityUtils.getIdentity(loginBean)) && "y".equals(isYunying))
                        {
                            HttpUtils.getInstance().requestMissionList(getActivity(),onWebLoadListener,1,dy_account_id,account_id,false,"4,5");
                        }
                        else
                        {
                            HttpUtils.getInstance().requestMissionList(getActivity(),onWebLoadListener,1,dy_account_id,account_id,true,"4,5");
                        }
                    }
                }
                else if(index==1)
                {
                    mission_type = USE_CONPON_MISSION_TYPE;
                    if(!TextUtils.equals(JudgeIdentityUtils.Boss,JudgeIdentityUtils.getIdentity(loginBean)) && !TextUtils.equals(JudgeIdentityUtils.Door,JudgeIdentityUtils.getIdentity(loginBean)))
                    {
                        if(TextUtils.equals(JudgeIdentityUtils.Store,JudgeIdentityUtils.getIdentity(loginBean)) && "y".equals(isYunying))
                        {
                            HttpUtils.getInstance().requestMissionList(getActivity(),onWebLoadListener,2,dy_account_id,account_id,false,"4,5");
                        }
                        else
                        {
                            HttpUtils.getInstance().requestMissionList(getActivity(),onWebLoadListener,2,dy_account_id,account_id,false,"");
                        }
                    }
                }
                else {
                    mission_type = ACTIVITY_TUIGUANG_MISSION_TYPE;
                    if(!TextUtils.equals(JudgeIdentityUtils.Boss,JudgeIdentityUtils.getIdentity(loginBean)) && !TextUtils.equals(JudgeIdentityUtils.Door,JudgeIdentityUtils.getIdentity(loginBean)))
                    {
                        if(TextUtils.equals(JudgeIdentityUtils.Store,JudgeIdentityUtils.getIdentity(loginBean)) && "y".equals(isYunying))
                        {
                            HttpUtils.getInstance().requestMissionList(getActivity(),onWebLoadListener,3,dy_account_id,account_id,true,"4,5");
                        }
                        else
                        {
                            HttpUtils.getInstance().requestMissionList(getActivity(),onWebLoadListener,3,dy_account_id,account_id,false,"");
                        }
                    }
                }
            }
        });
        add_mission_iv = (ImageView) findViewById(R.id.add_mission_iv);
        // Boss, Door, and Store with isYunying "y" get a visible button that opens
        // CreateMissionActivity. All others get INVISIBLE, which hides the button but still keeps
        // its space in the layout.
        if(TextUtils.equals(JudgeIdentityUtils.Boss,JudgeIdentityUtils.getIdentity(loginBean)))
        {
            add_mission_iv.setVisibility(View.VISIBLE);
            add_mission_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), CreateMissionActivity.class);
                    startActivity(intent);
                }
            });

        }
        else if(TextUtils.equals(JudgeIdentityUtils.Door,JudgeIdentityUtils.getIdentity(loginBean)))
        {
            add_mission_iv.setVisibility(View.VISIBLE);
            add_mission_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), CreateMissionActivity.class);
                    startActivity(intent);
                }
            });

        }
        else if(TextUtils.equals(JudgeIdentityUtils.Store,JudgeIdentityUtils.getIdentity(loginBean)) && "y".equals(isYunying))
        {
            add_mission_iv.setVisibility(View.VISIBLE);
            add_mission_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), CreateMissionActivity.class);
                    startActivity(intent);
                }
            });
        }
        else {
            add_mission_iv.setVisibility(View.INVISIBLE);
        }
    }

    private int loginmode;
    /**
     * Both ids come from the login record and are passed as arguments to every list request in
     * this class.
     */
    private int dy_account_id;
    private int account_id;
    @Override
    protected void initData() {
        // The lines below require that a login object was saved under "LOGININFO" and that
        // getObjdate() returns non-null; if either is missing, the chained calls throw.
        loginBean = PreferenceUtils.getInstance().getSettingObject("LOGININFO", LoginBean.class);
        loginmode = loginBean.getObjdate().getLoginmode();
        account_level = loginBean.getObjdate().getAccount_level();
        dy_account_id = loginBean.getObjdate().getDy_account_id();
        account_id = loginBean.getObjdate().getAccount_id();
        // Boss and Door load no list here. Every other identity requests type 1 with the "4,5"
        // filter; the flag is false only for Store with isYunying "y" and true otherwise.
        if(!TextUtils.equals(JudgeIdentityUtils.Boss,JudgeIdentityUtils.getIdentity(loginBean)) && !TextUtils.equals(JudgeIdentityUtils.Door,JudgeIdentityUtils.getIdentity(loginBean)))
        {
            if(TextUtils.equals(JudgeIdentityUtils.Store,JudgeIdentityUtils.getIdentity(loginBean)) && "y".equals(isYunying))
            {
                HttpUtils.getInstance().requestMissionList(getActivity(),onWebLoadListener,1,dy_account_id,account_id,false,"4,5");
            }
            else
            {
                HttpUtils.getInstance().requestMissionList(getActivity(),onWebLoadListener,1,dy_account_id,account_id,true,"4,5");
            }
        }
    }

    @Override
    public void onClick(View view) {

    }


    /**
     * Called on each successful response with a list that already ends in the placeholder. The tap
     * handlers below capture this list, so an adapter position maps straight to the bean drawn
     * there.
     */
    public void setupRecyclerView(final List<MissionListBean> list) {
        // Removing the previous handler first means a tap fires only once. Without this, every
        // reload would add another listener to rv, and each of them would open a screen.
        if (itemClickListener != null)
        {
            rv.removeOnItemTouchListener(itemClickListener);
        }
        // Store accounts not in the isYunying mode, and Clerk accounts, get a detail screen chosen
        // by task type. All other identities go to the else branch, where every tap opens
        // YunyingMissionDetailAc.
        if((TextUtils.equals(JudgeIdentityUtils.Store,JudgeIdentityUtils.getIdentity(loginBean)) && !"y".equals(isYunying)) || TextUtils.equals(JudgeIdentityUtils.Clerk,JudgeIdentityUtils.getIdentity(loginBean)))    //如果是导游或者店员仅对非运营任务进行跳转
        {
            itemClickListener = new RecyclerItemClickListener(getActivity(), rv, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Tapping the last row returns the placeholder bean, so what opens then
                    // depends on the values its constructor assigned.
                    MissionListBean missionListBean = list.get(position);
                    int tasking_id = missionListBean.getTasking_id();
                    int task_id = missionListBean.getTask_id();
                    int task_type = missionListBean.getTask_type();
                    // A non-zero tasking_id is sent as "tasking_id"; otherwise the bean's task_id
                    // is sent as "task_id". Each detail screen receives exactly one of the two
                    // ids, plus account_level.
                    if(tasking_id!=0)
                    {
                        // Type 6, and any value outside 1 to 6, opens nothing.
                        if(task_type == SEND_CONPON_MISSION_TYPE)
                        {
                            Intent intent = new Intent(getActivity(), SendCouponMisDetailAc.class);
                            intent.putExtra("tasking_id",tasking_id);
                            intent.putExtra("account_level",account_level);
                            startActivity(intent);
                        }
                        else if(task_type == USE_CONPON_MISSION_TYPE)
                        {
                            Intent intent = new Intent(getActivity(), UseConponMissionDetailAc.class);
                            intent.putExtra("tasking_id",tasking_id);
                            intent.putExtra("account_level",account_level);
                            startActivity(intent);
                        }
                        else if(task_type == ACTIVITY_ATTEND_MISSION_TYPE)
                        {
                            Intent intent = new Intent(getActivity(), AttendMissionDetailAc.class);
                            intent.putExtra("tasking_id",tasking_id);
                            intent.putExtra("account_level",account_level);
                            startActivity(intent);
                        }
                        else if(task_type == ACTIVITY_TUIGUANG_MISSION_TYPE)
                        {
                            Intent intent = new Intent(getActivity(), TuiGuangMissionDetailAc.class);
                            intent.putExtra("tasking_id",tasking_id);
                            intent.putExtra("account_level",account_level);
                            startActivity(intent);
                        }
                        else if(task_type == WEIHU_VIP_MISSION_TYPE)
                        {

                        }
                        else if(task_type == CREATE_VIP_MISSION_TYPE)
                        {
                            Intent intent = new Intent(getActivity(), VipFaZhanMissionDetailAc.class);
                            intent.putExtra("tasking_id",tasking_id);
                            intent.putExtra("account_level",account_level);
                            startActivity(intent);
                        }
                    }
                    else
                    {
                        if(task_type == SEND_CONPON_MISSION_TYPE)
                        {
                            Intent intent = new Intent(getActivity(), SendCouponMisDetailAc.class);
                            intent.putExtra("task_id",task_id);
                            intent.putExtra("account_level",account_level);
                            startActivity(intent);
                        }
                        else if(task_type == USE_CONPON_MISSION_TYPE)
                        {
                            Intent intent = new Intent(getActivity(), UseConponMissionDetailAc.class);
                            intent.putExtra("task_id",task_id);
                            intent.putExtra("account_level",account_level);
                            startActivity(intent);
                        }
                        else if(task_type == ACTIVITY_ATTEND_MISSION_TYPE)
                        {
                            Intent intent = new Intent(getActivity(), AttendMissionDetailAc.class);
                            intent.putExtra("task_id",task_id);
                            intent.putExtra("account_level",account_level);
                            startActivity(intent);
                        }
                        else if(task_type == ACTIVITY_TUIGUANG_MISSION_TYPE)
                        {
                            Intent intent = new Intent(getActivity(), TuiGuangMissionDetailAc.class);
                            intent.putExtra("task_id",task_id);
                            intent.putExtra("account_level",account_level);
                            startActivity(intent);
                        }
                        else if(task_type == WEIHU_VIP_MISSION_TYPE)
                        {

                        }
                        else if(task_type == CREATE_VIP_MISSION_TYPE)
                        {
                            Intent intent = new Intent(getActivity(), VipFaZhanMissionDetailAc.class);
                            intent.putExtra("task_id",task_id);
                            intent.putExtra("account_level",account_level);
                            startActivity(intent);
                        }
                    }
                }

                @Override
                public void onItemLongClick(View view, int position) {

                }
            });
            rv.addOnItemTouchListener(itemClickListener);

        }
        else   //其他身份进入运营任务详情
        {
            itemClickListener = new RecyclerItemClickListener(getActivity(), rv, new RecyclerItemClickListener.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    MissionListBean missionListBean = list.get(position);
                    int tasking_id = missionListBean.getTasking_id();
                    int task_id = missionListBean.getTask_id();
                    int task_type = missionListBean.getTask_type();
                    // Uses the same id choice as the other branch, but every task type goes to a
                    // single screen.
                    if(tasking_id!=0)
                    {
                        Intent intent = new Intent(getActivity(), YunyingMissionDetailAc.class);
                        intent.putExtra("tasking_id",tasking_id);
                        intent.putExtra("account_level",account_level);
                        startActivity(intent);
                    }
                    else
                    {
                        Intent intent = new Intent(getActivity(), YunyingMissionDetailAc.class);
                        intent.putExtra("task_id",task_id);
                        intent.putExtra("account_level",account_level);
                        startActivity(intent);
                    }
                }
                @Override
                public void onItemLongClick(View view, int position) {

                }
            });
            rv.addOnItemTouchListener(itemClickListener);
        }
        // Only the identities for which initView made the add button visible get the fade on
        // scroll.
        if (TextUtils.equals(JudgeIdentityUtils.Boss,JudgeIdentityUtils.getIdentity(loginBean)) || TextUtils.equals(JudgeIdentityUtils.Door,JudgeIdentityUtils.getIdentity(loginBean)) || (TextUtils.equals(JudgeIdentityUtils.Store,JudgeIdentityUtils.getIdentity(loginBean)) && "y".equals(isYunying))) {
            // setOnScrollListener replaces any earlier listener rather than adding one, so
            // repeated loads do not stack fade handlers.
            rv.setOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Dragging fades the button out at once. Settling hides it only if it is still
                    // showing, so a fling that follows a drag does not restart the fade-out on a
                    // button that is already hidden. Returning to idle fades it back in.
                    switch (newState) {
                        case RecyclerView.SCROLL_STATE_IDLE:
                            //停止滚动的时候
                            add_mission_iv.startAnimation(mShowAction);
                            add_mission_iv.setVisibility(View.VISIBLE);
                            break;
                        case RecyclerView.SCROLL_STATE_DRAGGING:
                            //手指按着屏幕滚动的时候
                            add_mission_iv.startAnimation(mHiddenAction);
                            add_mission_iv.setVisibility(View.INVISIBLE);
                            break;
                        case RecyclerView.SCROLL_STATE_SETTLING:
                            //自由滚动的时候
                            if (add_mission_iv.getVisibility() != View.INVISIBLE) {
                                add_mission_iv.startAnimation(mHiddenAction);
                                add_mission_iv.setVisibility(View.INVISIBLE);
                            }
                            break;
                    }

                }

            });
        }


        rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));
        // The adapter ignores the context argument and keeps a reference to the given list rather
        // than a copy.
        CouponListRecyclerViewAdapter couponListRecyclerViewAdapter = new CouponListRecyclerViewAdapter(getActivity(),list);
        rv.setAdapter(couponListRecyclerViewAdapter);
    }

    /**
     * Binds MissionListBean rows into two view types: 1 for a mission card and 0 for the trailing
     * blank row. getItemViewType picks the type from position alone, so correct drawing depends on
     * the last entry being the placeholder.
     */
    public static class CouponListRecyclerViewAdapter
            extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<MissionListBean> mValues;
        private int mIndex;

        private final TypedValue mTypedValue = new TypedValue();
        /**
         * Starts as the resource id of an unresolved TypedValue and is overwritten in
         * onCreateViewHolder before any view uses it.
         */
        private int mBackground=mTypedValue.resourceId;

        public CouponListRecyclerViewAdapter(Context context, List<MissionListBean> items) {
            mValues = items;
        }


        /**
         * Returns the bean at a position, including the placeholder at the last position; a
         * position outside the list throws from List.get.
         */
        public MissionListBean getValueAt(int position) {
            return mValues.get(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                          int viewType) {
            View view;
            RecyclerView.ViewHolder holder;
            // Resolves the theme's selectableItemBackground so both row types show the standard
            // touch highlight; the attribute is resolved again for each new holder.
            parent.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, mTypedValue, true);
            mBackground = mTypedValue.resourceId;
            if (viewType == 1) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mission_list_item_layout, parent, false);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // setMargins takes pixels, not dp: 30 left and right and 15 top and bottom, so the
                // card spacing changes with screen density.
                layoutParams.setMargins(30, 15, 30, 15);
                view.setLayoutParams(layoutParams);
                view.setBackgroundResource(mBackground);
                holder = new Item1ViewHolder(view);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.blank_mission_list_item_layout, parent, false);
                view.setBackgroundResource(mBackground);
                holder = new Item2ViewHolder(view);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder,
                                     int position) {
            // Only card holders are filled; the blank holder has no child views to bind.
            if (holder instanceof CouponListRecyclerViewAdapter.Item1ViewHolder) {
                ((Item1ViewHolder) holder).missionListBean = mValues.get(position);
                ((Item1ViewHolder) holder).coupon_content.setText(((Item1ViewHolder) holder).missionListBean.getTask_name());

                int task_type = ((Item1ViewHolder) holder).missionListBean.getTask_type();
                // Every value sets a label, and values outside 1 to 6 set an empty one, so a
                // recycled card never keeps the previous row's type text.
                if(task_type == 1)
                {
                    ((Item1ViewHolder) holder).task_type_tv.setText("派发卡券任务");
                }
                else if(task_type == 2)
                {
                    ((Item1ViewHolder) holder).task_type_tv.setText("卡券核销任务");
                }
                else if(task_type == 3)
                {
                    ((Item1ViewHolder) holder).task_type_tv.setText("活动推广任务");
                }
                else if(task_type == 4)
                {
                    ((Item1ViewHolder) holder).task_type_tv.setText("活动参与任务");
                }
                else if(task_type == 5)
                {
                    ((Item1ViewHolder) holder).task_type_tv.setText("会员发展任务");
                }
                else if(task_type == 6)
                {
                    ((Item1ViewHolder) holder).task_type_tv.setText("会员维护任务");
                }
                else
                {
                    ((Item1ViewHolder) holder).task_type_tv.setText("");
                }

                ((Item1ViewHolder) holder).mission_dead_line_tv.setText(((Item1ViewHolder) holder).missionListBean.getTask_endtime());
                // Concatenating with an empty string makes setText receive text. Passing the int
                // alone would make TextView treat it as a string resource id.
                int integral_value = ((Item1ViewHolder) holder).missionListBean.getIntegral_value();
                ((Item1ViewHolder) holder).reward_tv.setText(integral_value+"");


                int power_level = ((Item1ViewHolder) holder).missionListBean.getPower_level();
                // A power_level of 3 gets the store dot, and any other value, including 0, gets
                // the green dot. Both branches set a drawable, so a recycled card never keeps the
                // old one.
                if(power_level==3)    //店铺任务
                {
                    ((Item1ViewHolder) holder).dot_iv.setBackgroundResource(R.drawable.dian_pu_dot);
                }
                else
                {
                    ((Item1ViewHolder) holder).dot_iv.setBackgroundResource(R.drawable.green_dot);
                }

                int task_state = ((Item1ViewHolder) holder).missionListBean.getTask_state();
                int tasking_state = ((Item1ViewHolder) holder).missionListBean.getTasking_state();

                // States 0, 1 and 3 show offline and 4 shows not started. For 5, the text depends
                // on tasking_state, where -1 means not yet claimed. Any other state sets an
                // empty string so a recycled view does not keep the previous row's text.
                if(task_state==0||task_state==1||task_state==3)    //显示下线
                {
                    ((Item1ViewHolder) holder).task_state_tv.setText("已下线");
                }
                else if(task_state==4)
                {
                    ((Item1ViewHolder) holder).task_state_tv.setText("未开始");
                }
                else if(task_state == 5)
                {
                    if(tasking_state==-1)
                    {
                        ((Item1ViewHolder) holder).task_state_tv.setText("未领取");
                    }
                    else
                    {
                        ((Item1ViewHolder) holder).task_state_tv.setText("执行中");
                    }
                }
                else
                {
                    ((Item1ViewHolder) holder).task_state_tv.setText("");
                }

                ((CouponListRecyclerViewAdapter.Item1ViewHolder) holder).mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

            } else if (holder instanceof CouponListRecyclerViewAdapter.Item2ViewHolder) {
            }
        }

        @Override
        public int getItemCount() {
            // A null or empty list reports zero rows, so getItemViewType, which calls
            // mValues.size(), is never reached in that case.
            if (mValues != null && mValues.size() > 0) {
                return mValues.size();
            } else {
                return 0;
            }
        }

        /**
         * Holds the card's child views, looked up once per inflated view, together with the bean
         * last bound to it.
         */
        public static class Item1ViewHolder extends RecyclerView.ViewHolder {
            public final View mView;
            public final TextView coupon_content;
            public final TextView reward_tv;
            public MissionListBean missionListBean;
            public final TextView mission_dead_line_tv;
            public final TextView task_type_tv;
            public final TextView task_state_tv;
            public final ImageView dot_iv;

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

        /**
         * Holder for the blank row; it keeps only the inflated view and looks up no child views.
         */
        public static class Item2ViewHolder extends RecyclerView.ViewHolder {
            public final View mView2;
            public MissionListBean missionListBean;
            public Item2ViewHolder(View view) {
                super(view);
                mView2 = view;
            }
        }

        /**
         * For example, a response of three missions becomes four beans once the placeholder is
         * added: positions 0, 1 and 2 return 1, and position 3 returns 0.
         */
        @Override
        public int getItemViewType(int position) {
            // the last position uses the blank item layout
            int size = mValues.size();
            // Type 0 selects the blank layout, whose holder binds nothing: the last bean is the
            // placeholder that OnPaserComplete appends.
            if(position == size-1)
            {
                return 0;
            }
            return 1;
        }


    }

}
