/*
 * Shows the current user's colleagues for a store as a list that can be searched by name or pinyin
 * prefix and jumped through with a letter index bar. On start it sends a form request to the
 * server, and a successful reply with result code "0000" is turned into VipItemBean rows that go
 * into the list. Two lists are kept: allVipItems holds every loaded row, and vipItemsList is the
 * list the adapter was built with, which the search edits in place. Picking a store from a bottom
 * popup changes the power value and repeats the request, and the popup dims the window until it is
 * dismissed.
 */
package com.lannelin.jkmore.app.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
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
import com.lannelin.jkmore.app.activity.bean.FellowBean;
import com.lannelin.jkmore.app.activity.bean.FellowBeanManager;
import com.lannelin.jkmore.app.activity.bean.Utils;
import com.lannelin.jkmore.app.activity.bean.VipItemBean;
import com.lannelin.jkmore.app.adapter.MyChoseDPAdapter;
import com.lannelin.jkmore.app.adapter.MyCollAdapter;
import com.lannelin.jkmore.app.personalcenter.Personal_Center_Activity;
import com.lannelin.jkmore.app.view.FastIndexBar;
import com.lannelin.jkmore.base.BaseActivity;
import com.lannelin.jkmore.base.framework.core.utils.JumpUtil;
import com.lannelin.jkmore.bean.Account_personalinfoBean;
import com.lannelin.jkmore.bean.StoreListBean;
import com.lannelin.jkmore.http.utils.UrlUtil;
import com.lannelin.jkmore.http.utils.ZBasicNameValuePair;
import com.lannelin.jkmore.httpmanager.StoreListManager;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.JudgeIdentityUtils;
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
 * 所有VIP显示的界面（同事）
 */
public class MyColleagueActivity extends BaseActivity implements View.OnClickListener {
    protected RelativeLayout rlBack;
    protected ListView lv;//listView
    protected TextView leter;

    /**
     * Read from the launching intent in initData; apart from a log line when it is absent, nothing
     * here uses it.
     */
    protected  ArrayList<VipItemBean> choseList;
    /**
     * The list object handed to MyCollAdapter; the search clears and refills this same object, so
     * it must not be replaced between loads without also building a new adapter.
     */
    protected List<VipItemBean> vipItemsList;
    /**
     * Full copy of the last loaded rows, so a search always filters the whole set and not the
     * result of an earlier search; null until the first successful reply.
     */
    private List<VipItemBean> allVipItems;
    protected Account_personalinfoBean.Person person;
    /**
     * Set only when ToNetUtils.storeBean is present; otherwise it keeps its previous value.
     */
    protected int storeId;
    protected String getStoreName;

    protected MyCollAdapter myCollAdapter;


