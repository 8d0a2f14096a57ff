/*
 * Shows a scrolling list of marketing missions fetched from a remote router, and opens a detail
 * screen for the mission the user taps. onCreate reads the stored login bean and builds the fade
 * animations. onViewCreated wires the add button and calls requestMissionList, whose anonymous
 * AbstractWebLoadManager posts the form from createQueryMissionList and parses the reply in
 * paserJSON. The shared onWebLoadListener manages a progress dialog, appends one blank entry to
 * the parsed list and hands it to setupRecyclerView. setupRecyclerView attaches tap routing, the
 * button's scroll-state fade and a CouponListRecyclerViewAdapter, which draws the last entry with
 * a blank layout and the rest as mission rows.
 */
package com.lannelin.jkmore.app.mission;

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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannelin.jkmore.R;
import com.lannelin.jkmore.app.coupon.bean.ConnResult;
import com.lannelin.jkmore.app.mission.Interface.RecyclerItemClickListener;
import com.lannelin.jkmore.bean.LoginBean;
import com.lannelin.jkmore.bean.MissionListBean;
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

public class MissionListFragment extends Fragment {
    private RecyclerView rv;
    /**
     * Sent as the type field of every list request; it stays 1 because nothing in this class
     * assigns it again.
     */
    private int mission_type = 1;
    private int PREPARE_TO_FINISH = 1;
    private int FINISHED = 2;
    private int UNFINISH = 3;
    /**
     * Mission type codes; the same numbers 1 to 6 are the task_type values matched in the tap
     * routing and in the adapter's type labels.
     */
    private final int SEND_CONPON_MISSION_TYPE = 1;
    private final int USE_CONPON_MISSION_TYPE = 2;
    private final int ACTIVITY_TUIGUANG_MISSION_TYPE = 3;
    private final int ACTIVITY_ATTEND_MISSION_TYPE = 4;
    private final int CREATE_VIP_MISSION_TYPE = 5;
    private final int WEIHU_VIP_MISSION_TYPE = 6;

    /**
     * Copied from the login bean in onCreate. The request sends dy_account_id as its account_id
     * field, and account_level is passed to every detail screen that a tap opens.
     */
    private int account_id, account_level, dy_account_id, loginmode;
    private LoginBean bean;

    private ArrayList<MissionListBean> list = new ArrayList<MissionListBean>();
    private ImageView add_mission_iv;
    /**
     * Fade-in and fade-out for the add button, created once in onCreate and reused on every scroll
     * state change.
     */
    private AlphaAnimation mShowAction;
    private AlphaAnimation mHiddenAction;
    private int mIndex;

    public MissionListFragment() {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mission_list_layout, null);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes a LoginBean is stored under LOGININFO with its objdate set; the four ids below
        // are read from it with no null checks.
        bean = PreferenceUtils.getInstance().getSettingObject("LOGININFO", LoginBean.class);
        account_id = bean.getObjdate().getAccount_id();
        account_level = bean.getObjdate().getAccount_level();
        dy_account_id = bean.getObjdate().getDy_account_id();
        loginmode = bean.getObjdate().getLoginmode();

        mShowAction = new AlphaAnimation(0f, 1f);
        // Both fades last 300 ms. setFillAfter keeps the final alpha after the animation ends, so
        // the button stays faded in step with the visibility set beside each start call.
        mShowAction.setDuration(300);
        mShowAction.setFillAfter(true);

        mHiddenAction = new AlphaAnimation(1.0f, 0f);
        mHiddenAction.setDuration(300);
        mHiddenAction.setFillAfter(true);
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rv = (RecyclerView) view.findViewById(R.id.recyclerview);
        add_mission_iv = (ImageView) view.findViewById(R.id.add_mission_iv);

        // The button starts visible and then fades with the list's scroll state.
        add_mission_iv.setVisibility(View.VISIBLE);

