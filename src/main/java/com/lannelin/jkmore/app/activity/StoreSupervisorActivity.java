/*
 * Lists the stores of the logged-in buyer and opens a store's details or the add-store screen.
 * getStoreList posts store.storelist with the buyer id, and a successful reply builds a new
 * StoreAdapter over the returned list. onResume reloads each time the screen shows, so returning
 * from the detail or add screens brings fresh data. With a non-Store identity, initData also
 * loads, so the first launch sends two requests. Tapping a row passes that store's own_power to
 * StoreDetailActivity as "power".
 */
package com.lannelin.jkmore.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.app.activity.bean.StoreInfoBeanManager;
import com.lannelin.jkmore.app.adapter.StoreAdapter;
import com.lannelin.jkmore.base.BaseActivity;
import com.lannelin.jkmore.bean.Account_personalinfoBean;
import com.lannelin.jkmore.bean.StoreListBean;
import com.lannelin.jkmore.http.utils.UrlUtil;
import com.lannelin.jkmore.http.utils.ZBasicNameValuePair;
import com.lannelin.jkmore.httpmanager.StoreListManager;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.JudgeIdentityUtils;
import com.lannelin.jkmore.utils.UIHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

/**
 * 功能: 商家管理 -> 店铺管理
 */
public class StoreSupervisorActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView lvStoreSup;
    protected RelativeLayout rlBack;
    private Account_personalinfoBean.Person person;
    /**
     * Replaced by a new adapter on every successful load.
     */
    private StoreAdapter mAdapter;
    protected StoreInfoBeanManager storeInfoManager;
    protected StoreListManager storeListManager;
    /**
     * Null until the first successful load; onItemClick indexes into it.
     */
    protected List<StoreListBean.Storelist> storelist;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_supervisor);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        initTitle(false);
        String buyer_name = loginBean.getObjdate().getBuyer_name();
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("店铺管理");
        lvStoreSup = (ListView) findViewById(R.id.lv_store_supervisor);
        TextView tvBuyerName = (TextView) findViewById(R.id.buyer_name);
        tvBuyerName.setText(buyer_name);
        rlBack = (RelativeLayout) findViewById(R.id.back);
        //添加门店跳转
        View right = findViewById(R.id.right_1);
        right.setBackgroundResource(R.mipmap.ico_add);
        // The add icon has its own listener, so the activity's onClick only serves the back
        // button.
        right.setOnClickListener(editStoreListenner);
    }

    @Override
    protected void initData() {
        // Only non-Store identities load here; onResume loads in both cases.
        if (JudgeIdentityUtils.Store.equals(JudgeIdentityUtils.getIdentity(loginBean))) {
            int account_id = loginBean.getObjdate().getAccount_id();
            if (account_id == 0) {
                int dy_account_id = loginBean.getObjdate().getDy_account_id();
            }
        } else {
            getStoreList();
        }
        rlBack.setOnClickListener(this);
        lvStoreSup.setOnItemClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so changes made in other screens show on return.
        getStoreList();
        // Refreshes the current adapter at once; the new list only appears when the request
        // completes and a new adapter is set.
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    private void getStoreList() {
        storeListManager = new StoreListManager(StoreSupervisorActivity.this, "http://wap.shop.example/oapi/router", false);
        storeListManager.setManagerListener(getStoreListManagerListenter);
        int account_id = loginBean.getObjdate().getAccount_id();
        if (account_id == 0) {
            int dy_account_id = loginBean.getObjdate().getDy_account_id();
        }
        // The buyer id is sent as a string.
        storeListManager.startManager(getStoreListEntity(loginBean.getObjdate().getBuyer_id() + ""));
        Log.d("StoreSupervisorActivity", "storeListManager:" + storeListManager);
    }

    private final AbstractWebLoadManager.OnWebLoadListener<StoreListBean> getStoreListManagerListenter = new AbstractWebLoadManager.OnWebLoadListener<StoreListBean>() {
        @Override
        public void OnStart() {
            Log.d("StoreSupervisorActivity", "开始连接");
        }

        @Override
        public void OnCancel() {
            Log.d("StoreSupervisorActivity", "连接取消");

        }

        @Override
        public void OnError(String error) {
            Log.d("StoreSupervisorActivity", "连接失败" + error);
            // UIHelper.dismissDialog runs on error as well as on completion.
            UIHelper.dismissDialog();
        }

        @Override
        public void OnPaserComplete(StoreListBean storeListBean) {
            UIHelper.dismissDialog();
            // Only the success code replaces the list; otherwise the old rows stay.
            if("0000".equals(storeListBean.getResult_code())){
                storelist = storeListBean.getStorelist();
                mAdapter = new StoreAdapter(StoreSupervisorActivity.this,storelist);
                lvStoreSup.setAdapter(mAdapter);
            }
        }
    };

    private HttpEntity getStoreListEntity(String account_level) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The argument is sent as buyer_id.
        params.add(ZBasicNameValuePair.createBasicNameValuePair("buyer_id", account_level));
        HttpEntity entity = null;
        try {
            entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, "store.storelist", StoreSupervisorActivity.this), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();

        }
        return entity;
    }

    @Override
    public void onClick(View v) {
        // Only rlBack is registered with this listener, so any call closes the screen.
        finish();
    }

    /**
     * 点击门店跳转到门店详情
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is used directly as an index into storelist, the list the current adapter
        // was built from.
        StoreListBean.Storelist storelist1 = storelist.get(position);
        String power = storelist1.getOwn_power();
        Intent intent = new Intent(this, StoreDetailActivity.class);
        // StoreDetailActivity sends this value as the only parameter of its store.info request.
        intent.putExtra("power", power);
        startActivity(intent);

    }

    /**
     * 添加门店跳转到添加门店页面
     */
    private final View.OnClickListener editStoreListenner = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(StoreSupervisorActivity.this, AddStoreActivity.class);
            startActivity(intent);
        }
    };
}
