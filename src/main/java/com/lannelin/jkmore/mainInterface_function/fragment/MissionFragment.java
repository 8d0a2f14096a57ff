/*
 * Shows a task list: a child MissionListFragment placed in this fragment's container displays the
 * tasks. requestMissionList builds a web load manager whose paserJSON turns the response into a
 * ConnResult, and it posts a form entity built by createQueryMissionList from the stored login
 * account id and the requested type. The onWebLoadListener field shows and dismisses a progress
 * dialog and sorts parsed beans into list1, list2 or list3 by mission_type. It then hands the
 * chosen list to the child fragment, so that child must exist (set in onCreate) before any result
 * arrives.
 */
package com.lannelin.jkmore.mainInterface_function.fragment;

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
import com.lannelin.jkmore.app.mission.MissionListFragment;
import com.lannelin.jkmore.bean.LoginBean;
import com.lannelin.jkmore.bean.MissionListBean;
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

public class MissionFragment extends Fragment {
    private FrameLayout mission_fragment_container;
    private FragmentTransaction fragmentTransaction;
    private MissionListFragment missionListFragment;
    /**
     * Stamped onto every parsed item and used to pick the target list; it starts at 1 and no shown
     * code changes it.
     */
    private int mission_type = 1;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;
    /**
     * One bucket per item type; all three are cleared at the start of each non-null parse result,
     * so they never hold items from two responses.
     */
    List<MissionListBean> list1 = new ArrayList<>();
    List<MissionListBean> list2 = new ArrayList<>();
    List<MissionListBean> list3 = new ArrayList<>();
    /**
     * Keyed by item type; only the type 2 and type 3 branches store their list here.
     */
    HashMap<Integer, List<MissionListBean>> map = new HashMap<Integer, List<MissionListBean>>();
    /**
     * Every terminal callback (cancel, error, parse complete) dismisses the dialog that OnStart
     * shows.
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
            // paserJSON returns null on any parse failure, so this early return leaves the buckets
            // and the child's data as they were.
            if(listConnResult == null || listConnResult.resultObject == null){
                return;
            }
            list1.clear();
            list2.clear();
            list3.clear();
            List<MissionListBean> missionListBeen = listConnResult.resultObject;
            // For an empty list the buckets stay cleared but setData is not called, so the child
            // keeps showing the previous data.
            if (missionListBeen != null && missionListBeen.size() > 0) {
                for (int i = 0; i < missionListBeen.size(); i++) {
                    // Each item's type is overwritten before the branch, so all items land in the
                    // same bucket: with mission_type 2 and three beans, list2 gets three and list1
                    // and list3 stay empty.
                    missionListBeen.get(i).setItem_type(mission_type);
                    if (missionListBeen.get(i).getItem_type() == 1) {
                        list1.add(missionListBeen.get(i));
                    } else if (missionListBeen.get(i).getItem_type() == 2) {
                        list2.add(missionListBeen.get(i));
                    } else {
                        list3.add(missionListBeen.get(i));
                    }
                }
                if (mission_type==1) {
                    missionListFragment.setData(list1);
                } else if(mission_type==2){
                    map.put(2, list2);
                    missionListFragment.setData(list2);
                }else{
                    map.put(3, list3);
                    missionListFragment.setData(list3);
                }
            }
        }
    };
    /**
     * The arguments Bundle is kept by the framework across re-creation, and onCreate reads both
     * strings back from it.
     */
    public static MissionFragment newInstance(String param1, String param2) {
        MissionFragment fragment = new MissionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public MissionFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        // On a restore, the child fragment manager re-adds the child by itself, so adding a new
        // one here would stack a duplicate; the restored instance is looked up by its container id
        // instead.
        if (savedInstanceState == null) {
            setDefaultFragment();
        } else {
            missionListFragment = (MissionListFragment) getChildFragmentManager().findFragmentById(R.id.mission_fragment_container);
        }
    }

    private void setDefaultFragment() {
        FragmentManager fm = getChildFragmentManager();
        // The reference is set right away even though commit runs later, so the listener can call
        // setData on it before the transaction is executed.
        missionListFragment = new MissionListFragment();
        fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.add(R.id.mission_fragment_container, missionListFragment);
        fragmentTransaction.commit();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mission_fragment_container = (FrameLayout) view.findViewById(R.id.mission_fragment_container);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated layout must contain mission_fragment_container, because the child
        // transaction targets that id.
        return inflater.inflate(R.layout.mission_list_activity, null);
    }

    public void onButtonPressed(Uri uri) {
        // Forwards only while a listener is attached; onDetach clears it.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * 取任务列表
     *
     * @param onWebLoadListener
     */
    public void requestMissionList(Context context, AbstractWebLoadManager.OnWebLoadListener<ConnResult<List<MissionListBean>>> onWebLoadListener,int type) {
        // The anonymous subclass supplies the parsing; the listener is set before startManager so
        // no callback is missed.
        AbstractWebLoadManager<ConnResult<List<MissionListBean>>> manager = new AbstractWebLoadManager<ConnResult<List<MissionListBean>>>(context, "http://wap.shop-service.example/oapi/router") {
            @Override
            protected ConnResult<List<MissionListBean>> paserJSON(String data) {
                ConnResult<List<MissionListBean>> bean = null;
                try {
                    Gson gson = new Gson();
                    bean = gson.fromJson(data, new TypeToken<ConnResult<List<MissionListBean>>>() {
                    }.getType());
                    // Gson maps the outer ConnResult first; the top-level "list" field is then
                    // parsed on its own and replaces resultObject. For example, {"list":[{},{}]}
                    // gives a resultObject of two beans.
                    JSONObject json = new JSONObject(data);
                    List<MissionListBean> list = gson.fromJson(json.optString("list"), new TypeToken<List<MissionListBean>>() {
                    }.getType());
                    bean.resultObject = list;

                } catch (Exception e) {
                    e.printStackTrace();
                    bean = null;
                }
                return bean;
            }
        };
        manager.setManagerListener(onWebLoadListener);
        manager.startManager(createQueryMissionList(type));
    }
    private HttpEntity createQueryMissionList(int missionState) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Expects a LoginBean stored under "LOGININFO" with its objdate filled in; its account id
        // and the type are both sent as strings.
        LoginBean bean=PreferenceUtils.getInstance().getSettingObject("LOGININFO",LoginBean.class);
        params.add(ZBasicNameValuePair.createBasicNameValuePair("account_id",bean.getObjdate().getAccount_id()+""));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("type",missionState+""));
        HttpEntity entity = null;
        try {
            // dealParams receives the router method name along with the params; if UTF-8 encoding
            // fails, the entity stays null and null is returned.
            entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, "marketingtask.marketingTaskList"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }
    /**
     * Host callback contract for onButtonPressed.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