        add_mission_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens CreateMissionActivity with no extras.
                Intent intent = new Intent(getActivity(), CreateMissionActivity.class);
                startActivity(intent);
            }
        });

        // The response handler calls setupRecyclerView, which uses rv. The request is made here,
        // after rv is assigned, so every new view gets its adapter.
        requestMissionList(getActivity(), onWebLoadListener);
    }

    /**
     * 保存当前的 index
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("index", mIndex);
    }

    /**
     * 设置列表
     */
    public void setupRecyclerView(final List<MissionListBean> list) {
        // Taps are resolved against the same list the adapter is given, so the position maps
        // straight to an entry, the blank last entry included.
        rv.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), rv, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                MissionListBean missionListBean = list.get(position);

                int tasking_id = missionListBean.getTasking_id();
                int task_id = missionListBean.getTask_id();
                int task_type = missionListBean.getTask_type();
                // A non-zero tasking_id sends tasking_id to the detail screen, and zero sends
                // task_id instead; both branches choose the same screen by task_type. Example:
                // tasking_id 0 and task_type 3 open TuiGuangMissionDetailAc with the extra
                // task_id. A task_type of 6, or any value outside 1 to 6, opens nothing.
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
        }));

        // Only logs the direction of vertical scrolling, through the onScrolled logic of
        // RecyclerViewScrollDetector.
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

        // Fades the add button by scroll state rather than by the distance scrolled, hiding it
        // while the list moves and showing it once the list stops.
        rv.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Example: a drag that turns into a fling goes DRAGGING, then SETTLING, then IDLE.
                // The button fades out on the drag. The SETTLING check skips a second fade because
                // the button is already INVISIBLE, and the button fades back in at IDLE.
                switch (newState) {
                    //滚动停止
                    case RecyclerView.SCROLL_STATE_IDLE:
                        add_mission_iv.startAnimation(mShowAction);
                        add_mission_iv.setVisibility(View.VISIBLE);
                        break;
                    //被拖动
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        add_mission_iv.startAnimation(mHiddenAction);
                        add_mission_iv.setVisibility(View.INVISIBLE);
                        break;
                    //惯性滑动
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        if (add_mission_iv.getVisibility() != View.INVISIBLE) {
                            add_mission_iv.startAnimation(mHiddenAction);
                            add_mission_iv.setVisibility(View.INVISIBLE);
                        }
                        break;
                }

            }
        });

        // The adapter is built over the list passed in, not over the list field, so that list's
        // last entry must be the blank one that getItemViewType expects.
        rv.setLayoutManager(new LinearLayoutManager(rv.getContext()));
        CouponListRecyclerViewAdapter couponListRecyclerViewAdapter = new CouponListRecyclerViewAdapter(getActivity(), list);
        rv.setAdapter(couponListRecyclerViewAdapter);
    }

    /**
     * Turns onScrolled deltas into direction callbacks: a positive dy, scrolling toward later
     * items, calls onScrollUp, and a negative dy calls onScrollDown.
     */
    abstract class RecyclerViewScrollDetector extends RecyclerView.OnScrollListener {
        /**
         * Minimum absolute dy, in pixels, that counts as a move. It is 0 until setScrollThreshold
         * is called, so any non-zero dy fires a callback. Example: with a threshold of 10, dy -12
         * calls onScrollDown and dy 8 calls nothing.
         */
        private int mScrollThreshold;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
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
     * Field initializers run in the constructor, so this listener is already set when onViewCreated
     * passes it to requestMissionList.
     */
    private AbstractWebLoadManager.OnWebLoadListener<ConnResult<List<MissionListBean>>> onWebLoadListener =
            new AbstractWebLoadManager.OnWebLoadListener<ConnResult<List<MissionListBean>>>() {

                @Override
                public void OnStart() {
                    // Shows the progress dialog; OnCancel, OnError and OnPaserComplete each
                    // dismiss it.
                    UIHelper.showDialog(getActivity());
                }

                @Override
                public void OnCancel() {
                    UIHelper.dismissDialog();
                }

                @Override
                public void OnError(String error) {
                    UIHelper.dismissDialog();
                    // The error text handed over by the manager is shown as a toast after the
                    // dialog closes.
                    UIHelper.showToast(getActivity(), error);
                }

                @Override
                public void OnPaserComplete(ConnResult<List<MissionListBean>> listConnResult) {
                    UIHelper.dismissDialog();
                    // A null result or a null resultObject, which paserJSON can return after a
                    // parse failure, leaves the screen without a list and shows no message.
                    if (listConnResult != null && listConnResult.resultObject != null) {
                        // Example: three parsed missions make a four-entry list, with positions 0
                        // to 2 drawn as rows and position 3 drawn with the blank layout.
                        ArrayList<MissionListBean> list = new ArrayList<>();
                        list.addAll(listConnResult.resultObject);
                        // 末尾追加空白项
                        MissionListBean blankBean = new MissionListBean(0, null, null, 0, null, 0, 0, 0, 0, 0, 0, 0, 0);
                        // Appended last because the adapter draws its final position with the
                        // blank layout, whatever that entry contains.
                        list.add(blankBean);
                        setupRecyclerView(list);
                    }
                }
            };

    public void requestMissionList(Context context, AbstractWebLoadManager.OnWebLoadListener<ConnResult<List<MissionListBean>>> onWebLoadListener) {
        // The anonymous subclass only supplies parsing; sending the entity and calling back the
        // listener are left to AbstractWebLoadManager.
        AbstractWebLoadManager<ConnResult<List<MissionListBean>>> manager = new AbstractWebLoadManager<ConnResult<List<MissionListBean>>>(context, "https://mission.example/oapi/router") {

            @Override
            protected ConnResult<List<MissionListBean>> paserJSON(String json) {
                ConnResult<List<MissionListBean>> bean = null;
                try {
                    // The first parse fills ConnResult's own fields. The mission list is then
                    // parsed again from the root's list key, and that copy replaces resultObject.
                    bean = new Gson().fromJson(json, new TypeToken<ConnResult<List<MissionListBean>>>() {
                    }.getType());

                    JSONObject root = new JSONObject(json);
                    List<MissionListBean> missionList = new Gson().fromJson(root.optString("list"), new TypeToken<List<MissionListBean>>() {
                    }.getType());

                    // If the first parse gave null, this assignment throws and bean stays null.
                    bean.resultObject = missionList;
                } catch (Exception e) {
                }
                // Exceptions are swallowed here, so a bad reply comes back as null or as a partly
                // filled result rather than as a thrown error.
                return bean;
            }

        };
        // Attached before startManager so it is in place when the request begins.
        manager.setManagerListener(onWebLoadListener);
        HttpEntity httpEntity = createQueryMissionList(mission_type, account_level);
        manager.startManager(httpEntity);
    }

    private HttpEntity createQueryMissionList(int missionState, int account_level) {
        HttpEntity httpEntity = null;
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        // The type field carries missionState as decimal text, which is 1 for the default
        // mission_type.
        NameValuePair typeNameValuePair = ZBasicNameValuePair.createBasicNameValuePair("type", "" + missionState);
        params.add(typeNameValuePair);

        try {
            // The form's account_id field is filled from dy_account_id, not from account_id.
            NameValuePair accountIDNameValuePair = ZBasicNameValuePair.createBasicNameValuePair("account_id", "" + dy_account_id);
            params.add(accountIDNameValuePair);

            // The router method name goes to UrlUtil.dealParams along with both fields, and the
            // list it returns is what gets encoded.
            params = UrlUtil.dealParams(params, "marketingtask.marketingTaskList");
            // UTF-8 is a charset every Java runtime must support, so the catch is not expected to
            // run; if it did, this method would return null.
            httpEntity = new UrlEncodedFormEntity(params, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return httpEntity;
    }


    public void setData(List<MissionListBean> data) {
        // Callers must end data with a blank entry themselves, because the adapter always draws
        // the last position as blank; the web listener does this for server results.
        setupRecyclerView(data);
    }


    /**
     * Row adapter with two view types, chosen by position alone: 1 for mission rows and 0 for the
     * trailing blank row.
     */
    public static class CouponListRecyclerViewAdapter
            extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private int mIndex;

        private List<MissionListBean> mValues;
        /**
         * Reused for each theme lookup in onCreateViewHolder; mBackground keeps the resolved
         * resource id.
         */
        private final TypedValue mTypedValue = new TypedValue();
        private int mBackground;

        public CouponListRecyclerViewAdapter(Context context, List<MissionListBean> items) {
            mValues = items;
        }

        public MissionListBean getValueAt(int position) {
            return mValues.get(position);
        }


        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            RecyclerView.ViewHolder viewHolder1 = null;
            // Resolves the platform's selectable item background so both kinds of row show the
            // theme's touch feedback.
            parent.getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, mTypedValue, true);
            mBackground = mTypedValue.resourceId;

            if (viewType == 1) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.mission_list_item_layout, parent, false);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // setMargins takes pixels, so these margins look different in size on screens of
                // different density.
                layoutParams.setMargins(30, 15, 30, 15);
                view.setLayoutParams(layoutParams);
                view.setBackgroundResource(mBackground);
                viewHolder1 = new Item1ViewHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.blank_mission_list_item_layout, parent, false);
                view.setBackgroundResource(mBackground);
                viewHolder1 = new Item2ViewHolder(view);
            }
            return viewHolder1;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            // Only mission rows are bound; blank holders need no data.
            if (holder instanceof Item1ViewHolder) {
                ((Item1ViewHolder) holder).missionListBean = mValues.get(position);

                ((Item1ViewHolder) holder).coupon_content.setText(((Item1ViewHolder) holder).missionListBean.getTask_name());
                int task_type = ((Item1ViewHolder) holder).missionListBean.getTask_type();
                // Labels follow the same codes 1 to 6 as the type constants in the fragment. Any
                // other value clears the label, so a recycled row keeps no stale text.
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

                // Shown as decimal text; for example, 50 is displayed as "50".
                int integral_value = ((Item1ViewHolder) holder).missionListBean.getIntegral_value();
                ((Item1ViewHolder) holder).reward_tv.setText("" + integral_value);

                int power_level = ((Item1ViewHolder) holder).missionListBean.getPower_level();
                // Only power level 3 gets the dian_pu_dot drawable; every other level, 0 included,
                // gets green_dot.
                if (power_level == 3) {
                    ((Item1ViewHolder) holder).dot_iv.setBackgroundResource(R.drawable.dian_pu_dot);
                } else {
                    ((Item1ViewHolder) holder).dot_iv.setBackgroundResource(R.drawable.green_dot);
                }

                int task_state = ((Item1ViewHolder) holder).missionListBean.getTask_state();
                int tasking_state = ((Item1ViewHolder) holder).missionListBean.getTasking_state();

                // States other than 0, 1, 3, 4 and 5 clear the state label.
                if (task_state == 0 || task_state == 1 || task_state == 3) {
                    ((Item1ViewHolder) holder).task_state_tv.setText("已下线");
                } else if (task_state == 4) {
                    ((Item1ViewHolder) holder).task_state_tv.setText("未开始");
                } else if (task_state == 5) {
                    // Example: task_state 5 with tasking_state -1 shows "未领取", while task_state 5
                    // with any other tasking_state, such as 0, shows "执行中".
                    if (tasking_state == -1) {
                        ((Item1ViewHolder) holder).task_state_tv.setText("未领取");
                    } else {
                        ((Item1ViewHolder) holder).task_state_tv.setText("执行中");
                    }
                } else {
                    ((Item1ViewHolder) holder).task_state_tv.setText("");
                }

                ((Item1ViewHolder) holder).mView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            } else if (holder instanceof Item2ViewHolder) {

            }
        }

        @Override
        public int getItemCount() {
            // Reports zero items for a null list instead of throwing.
            return (mValues != null && mValues.size() > 0) ? mValues.size() : 0;
        }


        // 最后一项为空白项
        @Override
        public int getItemViewType(int position) {
            // Example: with 4 entries, position 3 returns 0 and inflates the blank layout, while
            // positions 0 to 2 return 1. A list with one entry is drawn only as a blank row.
            int size = mValues.size();
            if (position == size - 1) {
                return 0;
            }
            return 1;
        }

        /**
         * Holds only the root view of the blank row.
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
         * Holds the row's views, looked up once in the constructor so that binding does not search
         * the layout again.
         */
        public static class Item1ViewHolder extends RecyclerView.ViewHolder {
            public final View mView;
            public final TextView coupon_content;
            public final TextView reward_tv;
            public final TextView mission_dead_line_tv;
            public final TextView task_type_tv;
            public final TextView task_state_tv;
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
    }
}
