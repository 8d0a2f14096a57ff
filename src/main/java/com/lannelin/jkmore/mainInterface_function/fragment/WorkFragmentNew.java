/*
 * Shows the signed-in user's work screen: a grid of shortcuts that depends on the user's role, a
 * pager of five statistics cards and, for some roles, a short list of current missions. onCreate
 * reads the saved LoginBean, starts the statistics request and builds activity arrays that line up
 * by index with the icon arrays. onViewCreated turns loginmode and account_level into a role code
 * in type, and initGridAdapter and getGridViewData use that code to fill and show the matching
 * grid and, for some codes, request missions. Network results come back through two listener
 * fields: one fills the ViewPager with WorkBean pages, the other trims missions to five for the
 * RecyclerView. Taps on grid cells, mission rows and statistics labels open other activities with
 * intent extras.
 */
package com.lannelin.jkmore.mainInterface_function.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.activity.AddClerkActivity;
import com.lannelin.jkmore.activity.BuyAccountActivity;
import com.lannelin.jkmore.activity.DistributionMainActivity;
import com.lannelin.jkmore.activity.InvitationVipActivity;
import com.lannelin.jkmore.activity.OrderListActivity;
import com.lannelin.jkmore.app.activity.ActivityListActivity;
import com.lannelin.jkmore.app.activity.ActivityTypeListActivity;
import com.lannelin.jkmore.app.activity.SettingsMoreActivity;
import com.lannelin.jkmore.app.activity.WebViewActivity;
import com.lannelin.jkmore.app.activity.bean.WorkBean;
import com.lannelin.jkmore.app.activity.bean.WorkStatisticsBean;
import com.lannelin.jkmore.app.activity.bean.WorkStatisticsBeanManager;
import com.lannelin.jkmore.app.coupon.CouponTypeListActivity;
import com.lannelin.jkmore.app.coupon.bean.ConnResult;
import com.lannelin.jkmore.app.mission.AddCouponActivity;
import com.lannelin.jkmore.app.mission.AttendMissionDetailAc;
import com.lannelin.jkmore.app.mission.Interface.RecyclerItemClickListener;
import com.lannelin.jkmore.app.mission.MissionListActivityNew_new;
import com.lannelin.jkmore.app.mission.SendCouponMisDetailAc;
import com.lannelin.jkmore.app.mission.TuiGuangMissionDetailAc;
import com.lannelin.jkmore.app.mission.UseConponMissionDetailAc;
import com.lannelin.jkmore.app.mission.VipFaZhanMissionDetailAc;
import com.lannelin.jkmore.app.mission.WeihuMissionDetailAc;
import com.lannelin.jkmore.app.mission.adapter.PartMissionListAdapter;
import com.lannelin.jkmore.app.ranking.RankingMainActivity;
import com.lannelin.jkmore.base.framework.core.utils.JumpUtil;
import com.lannelin.jkmore.bean.LoginBean;
import com.lannelin.jkmore.bean.MissionListBean;
import com.lannelin.jkmore.customviews.DonutProgress;
import com.lannelin.jkmore.http.utils.HttpUtils;
import com.lannelin.jkmore.http.utils.UrlUtil;
import com.lannelin.jkmore.http.utils.ZBasicNameValuePair;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.PayUtils;
import com.lannelin.jkmore.utils.PreferenceUtils;
import com.lannelin.jkmore.utils.Tools;
import com.lannelin.jkmore.utils.UIHelper;
import com.lannelin.jkmore.zxing.activity.CaptureActivity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

public class WorkFragmentNew extends Fragment implements View.OnClickListener {

    /**
     * Role codes stored in type; initGridAdapter and getGridViewData compare type against them to
     * choose which icons, labels, click listener and header are shown.
     */
    private static final int BOSS = 10;
    private static final int EMPLOYEE = 11;
    private static final int DOUBLE_CHARACTOR = 13;
    private static final int STROE_YUNYING = 12;
    private static final int DOOR_YUNYING = 13;
    /**
     * Argument keys that newInstance uses to store the two strings and onCreate uses to read them
     * back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Each array holds one instance per grid cell, in the same order as the matching icon and name
     * arrays; the click listeners read only getClass() of the entry at the tapped position to
     * start that screen.
     */
    protected Activity[] bossActivityList;
    protected Activity[] doubleActivityList;
    protected Activity[] storeActivityList;
    protected Activity[] doorActivityList;
    //联网请求参数
    private int loginmode;//用户登录模式1=运营版 2=员工版 3=老板版
    private int account_id; //当前账号ID
    private int dy_account_id;//店员登陆对应的老板的账号
    private int account_level;//账号等级
    /**
     * Role label in the double-role title, set to 运营 for loginmode 1 and changed by the two
     * choices in the switch popup.
     */
    private TextView character_tv;
    private String mParam1;
    private String mParam2;
    private LinearLayout boss_head_ll;
    private LinearLayout employee_head_ll;
    private GridView boss_grid_view;//老板版及运营版的GridView
    private GridViewAdapter bossGridAdapter;
    private GridViewAdapter employeeGridAdapter;
    private GridViewAdapter doubleGridAdapter;
    private GridViewAdapter doorGridAdapter;
    private LoginBean loginBean;
    private int type;//进入后查看是员工还是老板 分别为 BOSS 和 EMPLOYEE
    private List<Map<String, Object>> data_list;
    private GridView gridview_work_fragmenet;//员工版的GridView
    /**
     * Labels and icon ids for each role's grid. Each name array must keep the same length and
     * order as its icon array and its activity array, because initGridAdapter walks them with one
     * index and the listeners map a tapped position back into the activity array. For example the
     * boss grid has eight entries, and position 6 is the purchase cell tied to BuyAccountActivity.
     */
    private String[] bossiconName = {"邀请员工", "卡券管理", "活动管理", "任务管理", "排行", "更多设置", "购买", "发票订单"};
    private int[] bossicon = {
            R.mipmap.ico_yaoqing, R.mipmap.ico_kaquan,
            R.mipmap.ico_huodong, R.mipmap.ico_renwu,
            R.mipmap.ico_paihangbang, R.mipmap.ico_gengduo,
            R.mipmap.ico_goumai, R.mipmap.ico_fapiao};
    private String[] employeeiconName ={"邀请会员","卡券核销", "卡券派发", "活动分享", "排行榜"};

