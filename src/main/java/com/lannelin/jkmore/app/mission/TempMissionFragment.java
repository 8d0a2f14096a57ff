/*
 * Hosts two child list fragments in one container and can fetch the user's mission list from a
 * remote router. Creating the fragment adds the first list under a tag, or reuses it after
 * recreation. Once the view exists, the stored login mode decides whether a segment control can
 * switch between the lists; the second list is attached on its first selection. A request posts
 * the account id and a type as a form, parses the JSON reply with Gson, and the listener files the
 * items by the current mission_type before passing them to the first list.
 */
package com.lannelin.jkmore.app.mission;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannelin.jkmore.R;
import com.lannelin.jkmore.app.coupon.bean.ConnResult;
import com.lannelin.jkmore.app.mission.yunying.MissionListYunyingFragment;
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
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.json.JSONObject;

public class TempMissionFragment extends Fragment {
    /**
     * Bundle keys used by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Tags let setDefaultFragment find child fragments the child FragmentManager restored after
     * recreation.
     */
    private static final String TAG_MISSION_LIST = "mission_list";
    private static final String TAG_YUNYING_LIST = "yunying_list";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    private MissionListFragment missionListFragment, missionListFragment2, missionListFragment3;
    private MissionListYunyingFragment missionListYunyingFragment;
    private FragmentManager childFragmentManager;
    private FrameLayout mission_fragment_container;
    /**
     * One transaction field is shared by setDefaultFragment and the segment clicks; each use
     * begins a fresh transaction before touching it.
     */
    private FragmentTransaction fragmentTransaction;
    private SegmentControl segmentControl;

    private List<Fragment> fragmentList;
    /**
     * Read by the web listener to tag every parsed item and to choose which bucket list is shown;
     * the default 1 selects list1.
     */
    private int mission_type = 1;

    private ArrayList<MissionListFragment> missionFragments1 = new ArrayList<>();
    private ArrayList<MissionListFragment> missionFragments2 = new ArrayList<>();
    private ArrayList<MissionListFragment> missionFragments3 = new ArrayList<>();
    /**
     * True once the second child is known to be in the manager, whether restored by tag or added
     * on a click; it decides between add and show.
     */
    private boolean isAdd = false;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment TempMissionFragment.
     */
    public static TempMissionFragment newInstance(String param1, String param2) {
        // Arguments go in a Bundle rather than constructor fields, so they survive the framework
        // recreating the fragment through the empty constructor.
        TempMissionFragment fragment = new TempMissionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public TempMissionFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        // Runs before any view exists; the commit inside only schedules the add.
        setDefaultFragment();
    }

    /**
     * 设置默认的fragment
     */
    private void setDefaultFragment() {
        childFragmentManager = getChildFragmentManager();
        // After a configuration change the child FragmentManager already holds the tagged
        // fragment, so reuse it instead of adding a second copy on top.
        missionListFragment = (MissionListFragment) childFragmentManager.findFragmentByTag(TAG_MISSION_LIST);
        boolean restored = missionListFragment != null;
        if (!restored) {
            missionListFragment = new MissionListFragment();
        }
        missionListYunyingFragment = (MissionListYunyingFragment) childFragmentManager.findFragmentByTag(TAG_YUNYING_LIST);
        // Unlike the first list, the second child is never added here; only its presence after a
        // restore is recorded.
        isAdd = missionListYunyingFragment != null;
        if (!isAdd) {
            missionListYunyingFragment = new MissionListYunyingFragment();
        }


        // Index 0 is the mission list and index 1 the second list; the click handler hides by
        // these positions.
        fragmentList = new ArrayList<>();
        fragmentList.add(missionListFragment);
        fragmentList.add(missionListYunyingFragment);


        // Skipped on restore because the restored child is already attached to the container.
        if (!restored) {
            fragmentTransaction = childFragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.mission_fragment_container, missionListFragment, TAG_MISSION_LIST);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Login info is read from preferences each time the view is created; loginmode 2 hides the
        // switch, 1 enables it, and any other value leaves the control visible with no click
        // listener.
        LoginBean bean = PreferenceUtils.getInstance().getSettingObject("LOGININFO", LoginBean.class);
        int loginmode = bean.getObjdate().getLoginmode();

        mission_fragment_container = (FrameLayout) view.findViewById(R.id.mission_fragment_container);
        segmentControl = (SegmentControl) view.findViewById(R.id.segment_control);

        if (loginmode == 2) {
            segmentControl.setVisibility(View.GONE);
        } else if (loginmode == 1) {
            segmentControl.setOnSegmentControlClickListener(new SegmentControl.OnSegmentControlClickListener() {
                @Override
                public void onSegmentControlClick(int index) {
                    // Segment 0 hides the second list and shows the first; other indexes do the
                    // reverse.
                    if (index == 0) {
                        fragmentTransaction = childFragmentManager.beginTransaction();
                        fragmentTransaction.hide(fragmentList.get(1));
                        fragmentTransaction.show(missionListFragment);
                        fragmentTransaction.commit();

                    } else {
                        fragmentTransaction = childFragmentManager.beginTransaction();
                        fragmentTransaction.hide(fragmentList.get(0));
                        // The second fragment is added lazily on its first selection
                        if (!isAdd) {
                            isAdd = true;
                            // Adding with the tag lets setDefaultFragment find this child again
                            // after recreation.
                            fragmentTransaction.add(R.id.mission_fragment_container, missionListYunyingFragment, TAG_YUNYING_LIST);
                        } else {
                            fragmentTransaction.show(missionListYunyingFragment);
                        }

                        fragmentTransaction.commit();

                    }
                }
            });

        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.temp_mission_fragment_container, null);
    }

