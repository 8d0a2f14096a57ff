/*
 * Shows the signed-in user's contacts in one of two modes, chosen by the global identity when the
 * view is first built. Boss and Door identities get a colleague list from the "account.friendlist"
 * call, and a bottom popup lets them narrow it to one store. Every other identity gets a member
 * list from the "user.queryVipByAccount" call. Both modes share vipItemsList, which the bound
 * adapter displays and search filters in place, and allVipItemsList, the unfiltered copy taken
 * after each load. They also share the letter index bar and its overlay.
 */
package com.lannelin.jkmore.mainInterface_function.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.activity.AddClerkActivity;
import com.lannelin.jkmore.app.MemberMember.SystemTagActivity;
import com.lannelin.jkmore.app.activity.MyColleagueActivity;
import com.lannelin.jkmore.app.activity.WaitAuditListActivity;
import com.lannelin.jkmore.app.activity.bean.FellowBean;
import com.lannelin.jkmore.app.activity.bean.FellowBeanManager;
import com.lannelin.jkmore.app.activity.bean.Utils;
import com.lannelin.jkmore.app.activity.bean.VipItemBean;
import com.lannelin.jkmore.app.adapter.MyChoseDPAdapter;
import com.lannelin.jkmore.app.adapter.MyCollAdapter;
import com.lannelin.jkmore.app.adapter.MyVipItemAdapter;
import com.lannelin.jkmore.app.emberinformation.EmberInforMationActivity;
import com.lannelin.jkmore.app.personalcenter.Personal_Center_Activity;
import com.lannelin.jkmore.app.view.FastIndexBar;
import com.lannelin.jkmore.base.framework.core.utils.JumpUtil;
import com.lannelin.jkmore.bean.LoginBean;
import com.lannelin.jkmore.bean.StoreListBean;
import com.lannelin.jkmore.bean.VipListBean;
import com.lannelin.jkmore.bean.VipListBeanManager;
import com.lannelin.jkmore.http.utils.UrlUtil;
import com.lannelin.jkmore.http.utils.ZBasicNameValuePair;
import com.lannelin.jkmore.httpmanager.StoreListManager;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.JudgeIdentityUtils;
import com.lannelin.jkmore.utils.PreferenceUtils;
import com.lannelin.jkmore.utils.ToNetUtils;
import com.lannelin.jkmore.utils.UIHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

/**
 * One click handler serves both layouts. A view id only reaches it if that layout registered the
 * listener.
 */
public class ContactsListFragmentNew extends Fragment implements View.OnClickListener {
    protected TextView tvStoreName;
    protected ListView lv;
    protected FastIndexBar fib;
    protected TextView leter;
    protected FellowBeanManager manager;
    /**
     * Backs the current adapter, so it is changed in place by search and then refreshed with
     * notifyDataSetChanged. Item clicks index into it, so positions always match the filtered list
     * on screen.
     */
    protected List<VipItemBean> vipItemsList;
    /**
     * Copy of the last full load. Search always reads from it so that narrowing or widening a
     * query never loses entries. It stays null until the first load, and searches are ignored
     * until then.
     */
    private List<VipItemBean> allVipItemsList;
    protected EditText etSearch;
    protected MyVipItemAdapter myAdapter;  //非老板适配器
    protected MyCollAdapter myCollAdapter;  //老板适配器
    protected View noItems;
    protected LoginBean loginBean;
    /**
     * Index 0 is always the synthetic "全部" entry built in initData. Real stores are appended after
     * it from ToNetUtils.storelist the first time the chooser opens.
     */
    protected List<StoreListBean.Storelist> storelist;
    protected StoreListManager storeListManager;
    protected ListView choseLv;
    protected ArrayList<Parcelable> choseList;
    /**
     * own_power of the store last picked in the chooser, sent by getMyCode.
     */
    protected String power;
    protected PopupWindow mPopupWindow;
    protected View mpopview;
    protected String storename;
    /**
     * Built once and returned again on later onCreateView calls, so views are not rebound and
     * nothing is refetched.
     */
    protected View rootView;
    private Context context;
    private RelativeLayout rlBack;