    private int[] employeeicon = {
            R.mipmap.ico_yaoqing, R.mipmap.ico_hexiao,
            R.mipmap.ico_kaquan, R.mipmap.ico_huodong,
            R.mipmap.ico_paihangbang};

    private String[] doubleiconName = {"邀请员工", "会员分配", "卡券管理", "活动管理", "任务管理", "更多设置", "排行榜"};
    private int[] doubleicon = {
            R.mipmap.ico_yaoqing, R.mipmap.ico_huiyuannew,
            R.mipmap.ico_kaquan, R.mipmap.ico_huodong,
            R.mipmap.ico_renwu, R.mipmap.ico_gengduo,
            R.mipmap.ico_paihangbang};
    private String[] storeiconName = {"邀请员工","会员分配", "卡券管理", "活动管理", "任务管理", "更多设置", "排行榜"};
    private int[] storeicon = {
            R.mipmap.ico_yaoqing, R.mipmap.ico_huiyuannew,
            R.mipmap.ico_kaquan, R.mipmap.ico_huodong,
            R.mipmap.ico_renwu, R.mipmap.ico_gengduo,
            R.mipmap.ico_paihangbang};
    private String[] dooriconName = {"卡券管理", "活动管理", "任务管理", "更多设置"};
    private int[] dooricon = {
            R.mipmap.ico_kaquan, R.mipmap.ico_huodong,
            R.mipmap.ico_renwu, R.mipmap.ico_gengduo,};
    private List<WorkBean> workBeanList;

    /**
     * Working lists handed to GridViewAdapter: the boss, double-role and door grids share
     * mNameList and mDrawableList, and the employee grid uses the employee pair. The adapter keeps
     * these list objects, so initGridAdapter clears and refills them before it builds a new
     * adapter.
     */
    private ArrayList<String> mNameList = new ArrayList<String>();
    private ArrayList<Integer> mDrawableList = new ArrayList<Integer>();
    private ArrayList<String> employeeNameList = new ArrayList<String>();
    private ArrayList<Integer> employeeDrawableList = new ArrayList<Integer>();
    private RecyclerView employee_part_missionlist; //员工版首页任务显示列表
    private TextView mission_number;//员工版首页显示正在进行中的任务的数量
    private RelativeLayout list_head_rl;


    /**
     * Host callback used by onButtonPressed; onDetach sets it back to null.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Compared with MissionListBean.getTask_type() in setupRecyclerView.
     */
    private final int SEND_CONPON_MISSION_TYPE = 1;
    private final int USE_CONPON_MISSION_TYPE = 2;
    private final int ACTIVITY_TUIGUANG_MISSION_TYPE = 3;
    private final int ACTIVITY_ATTEND_MISSION_TYPE = 4;
    /**
     * Types 5 and 6 are also compared as the literals 5 and 6 in setupRecyclerView, so changing
     * these constants alone does not change that dispatch.
     */
    private final int CREATE_VIP_MISSION_TYPE = 5;
    private final int WEIHU_VIP_MISSION_TYPE = 6;

    /**
     * Screen size read in onViewCreated; screenHeight sets the height of each grid cell in
     * GridViewAdapter.getView.
     */
    private int screenWidth;
    private int screenHeight;
    private View headerView;


    private Button switch_btn;
    /**
     * Tappable area of the double-role title; only loginmode 1 gives it a click listener, which
     * opens the role popup.
     */
    private LinearLayout switch_ll;
    private View normal_title;
    private View doble_character_title;

    /**
     * The five page indicator views in page order, collected in initPagerData; pagerListener and
     * the statistics listener switch their backgrounds between dot_normal and dot_focused.
     */
    private ArrayList<View> dots;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private LayoutInflater mInflater;

    private View view1;
    private View view2;
    private View view3;
    private View view4;
    private View view5;
    private TextView tvCheckCount;
    private TextView tvLatterlyAdd;
    private TextView tvLatterlyLeftBelow;
    private TextView tvTodayAdd;
    private TextView tvTodayAddRightBelow;

    /**
     * Five pages and five titles kept at matching indexes. MyPagerAdapter takes pages from
     * mViewList and titles from mTitleList, and the workBeanList built from the statistics result
     * follows the same order.
     */
    private List<View> mViewList = new ArrayList<>();
    private List<String> mTitleList = new ArrayList<>();
    //小圆点显示当前page
    private View dot1;
    private View dot2;
    private View dot3;
    private View dot4;
    private View dot5;

    private static final String TAG = "ViewPagerActivity";
    /**
     * Index of the dot currently shown as focused, so onPageSelected can reset it before it
     * focuses the new one.
     */
    private int oldPosition = 0;


