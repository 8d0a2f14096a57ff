/*
 * Receives the members checked on the previous screen and fetches the account's staff list with
 * the router method "account.friendlist". It shows that list with the same prefix filter, and
 * tapping a row forwards the members together with that staff entry to GoToDistributionActivity.
 * onCreate runs initView and then initData; initData reads the intent extra and calls getCode.
 * Only a response with result code "0000" reaches upDataUI, which builds the lists and the
 * adapter. Any click routed to this activity closes it.
 */
package com.lannelin.jkmore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.app.activity.bean.FellowBean;
import com.lannelin.jkmore.app.activity.bean.FellowBeanManager;
import com.lannelin.jkmore.app.activity.bean.VipItemBean;
import com.lannelin.jkmore.app.adapter.ChoseVipListAdapter;
import com.lannelin.jkmore.base.BaseActivity;
import com.lannelin.jkmore.http.utils.UrlUtil;
import com.lannelin.jkmore.http.utils.ZBasicNameValuePair;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

public class DistributionVipToAssistantActivity extends BaseActivity implements View.OnClickListener {
    private ListView lv;
    /**
     * Parcelable list from the "ChoseToDistributionList" extra. It can be null when the extra is
     * missing, and it is forwarded unchanged.
     */
    protected ArrayList<VipItemBean> choseList;
    protected ChoseVipListAdapter choseVipListAdapter;
    protected List<VipItemBean> vipItemsList;
    private RelativeLayout rlBack;
    protected EditText etSearch;
    public int position;
    protected FellowBeanManager manager;
    /**
     * Starts empty so that filtering before the first response matches nothing instead of failing.
     */
    private List<VipItemBean> allVipItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distribution_vip_to_assistant);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        initTitle(false);
        lv = (ListView) findViewById(R.id.lv);
        rlBack = (RelativeLayout) findViewById(R.id.back);
        rlBack.setOnClickListener(this);
        ((TextView) findViewById(R.id.title)).setText("分配给店员");
        findViewById(R.id.text_right).setVisibility(View.GONE);
        etSearch = (EditText) findViewById(R.id.et_search);
        etSearch.addTextChangedListener(textChangedListener);
    }

    @Override
    protected void initData() {
        choseList = getIntent().getParcelableArrayListExtra("ChoseToDistributionList");
        if (choseList == null) {
            Log.d("DistributionVipToAssist", "没有获取到数据");
        }
        getCode();
    }

    public void getCode() {
        manager = new FellowBeanManager(this, "http://api.example/oapi/router", false);
        manager.setManagerListener(managerListenter);
        // When account_id is 0 the request uses dy_account_id instead. account_level is sent
        // alongside it as text.
        int account_id = loginBean.getObjdate().getAccount_id();
        if (account_id == 0)
            account_id = loginBean.getObjdate().getDy_account_id();
        manager.startManager(getCompanyHomeEntity(loginBean.getObjdate().getAccount_level() + "",
                account_id + ""));

        Log.d("CompanyHomeActivity", "manager:" + manager);
    }

    /**
     * Start, cancel and error are only logged, with no dialog or message. A result code other than
     * "0000" leaves the screen unchanged.
     */
    private AbstractWebLoadManager.OnWebLoadListener<FellowBean> managerListenter = new AbstractWebLoadManager.OnWebLoadListener<FellowBean>() {

        @Override
        public void OnStart() {
            Log.d("CompanyHomeActivity", "开始连接");
        }

        @Override
        public void OnCancel() {
            Log.d("CompanyHomeActivity", "连接取消");
        }

        @Override
        public void OnError(String error) {
            Log.d("CompanyHomeActivity", "连接失败" + error);
        }

        @Override
        public void OnPaserComplete(FellowBean fellowBean) {
            if ("0000".equals(fellowBean.getResult_code())) {
                upDataUI(fellowBean);
            }
        }
    };

    /**
     * Form body with "account_level" and "account_id", passed through dealParams with the method
     * name "account.friendlist" and encoded as UTF-8.
     */
    private HttpEntity getCompanyHomeEntity(String account_level, String account_id) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(ZBasicNameValuePair.createBasicNameValuePair("account_level", account_level));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("account_id", account_id));
        HttpEntity entity = null;
        try {
            entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, "account.friendlist", this), "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        return entity;
    }

    private void upDataUI(FellowBean fellowBean) {
        Log.d("DistributionVipToAssist", "fellowBean:" + fellowBean);
        List<FellowBean.AccountlistBean> accountlist = fellowBean.getAccountlist();
        // getVipItems returns null when no entry is usable. The empty-list replacement below lets
        // the no_items view show instead.
        vipItemsList = getVipItems(accountlist);
        if (vipItemsList == null)
            vipItemsList = new ArrayList<>();
        allVipItems = new ArrayList<>(vipItemsList);
        findViewById(R.id.no_items).setVisibility(vipItemsList.isEmpty() ? View.VISIBLE : View.GONE);
        choseVipListAdapter = new ChoseVipListAdapter(this, vipItemsList);

        lv.setAdapter(choseVipListAdapter);
        choseVipListAdapter.setmCallback(new ChoseVipListAdapter.Callback() {
            @Override
            public void click(View v) {
                // The adapter stores the row position in the view tag. It indexes the filtered
                // vipItemsList, so the tapped staff entry matches what is on screen.
                int position = (int) v.getTag();
                Log.d("DistributionVipToAssist", "position:" + position);
                Intent intent = new Intent(DistributionVipToAssistantActivity.this, GoToDistributionActivity.class);
                intent.putParcelableArrayListExtra("ChoseToDistributionList", choseList);
                intent.putExtra("VipItemBean", vipItemsList.get(position));
                Log.d("DistributionVipToAssist", "choseList:" + choseList);
                startActivity(intent);
            }
        });
        // Text typed while the request was running is applied again to the fresh data.
        if (!TextUtils.isEmpty(etSearch.getText()))
            textChangedListener.afterTextChanged(etSearch.getText());

    }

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
            // Uses the same matching rule as the member screen: a case-sensitive name prefix or a
            // case-insensitive pinyin prefix. An empty query calls initData, which re-reads the
            // extra and fetches again, so a new adapter replaces the old one.
            if (!TextUtils.isEmpty(s)) {
                int length = s.length();
                for (VipItemBean vipItemBean : allVipItems) {
                    String name = vipItemBean.getName();
                    String pingyin = vipItemBean.getPingyin();
                    if (name.length() < length && pingyin.length() < length) {
                        continue;
                    }
                    String subName = name.substring(0, Math.min(length, name.length()));
                    String subPy = pingyin.substring(0, Math.min(length, pingyin.length()));
                    if (TextUtils.equals(s, subName)
                            || search.equalsIgnoreCase(subPy)) {
                        searchList.add(vipItemBean);
                    }
                }
                // The match is computed first, but the list is only changed once an adapter
                // exists, since vipItemsList is null before the first upDataUI.
                if (choseVipListAdapter == null) return;
                vipItemsList.clear();
                vipItemsList.addAll(searchList);
                choseVipListAdapter.notifyDataSetChanged();
            } else {
                initData();
            }
        }
    };

    /**
     * Builds VipItemBeans from staff accounts: account_id fills the user id and power_level fills
     * the vip id position. Entries with both an empty name and an empty icon are skipped. The list
     * is created lazily, so the method returns null when nothing is kept, and otherwise a sorted
     * list.
     */
    List<VipItemBean> getVipItems(List<FellowBean.AccountlistBean> list) {
        List<VipItemBean> vipItemBeanList = null;
        for (FellowBean.AccountlistBean listBean : list) {
            String name = listBean.getAccount_username();
            String icon = listBean.getAccount_icon();
            int user_id = listBean.getAccount_id();
            int vip_id = listBean.getPower_level();
            if (TextUtils.isEmpty(name) && TextUtils.isEmpty(icon)) {
                Log.d("DistributionMainActivit", "请完善用户名或头像网址");
                continue;
            }
            if (vipItemBeanList == null)
                vipItemBeanList = new ArrayList<>();
            vipItemBeanList.add(new VipItemBean(name, icon, vip_id, user_id));

        }
        if (vipItemBeanList != null)
            Collections.sort(vipItemBeanList);
        else
            vipItemBeanList = null;
        return vipItemBeanList;
    }

    @Override
    public void onClick(View v) {
        // Only rlBack registers this listener, so every click here means back.
        finish();
    }


}
