/*
 * A start screen that routes to registration, login or an experience signup. When the AUTOLOGIN
 * preference is set, it logs in at once with the stored phone and password. doLogin posts the
 * Base64-encoded credentials. On result code "0000" it saves the identity, account id, LoginBean
 * and credentials in PreferenceUtils, opens Boss_1_Activity or MainInterfaceActivity depending on
 * the buyer id, and closes itself. Any other returned code clears AUTOLOGIN, so the next launch
 * does not retry.
 */
package com.lannelin.jkmore.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lannelin.jkmore.BaiduSDKRecevier;
import com.lannelin.jkmore.R;
import com.lannelin.jkmore.base.BaseActivity;
import com.lannelin.jkmore.bean.LoginBean;
import com.lannelin.jkmore.http.utils.Base64;
import com.lannelin.jkmore.http.utils.UrlUtil;
import com.lannelin.jkmore.http.utils.ZBasicNameValuePair;
import com.lannelin.jkmore.httpmanager.LoginManager;
import com.lannelin.jkmore.mainInterface_function.MainInterfaceActivity;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.JudgeIdentityUtils;
import com.lannelin.jkmore.utils.PreferenceUtils;
import com.lannelin.jkmore.utils.UIHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

public class Hello_Activity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout register,login;
    private LinearLayout experience;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hello_activity);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        register=(RelativeLayout)findViewById(R.id.register);
        login=(RelativeLayout)findViewById(R.id.login);
        experience=(LinearLayout)findViewById(R.id.experience);
        register.setOnClickListener(this);
        login.setOnClickListener(this);
        experience.setOnClickListener(this);
        // Missing stored credentials default to empty strings. The broadcast receiver is
        // registered only on this auto-login path, right after the request is started.
        if (PreferenceUtils.getInstance().getSettingBool("AUTOLOGIN", false)) {
            doLogin(PreferenceUtils.getInstance().getSettingStr("USERNAME", ""),
                    PreferenceUtils.getInstance().getSettingStr("PASSWORD", ""));
            initRecevier();
        }


    }
    private void initRecevier()
    {
        IntentFilter iFilter = new IntentFilter();
        // The actions are plain strings matched exactly, so BaiduSDKRecevier receives broadcasts
        // carrying any of these three.
        iFilter.addAction("permission check ok");
        iFilter.addAction("permission check error");
        iFilter.addAction("network error");
        BaiduSDKRecevier baiduSDKRecevier=new BaiduSDKRecevier();
        registerReceiver(baiduSDKRecevier, iFilter);

    }
    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Each button starts its screen on top of this one without finishing it, so back returns
        // here.
        Intent intent;
        switch (v.getId())
        {
            case R.id.register:
                intent=new Intent();
                intent.setClass(this,ChooseRegister_PopWinActivity.class);
                startActivity(intent);
                break;
            case R.id.login:
                intent=new Intent();
                intent.setClass(this,LoginActivity.class);
                startActivity(intent);
                break;
            case R.id.experience:
                intent=new Intent();
                intent.setClass(this,ExperienceRegister_Activity.class);
                startActivity(intent);
                break;

        }

    }
    /**
     * 带参数登录
     *
     * @param telephone
     * @param account_password
     */
    private void doLogin(String telephone, String account_password) {

        LoginManager manager = new LoginManager(this, "https://wap.shop.example/oapi/router", false);

        manager.setManagerListener(new AbstractWebLoadManager.OnWebLoadListener<LoginBean>() {

            @Override
            public void OnStart() {
                UIHelper.showDialog(context);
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
            public void OnPaserComplete(LoginBean mainBean) {
                UIHelper.dismissDialog();

                if (mainBean != null) {

                    if ("0000".equals(mainBean.getResult_code())) {


                        showToast(mainBean.getResult_msg());


                        // The identity is derived from the response and kept in
                        // JudgeIdentityUtils' static field before anything is persisted.
                        JudgeIdentityUtils.Identity = JudgeIdentityUtils.getIdentity(mainBean);
                        PreferenceUtils.getInstance().setSettingString("Account_Id", "" + mainBean.getObjdate().getAccount_id());
                        PreferenceUtils.getInstance().setSettingObject("LOGININFO", mainBean); // 登陆信息
                        // The credentials are saved exactly as passed in, so later auto-logins
                        // resend the same values.
                        PreferenceUtils.getInstance().setSettingString("USERNAME", telephone);
                        PreferenceUtils.getInstance().setSettingString("PASSWORD", account_password);
                        PreferenceUtils.getInstance().setSettingBoolean("AUTOLOGIN", true);

                        // A buyer id of 0 opens Boss_1_Activity; any other value opens
                        // MainInterfaceActivity.
                        if (mainBean.getObjdate().getBuyer_id() == 0) {
                            Intent registerIntent = new Intent(Hello_Activity.this, Boss_1_Activity.class);
                            startActivity(registerIntent);
                        } else {
                            Intent registerIntent = new Intent(Hello_Activity.this, MainInterfaceActivity.class);
                            startActivity(registerIntent);
                        }

                        // finish() removes this screen, so back from the next screen does not come
                        // here.
                        finish();

                    } else {
                        showToast(mainBean.getResult_msg());
                        // Clearing AUTOLOGIN makes the next start show the buttons without
                        // retrying. A null response, a cancel or a network error leaves the flag
                        // as it was.
                        PreferenceUtils.getInstance().setSettingBoolean("AUTOLOGIN", false);

                    }
                }

            }
        });
        manager.startManager(createdoLoginEntity(telephone, account_password));
    }

    /**
     * The phone goes in as "loginstring" and the password as "account_password", both Base64 of
     * default-charset bytes, under method name "account.login". Null is returned if UTF-8 encoding
     * fails.
     */
    private HttpEntity createdoLoginEntity(String telephone, String account_password) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(ZBasicNameValuePair.createBasicNameValuePair("loginstring", Base64.encode(telephone.getBytes())));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("account_password", Base64.encode(account_password.getBytes())));
        HttpEntity entity = null;
        try {
            // UTF-8转换
            entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, "account.login", this), "UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }


}
