/*
 * Shows the current account's invitation details: a user name, a power name and a QR image loaded
 * from a guide URL. onCreate runs initData before initView, so the "wechat.guideurl" request for
 * the inherited loginBean's dy_account_id starts before the views are looked up. The shared
 * listener fills the three views only for result code "0000". The share button opens
 * SharePopActivity, and back closes the screen.
 */
package com.lannelin.jkmore.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.app.activity.bean.InvitationVipBean;
import com.lannelin.jkmore.app.activity.bean.InvitationVipBeanManger;
import com.lannelin.jkmore.base.BaseActivity;
import com.lannelin.jkmore.http.utils.UrlUtil;
import com.lannelin.jkmore.http.utils.ZBasicNameValuePair;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.widget.WebImageView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

public class InvitationVipActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvAccountUserName;
    private TextView tvPowerName;
    private WebImageView imgQRcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invitation_vip_activity);
        initData();
        initView();
    }

    @Override
    protected void initView() {
        if (Build.VERSION.SDK_INT >= 19) {
            navigation_view = (View) findViewById(R.id.navigation_view);
            status_view = (View) findViewById(R.id.status_view);
            int statusheight = getStatusHeight(this);
            int navigationheight = getNavigationHeight(this);
            status_view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusheight));

            navigation_view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, navigationheight));
        }
        // right_1 is reused as a share button by swapping its background to the share icon.
        findViewById(R.id.right_1).setBackgroundResource(R.mipmap.ic_share);
        findViewById(R.id.right_1).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText("邀请会员");
        tvAccountUserName = (TextView) findViewById(R.id.tv_account_username);
        tvPowerName = (TextView) findViewById(R.id.tv_power_name);
        imgQRcode = (WebImageView) findViewById(R.id.img_QR_code);

    }

    @Override
    protected void initData() {

        // Uses dy_account_id directly, with no fallback to account_id, unlike
        // GoToDistributionActivity.
        int account_id = loginBean.getObjdate().getDy_account_id();

        getInvitationVIpData(account_id);
    }

    /**
     * Each call starts a new request whose result arrives through managerListenter.
     */
    private void getInvitationVIpData(int account_id) {
        InvitationVipBeanManger manger = new InvitationVipBeanManger
                (this, "http://wap.shop.example/oapi/router", false);
        manger.setManagerListener(managerListenter);
        manger.startManager(getInvitationVipEntity(account_id));
        Log.d("InvitationVipActivity", "manger:" + manger);

    }

    /**
     * The account id is sent as its decimal string, so 42 becomes "42". The entity is null if
     * UTF-8 encoding fails.
     */
    private HttpEntity getInvitationVipEntity(int account_id) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(ZBasicNameValuePair.createBasicNameValuePair("account_id", account_id + ""));

        HttpEntity entity = null;
        try {
            // UTF-8转换
            entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, "wechat.guideurl", this), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.right_1:
                startActivity(new Intent(this, SharePopActivity.class));
                break;
        }
    }

    /**
     * Start, cancel and error do nothing, so a failed load leaves the views with their layout
     * defaults and shows no message.
     */
    private AbstractWebLoadManager.OnWebLoadListener<InvitationVipBean> managerListenter = new AbstractWebLoadManager.OnWebLoadListener<InvitationVipBean>() {

        @Override
        public void OnStart() {
        }

        @Override
        public void OnCancel() {
        }

        @Override
        public void OnError(String error) {
        }

        @Override
        public void OnPaserComplete(InvitationVipBean invitationVipBean) {
            Log.d("InvitationVipActivity", "invitationVipBean:" + invitationVipBean);

            // Only "0000" updates the screen: both texts are set, and guide_url is handed to the
            // WebImageView through setURLAsync.
            if ("0000".equals(invitationVipBean.getResult_code())) {
                tvAccountUserName.setText(invitationVipBean.getAccount_username());
                tvPowerName.setText(invitationVipBean.getPower_name());
                imgQRcode.setURLAsync(invitationVipBean.getGuide_url());
            }

        }
    };
}