    /**
     * Forwards the Uri to the host listener only while one is set.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the host reference on detach keeps onButtonPressed from calling into a detached
        // host.
        mListener = null;
    }


    /**
     * Bucket lists filled by the web listener; map keeps the list for types 2 and 3, holding the
     * same list objects that the next reply clears and refills.
     */
    List<MissionListBean> list1 = new ArrayList<>();
    List<MissionListBean> list2 = new ArrayList<>();
    List<MissionListBean> list3 = new ArrayList<>();
    HashMap<Integer, List<MissionListBean>> map = new HashMap<>();

    private AbstractWebLoadManager.OnWebLoadListener<ConnResult<List<MissionListBean>>> onWebLoadListener = new AbstractWebLoadManager.OnWebLoadListener<ConnResult<List<MissionListBean>>>() {
        @Override
        public void OnStart() {
            // A progress dialog opens at start and is closed in every other callback.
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
            // A null result or a null resultObject closes the dialog and changes nothing else; an
            // empty list also leaves the buckets cleared without calling setData.
            UIHelper.dismissDialog();
            if (listConnResult != null) {
                if (listConnResult.resultObject != null) {
                    list1.clear();
                    list2.clear();
                    list3.clear();
                    List<MissionListBean> list = listConnResult.resultObject;

                    if (list != null && list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            // Every item is overwritten with mission_type before the test, so all
                            // items land in one bucket; for example, with mission_type 2 and three
                            // items, all three go to list2 and list1 and list3 stay empty.
                            list.get(i).setItem_type(mission_type);
                            if (list.get(i).getItem_type() == 1) {
                                list1.add(list.get(i));
                            } else if (list.get(i).getItem_type() == 2) {
                                list2.add(list.get(i));
                            } else {
                                list3.add(list.get(i));
                            }
                        }
                        // Whatever the type, the chosen bucket goes to the first child list, not
                        // to the second child.
                        if (mission_type == 1) {
                            missionListFragment.setData(list1);
                        } else if (mission_type == 2) {
                            map.put(2, list2);
                            missionListFragment.setData(list2);
                        } else {
                            map.put(3, list3);
                            missionListFragment.setData(list3);
                        }
                    }
                }
            }
        }
    };

    /**
     * 请求我的任务列表
     */
    public void requestMissionList(Context context, AbstractWebLoadManager.OnWebLoadListener<ConnResult<List<MissionListBean>>> onWebLoadListener, int type) {
        // Each call builds a new manager for the router endpoint; the listener passed in, not the
        // field of the same name, receives the callbacks.
        AbstractWebLoadManager<ConnResult<List<MissionListBean>>> webManager = new AbstractWebLoadManager<ConnResult<List<MissionListBean>>>(context, "http://wap.example/oapi/router") {
            @Override
            protected ConnResult<List<MissionListBean>> paserJSON(String jsonData) {
                ConnResult<List<MissionListBean>> result = null;
                try {
                    // The reply is parsed twice: the whole body into ConnResult, then the "list"
                    // field alone, which replaces resultObject. If "list" is missing, optString
                    // gives an empty string and Gson yields null there.
                    result = new Gson().fromJson(jsonData, new TypeToken<ConnResult<List<MissionListBean>>>() {
                    }.getType());
                    List<MissionListBean> coupus = null;
                    JSONObject jsonObject = new JSONObject(jsonData);
                    coupus = new Gson().fromJson(jsonObject.optString("list"), new TypeToken<List<MissionListBean>>() {
                    }.getType());
                    result.resultObject = coupus;
                } catch (Exception e) {

                }
                return result;
            }
        };
        // The listener must be set before startManager so OnStart and the later callbacks reach
        // it.
        webManager.setManagerListener(onWebLoadListener);
        webManager.startManager(createQueryMissionList(type));
    }

    /**
     * 我的任务列表
     */
    private HttpEntity createQueryMissionList(int missionState) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        LoginBean bean = PreferenceUtils.getInstance().getSettingObject("LOGININFO", LoginBean.class);

        // The account id comes from the stored login info; type is the caller's missionState sent
        // as text.
        params.add(ZBasicNameValuePair.createBasicNameValuePair("account_id", bean.getObjdate().getAccount_id() + ""));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("type", missionState + ""));
        HttpEntity entity = null;
        try {
            // UrlUtil.dealParams receives the parameters and the method name
            // "marketingtask.marketingTaskList"; if the encoding is rejected, the exception is
            // printed and null is returned as the entity.
            entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, "marketingtask.marketingTaskList"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Callback for passing interactions in this fragment on to its host.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
