/*
 * Drives a sign-up screen that collects a phone number, an SMS code and a password typed twice,
 * plus an invitation code for one of two account kinds. The kind comes from an int extra that
 * initData reads into the static RegisterType, and initView then shows or hides the invitation row
 * by it, so initData must run first. A tap on the send-code button posts the phone number through
 * a BaseManager. A tap on register validates the inputs and, by kind, either posts an account.reg
 * form through RegisterManager or calls HttpUtils.requestSelfRegist with the shared staff
 * listener. Each network listener shows a progress dialog on start and dismisses it on every
 * outcome.
 */
package com.lannelin.jkmore.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.base.BaseActivity;
import com.lannelin.jkmore.base.BaseBean;
import com.lannelin.jkmore.base.BaseManager;
import com.lannelin.jkmore.bean.RegisterBean;
import com.lannelin.jkmore.bean.StaffRegistBean;
import com.lannelin.jkmore.http.utils.Base64;
import com.lannelin.jkmore.http.utils.HttpUtils;
import com.lannelin.jkmore.http.utils.UrlUtil;
import com.lannelin.jkmore.http.utils.ZBasicNameValuePair;
import com.lannelin.jkmore.httpmanager.RegisterManager;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.DebugTools;
import com.lannelin.jkmore.utils.PreferenceUtils;
import com.lannelin.jkmore.utils.UIHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

/**
 * 注册Activity
 */
