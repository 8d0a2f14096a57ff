/*
 * Login screen: it prefills the phone and password fields from saved preferences, sends both
 * Base64-encoded as an "account.login" form request through LoginManager, and on a "0000" result
 * stores the returned LoginBean and the credentials in PreferenceUtils, signs in to the chat SDK
 * through doHX and opens the next screen. onClick starts the flow, and doLogin registers its
 * listener before startManager sends the entity built by createdoLoginEntity. The other buttons
 * only open the registration, forgot-password or trial-account screens. The static
 * JudgeIdentityUtils.Identity set here is read later by other screens, such as
 * ManualAddStaffActivity.
 */
package com.lannelin.jkmore.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.lannelin.jkmore.BaseApplication;
import com.lannelin.jkmore.R;
import com.lannelin.jkmore.base.BaseActivity;
import com.lannelin.jkmore.bean.LoginBean;
import com.lannelin.jkmore.http.utils.Base64;
import com.lannelin.jkmore.http.utils.UrlUtil;
import com.lannelin.jkmore.http.utils.ZBasicNameValuePair;
import com.lannelin.jkmore.httpmanager.LoginManager;
import com.lannelin.jkmore.hx.DemoHelper;
import com.lannelin.jkmore.hx.db.DemoDBManager;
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

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    EditText telephone;
    EditText password;
    RelativeLayout loging;
    private RelativeLayout register;
    private RelativeLayout experience;//体验账号
    TextView forget_password;
    RelativeLayout back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN pans the window so the focused field stays visible above the soft keyboard,
        // instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.login_activity);
        initView();
    }

    @Override
    protected void initView() {
        // 添加下方虚拟按键高度距离
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On API 19 and above, the bottom spacer view is given the navigation bar height so
            // the form is not drawn under the on-screen keys.
            navigation_view = (View) findViewById(R.id.navigation_view);
            status_view = (View) findViewById(R.id.status_view);
            getStatusHeight(this);
            int navigationHeight = getNavigationHeight(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, navigationHeight);
            navigation_view.setLayoutParams(params);
        }
        register = (RelativeLayout) findViewById(R.id.register);
        register.setOnClickListener(this);
        //体验账号
        experience = (RelativeLayout) findViewById(R.id.experience);
        experience.setOnClickListener(this);
        // These fields are refilled from the USERNAME and PASSWORD preferences that doLogin writes
        // after a successful login; with no saved value, the null default leaves the field empty.
        telephone = (EditText) findViewById(R.id.telephone);
        password = (EditText) findViewById(R.id.password);
        (telephone).setText(PreferenceUtils.getInstance().getSettingStr("USERNAME", null));
        (password).setText(PreferenceUtils.getInstance().getSettingStr("PASSWORD", null));
        loging = (RelativeLayout) findViewById(R.id.login);
        back = (RelativeLayout) findViewById(R.id.back);
        forget_password = (TextView) findViewById(R.id.forget_password);
        loging.setOnClickListener(this);
        forget_password.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.register:
                Intent intent1 = new Intent();
                intent1.setClass(LoginActivity.this, ChooseRegister_PopWinActivity.class);
                startActivity(intent1);
                break;
            case R.id.login:

                // Both raw texts must be non-empty, so whitespace-only input still reaches
                // doLogin; an empty phone or an empty password shows the same toast.
                if (!"".equals(password.getText().toString()) && !"".equals(telephone.getText().toString())) {
                    doLogin(telephone.getText().toString(), password.getText().toString());
                } else {
                    showToast("请重新输入手机号");
                }
                break;
            case R.id.forget_password:
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, ForgetPasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.experience:
                Intent intent2 = new Intent();
                intent2.setClass(LoginActivity.this, ExperienceRegister_Activity.class);
                startActivity(intent2);
                break;
        }
    }

    /**
     * 登陆环信
     *
     * @param userphone
     * @param passWord
     */
    private void doHX(final String userphone, final String passWord) {
        // 调用sdk登陆方法登陆聊天服务器
        EMClient.getInstance().login(userphone, passWord, new EMCallBack() {

            // Runs only after the chat server accepts the login: the local chat DB helper is
            // closed first, then groups and conversations are loaded, then the nickname held in
            // BaseApplication is pushed.
            @Override
            public void onSuccess() {
                // 关闭数据库
                DemoDBManager.getInstance().closeDB();
                // 加载所有本地群和回话
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                // 更新当前用户的nickname
                boolean updatenick = EMClient.getInstance().updateCurrentUserNick(
                        BaseApplication.currentUserNick.trim());
                // userphone here is the "a"-prefixed account id that doLogin passes in, not the
                // phone number.
                DemoHelper.getInstance().setCurrentUserName(userphone);
                // A failed nickname update is only logged and does not undo the chat login.
                if (!updatenick) {
                    Log.e("LoginActivity", "update current user nick fail");
                }
            }

            @Override
            public void onError(final int code, final String message) {
                // Chat login failures are only logged; nothing is shown to the user and the app
                // login that already succeeded is not rolled back.
                Log.d("LoginActivity", "login: onError: " + code);
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
    }

    /**
     * 登陆
     *
     * @param telephone
     * @param account_password
     */
    private void doLogin(final String telephone, final String account_password) {
        // A new LoginManager is built for each attempt; its listener has to be set before
        // startManager runs at the end of this method, or the callbacks would not be attached.
        LoginManager loginManager = new LoginManager(this, "http://wap.shop-service.example/oapi/router", false);
        loginManager.setManagerListener(new AbstractWebLoadManager.OnWebLoadListener<LoginBean>() {
            @Override
            public void OnStart() {

                // The progress dialog opened here is closed in each of the other three callbacks,
                // whatever the outcome.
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
            public void OnPaserComplete(LoginBean loginBean) {
                UIHelper.dismissDialog();
                // A null parse result only closes the dialog; the user stays on this screen with
                // no message.
                if (loginBean == null) {
                    return;
                } else {
                    // Only result code "0000" takes the success path; any other code just shows
                    // the server's message and keeps this screen open.
                    if ("0000".equals(loginBean.getResult_code())) {
                        showToast(loginBean.getResult_msg());
                        JudgeIdentityUtils.Identity = JudgeIdentityUtils.getIdentity(loginBean);
                        PreferenceUtils.getInstance().setSettingObject("LOGININFO", loginBean);
                        // account_id is stored as a string through "" + int, for example 12
                        // becomes "12".
                        PreferenceUtils.getInstance().setSettingString("Account_Id", "" + loginBean.getObjdate().getAccount_id());
                        PreferenceUtils.getInstance().setSettingString("USERNAME", telephone);
                        PreferenceUtils.getInstance().setSettingString("PASSWORD",
                                account_password);
                        // Auto-login is switched off on every manual login.
                        PreferenceUtils.getInstance().setSettingBoolean("AUTOLOGIN", false);
                        // buyer_id picks the next screen and dy_account_id picks the chat id; both
                        // come from the same objdate.
                        final int buyer_id = loginBean.getObjdate().getBuyer_id();
                        int dy_account_id = loginBean.getObjdate().getDy_account_id();
                        DemoHelper.getInstance().getUserProfileManager()
                                .setCurrentUserNick(loginBean.getObjdate().getLoginname());
                        DemoHelper.getInstance().getUserProfileManager()
                                .setCurrentUserAvatar(loginBean.getObjdate().getIcon());
                        // A non-zero dy_account_id logs in that sub-account, for example 57
                        // becomes "a57"; a value of 0 falls back to the main account_id, for
                        // example 12 becomes "a12".
                        if (dy_account_id != 0) {//子账号环信
                            doHX("a" + dy_account_id, "<hx-password>");
                        } else {//主账号环信
                            doHX("a" + loginBean.getObjdate().getAccount_id(), "<hx-password>");
                        }
                        // The posted Runnable opens Boss_1_Activity when buyer_id is 0 and
                        // MainInterfaceActivity for any other value.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (buyer_id == 0) {
                                    startActivity(new Intent(LoginActivity.this, Boss_1_Activity.class));
                                } else {
                                    LoginBean loginInfo = PreferenceUtils.getInstance().getSettingObject(
                                            "LOGININFO", LoginBean.class);
                                    startActivity(new Intent(LoginActivity.this, MainInterfaceActivity.class));
                                }
                            }
                        });
                        // finish runs straight after posting the Runnable, so the login screen
                        // leaves the back stack whichever screen opens; the asynchronous doHX
                        // result does not gate this.
                        LoginActivity.this.finish();
                    } else {
                        showToast(loginBean.getResult_msg());
                    }

                }
            }
        });
        // The entity is built only now, after the listener is in place.
        loginManager.startManager(createdoLoginEntity(telephone, account_password));
    }

    /**
     * Both values are Base64-encoded from their default-charset bytes, then handed to
     * UrlUtil.dealParams under the method name "account.login" and wrapped as a UTF-8 form body.
     */
    private HttpEntity createdoLoginEntity(final String telephone, final String account_password) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(ZBasicNameValuePair.createBasicNameValuePair("loginstring", Base64.encode(telephone.getBytes())));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("account_password",
                Base64.encode(account_password.getBytes())));
        HttpEntity mListString = null;
        try {
            mListString = new UrlEncodedFormEntity(UrlUtil.dealParams(params, "account.login", this),
                    "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // On UnsupportedEncodingException the stack trace is printed and null is returned to
            // startManager.
            e.printStackTrace();
        }
        return mListString;
    }

    /**
     * onStart and onStop only delegate to the base class and add no behaviour.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
