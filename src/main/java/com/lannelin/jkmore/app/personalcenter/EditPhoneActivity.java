/*
 * Lets a logged-in user request an SMS code and then submit a new phone number. onCreate runs
 * initView and then initData, which loads the stored LoginBean. onClick routes the back, send-code
 * and submit taps after checking the input lengths. Sending a code posts an account.sendcode form
 * through BaseManager. Submitting posts an account.changephone form through RegisterManager. Both
 * forms carry the phone Base64-encoded and pass through UrlUtil.dealParams, and both listeners
 * open a progress dialog on start and close it on every outcome. A successful change stores the
 * new number under USERNAME.
 */
package com.lannelin.jkmore.app.personalcenter;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.base.BaseBean;
import com.lannelin.jkmore.base.BaseManager;
import com.lannelin.jkmore.bean.LoginBean;
import com.lannelin.jkmore.bean.RegisterBean;
import com.lannelin.jkmore.http.utils.Base64;
import com.lannelin.jkmore.http.utils.UrlUtil;
import com.lannelin.jkmore.http.utils.ZBasicNameValuePair;
import com.lannelin.jkmore.httpmanager.RegisterManager;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.DebugTools;
import com.lannelin.jkmore.utils.PreferenceUtils;
import com.lannelin.jkmore.utils.UIHelper;
import com.lannelin.jkmore.utils.widget.wheel.widget.widget.activity.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

/**
 * 更换手机号
 */
