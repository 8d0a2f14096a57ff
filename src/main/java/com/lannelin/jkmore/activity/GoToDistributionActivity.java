/*
 * Assigns a set of VipItemBean entries, chosen elsewhere and passed in by Intent, to the logged-in
 * account with one "user.bindVipMore" request. initData joins the entries' vip ids into a
 * comma-separated string and resolves the account id. conform then posts them together with the
 * Intent's VipItemBean user id. The shared listener finishes the screen when the result code is
 * "0000" and shows a retry toast otherwise, while cancel simply closes the screen.
 */
package com.lannelin.jkmore.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.app.activity.bean.Utils;
import com.lannelin.jkmore.app.activity.bean.VipItemBean;
import com.lannelin.jkmore.base.BaseActivity;
import com.lannelin.jkmore.bean.GoToBean;
import com.lannelin.jkmore.bean.GoToBeanManager;
import com.lannelin.jkmore.bean.LoginBean;
import com.lannelin.jkmore.http.utils.UrlUtil;
import com.lannelin.jkmore.http.utils.ZBasicNameValuePair;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.PreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

public class GoToDistributionActivity extends BaseActivity {
    protected GoToBeanManager manager;
    /**
     * Built once in initData and reused by every conform press.
     */
    protected String vip_ids;
    protected int account_id;
    protected VipItemBean vipItemBean;
    protected ArrayList<VipItemBean> choseList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_go_to_distribution);
        initView();
        initData();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        choseList = getIntent().getParcelableArrayListExtra("ChoseToDistributionList");
        vipItemBean = getIntent().getParcelableExtra("VipItemBean");
        Log.d("GoToDistributionActivit", "choseList:" + choseList);
        // loginBean is inherited. It is replaced here with the object stored under LOGININFO,
        // which Hello_Activity writes after a successful login.
        loginBean = PreferenceUtils.getInstance().getSettingObject("LOGININFO", LoginBean.class);

        // For vip ids 3, 7 and 12, Arrays.toString gives "[3, 7, 12]". The substring drops the
        // brackets and the space removal leaves "3,7,12". An empty list gives "[]" and then "".
        Integer vip_id[] = new Integer[choseList.size()];
        for (int j = 0; j < choseList.size(); j++) {
            vip_id[j] = choseList.get(j).getVip_id();
        }
        vip_ids = Arrays.toString(vip_id);
        vip_ids = vip_ids.substring(1, vip_ids.length() - 1);
        vip_ids = vip_ids.replaceAll(" ", "");

        account_id = loginBean.getObjdate().getAccount_id();
        // An account_id of 0 is treated as absent, and dy_account_id is used in its place.
        account_id = account_id == 0 ? loginBean.getObjdate().getDy_account_id() : account_id;

    }

    /**
     * These public View-taking methods have the form used by XML onClick bindings; nothing in this
     * class registers them.
     */
    public void cancel(View v) {
        finish();
    }

    public void conform(View v) {
        getCode();
    }

    /**
     * Each call creates a new manager. The vipItemBean from the Intent supplies update_user, so
     * the request depends on that extra having been passed.
     */
    public void getCode() {
        manager = new GoToBeanManager(this, "http://wap.shop.example/oapi/router", false);
        manager.setManagerListener(managerListenter);
        manager.startManager(getCompanyHomeEntity(vip_ids, account_id + "", vipItemBean.getUser_id() + ""));
        Log.d("CompanyHomeActivity", "manager:" + manager);
    }

    private AbstractWebLoadManager.OnWebLoadListener<GoToBean> managerListenter = new AbstractWebLoadManager.OnWebLoadListener<GoToBean>() {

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
        public void OnPaserComplete(GoToBean goToBean) {

            // Any code other than "0000" keeps the screen open, so conform can be pressed again
            // with the same ids.
            if ("0000".equals(goToBean.getResult_code())) {
                Utils.tost(GoToDistributionActivity.this, "分配成功");
                finish();
            } else {
                Utils.tost(GoToDistributionActivity.this, "分配未成功，请重试");
            }

        }
    };

    /**
     * The three values are sent as given, without Base64, under method name "user.bindVipMore".
     * The entity is null if UTF-8 encoding fails.
     */
    private HttpEntity getCompanyHomeEntity(String vip_ids, String account_id, String user_id) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        params.add(ZBasicNameValuePair.createBasicNameValuePair("vip_ids", vip_ids));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("account_id", account_id));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("update_user", user_id));
        HttpEntity entity = null;
        try {
            // UTF-8转换
            entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, "user.bindVipMore", this), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }
}
