/*
 * Lets a user reset a password by phone: one button asks the server to send a verification code to
 * an 11-character number, and another checks the two password fields and the code, then posts the
 * reset. onClick dispatches by view id to SendCode or resetPassword. Each of these builds a form
 * entity through its own create…Entity helper, starts a new BaseManager request, and shows the
 * UIHelper dialog until a callback dismisses it. Only a reset response with result code "0000"
 * closes the screen.
 */
package com.lannelin.jkmore.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.base.BaseActivity;
import com.lannelin.jkmore.base.BaseBean;
import com.lannelin.jkmore.base.BaseManager;
import com.lannelin.jkmore.http.utils.Base64;
import com.lannelin.jkmore.http.utils.UrlUtil;
import com.lannelin.jkmore.http.utils.ZBasicNameValuePair;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.DebugTools;
import com.lannelin.jkmore.utils.UIHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {

    EditText telephone;
    EditText code;
    EditText password;
    EditText password_again;
    /**
     * The three RelativeLayouts act as buttons: initView makes this activity their click listener,
     * and onClick tells them apart by id.
     */
    RelativeLayout submit,send_code,back;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_password_activity);
        initView();
    }

    @Override
    protected void initView() {
        // On API 19 and up, the inherited status_view and navigation_view placeholders are given
        // the heights that getStatusHeight and getNavigationHeight report.
        if (Build.VERSION.SDK_INT >= 19) {
            navigation_view = (View) findViewById(R.id.navigation_view);
            status_view = (View) findViewById(R.id.status_view);
            int statusheight = getStatusHeight(this);
            int navigationheight = getNavigationHeight(this);
            status_view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusheight));
            navigation_view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, navigationheight));
        }
        TextView title = (TextView) findViewById(R.id.title);
        // right_1 is set INVISIBLE, which hides it and stops its clicks but keeps its space in the
        // title bar.
        title.setText("忘记密码");
        ((RelativeLayout)findViewById(R.id.right_1)).setVisibility(View.INVISIBLE);

        telephone=(EditText)findViewById(R.id.telephone);
        code=(EditText)findViewById(R.id.code);
        password=(EditText)findViewById(R.id.password);
        password_again=(EditText)findViewById(R.id.password_again);
        submit=(RelativeLayout)findViewById(R.id.submit);
        send_code=(RelativeLayout)findViewById(R.id.send_code);
        back=(RelativeLayout)findViewById(R.id.back);

        back.setOnClickListener(this);
        submit.setOnClickListener(this);
        send_code.setOnClickListener(this);

    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId())
        {

            case R.id.back:
                finish();
                break;
            case R.id.submit:
                // The length toast appears only when both trimmed passwords have five characters
                // or fewer. With one at six or more, for example "123456" and "12", the flow moves
                // on to the checks below, and the mismatch is reported there.
                if (password.getText().toString().trim().length()<=5&&password_again.getText().toString().trim().length()<=5)
                {
                    showToast("密码长度不足");


                }else {
                    // These tests use the untrimmed text. If either field is empty at this point,
                    // no toast is shown and nothing is sent.
                    if (!"".equals(password.getText().toString())&&!"".equals(password_again.getText().toString()))
                    {
                        // This is an exact string comparison, so spaces count: "abcdef" and
                        // "abcdef " are reported as unequal.
                        if (password.getText().toString().equals(password_again.getText().toString()))
                        {
                            // Only emptiness of the code is checked. The phone number goes out as
                            // typed, without the 11-character check that send_code applies.
                            if (!"".equals(code.getText().toString()))
                            {
                                resetPassword(telephone.getText().toString(),password.getText().toString(),code.getText().toString());

                            }else{
                                showToast("请输入正确的验证码");

                            }
                        }else{
                            showToast("两次输入的密码不相等，请重新输入");

                        }
                    }

                }


                break;
            case R.id.send_code:
                if ("".equals(telephone.getText().toString()))
                {
                    showToast("请输入手机号");
                }else{
                    // Only the length is checked, so any 11 characters pass, for example
                    // "12345678901"; a 10-character entry gets the length toast instead.
                    if (telephone.getText().toString().length()==11)
                    {
                        SendCode(telephone.getText().toString());
                    }else{
                        showToast("手机号长度不正确");
                    }
                }


                break;
        }

    }

    private  void SendCode(String telephone)
    {
        // A fresh manager is created for each press. Its listener shows the shared dialog on start
        // and dismisses it on cancel, error and completion.
        final  BaseManager manager = new BaseManager(this, "http://wap.shop.example/oapi/router", false);

        manager.setManagerListener(new AbstractWebLoadManager.OnWebLoadListener<BaseBean>() {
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
                DebugTools.showLogD("123");
                UIHelper.dismissDialog();
            }

            @Override
            public void OnPaserComplete(BaseBean baseBean) {
                UIHelper.dismissDialog();
                // A null response or any result code other than "0000" closes the dialog silently;
                // only "0000" shows the server's result_msg.
                if (baseBean !=null)
                {
                    if ("0000".equals(baseBean.getResult_code()))
                    {

                        showToast(baseBean.getResult_msg());
                    }
                }

            }
        });
        manager.startManager(createSendCodeEntity(telephone));
    }

    /**
     * The phone is Base64-encoded from its default-charset bytes and send_type is the literal "2".
     * The list then passes through UrlUtil.dealParams with method name "account.sendcode" before
     * being URL-encoded as UTF-8. If the encoding exception is caught, null is returned and handed
     * to startManager.
     */
    private HttpEntity createSendCodeEntity(String telephone) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(ZBasicNameValuePair.createBasicNameValuePair("account_userphone", Base64.encode(telephone.getBytes())));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("send_type","2"));
        HttpEntity entity = null;
        try {
            // UTF-8转换
            entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, "account.sendcode", this), "UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }
    private  void resetPassword(String telephone,String  account_password,String  code)
    {
        final  BaseManager manager = new BaseManager(this, "https://wap.shop.example/oapi/router", false);

        manager.setManagerListener(new AbstractWebLoadManager.OnWebLoadListener<BaseBean>() {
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
            public void OnPaserComplete(BaseBean baseBean) {
                UIHelper.dismissDialog();
                if (baseBean !=null)
                {
                    // On "0000" the server message is shown and finish() pops this screen. Other
                    // codes leave the form open with no message.
                    if ("0000".equals(baseBean.getResult_code()))
                    {
                        showToast(baseBean.getResult_msg());
                        finish();
                    }
                }

            }
        });
        manager.startManager(createresetPasswordEntity(telephone,account_password,code));
    }

    /**
     * The form matches the send-code one, but the password is also Base64-encoded while the code
     * goes in as typed. The method name is "reset.pwd", and null is returned if encoding fails.
     */
    private HttpEntity createresetPasswordEntity(String telephone,String account_password,String  code) {
        List<NameValuePair> params = new ArrayList<>();
        params.add(ZBasicNameValuePair.createBasicNameValuePair("account_userphone", Base64.encode(telephone.getBytes())));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("account_password", Base64.encode(account_password.getBytes())));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("code", code));
        HttpEntity entity = null;
        try {
            // UTF-8转换
            entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, "reset.pwd", this), "UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

}
