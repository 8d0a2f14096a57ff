/*
 * Shows a list of missions in one RecyclerView, using one of two modes chosen from the stored
 * login identity and the "isYunying" and "isDianyuan" intent extras. onCreate reads the extras,
 * builds the fade animations, and then calls initData before initView, because initView's identity
 * checks need loginBean. Each list request reports to one of two OnWebLoadListener fields. Those
 * listeners rebuild the RecyclerView through setupYunyingRecyclerView or
 * setupDianyuanRecyclerView. Segment taps, pull-to-refresh and a RESULT_OK return from
 * CreateMissionActivity all send the request again, and mission_type holds the tab that refresh
 * uses. The nested adapter turns each MissionListBean into a row.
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
 * Activity that picks a mode from the identity and extras, loads the matching mission list, and
 * opens a detail screen when a row is tapped.
 */
public class MissionListActivityNew_new extends BaseActivity implements View.OnClickListener {

    /**
     * Sent with startActivityForResult when the add button opens CreateMissionActivity.
     * onActivityResult does not check it and reloads on any RESULT_OK.
     */
    public static final int CREATE_MISSION_REQUESTCODE = 1245;
    /**
     * Tab last selected, starting at 1. The dianyuan segment sets 1, 2 or 3 and sends it as the
     * list kind. The yunying segment sets 1 or 2, which refresh turns into the filters "4,5" or
     * "0,1,2,3".
     */
    private int mission_type = 1;
    private final int SEND_CONPON_MISSION_TYPE = 1;
    private final int USE_CONPON_MISSION_TYPE = 2;
    private final int ACTIVITY_TUIGUANG_MISSION_TYPE = 3;
    private final int ACTIVITY_ATTEND_MISSION_TYPE = 4;
    private final int CREATE_VIP_MISSION_TYPE = 5;
    private final int WEIHU_VIP_MISSION_TYPE = 6;
    /**
     * One RecyclerView serves both modes. Each setup method gives it a new layout manager and
     * adapter, so a reload starts the list again from the top.
     */
    private RecyclerView rv;
    private SegmentControl dianYuanSegmentControl;
    private SegmentControl YunYingSegmentControl;
    protected SwipeRefreshLayout swipeRefreshLayout;
    private int dy_account_id;
    private int account_id;
    private int loginmode;
    private int account_level;
    /**
     * Kept as a field because the yunying click handler reads it when the tap happens, not when
     * the handler is built. Each yunying response replaces it, so a tap always indexes the latest
     * result.
     */
    private List<MissionListBean> yunYingmissionList;
    /**
     * Tab control for the yunying mode. initView shows it for Boss, Door, or Store with isYunying
     * "y".
     */
    private SegmentControl yunYingSegment;
    /**
     * Button that opens CreateMissionActivity. It is visible only in the yunying mode and fades
     * with scrolling.
     */
    private ImageView add_mission_iv;
    /**
     * Fades in over 300 ms. setFillAfter keeps the final alpha, so the button does not snap back
     * when the animation ends.
     */
    private AlphaAnimation mShowAction;
    /**
     * Fades out over 300 ms and stays at alpha 0. It is paired with setVisibility INVISIBLE, so
     * the hidden button takes no taps.
     */
    private AlphaAnimation mHiddenAction;
    // item click listener currently attached to rv, replaced on each reload
    private RecyclerItemClickListener itemClickListener;


    //yunying look mission
    private AbstractWebLoadManager.OnWebLoadListener<ConnResult<List<MissionListBean>>> yunYingOnWebLoadListener = new AbstractWebLoadManager.OnWebLoadListener<ConnResult<List<MissionListBean>>>() {
        // Shows the dialog when the request starts. Cancel, error and completion each dismiss it,
        // so every outcome closes it.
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
            // Dismisses the dialog, then shows the error text as a toast. The current list stays
            // on screen.
            UIHelper.showToast(getActivity(), error);
        }