    /**
     * Created on the first showSwitchCharactor call and reused after that.
     */
    PopupWindow popWnd = null;
    private View popview;
    private WorkStatisticsBeanManager workStatisticsBeanManager;
    private MyPagerAdapter mAdapter;
    /**
     * Last statistics response whose result code was "0000".
     */
    private WorkStatisticsBean workStaBean;
    /**
     * Boss grid click: opens the activity at the same index in bossActivityList with the extra
     * isYunying = "n". Position 6, the purchase cell, first sets PayUtils.payType to "1", so that
     * value is already in place when BuyAccountActivity starts.
     */
    private AdapterView.OnItemClickListener bossItemOncliklistener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (position == 6) {
                PayUtils.payType = "1";
            }
            JumpUtil.enterIn(getContext(), bossActivityList[position].getClass(), "isYunying", "n");
        }
    };
    /**
     * Door-role grid click: opens the activity at the tapped index of doorActivityList, always
     * with isYunying = "n".
     */
    private AdapterView.OnItemClickListener doorItemOncliklistener  = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            JumpUtil.enterIn(getContext(), doorActivityList[position].getClass(), "isYunying", "n");

        }
    };
    /**
     * Double-role grid click: positions 2, 3 and 4 map to the coupon type list, the activity type
     * list and the mission list in doubleActivityList and pass isYunying = "y"; every other cell
     * passes "n". For example, tapping the fifth cell (position 4) opens
     * MissionListActivityNew_new with "y".
     */
    private AdapterView.OnItemClickListener doubleItemOncliklistener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (position == 4 || position == 2 || position == 3) {
                JumpUtil.enterIn(getContext(), doubleActivityList[position].getClass(), "isYunying", "y");
            } else {
                JumpUtil.enterIn(getContext(), doubleActivityList[position].getClass(), "isYunying", "n");
            }
        }
    };
    /**
     * Activities for the employee grid, index-aligned with employeeiconName and employeeicon.
     */
    private Activity[] workActivityList;
    /**
     * Employee grid click: the extra key depends on the cell. Position 2 opens AddCouponActivity
     * with sendcoupon = "y", position 3 opens ActivityListActivity with send_activity = "y", and
     * every other cell opens its activity with isYunying = "n".
     */
    private AdapterView.OnItemClickListener workItemOncliklistener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (position == 2) {
                JumpUtil.enterIn(getContext(), workActivityList[position].getClass(), "sendcoupon", "y");
            } else if (position == 3) {
                JumpUtil.enterIn(getContext(), workActivityList[position].getClass(), "send_activity", "y");
            } else {
                JumpUtil.enterIn(getContext(), workActivityList[position].getClass(), "isYunying", "n");
            }
        }
    };
    /**
     * Receives the mission list requested in getGridViewData. OnStart shows the loading dialog and
     * each of the other callbacks dismisses it; OnError also shows the error text as a toast.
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

            // A null result or a null resultObject leaves both the list and the count label
            // unchanged.
            if (listConnResult != null) {
                if (listConnResult.resultObject != null) {
                    ArrayList<MissionListBean> partList = new ArrayList<>();
                    List<MissionListBean> missionList = listConnResult.resultObject;
                    // The count label shows the full number of missions, while at most the first
                    // five go to the RecyclerView. For example, 8 missions give "(8)" and rows 0
                    // to 4, and 3 missions give "(3)" and all three rows.
                    mission_number.setText("(" + missionList.size() + ")");
                    if (missionList != null && missionList.size() < 5) {
                        for (int i = 0; i < missionList.size(); i++) {
                            partList.add(missionList.get(i));
                        }
                    } else {
                        for (int i = 0; i < 5; i++) {
                            partList.add(missionList.get(i));
                        }
                    }
                    setupRecyclerView(partList);
                }
            }
        }
    };
    /**
     * Receives the statistics requested in getNetData. Start, cancel and errors are only logged,
     * and an error also dismisses the dialog.
     */
    private AbstractWebLoadManager.OnWebLoadListener<WorkStatisticsBean> getStatisticsManagerListenter = new AbstractWebLoadManager.OnWebLoadListener<WorkStatisticsBean>() {

        @Override
        public void OnStart() {
            Log.d(TAG, "开始连接");
        }

        @Override
        public void OnCancel() {
            Log.d(TAG, "连接取消");
        }

        @Override
        public void OnError(String error) {
            Log.d(TAG, "连接失败" + error);
            UIHelper.dismissDialog();
        }

        @Override
        public void OnPaserComplete(WorkStatisticsBean workStatisticsBean) {
            UIHelper.dismissDialog();

            // Only result code "0000" updates the pager; any other code leaves it as it was.
            if ("0000".equals(workStatisticsBean.getResult_code())) {
                workStaBean = workStatisticsBean;
                //item工作统计实体类list
                workBeanList = new ArrayList<>();
                if (workStaBean != null) {
                    workBeanList.add(new WorkBean(workStaBean.getAddvip_sevenday() + " 人", "近七天新增会员", workStaBean.getAddvip_today() + " 人", "今日新增会员", "会员"));
                    workBeanList.add(new WorkBean(workStaBean.getIntegral_month() + " 分", "本月新增积分", workStaBean.getIntegral_today() + " 分", "今日新增积分", "积分"));
                    workBeanList.add(new WorkBean(workStaBean.getCoupon_verify() + " 张", "近七天核销量", workStaBean.getCoupon_receive() + " 张", "近七天领取量", "卡券"));
                    workBeanList.add(new WorkBean(workStaBean.getActivity_month() + " 个", "本月新增活动", workStaBean.getActivity_today() + " 个", "今日新增活动", "活动"));
                    workBeanList.add(new WorkBean(workStaBean.getTask_month() + " 件", "本月新增任务", workStaBean.getTask_today() + " 件", "今日新增任务", "任务"));
                }
                for (WorkBean workBean : workBeanList) {
                    Log.d(TAG, "workBean:" + workBean);
                }
                // A new adapter is built for every successful response. setupWithViewPager then
                // rebuilds the tabs from the adapter's page titles, which come from mTitleList,
                // and the first dot is marked focused to match page 0.
                mAdapter = new MyPagerAdapter(mViewList, workBeanList);
                mViewPager.setAdapter(mAdapter);


                mTabLayout.setupWithViewPager(mViewPager);

                dots.get(0).setBackgroundResource(R.drawable.dot_focused);
            }
        }
    };
    private ViewPager.OnPageChangeListener pagerListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        // Moves the focus dot from the previous page to the selected one and records the position
        // in both oldPosition and currentItem.
        @Override
        public void onPageSelected(int position) {
            //将原来的变为点原来的样式
            dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
            //将当前点变为选中样式
            dots.get(position).setBackgroundResource(R.drawable.dot_focused);
            oldPosition = position;
            //记录当前显示的是第几张图片
            currentItem = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
    /**
     * Index of the page last selected in the statistics pager.
     */
    private int currentItem;

    public WorkFragmentNew() {
        // Required empty public constructor
    }


    /**
     * Stores the two strings in the arguments bundle so they survive when the fragment is
     * re-created; onCreate reads them back.
     */
    public static WorkFragmentNew newInstance(String param1, String param2) {
        WorkFragmentNew fragment = new WorkFragmentNew();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginBean = PreferenceUtils.getInstance().getSettingObject("LOGININFO", LoginBean.class);
        // getNetData reads loginBean, so it has to run after the bean is loaded.
        getNetData();
        loginmode = loginBean.getObjdate().getLoginmode();
        account_id = loginBean.getObjdate().getAccount_id();
        account_level = loginBean.getObjdate().getAccount_level();
        dy_account_id = loginBean.getObjdate().getDy_account_id();
        bossActivityList = new Activity[]{new AddClerkActivity(), new CouponTypeListActivity(), new ActivityTypeListActivity(), new MissionListActivityNew_new(), new RankingMainActivity(), new SettingsMoreActivity(), new BuyAccountActivity(), new OrderListActivity()};
        doubleActivityList = new Activity[]{new AddClerkActivity(), new DistributionMainActivity(), new CouponTypeListActivity(), new ActivityTypeListActivity(), new MissionListActivityNew_new(), new SettingsMoreActivity(), new RankingMainActivity()};
        storeActivityList = new Activity[]{new AddClerkActivity(), new DistributionMainActivity(), new CouponTypeListActivity(), new ActivityTypeListActivity(), new MissionListActivityNew_new(), new SettingsMoreActivity(), new RankingMainActivity()};
        doorActivityList = new Activity[]{new CouponTypeListActivity(), new ActivityTypeListActivity(), new MissionListActivityNew_new(), new SettingsMoreActivity()};
        workActivityList = new Activity[]{new InvitationVipActivity(), new CaptureActivity(), new AddCouponActivity(), new ActivityListActivity(), new RankingMainActivity()};
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The layout is inflated without a parent, and the fragment manager adds the returned view
        // to the container.
        return inflater.inflate(R.layout.work_fragment_new_layout, null);

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        screenHeight = Tools.getScreenHeight(getActivity());
        screenWidth = Tools.getScreenWidth(getActivity());
            /*滚动*/
        dot1 = view.findViewById(R.id.dot_1);
        dot2 = view.findViewById(R.id.dot_2);
        dot3 = view.findViewById(R.id.dot_3);
        dot4 = view.findViewById(R.id.dot_4);
        dot5 = view.findViewById(R.id.dot_5);
        //双重角色状态下额title
        doble_character_title = view.findViewById(R.id.workfragment_head_layout);
        //角色标题
        character_tv = (TextView) view.findViewById(R.id.character_tv);
        //切换LinearLayout
        switch_ll = (LinearLayout) view.findViewById(R.id.switch_ll);
        //切换按钮
        switch_btn = (Button) view.findViewById(R.id.switch_iv);
        //普通单一角色状态下的标题
        normal_title = view.findViewById(R.id.norlmal_title);
        //标题
        TextView title = (TextView) view.findViewById(R.id.title);
        title.setText(" 工 作 ");

        RelativeLayout right_1 = (RelativeLayout) view.findViewById(R.id.right_1);
        // The right-side action and the back button of the shared title bar are hidden on this
        // screen.
        right_1.setVisibility(View.INVISIBLE);
        RelativeLayout back = (RelativeLayout) view.findViewById(R.id.back);
        back.setVisibility(View.INVISIBLE);
        mViewPager = (ViewPager) view.findViewById(R.id.vp_view);
        mTabLayout = (TabLayout) view.findViewById(R.id.tabs);
        initPagerData();
        // loginmode 2 means employee. loginmode 3 picks by account_level: 1 is boss, 2 is the door
        // role and any other level is employee. loginmode 1 uses the door role and shows the
        // double-role title with a switch. Any other loginmode leaves type at 0, so no grid is
        // filled below and getGridViewData changes no visibility.
        if (loginmode == 2) {//员工每天进入后的界面
            type = EMPLOYEE;
            doble_character_title.setVisibility(View.GONE);
            normal_title.setVisibility(View.VISIBLE);
        } else if (loginmode == 3) {//老板登陆后每天进入的界面
            if (account_level == 1) {
                type = BOSS;
            } else if (account_level == 2) {
                type = DOOR_YUNYING;
            } else {
                type = EMPLOYEE;
            }
            doble_character_title.setVisibility(View.GONE);
            normal_title.setVisibility(View.VISIBLE);
        } else if (loginmode == 1) {//运营版切换后的用户界面
            type = DOOR_YUNYING;
            doble_character_title.setVisibility(View.VISIBLE);
            normal_title.setVisibility(View.GONE);
            character_tv.setText("运营");
            // Only in this mode does tapping the switch area open the role popup.
            switch_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showSwitchCharactor();
                }
            });
        }

        gridview_work_fragmenet = (GridView) view.findViewById(R.id.gridview_work_fragmenet);
        boss_grid_view = (GridView) view.findViewById(R.id.boss_grid_view);
        employee_head_ll = (LinearLayout) view.findViewById(R.id.employee_head_ll);
        boss_head_ll = (LinearLayout) view.findViewById(R.id.boss_head_ll);
        employee_part_missionlist = (RecyclerView) view.findViewById(R.id.employee_part_missionlist);
        list_head_rl = (RelativeLayout) view.findViewById(R.id.mission_list_head_rl);
        // Tapping the mission list header goes to onClick, which opens the full list.
        list_head_rl.setOnClickListener(this);
        mission_number = (TextView) view.findViewById(R.id.mission_number);

        data_list = new ArrayList<>();

        initGridAdapter();
        getGridViewData(type);


    }

    /**
     * Fills the shared name and icon lists for the current type, builds a GridViewAdapter over
     * them and binds it to the grid together with the matching click listener. The double-role
     * branch fills both grids, and the store branch reuses the double-role labels, icons and
     * listener.
     */
    private void initGridAdapter() {
        // The lists are fields, so clearing them first keeps a second call from appending to the
        // entries of an earlier one.
        mNameList.clear();
        mDrawableList.clear();
        employeeNameList.clear();
        employeeDrawableList.clear();
        if (type == BOSS) {
            for (int i = 0; i < bossicon.length; i++) {
                mDrawableList.add(bossicon[i]);
                mNameList.add(bossiconName[i]);
            }
            bossGridAdapter = new GridViewAdapter(getActivity(), mNameList, mDrawableList);
            boss_grid_view.setAdapter(bossGridAdapter);
            boss_grid_view.setOnItemClickListener(bossItemOncliklistener);
        } else if (type == EMPLOYEE) {
            for (int i = 0; i < employeeicon.length; i++) {
                employeeDrawableList.add(employeeicon[i]);
                employeeNameList.add(employeeiconName[i]);
            }
            employeeGridAdapter = new GridViewAdapter(getActivity(), employeeNameList, employeeDrawableList);
            gridview_work_fragmenet.setAdapter(employeeGridAdapter);
            gridview_work_fragmenet.setOnItemClickListener(workItemOncliklistener);
        } else if (type == DOUBLE_CHARACTOR) {
            for (int i = 0; i < doubleicon.length; i++) {
                mDrawableList.add(doubleicon[i]);
                mNameList.add(doubleiconName[i]);
            }
            doubleGridAdapter = new GridViewAdapter(getActivity(), mNameList, mDrawableList);
            boss_grid_view.setAdapter(doubleGridAdapter);
            boss_grid_view.setOnItemClickListener(doubleItemOncliklistener);

            for (int i = 0; i < employeeicon.length; i++) {
                employeeDrawableList.add(employeeicon[i]);
                employeeNameList.add(employeeiconName[i]);
            }
            employeeGridAdapter = new GridViewAdapter(getActivity(), employeeNameList, employeeDrawableList);
            gridview_work_fragmenet.setAdapter(employeeGridAdapter);
            gridview_work_fragmenet.setOnItemClickListener(workItemOncliklistener);
        } else if (type == STROE_YUNYING) {
            for (int i = 0; i < doubleicon.length; i++) {
                mDrawableList.add(doubleicon[i]);
                mNameList.add(doubleiconName[i]);
            }
            doubleGridAdapter = new GridViewAdapter(getActivity(), mNameList, mDrawableList);
            boss_grid_view.setAdapter(doubleGridAdapter);
            boss_grid_view.setOnItemClickListener(doubleItemOncliklistener);
        } else if (type == DOOR_YUNYING) {
            for (int i = 0; i < dooricon.length; i++) {
                mDrawableList.add(dooricon[i]);
                mNameList.add(dooriconName[i]);
            }
            doorGridAdapter = new GridViewAdapter(getActivity(), mNameList, mDrawableList);
            boss_grid_view.setAdapter(doorGridAdapter);
            boss_grid_view.setOnItemClickListener(doorItemOncliklistener);
        }
    }

    /**
     * Manager role codes show the boss header and grid; EMPLOYEE shows the employee header and
     * grid. The mission request goes out for the value of DOOR_YUNYING and for EMPLOYEE, and its
     * result reaches onWebLoadListener, which fills employee_part_missionlist. The parameter
     * shadows the field, so a caller can pass any role code.
     */
    public void getGridViewData(int type) {
        if (type == BOSS || type == DOUBLE_CHARACTOR||type==STROE_YUNYING||type==DOOR_YUNYING) {
            boss_head_ll.setVisibility(View.VISIBLE);
            employee_head_ll.setVisibility(View.GONE);
            gridview_work_fragmenet.setVisibility(View.GONE);
            boss_grid_view.setVisibility(View.VISIBLE);
            if (type == DOOR_YUNYING) {
                HttpUtils.getInstance().requestMissionList(getActivity(), onWebLoadListener, 1, dy_account_id, account_id, true, "");
            }
        } else if (type == EMPLOYEE) {
            gridview_work_fragmenet.setVisibility(View.VISIBLE);
            boss_grid_view.setVisibility(View.GONE);
            employee_head_ll.setVisibility(View.VISIBLE);
            boss_head_ll.setVisibility(View.GONE);
            HttpUtils.getInstance().requestMissionList(getActivity(), onWebLoadListener, 1, dy_account_id, account_id, true, "");
        }
    }


    /**
     * Forwards the uri to mListener only when one is set.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onClick(View view) {
        // Only the mission list header is handled here: it opens the full mission list with
        // isDianyuan = "y".
        switch (view.getId()) {
            case R.id.mission_list_head_rl:
                Intent intent = new Intent(getActivity(), MissionListActivityNew_new.class);
                intent.putExtra("isDianyuan", "y");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Callback a host can implement to receive a Uri from onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Shows one cell per name and pairs mNameList with mDrawableList by index, so both lists must
     * be the same length. It keeps the lists it is given instead of copying them, so later changes
     * to those lists change what it shows.
     */
    private class GridViewAdapter extends BaseAdapter {

        private Context mContext;
        private ArrayList<String> mNameList = new ArrayList<String>();
        private ArrayList<Integer> mDrawableList = new ArrayList<Integer>();
        private LayoutInflater mInflater;
        LinearLayout.LayoutParams params;

        public GridViewAdapter(Context context, ArrayList<String> nameList, ArrayList<Integer> drawableList) {
            mNameList = nameList;
            mDrawableList = drawableList;
            mContext = context;
            mInflater = LayoutInflater.from(context);
            params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
        }

        @Override
        public int getCount() {
            // A null name list gives a grid with no cells.
            return mNameList == null ? 0 : mNameList.size();
        }

        @Override
        public Object getItem(int index) {
            return mNameList == null ? null : mNameList.get(index);
        }

        @Override
        public long getItemId(int index) {
            return index;
        }

        /**
         * Reuses cell views through an ItemViewTag kept in the view's tag and inflates only when
         * no recycled view is passed in. Each new cell gets a height of screenHeight / 6 - 8
         * pixels; for example, a height of 1920 gives 1920 / 6 - 8 = 312.
         */
        @Override
        public View getView(int index, View view, ViewGroup parent) {
            ItemViewTag viewTag;
            if (view == null) {
                view = mInflater.inflate(R.layout.work_fragment_grid_item, null);
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight / 6 - 8);
                view.setLayoutParams(params);
                // construct an item tag
                ImageView icon = (ImageView) view.findViewById(R.id.grid_icon);
                TextView name = (TextView) view.findViewById(R.id.grid_name);
                viewTag = new ItemViewTag(icon, name);
                view.setTag(viewTag);
            } else {
                viewTag = (ItemViewTag) view.getTag();
            }

            // set name
            viewTag.mName.setText(mNameList.get(index));
            //set icon
            viewTag.mIcon.setBackgroundResource(mDrawableList.get(index));
            // Every icon shares the one centred WRAP_CONTENT params object built in the
            // constructor.
            viewTag.mIcon.setLayoutParams(params);
            return view;
        }

        /**
         * Holds the icon and label of one cell, so rebinding a recycled view skips findViewById.
         */
        class ItemViewTag {
            protected TextView mName;
            protected ImageView mIcon;

            public ItemViewTag(ImageView icon, TextView name) {
                this.mName = name;
                this.mIcon = icon;
            }
        }
    }

    /**
     * Binds the given missions (at most five when called from onWebLoadListener) to
     * employee_part_missionlist with a vertical LinearLayoutManager and PartMissionListAdapter. It
     * also adds a touch listener that opens a mission detail screen. The tapped position indexes
     * the same list the adapter shows.
     */
    public void setupRecyclerView(final List<MissionListBean> list) {

        employee_part_missionlist.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), employee_part_missionlist, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(android.view.View view, int position) {
                MissionListBean missionListBean = list.get(position);
                int tasking_id = missionListBean.getTasking_id();
                int task_id = missionListBean.getTask_id();
                int task_type = missionListBean.getTask_type();
                // A non-zero tasking_id opens the detail screen with tasking_id. Otherwise the
                // same screen opens with task_id. Types not matched here open nothing.
                if (tasking_id != 0) {
                    if (task_type == SEND_CONPON_MISSION_TYPE) {
                        Intent intent = new Intent(getActivity(), SendCouponMisDetailAc.class);
                        intent.putExtra("tasking_id", tasking_id);
                        // Every branch also sends account_level from the login data together with
                        // the id.
                        intent.putExtra("account_level", account_level);
                        startActivity(intent);
                    } else if (task_type == USE_CONPON_MISSION_TYPE) {
                        Intent intent = new Intent(getActivity(), UseConponMissionDetailAc.class);
                        intent.putExtra("tasking_id", tasking_id);
                        intent.putExtra("account_level", account_level);
                        startActivity(intent);
                    } else if (task_type == ACTIVITY_ATTEND_MISSION_TYPE) {
                        Intent intent = new Intent(getActivity(), AttendMissionDetailAc.class);
                        intent.putExtra("tasking_id", tasking_id);
                        intent.putExtra("account_level", account_level);
                        startActivity(intent);
                    } else if (task_type == ACTIVITY_TUIGUANG_MISSION_TYPE) {
                        Intent intent = new Intent(getActivity(), TuiGuangMissionDetailAc.class);
                        intent.putExtra("tasking_id", tasking_id);
                        intent.putExtra("account_level", account_level);
                        startActivity(intent);

                    } else if (task_type == 6) {
                        Intent intent = new Intent(getActivity(), WeihuMissionDetailAc.class);
                        intent.putExtra("tasking_id", tasking_id);
                        intent.putExtra("account_level", account_level);
                        startActivity(intent);
                    } else if (task_type == 5) {
                        Intent intent = new Intent(getActivity(), VipFaZhanMissionDetailAc.class);
                        intent.putExtra("tasking_id", tasking_id);
                        intent.putExtra("account_level", account_level);
                        startActivity(intent);

                    }
                } else {
                    if (task_type == SEND_CONPON_MISSION_TYPE) {
                        Intent intent = new Intent(getActivity(), SendCouponMisDetailAc.class);
                        intent.putExtra("task_id", task_id);
                        intent.putExtra("account_level", account_level);
                        startActivity(intent);
                    } else if (task_type == USE_CONPON_MISSION_TYPE) {
                        Intent intent = new Intent(getActivity(), UseConponMissionDetailAc.class);
                        intent.putExtra("task_id", task_id);
                        intent.putExtra("account_level", account_level);
                        startActivity(intent);
                    } else if (task_type == ACTIVITY_ATTEND_MISSION_TYPE) {
                        Intent intent = new Intent(getActivity(), AttendMissionDetailAc.class);
                        intent.putExtra("task_id", task_id);
                        intent.putExtra("account_level", account_level);
                        startActivity(intent);
                    } else if (task_type == ACTIVITY_TUIGUANG_MISSION_TYPE) {
                        Intent intent = new Intent(getActivity(), TuiGuangMissionDetailAc.class);
                        intent.putExtra("task_id", task_id);
                        intent.putExtra("account_level", account_level);
                        startActivity(intent);
                    } else if (task_type == 6) {
                        Intent intent = new Intent(getActivity(), WeihuMissionDetailAc.class);
                        intent.putExtra("task_id", task_id);
                        intent.putExtra("account_level", account_level);
                        startActivity(intent);
                    } else if (task_type == 5) {
                        Intent intent = new Intent(getActivity(), VipFaZhanMissionDetailAc.class);
                        intent.putExtra("task_id", task_id);
                        intent.putExtra("account_level", account_level);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onItemLongClick(android.view.View view, int position) {

            }
        }));


        // The rows appear only once both the layout manager and the adapter are set.
        employee_part_missionlist.setLayoutManager(new LinearLayoutManager(employee_part_missionlist.getContext()));
        headerView = LayoutInflater.from(getActivity()).inflate(R.layout.part_mission_list_head, null);
        PartMissionListAdapter couponListRecyclerViewAdapter = new PartMissionListAdapter(getActivity(), list);
        employee_part_missionlist.setAdapter(couponListRecyclerViewAdapter);
    }


    /**
     * Creates the five statistics pages, all inflated from item_vip_statistics, together with
     * their titles and fixed-mode tabs, then collects the dot views and registers pagerListener.
     * The pager gets no adapter here; the statistics listener sets one when data arrives. The view
     * and title lists are cleared first, so repeated calls still keep exactly five entries.
     */
    private void initPagerData() {
        mInflater = LayoutInflater.from(getActivity());
        mInflater = LayoutInflater.from(getActivity());
        mViewList.clear();
        mTitleList.clear();
        view1 = mInflater.inflate(R.layout.item_vip_statistics, null);
        view2 = mInflater.inflate(R.layout.item_vip_statistics, null);
        view3 = mInflater.inflate(R.layout.item_vip_statistics, null);
        view4 = mInflater.inflate(R.layout.item_vip_statistics, null);
        view5 = mInflater.inflate(R.layout.item_vip_statistics, null);
        mViewList.add(view1);
        mViewList.add(view2);
        mViewList.add(view3);
        mViewList.add(view4);
        mViewList.add(view5);

        mTitleList.add("会员统计");
        mTitleList.add("积分统计");
        mTitleList.add("卡券统计");
        mTitleList.add("活动统计");
        mTitleList.add("任务统计");

        mTabLayout.setTabMode(TabLayout.MODE_FIXED);

        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(0)));
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(1)));
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(2)));
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(3)));
        mTabLayout.addTab(mTabLayout.newTab().setText(mTitleList.get(4)));


        dots = new ArrayList<View>();
        dots.add(dot1);
        dots.add(dot2);
        dots.add(dot3);
        dots.add(dot4);
        dots.add(dot5);

        mViewPager.addOnPageChangeListener(pagerListener);
    }

    /**
     * Builds the role popup once and toggles it after that: a tap while it is showing dismisses
     * it. The two choices only change the role label and swap which header and grid are visible.
     * They do not change type and do not reload data.
     */
    public void showSwitchCharactor() {

        if (popWnd == null) {
            popWnd = new PopupWindow(getActivity());
            popview = LayoutInflater.from(getActivity()).inflate(R.layout.switch_chartor_pop, null);
            View dianyuan = popview.findViewById(R.id.dianyuan_ll);
            View yunying = popview.findViewById(R.id.yunying_ll);
            dianyuan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    character_tv.setText("店员");
                    employee_head_ll.setVisibility(View.VISIBLE);
                    boss_head_ll.setVisibility(View.GONE);
                    gridview_work_fragmenet.setVisibility(View.VISIBLE);
                    boss_grid_view.setVisibility(View.GONE);

                    if (popWnd != null) popWnd.dismiss();
                }
            });
            yunying.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    character_tv.setText("运营");
                    employee_head_ll.setVisibility(View.GONE);
                    boss_head_ll.setVisibility(View.VISIBLE);
                    gridview_work_fragmenet.setVisibility(View.GONE);
                    boss_grid_view.setVisibility(View.VISIBLE);

                    if (popWnd != null) popWnd.dismiss();
                }
            });


            popWnd.setContentView(
                    popview);
            popWnd.setWidth(
                    ViewGroup.
                            LayoutParams.WRAP_CONTENT);
            popWnd.setHeight(
                    ViewGroup.
                            LayoutParams.WRAP_CONTENT);
            popWnd.setBackgroundDrawable(null);
        }


        if (
                popWnd.isShowing()) {
            popWnd.dismiss();
        } else {
            // The popup drops below switch_ll, shifted right by half the width in its layout
            // params plus 8 pixels; for example, a width of 200 gives 108. That width is the
            // declared value, which is negative for MATCH_PARENT or WRAP_CONTENT.
            popWnd.showAsDropDown(
                    switch_ll, switch_ll.getLayoutParams().width / 2 + 8, 0);
        }

    }


    /**
     * Serves the five prebuilt statistics views, with each view used as its own page key.
     * instantiateItem fills a page from the WorkBean at the same index and attaches it;
     * destroyItem detaches it so it can be attached again later.
     */
    class MyPagerAdapter extends PagerAdapter {
        private List<View> mViewList;
        private List<WorkBean> workBeanList;

        public MyPagerAdapter(List<View> mViewList, List<WorkBean> workBeanList) {
            this.mViewList = mViewList;
            this.workBeanList = workBeanList;

        }

        @Override
        public int getCount() {
            return mViewList.size();
        }


        @Override

        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View child = mViewList.get(position);
            TextView tvCheckCount = (TextView) child.findViewById(R.id.check_count);
            tvLatterlyAdd = (TextView) child.findViewById(R.id.tv_latterly_add);
            tvLatterlyLeftBelow = (TextView) child.findViewById(R.id.tv_latterly_left_below);
            tvTodayAdd = (TextView) child.findViewById(R.id.tv_today_add);
            tvTodayAddRightBelow = (TextView) child.findViewById(R.id.tv_today_add_right_below);
            DonutProgress tvDonutProgress = (DonutProgress) child.findViewById(R.id.donut_progress);
            // The label reads its title through the mAdapter field, which holds this adapter once
            // the statistics listener has set it.
            tvCheckCount.setText("查看" + mAdapter.getPageTitle(position));
            // Without statistics a page keeps its inflated text but still gets the label and the
            // link.
            if (workBeanList != null) {
                WorkBean workBean = workBeanList.get(position);
                tvLatterlyAdd.setText(workBean.getNewAdd());
                tvLatterlyLeftBelow.setText(workBean.getTvelow());
                tvTodayAdd.setText(workBean.getTvTodayAdd());
                tvTodayAddRightBelow.setText(workBean.getTvTodayBelow());
                tvDonutProgress.setText(workBean.getTvDonutProgress());
            }

            // Tapping the label opens WebViewActivity with the page index as the "Index" extra.
            tvCheckCount.setOnClickListener(new MyWebViewOnClickListener(position));
            container.addView(child);
            return child;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mViewList.get(position));
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitleList.get(position);
        }
    }

    /**
     * Keeps the page index, so each statistics label opens WebViewActivity with its own "Index"
     * extra.
     */
    private class MyWebViewOnClickListener implements View.OnClickListener {
        private final int index;

        public MyWebViewOnClickListener(int position) {
            this.index = position;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            intent.putExtra("Index", index);
            startActivity(intent);
        }
    }

    /**
     * Opens WebViewActivity with the stored position as the "Index" extra, the same way
     * MyWebViewOnClickListener does.
     */
    private class MyOnclickListener implements View.OnClickListener {
        private final int position;

        public MyOnclickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            intent.putExtra("Index", position);
            startActivity(intent);
        }
    }


    /**
     * Creates the statistics manager for the router address, attaches
     * getStatisticsManagerListenter and starts it with a form body built from the user's power and
     * power_level. The reply reaches that listener, which fills the pager.
     */
    private void getNetData() {
        workStatisticsBeanManager = new WorkStatisticsBeanManager(getActivity(), "http://wap.service.example/oapi/router", false);
        workStatisticsBeanManager.setManagerListener(getStatisticsManagerListenter);
        // power_level is turned into a string by concatenation, so for example 2 becomes "2".
        workStatisticsBeanManager.startManager(getStatisticsEntity(loginBean.getObjdate().getPower(), loginBean.getObjdate().getPower_level() + ""));
        Log.d(TAG, "workStatisticsBeanManager:"+workStatisticsBeanManager);
    }


    /**
     * Puts power and power_level into name/value pairs, passes them with the method name
     * "statistics.getAccountStatistics" through UrlUtil.dealParams and URL-encodes the result as
     * UTF-8. If the encoding is rejected, the stack trace is printed and null is returned.
     */
    private HttpEntity getStatisticsEntity(String power, String power_level) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(ZBasicNameValuePair.createBasicNameValuePair("power",
                power));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("power_level",
                power_level));
        HttpEntity entity = null;
        try {
            entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, "statistics.getAccountStatistics", getActivity()), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }


}