    /**
     * Boss-mode item click. Opens the personal center with the tapped bean and the extra "tongshi"
     * set to "y".
     */
    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            VipItemBean vipItemBean = vipItemsList.get(position);
            Intent intent = new Intent(getContext(), Personal_Center_Activity.class);
            intent.putExtra("vipItemBean", vipItemBean);
            intent.putExtra("tongshi", "y");
            startActivity(intent);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The context is kept for the loading dialog that managerListenter shows.
        context = container.getContext();
        // Both load paths read account ids from this bean, so it must be loaded before
        // initBossView or initNotBossView runs.
        loginBean = PreferenceUtils.getInstance().getSettingObject("LOGININFO", LoginBean.class);
        if (rootView == null) {
            // Boss or Door gets the colleague layout, with its own title bar hidden and the
            // pending-verification entry shown. Any other identity, including an unset one, gets
            // the member layout.
            if (JudgeIdentityUtils.Boss.equals(JudgeIdentityUtils.Identity) || JudgeIdentityUtils.Door.equals(JudgeIdentityUtils.Identity)) {
                rootView = inflater.inflate(R.layout.activity_my_colleague, null);
                rootView.findViewById(R.id.ll_title).setVisibility(View.GONE);
                rootView.findViewById(R.id.wait_verify).setVisibility(View.VISIBLE);

                initBossView(rootView);
            } else {
                rootView = inflater.inflate(R.layout.not_boss_my_colleague, null);
                initNotBossView(rootView);
            }

        }
        return rootView;
    }

    /**
     * Binds the colleague layout. "my_shop_ll" opens the store chooser and "wait_verify" opens the
     * audit list. It then starts the first load through initData.
     */
    private void initBossView(View rootView) {

        fib = (FastIndexBar) rootView.findViewById(R.id.fib);
        leter = (TextView) rootView.findViewById(R.id.tv_fib);
        lv = (ListView) rootView.findViewById(R.id.lv);
        rootView.findViewById(R.id.wait_verify).setOnClickListener(this);

        fib.setOnLetterChangeListener(letterChangeLister);
        rootView.findViewById(R.id.my_shop_ll).setOnClickListener(this);
        noItems = rootView.findViewById(R.id.no_items);
        etSearch = (EditText) rootView.findViewById(R.id.et_search);
        etSearch.addTextChangedListener(textChangedListener);
        tvStoreName = (TextView) rootView.findViewById(R.id.tv_store_name);
        initData();
    }

    /**
     * Resets the store label and storelist to the single "全部" entry, then requests colleagues
     * across all stores. This also runs when the boss search box is cleared. The list is therefore
     * refetched rather than restored, and the next store-chooser open re-appends the stores.
     */
    protected void initData() {
        tvStoreName.setText("全部");
        storelist = new ArrayList<>();
        StoreListBean.Storelist all = new StoreListBean.Storelist();
        all.setStore_name("全部");
        storelist.add(all);
        getCode();

        lv.setOnItemClickListener(onItemClickListener);
    }

    private TextWatcher textChangedListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Prefix search on either the display name (case-sensitive) or its pinyin
        // (case-insensitive). For example, "ZH" matches pinyin "zhangsan" because
        // "zh".equalsIgnoreCase("ZH").
        @Override
        public void afterTextChanged(Editable s) {
            Log.d("DistributionMainActivit", "s:afterTextChanged:" + s);
            List<VipItemBean> searchList = new ArrayList<>();
            String search = s.toString();
            if (!TextUtils.isEmpty(s)) {
                if (allVipItemsList == null) return;
                int length = s.length();
                for (VipItemBean vipItemBean : allVipItemsList) {
                    String name = vipItemBean.getName();
                    String pingyin = vipItemBean.getPingyin();
                    // An entry is skipped only when both name and pinyin are shorter than the
                    // query. If just the name is shorter, its whole-name substring cannot equal
                    // the longer query, so only the pinyin can match.
                    if (name.length() >= length || pingyin.length() >= length) {
                        String substring = name.substring(0, Math.min(length, name.length()));
                        String substringPingyIn = pingyin.substring(0, Math.min(length, pingyin.length()));
                        if (TextUtils.equals(s, substring) || search.equalsIgnoreCase(substringPingyIn)) {
                            searchList.add(vipItemBean);
                        }
                    }

                }
                // Filters in place so the existing myCollAdapter sees the change. allVipItemsList
                // is untouched, so deleting characters widens the results again.
                vipItemsList.clear();
                vipItemsList.addAll(searchList);
                myCollAdapter.notifyDataSetChanged();
            } else {
                // An empty query triggers a new network load instead of copying back from
                // allVipItemsList.
                initData();
            }

        }
    };

    private FastIndexBar.OnLetterChangeListener letterChangeLister = new FastIndexBar.OnLetterChangeListener() {
        @Override
        public void letterChanged(String letter) {
            // Jumps to the first entry whose pinyin starts with the tapped letter. The comparison
            // is exact, so letter case must match. When nothing matches, position stays -1 and is
            // still passed to setSelection.
            showLetter(letter);
            int position = -1;
            if (vipItemsList != null) {
                for (int i = 0; i < vipItemsList.size(); i++) {
                    String c = "" + vipItemsList.get(i).getPingyin().charAt(0);
                    if (c.equals(letter)) {
                        position = i;
                        break;
                    }
                }
                lv.setSelection(position);
            }

        }
    };
    /**
     * A single handler lets each new letter cancel the pending hide of the previous one.
     */
    private Handler handler = new Handler();

    //出现字母
    private void showLetter(String letter) {
        leter.setVisibility(View.VISIBLE);
        leter.setText(letter);
        //先清空所有的消息
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                leter.setVisibility(View.GONE);
            }
        }, 2000);
    }

    /**
     * Requests colleagues for every store, with no power parameter. A fresh manager is made per
     * call, but all of them report to managerListenter. An account_id of 0 falls back to
     * dy_account_id; for example, 0 and 57 sends "57". The identity string is only logged.
     */
    public void getCode() {
        manager = new FellowBeanManager(getActivity(), "http://wap.shop.example/oapi/router", false);
        manager.setManagerListener(managerListenter);
        String identity = JudgeIdentityUtils.getIdentity(loginBean);
        Log.d("MyColleagueActivity", identity);
        int account_id = loginBean.getObjdate().getAccount_id();
        if (account_id == 0) {
            account_id = loginBean.getObjdate().getDy_account_id();
        }

        manager.startManager(getCompanyHomeEntity("" + loginBean.getObjdate().getAccount_level(), "" + account_id));
        Log.d("CompanyHomeActivity", "manager:" + manager);
    }

    /**
     * Same request as getCode with the selected store's power added. power must already be set,
     * which the chooser does just before calling this.
     */
    public void getMyCode() {
        manager = new FellowBeanManager(getActivity(), "http://wap.shop.example/oapi/router", false);
        manager.setManagerListener(managerListenter);
        String identity = JudgeIdentityUtils.getIdentity(loginBean);
        Log.d("MyColleagueActivity", identity);
        int account_id = loginBean.getObjdate().getAccount_id();
        if (account_id == 0) {
            account_id = loginBean.getObjdate().getDy_account_id();
        }

        manager.startManager(getMyCoupEntity("" + loginBean.getObjdate().getAccount_level(), "" + account_id, power));
        Log.d("CompanyHomeActivity", "manager:" + manager);
    }

    /**
     * Wraps the level and id as a UTF-8 form body for "account.friendlist" after
     * UrlUtil.dealParams processes them. Java requires UTF-8 support, so the catch does not fire
     * in practice. If it did, a null entity would be returned.
     */
    private HttpEntity getCompanyHomeEntity(String account_level, String account_id) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(ZBasicNameValuePair.createBasicNameValuePair("account_level", account_level));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("account_id", account_id));
        HttpEntity entity = null;
        try {
            entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, "account.friendlist", getActivity()), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Same body as getCompanyHomeEntity plus "power". The method name stays "account.friendlist",
     * so the server tells the two requests apart only by that extra field.
     */
    private HttpEntity getMyCoupEntity(String account_level, String account_id, String power) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(ZBasicNameValuePair.createBasicNameValuePair("account_level", account_level));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("account_id", account_id));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("power", power));
        HttpEntity entity = null;
        try {
            entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, "account.friendlist", getActivity()), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }


    /**
     * Shared by getCode and getMyCode. OnStart shows the loading dialog and each ending callback
     * dismisses it.
     */
    private AbstractWebLoadManager.OnWebLoadListener<FellowBean> managerListenter = new AbstractWebLoadManager.OnWebLoadListener<FellowBean>() {
        @Override
        public void OnStart() {
            Log.d("CompanyHomeActivity", "开始连接");
            UIHelper.showDialog(context);
        }

        @Override
        public void OnCancel() {
            UIHelper.dismissDialog();
            Log.d("CompanyHomeActivity", "连接取消");
        }

        @Override
        public void OnError(String error) {
            UIHelper.dismissDialog();
            Log.d("CompanyHomeActivity", "连接失败" + error);
        }

        @Override
        public void OnPaserComplete(FellowBean fellowBean) {
            UIHelper.dismissDialog();
            // Only a result code of "0000" replaces the list. Any other code, like an error,
            // leaves the previous list on screen without a message.
            if ("0000".equals(fellowBean.getResult_code())) {
                UIHelper.dismissDialog();
                upDataUI(fellowBean);
            }
            UIHelper.dismissDialog();
        }
    };

    /**
     * A null account list keeps whatever was shown before. Otherwise the list, its search copy and
     * a new MyCollAdapter are all replaced together. noItems is not changed in this mode.
     */
    private void upDataUI(FellowBean fellowBean) {
        Log.d("DistributionVipToAssist", "fellowBean:" + fellowBean);
        List<FellowBean.AccountlistBean> accountlist = fellowBean.getAccountlist();
        if (accountlist != null) {
            vipItemsList = getVipItems(accountlist);
            allVipItemsList = new ArrayList<>(vipItemsList);
            myCollAdapter = new MyCollAdapter(getActivity(), vipItemsList);
            lv.setAdapter(myCollAdapter);
        }
    }

    /**
     * Splits accounts into clerks and everyone else by getIdentityByAccount, then sorts each group
     * with VipItemBean's own ordering. Non-clerks are inserted in front, so for example two owners
     * and three clerks give the owners at positions 0 and 1 and the clerks at 2 to 4. power_level
     * is stored in the bean's vip_id slot.
     */
    List<VipItemBean> getVipItems(List<FellowBean.AccountlistBean> list) {
        List<VipItemBean> clerkList = new ArrayList<>();
        List<VipItemBean> notClerkList = new ArrayList<>();
        for (FellowBean.AccountlistBean listBean : list) {
            String name = listBean.getAccount_username();
            String icon = listBean.getAccount_icon();
            int user_id = listBean.getAccount_id();
            int vip_id = listBean.getPower_level();
            // Because a null name is replaced here, the skip below only happens for an
            // empty-string name with an empty icon.
            if (name == null) {
                name = "示例商城(默认)";
            }
            String powerName = JudgeIdentityUtils.getIdentityByAccount(listBean);
            if (JudgeIdentityUtils.Clerk.equals(powerName)) {
                if (TextUtils.isEmpty(name) && TextUtils.isEmpty(icon)) {
                    Log.d("DistributionMainActivit", "请完善用户名或头像网址");
                    continue;
                }
                clerkList.add(new VipItemBean(name, icon, vip_id, user_id, powerName));
            } else {
                if (TextUtils.isEmpty(name) && TextUtils.isEmpty(icon)) {
                    Log.d("DistributionMainActivit", "请完善用户名或头像网址");
                    continue;
                }
                notClerkList.add(new VipItemBean(name, icon, vip_id, user_id, powerName));
            }

        }
        if (clerkList.size() != 0) {
            Collections.sort(clerkList);
        }
        if (notClerkList.size() != 0) {
            Collections.sort(notClerkList);
            clerkList.addAll(0, notClerkList);
        }
        return clerkList;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.my_tongshi_ll:
                JumpUtil.enterIn(getActivity(), MyColleagueActivity.class);
                break;
            case R.id.wait_verify:
                JumpUtil.enterIn(getContext(), WaitAuditListActivity.class);
                break;

            case R.id.right_1:
                Intent intent = new Intent(getActivity(), AddClerkActivity.class);
                storename = tvStoreName.getText().toString();
                intent.putExtra("StoreName", storename);
                startActivity(intent);
                break;
            // storelist size 1 means only "全部" is present, so the stores are appended once and
            // later opens reuse them. A null global store list only shows a toast.
            case R.id.my_shop_ll:
                if (ToNetUtils.storelist == null) {
                    Utils.tost(getContext(), "没有更多的店铺可供选择啦");
                } else {
                    if (storelist.size() == 1) {
                        storelist.addAll(ToNetUtils.storelist);
                        goToChose();
                    } else if (storelist.size() > 1) {
                        goToChose();
                    }
                }
                break;
            case R.id.my_tag_ll:

                JumpUtil.enterIn(getActivity(), SystemTagActivity.class);

                break;
        }
    }

    /**
     * Builds a new full-width popup at the bottom of the window on every open and dims the
     * activity window to 0.4 alpha. dismissListener restores full opacity.
     */
    private void goToChose() {
        mpopview = LayoutInflater.from(getActivity()).inflate(R.layout.chose_items, null);
        mpopview.setFocusable(true);
        mpopview.setFocusableInTouchMode(true);
        mPopupWindow = new PopupWindow(mpopview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mPopupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        ColorDrawable colorDrawable = new ColorDrawable(0);
        mPopupWindow.setBackgroundDrawable(colorDrawable);
        mPopupWindow.setOnDismissListener(dismissListener);
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.4f;
        getActivity().getWindow().setAttributes(lp);


        choseLv = (ListView) mpopview.findViewById(R.id.chose_lv);
        // The adapter is built from the same storelist, so a tapped position is also the index
        // into storelist.
        choseLv.setAdapter(new MyChoseDPAdapter(getActivity(), storelist));
        choseLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is "全部" and reloads without a store filter. Any other row records that
                // store's own_power and reloads through getMyCode, showing the store name in the
                // header.
                if (position == 0) {
                    tvStoreName.setText("全部");
                    mPopupWindow.dismiss();
                    getCode();
                } else {
                    StoreListBean.Storelist storelist = ContactsListFragmentNew.this.storelist.get(position);
                    tvStoreName.setText(storelist.getStore_name());
                    power = storelist.getOwn_power();
                    mPopupWindow.dismiss();
                    getMyCode();
                }
            }
        });
    }

    /**
     * Sets the whole activity window's alpha, where 0.0 is transparent and 1.0 is opaque.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0value 从0.0 – 1.0 由透明到不透明
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Runs on every dismissal, whether from a row tap or from outside the popup, so the window
     * never stays dimmed.
     */
    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);

        }
    };


    /**
     * Binds the member layout, where "my_tongshi_ll" and "my_tag_ll" open other screens. The index
     * bar here is a local variable, so the fib field is set only in boss mode.
     */
    private void initNotBossView(View rootView) {

        rootView.findViewById(R.id.my_tongshi_ll).setOnClickListener(this);
        rootView.findViewById(R.id.my_tag_ll).setOnClickListener(this);
        FastIndexBar fib = (FastIndexBar) rootView.findViewById(R.id.fib);
        leter = (TextView) rootView.findViewById(R.id.tv_fib);
        fib.setOnLetterChangeListener(letterChangeLister);
        lv = (ListView) rootView.findViewById(R.id.lv);
        etSearch = (EditText) rootView.findViewById(R.id.et_search);
        etSearch.addTextChangedListener(notBossTextChangedListener);
        noItems = rootView.findViewById(R.id.no_items);
        initNotBassData();
    }

    /**
     * Reloads loginBean and, unlike getCode, prefers dy_account_id, falling back to account_id
     * when it is 0. For example, 0 and 12 sends "12". Runs on first build and whenever the member
     * search is cleared.
     */
    protected void initNotBassData() {
        loginBean = PreferenceUtils.getInstance().getSettingObject("LOGININFO", LoginBean.class);
        int dy_account_id = loginBean.getObjdate().getDy_account_id();
        if (dy_account_id == 0) {
            dy_account_id = loginBean.getObjdate().getAccount_id();
        }

        getList("" + dy_account_id);

        lv.setOnItemClickListener(vipOnItemClickListener);
    }

    /**
     * Member-mode item click. Opens member details with the tapped entry's vip id.
     */
    private AdapterView.OnItemClickListener vipOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            int vipId = vipItemsList.get(position).getVip_id();
            Intent intent = new Intent(getContext(), EmberInforMationActivity.class);
            intent.putExtra("VipId", vipId);
            startActivity(intent);
        }
    };

    /**
     * 获取会员列表
     */
    private void getList(String accountId) {
        VipListBeanManager manager = new VipListBeanManager(getActivity(), "http://wap.shop.example/oapi/router", false);
        manager.setManagerListener(new AbstractWebLoadManager.OnWebLoadListener<VipListBean>() {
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
            }

            @Override
            public void OnPaserComplete(VipListBean listBean) {
                UIHelper.dismissDialog();
                if (listBean != null) {
                    List<VipListBean.ListBean> list = listBean.getList();

                    if (list == null) {
                        noItems.setVisibility(View.VISIBLE);
                    } else {
                        noItems.setVisibility(View.GONE);
                        vipItemsList = getNotBassVipItems(list);
                        allVipItemsList = new ArrayList<>(vipItemsList);
                        myAdapter = new MyVipItemAdapter(getActivity(), vipItemsList, null);
                        lv.setAdapter(myAdapter);
                    }
                }

            }
        });
        manager.startManager(createSendCodeEntity(accountId));
    }

    /**
     * 获取会员名字
     * 非老板
     */
    List<VipItemBean> getNotBassVipItems(List<VipListBean.ListBean> list) {
        List<VipItemBean> vipItemBeanList = new ArrayList<>();

        for (VipListBean.ListBean listBean : list) {
            String name = listBean.getVip_nickname();
            String icon = listBean.getVip_icon();
            int user_id = listBean.getUser_id();
            int vip_id = listBean.getVip_id();
            if (name == null) {
                name = "vip";
            }
            vipItemBeanList.add(new VipItemBean(name, icon, vip_id, user_id));
            Log.d("DistributionMainActivit", "请完善用户名或头像网址");
        }
        Collections.sort(vipItemBeanList);
        return vipItemBeanList;
    }

    /**
     * 获取会员列表的HttpEntity
     */
    private HttpEntity createSendCodeEntity(String accountId) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(ZBasicNameValuePair.createBasicNameValuePair("account_id", accountId));
        HttpEntity entity = null;
        try {
            entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, "user.queryVipByAccount", getActivity()), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Same prefix matching as the boss watcher, but it refreshes myAdapter. An empty query reloads
     * through initNotBassData, which issues a new member request.
     */
    private TextWatcher notBossTextChangedListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            Log.d("DistributionMainActivit", "s:afterTextChanged:" + s);
            List<VipItemBean> searchList = new ArrayList<>();
            String search = s.toString();
            if (!TextUtils.isEmpty(s)) {
                if (allVipItemsList == null) return;
                int length = s.length();
                for (VipItemBean vipItemBean : allVipItemsList) {
                    String name = vipItemBean.getName();
                    String pingyin = vipItemBean.getPingyin();
                    if (name.length() >= length || pingyin.length() >= length) {
                        String substring = name.substring(0, Math.min(length, name.length()));
                        String substringPingyIn = pingyin.substring(0, Math.min(length, pingyin.length()));
                        if (TextUtils.equals(s, substring) || search.equalsIgnoreCase(substringPingyIn)) {
                            searchList.add(vipItemBean);
                        }
                    }

                }
                vipItemsList.clear();
                vipItemsList.addAll(searchList);
                myAdapter.notifyDataSetChanged();
            } else {
                initNotBassData();
            }

        }
    };
}