        @Override
        public void OnPaserComplete(ConnResult<List<MissionListBean>> listConnResult) {
            // A null result leaves the current rows in place. A non-null result's resultObject,
            // null included, becomes yunYingmissionList, and the adapter's getItemCount turns a
            // null list into zero rows.
            UIHelper.dismissDialog();
            if (listConnResult != null) {
                yunYingmissionList = new ArrayList<>();
                yunYingmissionList = listConnResult.resultObject;
                setupYunyingRecyclerView();
            }

        }

    };
    /**
     * Intent extra. Only the exact string "y" counts, so a missing extra (null) or any other value
     * is treated as not set.
     */
    private String isDianyuan;
    /**
     * Read in onCreate before initData, which already branches on it for Store identities.
     */
    private String isYunying;
    /**
     * Listener for the dianyuan mode. It does not keep the list in a field. The result goes
     * straight into setupDianyuanRecyclerView, whose click handler captures it.
     */
    private AbstractWebLoadManager.OnWebLoadListener<ConnResult<List<MissionListBean>>> dianYuanOnWebLoadListener = new AbstractWebLoadManager.OnWebLoadListener<ConnResult<List<MissionListBean>>>() {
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
            // Same null rule as the yunying listener: a null result changes nothing on screen.
            if (listConnResult != null) {
                List<MissionListBean> missionList = new ArrayList<MissionListBean>();
                missionList = listConnResult.resultObject;
                setupDianyuanRecyclerView(missionList);
            }
        }

    };


    public MissionListActivityNew_new() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, which looks up recyclerview, swipe_layout,
        // segment_control, yunying_segment and add_mission_iv in it.
        setContentView(R.layout.fragment_mission_list_layout);
        Intent intent = getIntent();
        // Both extras are read before initData, because the first request already depends on
        // isYunying.
        isYunying = intent.getStringExtra("isYunying");
        isDianyuan = intent.getStringExtra("isDianyuan");

        mShowAction = new AlphaAnimation(0, 1);
        mShowAction.setDuration(300);
        mShowAction.setFillAfter(true);

        mHiddenAction = new AlphaAnimation(1, 0);
        mHiddenAction.setDuration(300);
        mHiddenAction.setFillAfter(true);


        // initData must come first: it assigns loginBean and the account ids, which initView's
        // visibility checks and the segment handlers read.
        initData();
        initView();




    }


    @Override
    protected void initView() {
        rv = (RecyclerView) findViewById(R.id.recyclerview);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);


        // The refresh spinner cycles through these four colors while it is shown.
        swipeRefreshLayout.setColorSchemeResources(R.color.holo_blue_bright,
                R.color.holo_green_light, R.color.holo_orange_light,
                R.color.holo_red_light);
        swipeRefreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

                    @Override
                    public void onRefresh() {
                        // The Handler is created on the UI thread in onRefresh, so the delayed
                        // request also runs there, 100 ms after the pull.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {


                                // Refresh re-requests the current yunying tab. mission_type 1
                                // sends "4,5", anything else sends "0,1,2,3", the same pairs the
                                // yunying segment uses. Dianyuan roles send mission_type as the
                                // list kind with an empty filter, like their segment. A
                                // Store identity with neither extra set to "y" sends no request.
                                if (TextUtils.equals(JudgeIdentityUtils.Boss, JudgeIdentityUtils.getIdentity(loginBean))) {
                                    if (mission_type == 1) {
                                        HttpUtils.getInstance().requestMissionList(getActivity(), yunYingOnWebLoadListener, 1, dy_account_id, account_id, false, "4,5");
                                    } else {
                                        HttpUtils.getInstance().requestMissionList(getActivity(), yunYingOnWebLoadListener, 1, dy_account_id, account_id, false, "0,1,2,3");
                                    }
                                } else if (TextUtils.equals(JudgeIdentityUtils.Door, JudgeIdentityUtils.getIdentity(loginBean))) {
                                    if (mission_type == 1) {
                                        HttpUtils.getInstance().requestMissionList(getActivity(), yunYingOnWebLoadListener, 1, dy_account_id, account_id, false, "4,5");
                                    } else {
                                        HttpUtils.getInstance().requestMissionList(getActivity(), yunYingOnWebLoadListener, 1, dy_account_id, account_id, false, "0,1,2,3");
                                    }
                                } else if (TextUtils.equals(JudgeIdentityUtils.Store, JudgeIdentityUtils.getIdentity(loginBean)) && "y".equals(isYunying)) {
                                    if (mission_type == 1) {
                                        HttpUtils.getInstance().requestMissionList(getActivity(), yunYingOnWebLoadListener, 1, dy_account_id, account_id, false, "4,5");
                                    } else {
                                        HttpUtils.getInstance().requestMissionList(getActivity(), yunYingOnWebLoadListener, 1, dy_account_id, account_id, false, "0,1,2,3");
                                    }

                                } else if (TextUtils.equals(JudgeIdentityUtils.Store, JudgeIdentityUtils.getIdentity(loginBean)) && "y".equals(isDianyuan)) {
                                    HttpUtils.getInstance().requestMissionList(getActivity(), dianYuanOnWebLoadListener, mission_type, dy_account_id, account_id, true,"");
                                } else if (TextUtils.equals(JudgeIdentityUtils.Clerk, JudgeIdentityUtils.getIdentity(loginBean))) {
                                    HttpUtils.getInstance().requestMissionList(getActivity(), dianYuanOnWebLoadListener, mission_type, dy_account_id, account_id, true,"");

                                }


                                // The spinner stops as soon as the request is sent, not when the
                                // response arrives. From then on the dialog shown by OnStart marks
                                // the loading.
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }, 100);
                    }
                });

        dianYuanSegmentControl = (SegmentControl) findViewById(R.id.segment_control);
        // Tap index 0 maps to kind 1, index 1 to kind 2, and any other index to kind 3. All three
        // send the dianyuan listener, the flag true and an empty filter.
        dianYuanSegmentControl.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
            @Override
            public void onSegmentControlClick(int index) {

                if (index == 0) {
                    mission_type = 1;
                    HttpUtils.getInstance().requestMissionList(getActivity(), dianYuanOnWebLoadListener, 1, dy_account_id, account_id, true,"");
                } else if (index == 1) {
                    mission_type = 2;
                    HttpUtils.getInstance().requestMissionList(getActivity(), dianYuanOnWebLoadListener, 2, dy_account_id, account_id, true,"");

                } else {
                    mission_type = 3;
                    HttpUtils.getInstance().requestMissionList(getActivity(), dianYuanOnWebLoadListener, 3, dy_account_id, account_id, true,"");

                }
            }
        });

        yunYingSegment = (SegmentControl) findViewById(R.id.yunying_segment);
        // Index 0 sends kind 1 with "4,5" and index 1 sends kind 2 with "0,1,2,3". Any other index
        // changes neither mission_type nor the list. For index 1, refresh sends kind 1 with the
        // same filter rather than kind 2.
        yunYingSegment.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
            @Override
            public void onSegmentControlClick(int index) {

                if (index == 0) {
                    mission_type = 1;
                    HttpUtils.getInstance().requestMissionList(getActivity(), yunYingOnWebLoadListener, 1, dy_account_id, account_id, false, "4,5");
                } else if (index == 1) {
                    mission_type = 2;
                    HttpUtils.getInstance().requestMissionList(getActivity(), yunYingOnWebLoadListener, 2, dy_account_id, account_id, false, "0,1,2,3");

                }
            }
        });

        add_mission_iv = (ImageView) findViewById(R.id.add_mission_iv);


        // The identity branches here follow the same order as initData, so the visible controls
        // match the first request. Example: Store with isYunying "y" sees the yunying segment, the
        // add button and yunying data.
        if (TextUtils.equals(JudgeIdentityUtils.Boss, JudgeIdentityUtils.getIdentity(loginBean))) {

            // INVISIBLE rather than GONE keeps the hidden segment's space in the layout.
            dianYuanSegmentControl.setVisibility(View.INVISIBLE);
            yunYingSegment.setVisibility(View.VISIBLE);
            add_mission_iv.setVisibility(View.VISIBLE);
            add_mission_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), CreateMissionActivity.class);
                    startActivityForResult(intent, CREATE_MISSION_REQUESTCODE);
                }
            });
        } else if (TextUtils.equals(JudgeIdentityUtils.Door, JudgeIdentityUtils.getIdentity(loginBean))) {
            dianYuanSegmentControl.setVisibility(View.INVISIBLE);
            yunYingSegment.setVisibility(View.VISIBLE);
            add_mission_iv.setVisibility(View.VISIBLE);
            add_mission_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), CreateMissionActivity.class);
                    startActivityForResult(intent, CREATE_MISSION_REQUESTCODE);
                }
            });
        } else if (TextUtils.equals(JudgeIdentityUtils.Store, JudgeIdentityUtils.getIdentity(loginBean)) && "y".equals(isYunying)) {
            dianYuanSegmentControl.setVisibility(View.INVISIBLE);
            yunYingSegment.setVisibility(View.VISIBLE);
            add_mission_iv.setVisibility(View.VISIBLE);
            add_mission_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), CreateMissionActivity.class);
                    startActivityForResult(intent, CREATE_MISSION_REQUESTCODE);
                }
            });
        } else {
            // Clerk, Store with only isDianyuan "y", and any identity not matched above land here.
            // No click listener is attached to the hidden add button.
            dianYuanSegmentControl.setVisibility(View.VISIBLE);
            yunYingSegment.setVisibility(View.INVISIBLE);
            add_mission_iv.setVisibility(View.INVISIBLE);
        }



    }

    @Override
    protected void initData() {
        // Needs a LoginBean stored under "LOGININFO" with a non-null getObjdate(), because both
        // are dereferenced with no check.
        loginBean = PreferenceUtils.getInstance().getSettingObject("LOGININFO", LoginBean.class);
        loginmode = loginBean.getObjdate().getLoginmode();
        // Passed as an extra to every detail screen opened from a row.
        account_level = loginBean.getObjdate().getAccount_level();
        // dy_account_id and account_id go with every list request this activity sends.
        dy_account_id = loginBean.getObjdate().getDy_account_id();
        account_id = loginBean.getObjdate().getAccount_id();
        // First load: the yunying identities ask for kind 1 with filter "4,5", which matches
        // mission_type's start of 1. The final else sends the dianyuan kind 1 request for every
        // other identity.
        if (TextUtils.equals(JudgeIdentityUtils.Boss, JudgeIdentityUtils.getIdentity(loginBean))) {
            HttpUtils.getInstance().requestMissionList(getActivity(), yunYingOnWebLoadListener, 1, dy_account_id, account_id, false,"4,5");
        } else if (TextUtils.equals(JudgeIdentityUtils.Door, JudgeIdentityUtils.getIdentity(loginBean))) {
            HttpUtils.getInstance().requestMissionList(getActivity(), yunYingOnWebLoadListener, 1, dy_account_id, account_id, false,"4,5");
        } else if (TextUtils.equals(JudgeIdentityUtils.Store, JudgeIdentityUtils.getIdentity(loginBean)) && "y".equals(isYunying)) {
            HttpUtils.getInstance().requestMissionList(getActivity(), yunYingOnWebLoadListener, 1, dy_account_id, account_id, false,"4,5");
        } else {
            HttpUtils.getInstance().requestMissionList(getActivity(), dianYuanOnWebLoadListener, 1, dy_account_id, account_id, true,"");
        }
    }


    @Override
    public void onClick(View v) {

    }


    /**
     * Rebuilds the list from yunYingmissionList and is called on every yunying response. The
     * previous touch listener is removed first, so each reload leaves exactly one click handler on
     * rv.
     */
    public void setupYunyingRecyclerView() {

        if (itemClickListener != null) {
            rv.removeOnItemTouchListener(itemClickListener);
        }
        itemClickListener = new RecyclerItemClickListener(getActivity(), rv, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Every yunying tap opens YunyingMissionDetailAc, whatever the task_type. Example:
                // tasking_id 0 and task_id 17 send the extra task_id=17 plus account_level. A
                // nonzero tasking_id is sent instead of task_id.
                MissionListBean missionListBean = yunYingmissionList.get(position);
                int tasking_id = missionListBean.getTasking_id();
                int task_id = missionListBean.getTask_id();
                int task_type = missionListBean.getTask_type();
                if (tasking_id != 0) {
                    Intent intent = new Intent(getActivity(), YunyingMissionDetailAc.class);
                    intent.putExtra("tasking_id", tasking_id);
                    intent.putExtra("account_level", account_level);
                    startActivity(intent);

                } else {

                    Intent intent = new Intent(getActivity(), YunyingMissionDetailAc.class);
                    intent.putExtra("task_id", task_id);
                    intent.putExtra("account_level", account_level);
                    startActivity(intent);


                }

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        rv.addOnItemTouchListener(itemClickListener);


        // setOnScrollListener replaces any earlier scroll listener rather than adding one, so
        // reloads do not pile up handlers. Only the yunying mode sets it.
        rv.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // A drag fades the add button out, and idle fades it back in, so the button does
                // not cover rows while the user scrolls.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        add_mission_iv.startAnimation(mShowAction);
                        add_mission_iv.setVisibility(View.VISIBLE);
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        add_mission_iv.startAnimation(mHiddenAction);
                        add_mission_iv.setVisibility(View.INVISIBLE);
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:

                        // After a drag has already hidden the button, a fling reaches SETTLING.
                        // The check stops the fade-out from restarting on a button that is already
                        // invisible.
                        if (add_mission_iv.getVisibility() != View.INVISIBLE) {
                            add_mission_iv.startAnimation(mHiddenAction);
                            add_mission_iv.setVisibility(View.INVISIBLE);
                        }

                        break;


                }

            }
        });

        rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));

        // The adapter keeps the list reference it is given, so the rows and the click handler
        // index the same list.
        CouponListRecyclerViewAdapter couponListRecyclerViewAdapter = new CouponListRecyclerViewAdapter(getActivity(), yunYingmissionList);

        rv.setAdapter(couponListRecyclerViewAdapter);

    }


    /**
     * The list parameter is final so the click handler can capture it. Each dianyuan reload
     * captures its own list. Unlike the yunying setup, no scroll listener is installed.
     */
    public void setupDianyuanRecyclerView(final List<MissionListBean> list) {


        // Same replacement as in the yunying setup: without the removal, each reload would add one
        // more click handler to rv.
        if (itemClickListener != null) {
            rv.removeOnItemTouchListener(itemClickListener);
        }
        itemClickListener = new RecyclerItemClickListener(getActivity(), rv, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A task_type outside 1 to 6 matches no branch in either chain, so that tap opens
                // nothing. Example: tasking_id 0, task_id 42 and task_type 3 open
                // TuiGuangMissionDetailAc with task_id=42.
                MissionListBean missionListBean = list.get(position);
                int tasking_id = missionListBean.getTasking_id();
                int task_id = missionListBean.getTask_id();
                int task_type = missionListBean.getTask_type();
                // Routing by task_type: 1 SendCouponMisDetailAc, 2 UseConponMissionDetailAc, 3
                // TuiGuangMissionDetailAc, 4 AttendMissionDetailAc, 5 VipFaZhanMissionDetailAc, 6
                // WeihuMissionDetailAc.
                // With a nonzero tasking_id it sends that id, otherwise task_id.
                if (tasking_id != 0) {
                    if (task_type == 1) {
                        Intent intent = new Intent(getActivity(), SendCouponMisDetailAc.class);
                        intent.putExtra("tasking_id", tasking_id);
                        intent.putExtra("account_level", account_level);
                        startActivity(intent);
                    } else if (task_type == 2) {
                        Intent intent = new Intent(getActivity(), UseConponMissionDetailAc.class);
                        intent.putExtra("tasking_id", tasking_id);
                        intent.putExtra("account_level", account_level);
                        startActivity(intent);
                    } else if (task_type == 4) {
                        Intent intent = new Intent(getActivity(), AttendMissionDetailAc.class);
                        intent.putExtra("tasking_id", tasking_id);
                        intent.putExtra("account_level", account_level);
                        startActivity(intent);
                    } else if (task_type == 3) {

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
                    if (task_type == 1) {
                        Intent intent = new Intent(getActivity(), SendCouponMisDetailAc.class);
                        intent.putExtra("task_id", task_id);
                        intent.putExtra("account_level", account_level);
                        startActivity(intent);
                    } else if (task_type == 2) {
                        Intent intent = new Intent(getActivity(), UseConponMissionDetailAc.class);
                        intent.putExtra("task_id", task_id);
                        intent.putExtra("account_level", account_level);
                        startActivity(intent);
                    } else if (task_type == 4) {
                        Intent intent = new Intent(getActivity(), AttendMissionDetailAc.class);
                        intent.putExtra("task_id", task_id);
                        intent.putExtra("account_level", account_level);
                        startActivity(intent);
                    } else if (task_type == 3) {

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
            public void onItemLongClick(View view, int position) {

            }
        });
        rv.addOnItemTouchListener(itemClickListener);

        rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));

        CouponListRecyclerViewAdapter couponListRecyclerViewAdapter = new CouponListRecyclerViewAdapter(getActivity(), list);

        rv.setAdapter(couponListRecyclerViewAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK triggers the reload, whatever the request code. It always loads kind 1
        // ("4,5" for yunying identities) and leaves mission_type as it was.
        if (resultCode == RESULT_OK) {


            // Uses the same identity branches as initData, so the reload goes to the same listener
            // and mode as the first load.
            if (TextUtils.equals(JudgeIdentityUtils.Boss, JudgeIdentityUtils.getIdentity(loginBean))) {
                HttpUtils.getInstance().requestMissionList(getActivity(), yunYingOnWebLoadListener, 1, dy_account_id, account_id, false, "4,5");
            } else if (TextUtils.equals(JudgeIdentityUtils.Door, JudgeIdentityUtils.getIdentity(loginBean))) {
                HttpUtils.getInstance().requestMissionList(getActivity(), yunYingOnWebLoadListener, 1, dy_account_id, account_id, false, "4,5");
            } else if (TextUtils.equals(JudgeIdentityUtils.Store, JudgeIdentityUtils.getIdentity(loginBean)) && "y".equals(isYunying)) {
                HttpUtils.getInstance().requestMissionList(getActivity(), yunYingOnWebLoadListener, 1, dy_account_id, account_id, false, "4,5");
            } else {
                HttpUtils.getInstance().requestMissionList(getActivity(), dianYuanOnWebLoadListener, 1, dy_account_id, account_id, true,"");
            }
        }
    }


    /**
     * Adapter that binds each MissionListBean to a row. It keeps the list it is given, and row
     * taps are handled by the listener on rv, not in here.
     */
    public static class CouponListRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * One TypedValue reused for each theme lookup in onCreateViewHolder. mBackground keeps the
         * last resolved resource id.
         */
        private final TypedValue mTypedValue = new TypedValue();
        private int mBackground;
        private List<MissionListBean> mValues;
        private int mIndex;

        public CouponListRecyclerViewAdapter(Context context, List<MissionListBean> items) {
            mValues = items;
        }

        public MissionListBean getValueAt(int position) {
            return mValues.get(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = null;
            RecyclerView.ViewHolder holder = null;
            // Resolves the theme's selectableItemBackground, so each row shows the platform's
            // pressed feedback when touched.
            parent.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, mTypedValue, true);
            mBackground = mTypedValue.resourceId;
            // getItemViewType returns 1 for every position, so each row created here uses
            // mission_list_item_layout with these margins.
            if (viewType == 1) {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.mission_list_item_layout, parent, false);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // setMargins takes pixels, so the 30 and 15 gaps do not scale with screen density.
                layoutParams.setMargins(30, 15, 30, 15);
                view.setLayoutParams(layoutParams);
                view.setBackgroundResource(mBackground);
                holder = new Item1ViewHolder(view);
            } else {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.blank_mission_list_item_layout, parent, false);
                view.setBackgroundResource(mBackground);
                holder = new Item2ViewHolder(view);


            }


            return holder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder overallView, int position) {
            // The bound bean is stored on the holder. Every text field below is set on each bind,
            // including the empty fallbacks, so a recycled row keeps nothing from its earlier
            // item.
            if (overallView instanceof Item1ViewHolder) {
                ((Item1ViewHolder) overallView).missionListBean = mValues.get(position);
                ((Item1ViewHolder) overallView).coupon_content.setText(((Item1ViewHolder) overallView).missionListBean.getTask_name());
                // Types 1 to 6 each have their own label, and any other value clears it. The same
                // numbers route taps in setupDianyuanRecyclerView.
                int task_type = ((Item1ViewHolder) overallView).missionListBean.getTask_type();
                if (task_type == 1) {
                    ((Item1ViewHolder) overallView).task_type_tv.setText("派发卡券任务");

                } else if (task_type == 2) {
                    ((Item1ViewHolder) overallView).task_type_tv.setText("卡券核销任务");


                } else if (task_type == 3) {
                    ((Item1ViewHolder) overallView).task_type_tv.setText("活动推广任务");

                } else if (task_type == 4) {
                    ((Item1ViewHolder) overallView).task_type_tv.setText("活动参与任务");


                } else if (task_type == 5) {
                    ((Item1ViewHolder) overallView).task_type_tv.setText("会员发展任务");

                } else if (task_type == 6) {
                    ((Item1ViewHolder) overallView).task_type_tv.setText("会员维护任务");

                } else {
                    ((Item1ViewHolder) overallView).task_type_tv.setText("");

                }
                ((Item1ViewHolder) overallView).mission_dead_line_tv.setText(((Item1ViewHolder) overallView).missionListBean.getTask_endtime());
                // Concatenating with "" passes a String. setText(int) would instead treat the
                // number as a string resource id. Example: integral_value 50 shows "50".
                int integral_value = ((Item1ViewHolder) overallView).missionListBean.getIntegral_value();
                ((Item1ViewHolder) overallView).reward_tv.setText("" + integral_value);
                // A power_level of 3 gets the dian_pu_dot drawable, and every other level,
                // including 0, gets green_dot.
                int power_level = ((Item1ViewHolder) overallView).missionListBean.getPower_level();
                if (power_level == 3) {
                    ((Item1ViewHolder) overallView).dot_iv.setBackgroundResource(R.drawable.dian_pu_dot);

                } else {
                    ((Item1ViewHolder) overallView).dot_iv.setBackgroundResource(R.drawable.green_dot);

                }
                // Both states are read here because task_state 5 shows one of two labels depending
                // on tasking_state.
                int task_state = ((Item1ViewHolder) overallView).missionListBean.getTask_state();
                int tasking_state = ((Item1ViewHolder) overallView).missionListBean.getTasking_state();
                // task_state 0, 1 and 3 share one label, 4 has its own, and 5 splits on
                // tasking_state, where -1 means not yet claimed. Any other task_state sets an
                // empty string, so a recycled row never keeps a stale state label.
                if (task_state == 0 || task_state == 1 || task_state == 3) {
                    ((Item1ViewHolder) overallView).task_state_tv.setText("已下线");
                } else if (task_state == 4) {
                    ((Item1ViewHolder) overallView).task_state_tv.setText("未开始");
                } else if (task_state == 5) {
                    if (tasking_state == -1) {
                        ((Item1ViewHolder) overallView).task_state_tv.setText("未领取");
                    } else {
                        ((Item1ViewHolder) overallView).task_state_tv.setText("执行中");
                    }

                } else {
                    ((Item1ViewHolder) overallView).task_state_tv.setText("");
                }


                ((Item1ViewHolder) overallView).mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                    }
                });
            } else if (overallView instanceof Item2ViewHolder) {

            }
        }

        @Override
        public int getItemCount() {
            // A null or empty list gives 0 rows, so a null resultObject shows an empty list.
            // Example: three beans give 3.
            return (mValues != null && mValues.size() > 0) ? mValues.size() : 0;
        }

        @Override
        public int getItemViewType(int position) {
            // Returns 1 for every position, so onBindViewHolder always gets an Item1ViewHolder.
            return 1;

        }

        /**
         * Holds the row views, found once when the row is inflated and reused on every rebind.
         * missionListBean is reassigned on each bind.
         */
        public static class Item1ViewHolder extends RecyclerView.ViewHolder {
            public final View mView;
            public final TextView coupon_content;
            public final TextView task_type_tv;
            public final TextView task_state_tv;
            public final TextView reward_tv;
            public final TextView mission_dead_line_tv;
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

        /**
         * Holder for blank_mission_list_item_layout. onCreateViewHolder builds it only when
         * getItemViewType returns something other than 1.
         */
        public static class Item2ViewHolder extends RecyclerView.ViewHolder {
            public final View mView2;
            public MissionListBean missionListBean;

            public Item2ViewHolder(View view) {
                super(view);
                mView2 = view;


            }
        }
    }
}