public class EditPhoneActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Together with code, holds the user input, which is read only when a click is handled.
     */
    EditText telephone;

    private TextView title, text_right;

    EditText code;
    String oldphone;
    /**
     * Static, so it is loaded once when the class initializes and shared across instances.
     * initData reloads it so that a login saved after that point is used.
     */
    public static LoginBean loginBean = PreferenceUtils.getInstance().getSettingObject("LOGININFO", LoginBean.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editphone);
        initView();
        initData();
    }

    @Override
    public void initView() {
        // Resizes the same status and navigation spacers as the other personal-center screens,
        // only on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            navigation_view = (View) this.findViewById(R.id.navigation_view);
            status_view = (View) this.findViewById(R.id.status_view);


            int statusheight = getStatusHeight(this);
            int navigationheight = getNavigationHeight(this);

            status_view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusheight));
            navigation_view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, navigationheight));
        }

        telephone = (EditText) findViewById(R.id.telephone);
        code = (EditText) findViewById(R.id.code);

        title = (TextView) findViewById(R.id.title);
        text_right = (TextView) findViewById(R.id.text_right);

        // The activity itself is the listener for all three views, and onClick tells them apart by
        // view id.
        findViewById(R.id.submitphone).setOnClickListener(this);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.send_code_rl).setOnClickListener(this);

    }

    @Override
    public void initData() {
        title.setText("更换手机号");
        text_right.setText("");
        loginBean = PreferenceUtils.getInstance().getSettingObject("LOGININFO", LoginBean.class);
        // Assumes a login record with a nested objdate has been saved under LOGININFO. The old
        // phone number is taken from it.
        oldphone = loginBean.getObjdate().getUserphone();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.send_code_rl:
                // This toast appears on every tap, before the length check runs.
                Toast.makeText(this, "这里是发送验证码", Toast.LENGTH_LONG).show();
                // This check uses the untrimmed length, so surrounding spaces count toward the 11
                // characters. The submit branch trims first.
                if (telephone.getText().toString().length() != 11) {
                    UIHelper.showToast(this.context, "请重新输入手机号");
                } else
                    SendCodePhone(telephone.getText().toString());
                break;
            case R.id.submitphone:
                // Checks run in order: trimmed phone of exactly 11 characters, then trimmed code
                // of exactly 6. The last branch re-checks the untrimmed phone, so "13800000000 "
                // passes the first check but not the third, and the tap then does nothing and
                // shows nothing.
                if (telephone.getText().toString().trim().length() != 11) {
                    UIHelper.showToast(this.context, "手机输入长度错误");
                } else if (code.getText().toString().trim().length() != 6) {
                    UIHelper.showToast(this.context, "验证码输入长度错误");
                } else if (telephone.getText().toString().length() == 11 && !"".equals(code.getText().toString())) {
                    editphone(telephone.getText().toString());
                }
                break;
        }
    }

    /**
     * Puts the phone as Base64 of its bytes and the type as a decimal string, then lets
     * UrlUtil.dealParams build the final list for method "account.sendcode". If the UTF-8 form
     * cannot be built, null is returned and handed to startManager.
     */
    private HttpEntity createSendCodeEntity(String userphone, int type) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(ZBasicNameValuePair.createBasicNameValuePair("account_userphone", Base64.encode(userphone.getBytes())));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("send_type", type + ""));
        HttpEntity entity = null;
        try {
            entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, "account.sendcode", this), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Sends the code request for the number currently in the telephone field. The listener's only
     * UI effects are the progress dialog and the server's message.
     */
    private void SendCodePhone(final String phone) {

        final BaseManager manager = new BaseManager(EditPhoneActivity.this, "http://wap.example/oapi/router", false);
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
            public void OnError(String e) {
                DebugTools.showLogD("123");
                UIHelper.dismissDialog();
            }

            @Override
            public void OnPaserComplete(BaseBean baseBean) {
                UIHelper.dismissDialog();
                // With a null bean only the dialog closes. Otherwise the server's result_msg is
                // shown whatever the result code is.
                if (baseBean != null) {
                    if ("0000".equals(baseBean.getResult_code())) {
                        showToast(baseBean.getResult_msg());
                    } else {
                        showToast(baseBean.getResult_msg());
                    }
                }
            }

        });
        // The telephone text is read again here at send time, with send_type 5.
        manager.startManager(createSendCodeEntity(telephone.getText().toString(), 5));
    }

    /**
     * account_id goes as a decimal string and the new phone as Base64. The SMS code is read from
     * the EditText when the entity is built and sent unencoded.
     */
    private HttpEntity createeditphoneEntity(int account_id, String account_newphone, EditText code) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(ZBasicNameValuePair.createBasicNameValuePair("account_id", account_id + ""));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("newphone", Base64.encode(account_newphone.getBytes())));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("sms_code", code.getText().toString()));
        HttpEntity entity = null;
        try {
            entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, "account.changephone", this), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

    private void editphone(final String account_userphone) {
        // Posts to the same router endpoint as the code request, but through RegisterManager, so
        // the reply is parsed into a RegisterBean.
        final RegisterManager manager = new RegisterManager(EditPhoneActivity.this, "http://wap.example/oapi/router", false);
        manager.setManagerListener(new AbstractWebLoadManager.OnWebLoadListener<RegisterBean>() {
            @Override
            public void OnStart() {
                UIHelper.showDialog(context);
            }

            @Override
            public void OnCancel() {
                UIHelper.dismissDialog();
            }

            @Override
            public void OnError(String e) {
                UIHelper.dismissDialog();

            }

            @Override
            public void OnPaserComplete(RegisterBean baseBean) {
                UIHelper.dismissDialog();
                if (baseBean != null) {
                    // Only result code "0000" saves the new number under USERNAME. The LOGININFO
                    // record itself is not changed here.
                    if ("0000".equals(baseBean.getResult_code())) {
                        showToast(baseBean.getResult_msg());
                        PreferenceUtils.getInstance().setSettingString("USERNAME", account_userphone);
                    } else {
                        showToast(baseBean.getResult_msg());
                    }
                }
            }
        });

        // The account id comes from the static loginBean, and the phone is taken from the field
        // again rather than from the parameter.
        manager.startManager(createeditphoneEntity(loginBean.getObjdate().getAccount_id(), telephone.getText().toString(), code));
    }

}