    protected PopupWindow mPopupWindow;
    protected View mpopview;
    protected List<StoreListBean.Storelist> storeList;
    protected ListView choseLv;
    protected TextView tvStoreName;
    protected String storename;
    protected FellowBeanManager manager;
    protected StoreListManager storeListManager;
    protected EditText etSearch;
    /**
     * Null until getCode first fills it from the login data; after that it only changes when a
     * store is picked in the popup.
     */
    private String power;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_colleague);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        initTitle(false);
        FastIndexBar fib = (FastIndexBar) findViewById(R.id.fib);
        leter = (TextView) findViewById(R.id.tv_fib);
        lv = (ListView) findViewById(R.id.lv);

        fib.setOnLetterChangeListener(letterChangeLister);
        rlBack = (RelativeLayout) findViewById(R.id.back);
        rlBack.setVisibility(View.INVISIBLE);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("我的同事");
        View add_person = findViewById(R.id.right_1);
        add_person.setBackgroundResource(R.mipmap.ico_add);
        findViewById(R.id.my_shop_ll).setOnClickListener(this);
        add_person.setOnClickListener(this);
        etSearch = (EditText) findViewById(R.id.et_search);
        etSearch.addTextChangedListener(textChangedListener);
        tvStoreName = (TextView) findViewById(R.id.tv_store_name);
        // The add-colleague button is shown only when the identity is Boss or Store; every other
        // identity gets an invisible button.
        if(TextUtils.equals(JudgeIdentityUtils.Boss,JudgeIdentityUtils.Identity)||TextUtils.equals(JudgeIdentityUtils.Store,JudgeIdentityUtils.Identity)) {
            add_person.setVisibility(View.VISIBLE);
        }else {
            add_person.setVisibility(View.INVISIBLE);
        }

    }


    @Override
    protected void initData() {
        // The list is only checked for null and logged here.
        choseList = getIntent().getParcelableArrayListExtra("ChoseToDistributionList");
        if(choseList==null){
            Log.d("DistributionVipToAssist","没有获取到数据");
        }
        getCode();
        // A set store bean wins over the shared store list; with only the list, the first store's
        // name is shown and storeId is left unchanged.
        storeList = ToNetUtils.storelist;
        if(ToNetUtils.storeBean!=null){
            tvStoreName.setText(ToNetUtils.storeBean.getStore_name());
            storeId = ToNetUtils.storeBean.getStore_id();
        }else if(storeList!=null) {
            tvStoreName.setText(storeList.get(0).getStore_name());
        }
        lv.setOnItemClickListener(onItemClickListener);
    }

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Indexes the filtered list, which is what the adapter shows, so the opened profile
            // matches the tapped row during a search.
            VipItemBean vipItemBean = vipItemsList.get(position);
            Intent intent = new Intent(MyColleagueActivity.this, Personal_Center_Activity.class);
            intent.putExtra("vipItemBean",vipItemBean);
            intent.putExtra("tongshi","y");
            startActivity(intent);
        }
    };

    private TextWatcher textChangedListener = new TextWatcher() {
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
            // The search matches by prefix: the typed text must equal the start of the name
            // (case-sensitive) or the start of the pinyin (ignoring case). For example, "zh" or
            // "ZH" matches pinyin "zhangsan". The name and the pinyin are checked on their own;
            // one that is shorter than the text cannot match.
            if (!TextUtils.isEmpty(s)) {
                // Typing before the first reply arrives does nothing, because there is no full set
                // to filter yet.
                if (allVipItems == null) return;

                int length = s.length();
                for (VipItemBean vipItemBean : allVipItems) {
                    String name = vipItemBean.getName();
                    String pingyin = vipItemBean.getPingyin();
                    boolean nameOk = name.length() >= length && TextUtils.equals(s, name.substring(0, length));
                    boolean pyOk = pingyin.length() >= length && search.equalsIgnoreCase(pingyin.substring(0, length));
                    if (nameOk || pyOk) {
                        searchList.add(vipItemBean);
                    }

                }
                // Refills the adapter's own list instead of assigning a new one, so
                // notifyDataSetChanged shows the filtered rows.
                vipItemsList.clear();
                vipItemsList.addAll(searchList);
                myCollAdapter.notifyDataSetChanged();
            } else {
                // Clearing the search box reruns initData, which calls getCode and sends the
                // request again, so the full list comes back from the server rather than from
                // allVipItems.
                initData();
            }
        }
    };

    private FastIndexBar.OnLetterChangeListener letterChangeLister = new FastIndexBar.OnLetterChangeListener(){

        @Override
        public void letterChanged(String letter) {
            showLetter(letter);
            // Stays -1 when no row's first pinyin character equals the letter; the comparison is
            // case-sensitive, so "z" does not match an index letter "Z".
            int position = -1;
            if (vipItemsList == null) return;
            // The first match is taken, which points at the start of that letter's group only
            // because the rows are sorted.
            for(int i=0;i<vipItemsList.size();i++){
                String c = "" + vipItemsList.get(i).getPingyin().charAt(0);
                if(c.equals(letter)){
                    position = i;
                    break;
                }
            }
            lv.setSelection(position);
        }
    };


    private Handler handler = new Handler();
    private void showLetter(String letter) {
        leter.setVisibility(View.VISIBLE);
        leter.setText(letter);
        // drop the pending hide so the new letter stays visible for the full delay
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 2000 ms after the last letter change, since each call drops the earlier
                // pending hide.
                leter.setVisibility(View.GONE);
            }
        }, 2000);
    }



    public void getCode() {
        // A new manager and listener pair is built on every call, both at start and after each
        // store pick.
        manager = new FellowBeanManager(this, "http://api.example/oapi/router",false);
        manager.setManagerListener(managerListenter);
        String identity = JudgeIdentityUtils.getIdentity(loginBean);
        Log.d("MyColleagueActivity",identity);
        // The power sent with the request comes from the login data until a store is chosen.
        if (power == null) power = loginBean.getObjdate().getPower();
        int account_id = loginBean.getObjdate().getAccount_id();
        // An account id of 0 is treated as missing and the dy_account_id from the login data is
        // sent instead.
        if(account_id == 0){
            account_id = loginBean.getObjdate().getDy_account_id();
        }
        manager.startManager(getCompanyHomeEntity(loginBean.getObjdate().getAccount_level()+"",account_id+"",power));
        Log.d("CompanyHomeActivity", "manager:" + manager);
    }
    private HttpEntity getCompanyHomeEntity(String account_level, String account_id, String power){
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(ZBasicNameValuePair.createBasicNameValuePair("account_level",account_level));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("account_id",account_id));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("power",power));
        HttpEntity entity = null;
        try {
            // UrlUtil.dealParams receives the three form fields together with the method name
            // "account.friendlist"; the entity stays null only if UTF-8 encoding throws.
            entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params,"account.friendlist",this),"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;

    }

    private AbstractWebLoadManager.OnWebLoadListener<FellowBean> managerListenter = new AbstractWebLoadManager.OnWebLoadListener<FellowBean>() {
        @Override
        public void OnStart() {
            Log.d("CompanyHomeActivity", "开始连接");
            // The loading dialog opened here is closed by each of the other three callbacks.
            UIHelper.showDialog(MyColleagueActivity.this);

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
            // Any other result code closes the dialog and leaves the list as it was, with no
            // message.
            if ("0000".equals(fellowBean.getResult_code())) {
                upDataUI(fellowBean);
            }
        }
    };


    private void upDataUI(FellowBean fellowBean) {
        Log.d("DistributionVipToAssist","fellowBean:"+fellowBean);
        List<FellowBean.AccountlistBean> accountlist = fellowBean.getAccountlist();
        if (accountlist != null) {
            vipItemsList =  getVipItems(accountlist);
            // The copy is taken before the adapter is built; later searches change vipItemsList
            // but not this copy.
            allVipItems = new ArrayList<>(vipItemsList);
            findViewById(R.id.no_items).setVisibility(View.GONE);
            // A fresh adapter is set on each successful load, which makes vipItemsList the list
            // the search edits from then on.
            myCollAdapter = new MyCollAdapter(this,vipItemsList);
            lv.setAdapter(myCollAdapter);
        }else {
            // With no account list the earlier rows, if any, stay on screen and only a toast is
            // shown.
            Utils.tost(this,"没有会员");
        }
    }






    /**
     * Splits accounts into clerks and non-clerks by the identity JudgeIdentityUtils derives for
     * each, sorts each group with VipItemBean's natural order, then puts the non-clerks first; for
     * example two clerks and one manager give the order manager, clerk, clerk.
     */
    List<VipItemBean> getVipItems(List<FellowBean.AccountlistBean> list) {
        List<VipItemBean> clerkList = new ArrayList<>();
        List<VipItemBean> notClerkList = new ArrayList<>();
        for (FellowBean.AccountlistBean listBean : list) {
            String name = listBean.getAccount_username();
            String icon = listBean.getAccount_icon();
            int user_id = listBean.getAccount_id();
            // The power level is what the VipItemBean constructor receives in its vip_id slot.
            int vip_id = listBean.getPower_level();
            // A null name is replaced with a fixed default name, so only an empty name with an
            // empty icon leads to the skip below.
            if (name == null)name = "张三";
            String powerName = JudgeIdentityUtils.getIdentityByAccount(listBean);
            if( JudgeIdentityUtils.Clerk.equals(powerName)) {
                if(TextUtils.isEmpty(name)&&TextUtils.isEmpty(icon)){
                    Log.d("DistributionMainActivit", "请完善用户名或头像网址");
                }else {
                    clerkList.add(new VipItemBean(name, icon , vip_id, user_id,powerName));
                }

            }else {
                if(TextUtils.isEmpty(name)&&TextUtils.isEmpty(icon)){
                    Log.d("DistributionMainActivit", "请完善用户名或头像网址");
                }else {
                    notClerkList.add(new VipItemBean(name, icon , vip_id, user_id,powerName));
                }
            }

        }
        if(clerkList.size()!=0){
            Collections.sort(clerkList);
        }
        if(notClerkList.size()!=0){
            Collections.sort(notClerkList);
        }
        // Inserting at index 0 puts the sorted non-clerks in front of the sorted clerks.
        clerkList.addAll(0, notClerkList);
        return clerkList;
    }





    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.my_shop_ll:
                // The store picker opens only when ToNetUtils supplied a store list; otherwise a
                // toast says there are no other stores to pick.
                if(storeList!=null) {
                    goToChose();
                }else {
                    Utils.tost(MyColleagueActivity.this,"暂时没有多余的店铺可供选择");
                }
                break;
            case R.id.right_1:// 添加同事
                JumpUtil.enterIn(MyColleagueActivity.this,AddClerkActivity.class);
                break;


        }
    }


    private void goToChose() {
        mpopview = LayoutInflater.from(this).inflate(R.layout.chose_items, null);
        mpopview.setFocusable(true);
        mpopview.setFocusableInTouchMode(true);
        // The final true makes the popup focusable, so it takes touches and the back key until
        // dismissed.
        mPopupWindow = new PopupWindow(mpopview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The popup is anchored to the bottom of the decor view and spans the full width.
        mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        ColorDrawable cd2 = new ColorDrawable(0);
        // The transparent drawable replaces the bitmap background set before showing.
        mPopupWindow.setBackgroundDrawable(cd2);

        mPopupWindow.setOnDismissListener(dismissListener);

        WindowManager.LayoutParams lp2 = getWindow().getAttributes();
        // 0.0-1.0
        lp2.alpha = 0.4f;
        getWindow().setAttributes(lp2);

        choseLv =(ListView) mpopview.findViewById(R.id.chose_lv);
        choseLv.setAdapter(new MyChoseDPAdapter(this,storeList));
        choseLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StoreListBean.Storelist storelist = storeList.get(position);
                tvStoreName.setText(storelist.getStore_name());
                // The chosen store's power is stored before the reload, and getCode sends it.
                power = storelist.getOwn_power();
                // Dismissing before getCode restores the window alpha before the loading dialog
                // appears.
                mPopupWindow.dismiss();
                getCode();
            }
        });
    }

    private PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    };

    @Override
    public void backgroundAlpha(float bgAlpha)
    {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Values range from 0.0 (fully transparent) to 1.0 (opaque); the popup uses 0.4 to dim and
        // 1.0 to restore.
        lp.alpha = bgAlpha; // 0.0-1.0
        getWindow().setAttributes(lp);
    }

}
