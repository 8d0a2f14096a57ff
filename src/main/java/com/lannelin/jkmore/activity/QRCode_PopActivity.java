/*
 * Fetches the logged-in account's invite QR code and shows it large with the account name and
 * role. initView binds the views and makes the root close the screen on any tap. initData then
 * posts wechat.guideurl with the account id. A "0000" answer fills the name, the role and the
 * image, which loads asynchronously from the returned guide_url.
 */
package com.lannelin.jkmore.activity;

import android.os.Bundle;
import android.view.View;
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

/**
 * Pop-up of the share panel's 朋友圈 (SharePopActivity, over InvitationVipActivity): the account's
 * member-invite QR code large, with its name and role, to be saved and posted. It asks
 * wechat.guideurl for them as InvitationVipActivity does. A tap anywhere closes it.
 */
public class QRCode_PopActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The three views below are bound in initView and written only by the listener.
     */
    private TextView tvAccountUserName;
    private TextView tvPowerName;
    private WebImageView imgQRcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qrcode_pop_activity);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        // The click listener is on the root view, so a tap anywhere that no child consumes closes
        // the pop-up.
        findViewById(R.id.root).setOnClickListener(this);
        tvAccountUserName = (TextView) findViewById(R.id.tv_account_username);
        tvPowerName = (TextView) findViewById(R.id.tv_power_name);
        imgQRcode = (WebImageView) findViewById(R.id.img_QR_code);
    }

    @Override
    protected void initData() {
        InvitationVipBeanManger manger = new InvitationVipBeanManger(this, "http://wap.shop.example/oapi/router", false);
        // Start, cancel and error are all ignored: no dialog and no toast. On failure the screen
        // simply stays blank.
        manger.setManagerListener(new AbstractWebLoadManager.OnWebLoadListener<InvitationVipBean>() {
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
            public void OnPaserComplete(InvitationVipBean bean) {
                // A null bean or any result code other than "0000" leaves the views unchanged.
                if (bean != null && "0000".equals(bean.getResult_code())) {
                    tvAccountUserName.setText(bean.getAccount_username());
                    tvPowerName.setText(bean.getPower_name());
                    imgQRcode.setURLAsync(bean.getGuide_url());
                }
            }
        });
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The account id comes from loginBean's objdate, so a login must have been stored before
        // this screen opens.
        params.add(ZBasicNameValuePair.createBasicNameValuePair("account_id", "" + loginBean.getObjdate().getDy_account_id()));
        HttpEntity entity = null;
        try {
            // The parameters are passed through UrlUtil.dealParams together with the method name
            // "wechat.guideurl" before being form-encoded as UTF-8.
            entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, "wechat.guideurl", this), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        manger.startManager(entity);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