public class Register_Activity extends BaseActivity implements View.OnClickListener,
        View.OnTouchListener {

    /**
     * Static, so every instance shares it and asynchronous callbacks read it later; it holds
     * whatever value the most recently created instance read.
     */
    public static int         RegisterType;
    /**
     * Intent extra key read by initData; callers put BOSS or STAFF under it.
     */
    public static final String RegisterTypeKey="RegisterType";
    public static final int BOSS = 0;
    public static final int STAFF = 1;
    /**
     * Default when the extra is absent; it matches neither branch in initView or onClick, so the
     * invitation row keeps its layout visibility and the register button sends no request.
     */
    public static final int NONE = 999999;

    RelativeLayout register;
    ScrollView scrollView;
    EditText telephone;
    EditText code;
    EditText password;
    EditText password_again;
    EditText Invitation_code;
    LinearLayout Invitation_code_LinearLayout;
    private String code1;
    RelativeLayout sendCode;
    RelativeLayout back;
    RelativeLayout root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views, and initData must run before
        // initView because the visibility choice reads RegisterType.
        setContentView(R.layout.register_activity);
        initData();
        initView();

    }

    @Override
    protected void initView() {
        TextView titleTextView = (TextView) findViewById(R.id.title);
        titleTextView.setText("注册");
        findViewById(R.id.right_1).setVisibility(View.INVISIBLE);
        telephone = (EditText) findViewById(R.id.telephone);
        code = (EditText) findViewById(R.id.code);
        password = (EditText) findViewById(R.id.password);
        password_again = (EditText) findViewById(R.id.password_again);
        Invitation_code = (EditText) findViewById(R.id.Invitation_code);
        Invitation_code_LinearLayout = (LinearLayout) findViewById(R.id.Invitation_code_LinearLayout);
        scrollView = (ScrollView) findViewById(R.id.scrollview);

        register = (RelativeLayout) findViewById(R.id.register);
        sendCode = (RelativeLayout) findViewById(R.id.sendCode);
        back = (RelativeLayout) findViewById(R.id.back);
        root = (RelativeLayout) findViewById(R.id.root);

        // BOSS hides the two extra views and the invitation row with INVISIBLE, which keeps their
        // space in the layout rather than collapsing it.
        if (RegisterType == BOSS) {
            findViewById(R.id.hideView1).setVisibility(View.INVISIBLE);
            findViewById(R.id.hideView2).setVisibility(View.INVISIBLE);
            Invitation_code_LinearLayout.setVisibility(View.INVISIBLE);
        } else if(RegisterType == STAFF){
            findViewById(R.id.hideView1).setVisibility(View.VISIBLE);
            findViewById(R.id.hideView2).setVisibility(View.VISIBLE);
            Invitation_code_LinearLayout.setVisibility(View.VISIBLE);
        }

        register.setOnClickListener(this);
        sendCode.setOnClickListener(this);
        back.setOnClickListener(this);

        telephone.setOnTouchListener(this);
        code.setOnTouchListener(this);
        password.setOnTouchListener(this);
        password_again.setOnTouchListener(this);
        Invitation_code.setOnTouchListener(this);
    }

    @Override
    protected void initData() {
        // Runs before initView; any other stored int is kept as is and, like NONE, matches neither
        // branch.
        RegisterType=getIntent().getExtras().getInt(RegisterTypeKey,NONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            finish();
            break;
        case R.id.register:
            // The checks run in order, and each failing one shows a toast and breaks out of the
            // switch, so only the first problem is reported; for example, a 10-digit phone stops
            // here before the code is checked.
            if(!(telephone.getText().toString().length()==11)){
                UIHelper.showToast(context, "手机输入长度错误");
                break;
            }
            // The code is trimmed before its length is tested, so "123456 " with a trailing space
            // passes, but the untrimmed text is what gets sent.
            if(!(code.getText().toString().trim().length()==6)){
                UIHelper.showToast(context, "验证码输入长度错误");
                break;
            }

            // Both entries need at least 6 characters; "abc12" in either field fails here even if
            // the two entries match.
            if(!(password.getText().toString().length()>=6)||!(password_again.getText().toString().length()>=6)){
                UIHelper.showToast(context, "密码输入长度错误");
                break;
            }

            if(!password.getText().toString().equals(password_again.getText().toString())){
                UIHelper.showToast(context, "两次密码输入不正确，请重新输入");
                break;
            }

            // After the checks above this condition always holds, so the branch below is decided
            // only by RegisterType.
            if (telephone.getText().toString().length() == 11 && !"".equals(code.getText().toString()) && !"".equals(password.getText().toString())) {
                final String Invitation_code = this.Invitation_code.getText().toString();
                if (RegisterType == BOSS) {
                    // The nickname is sent empty for this kind.
                    Register(telephone.getText().toString(), password.getText().toString(), "", code.getText().toString(), Invitation_code);
                } else if (1 == RegisterType) {
                    // The argument order here is phone, password, invitation code, then SMS code;
                    // the result arrives in onWebLoadListener.
                    HttpUtils.getInstance().requestSelfRegist(this, onWebLoadListener, telephone.getText().toString(), password.getText().toString(), Invitation_code, code.getText().toString());
                }

            }
            break;
        case R.id.sendCode:
            // The same 11-character rule as registration applies, and no code is requested until
            // it passes.
            if(!(telephone.getText().toString().length()==11)){
                UIHelper.showToast(context, "请重新输入手机号");
                break;
            }
            SendCode(telephone.getText().toString());
            break;
        }
    }

    /**
     * Returning false leaves the event unconsumed, so the input fields still get their default
     * focus and cursor handling.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }


    /**
     * 发送验证码
     *
     * @param phoneNum
     */
    private void SendCode(String phoneNum) {
        // A new manager and listener are made on each tap; the form body comes from
        // createSendCodeEntity.
        BaseManager mManager = new BaseManager(this, "http://wap.shop.example/oapi/router", false);
        mManager.setManagerListener(new AbstractWebLoadManager.OnWebLoadListener<BaseBean>() {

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
                // Only the dialog is dismissed here; the error text is not shown to the user.
                DebugTools.showLogD("123");
                UIHelper.dismissDialog();
            }

            @Override
            public void OnPaserComplete(BaseBean loadResult) {
                UIHelper.dismissDialog();
                // Whatever message the server returned is shown, whether the send succeeded or
                // not.
                if (null != loadResult) {
                    showToast(loadResult.getResult_msg());
                }
            }

        });
        mManager.startManager(createSendCodeEntity(phoneNum));
    }

    /**
     * Builds the send-code form: the phone number is Base64-encoded and send_type is fixed at "1",
     * then UrlUtil.dealParams processes the list with the method name account.sendcode before it
     * is URL-encoded as UTF-8.
     */
    private HttpEntity createSendCodeEntity(String phoneNum) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(ZBasicNameValuePair.createBasicNameValuePair(
                "account_userphone", Base64.encode(phoneNum.getBytes())));// 手机号
        params.add(ZBasicNameValuePair.createBasicNameValuePair("send_type", "1"));
        HttpEntity entity = null;
        // The entity stays null only if UTF-8 is rejected, which does not happen because every
        // Java platform must support UTF-8.
        try {
            entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params,
                    "account.sendcode", this), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * 注册成功后将用户信息保存到配置中
     *
     * @param account_userphone 用户名
     * @param account_password  密码
     * @param account_loginname 呢称
     */
    private void Register(String account_userphone,
                          String account_password, String account_loginname, String code, String Invitation_code) {
        RegisterManager mManager1 = new RegisterManager(this,
                "https://wap.shop.example/oapi/router", false);
        // A result code of "0000" counts as success here; Invitation_code is not part of the form
        // and only reaches the staff screen as an extra.
        mManager1.setManagerListener(new AbstractWebLoadManager.OnWebLoadListener<RegisterBean>() {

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
            public void OnPaserComplete(RegisterBean listConnResult) {
                UIHelper.dismissDialog();
                if (listConnResult != null) {
                    // On any other code the server message is shown and the user stays on this
                    // screen.
                    if (("0000").equals(listConnResult.getResult_code())) {
                        showToast(listConnResult.getResult_msg());

                        // The phone, the plain password and the id from getObjdate are stored
                        // under fixed preference keys before navigating, so later screens can read
                        // them.
                        PreferenceUtils.getInstance().setSettingString("USERNAME",account_userphone);
                        PreferenceUtils.getInstance().setSettingString("PASSWORD",account_password);
                        PreferenceUtils.getInstance().setSettingString("Account_Id", listConnResult.getObjdate());

                        // RegisterType is read when the response arrives, not when the request was
                        // made, because the field is static.
                        switch (RegisterType) {// 0：老板注册
                            case BOSS:
                                Intent intent = new Intent(Register_Activity.this, Boss_1_Activity.class);
                                Register_Activity.this.startActivity(intent);
                                break;
                            // This screen receives the raw phone, password, SMS code and
                            // invitation code as extras rather than the stored account id.
                            case STAFF:    // 1 员工信息注册
                                Intent intent1 = new Intent(Register_Activity.this, Staff_1_Activity.class);
                                intent1.putExtra("userphone", account_userphone);
                                intent1.putExtra("password", account_password);
                                intent1.putExtra("sms_code", code);
                                intent1.putExtra("invite_code", Invitation_code);
                                Register_Activity.this.startActivity(intent1);
                                break;
                            default:
                                break;
                        }
                    } else {
                        showToast(listConnResult.getResult_msg());
                    }
                }
            }


        });
        mManager1.startManager(createRegisterEntity(account_userphone, account_password, account_loginname, code));
    }

    /**
     * The phone and password are Base64-encoded while the nickname and code go as plain text; the
     * list then passes through UrlUtil.dealParams with the method name account.reg.
     */
    private HttpEntity createRegisterEntity(String account_userphone, String account_password, String account_loginname, String code) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(ZBasicNameValuePair.createBasicNameValuePair(
                "account_userphone", Base64.encode(account_userphone.getBytes())));// 手机号
        params.add(ZBasicNameValuePair.createBasicNameValuePair(
                "account_password", Base64.encode(account_password.getBytes())));//登陆密码
        params.add(ZBasicNameValuePair.createBasicNameValuePair(
                "account_loginname", account_loginname));// 昵称
        params.add(ZBasicNameValuePair.createBasicNameValuePair("code", code));
        HttpEntity entity = null;
        try {
            entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params,
                    "account.reg", this), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }


    /*
          * 员工注册接口注册
          */
    private AbstractWebLoadManager.OnWebLoadListener<StaffRegistBean> onWebLoadListener = new AbstractWebLoadManager.OnWebLoadListener<StaffRegistBean>() {

        @Override
        public void OnStart() {
            UIHelper.showDialog(Register_Activity.this);
        }

        @Override
        public void OnCancel() {
            UIHelper.dismissDialog();
        }

        @Override
        public void OnError(String error) {
            UIHelper.dismissDialog();
            UIHelper.showToast(Register_Activity.this, error);
        }

        @Override
        public void OnPaserComplete(StaffRegistBean listConnResult) {
            UIHelper.dismissDialog();
            if (listConnResult != null) {
                // The server message is shown for every non-null result, before the success check.
                Toast.makeText(Register_Activity.this, listConnResult.getResult_msg(), Toast.LENGTH_SHORT).show();
                // On "0000" only the account id from getObjdate is passed on; nothing is written
                // to preferences on this path.
                if (listConnResult.getResult_code().equals("0000")) {
                    Intent intent1 = new Intent(Register_Activity.this, Staff_1_Activity.class);
                    intent1.putExtra("account_id", listConnResult.getObjdate());
                    Register_Activity.this.startActivity(intent1);
                }
            }

        }
    };
}
