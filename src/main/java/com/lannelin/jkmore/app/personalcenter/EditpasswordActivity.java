/*
 * Lets a logged-in user change the account password after re-entering the old one. onCreate runs
 * initView to bind and mask the inputs, then initData loads the stored password and LoginBean and
 * attaches the submit handler. The handler validates the old, new and confirm fields in order, and
 * only then calls editPassword. editPassword posts an account.updatepwd form built by
 * createdoEditEntity through RegisterManager. On result code "0000" it saves the new password
 * under PASSWORD and tells the user to log in again.
 */
package com.lannelin.jkmore.app.personalcenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.bean.LoginBean;
import com.lannelin.jkmore.bean.RegisterBean;
import com.lannelin.jkmore.http.utils.Base64;
import com.lannelin.jkmore.http.utils.UrlUtil;
import com.lannelin.jkmore.http.utils.ZBasicNameValuePair;
import com.lannelin.jkmore.httpmanager.RegisterManager;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.PreferenceUtils;
import com.lannelin.jkmore.utils.UIHelper;
import com.lannelin.jkmore.utils.widget.wheel.widget.widget.activity.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

public class EditpasswordActivity extends BaseActivity {

    private TextView title, text_right;
    private EditText old_password, new_password, conf_password;

    private RelativeLayout submitword;
    /**
     * Static and shared by instances. It is refreshed in initData before the submit handler can
     * run.
     */
    public static LoginBean loginBean = PreferenceUtils.getInstance().getSettingObject("LOGININFO", LoginBean.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        initView();
        initData();
    }

    @Override
    public void initView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            navigation_view = (View) this.findViewById(R.id.navigation_view);
            status_view = (View) this.findViewById(R.id.status_view);


            int statusheight = getStatusHeight(this);
            int navigationheight = getNavigationHeight(this);

            status_view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusheight));
            navigation_view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, navigationheight));
        }

        old_password = (EditText) findViewById(R.id.old_password);
        new_password = (EditText) findViewById(R.id.new_password);
        conf_password = (EditText) findViewById(R.id.conf_password);
        title = (TextView) findViewById(R.id.title);
        text_right = (TextView) findViewById(R.id.text_right);

        submitword = (RelativeLayout) findViewById(R.id.submitword);
        // Only the new and confirm fields are masked here. The old-password field keeps whatever
        // input type the layout gives it.
        new_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        conf_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * The PASSWORD value from the "base_config" SharedPreferences, or null if absent. The entered
     * old password is compared against it.
     */
    private String password_cf;

    @Override
    public void initData() {
        title.setText("修改密码");
        text_right.setText("");
        SharedPreferences sp = getSharedPreferences("base_config", Context.MODE_PRIVATE);
        password_cf = sp.getString("PASSWORD", null);
        loginBean = PreferenceUtils.getInstance().getSettingObject("LOGININFO", LoginBean.class);

        submitword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order. First, the trimmed old password must equal password_cf, and
                // a null stored value always fails. Next, the trimmed new password must be at
                // least 6 characters, so "abc12" is rejected. Last, the untrimmed new and confirm
                // texts must match exactly, so "abcdef" and "abcdef " are rejected.
                if (!old_password.getText().toString().trim().equals(password_cf)) {
                    UIHelper.showToast(context, "密码输入有误");
                } else if (new_password.getText().toString().trim().length() < 6) {
                    UIHelper.showToast(context, "新密码输入长度错误");
                } else if (!new_password.getText().toString().equals(conf_password.getText().toString())) {
                    UIHelper.showToast(context, "两次密码输入不正确，请重新输入");
                } else {
                    if (!TextUtils.isEmpty(new_password.getText().toString()))
                        editPassword(loginBean.getObjdate().getUserphone(), new_password.getText().toString().trim());
                    else
                        UIHelper.showToast(context, "新密码不能为空");
                }
            }
        });
    }

    /**
     * Builds the form from the stored login phone and the current old and new field texts, each
     * trimmed and Base64-encoded, for method "account.updatepwd". Returns null if the UTF-8 form
     * cannot be built.
     */
    private HttpEntity createdoEditEntity(String account_userphone, String account_password, String account_newpassword) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(ZBasicNameValuePair.createBasicNameValuePair("account_userphone", Base64.encode(loginBean.getObjdate().getUserphone().getBytes())));//userphone
        params.add(ZBasicNameValuePair.createBasicNameValuePair("account_password", Base64.encode(old_password.getText().toString().trim().getBytes())));//password
        params.add(ZBasicNameValuePair.createBasicNameValuePair("account_newpassword", Base64.encode(new_password.getText().toString().trim().getBytes())));
        HttpEntity entity = null;
        try {
            entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, "account.updatepwd", this), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * The listener keeps the progress dialog open from OnStart until cancel, error or a parsed
     * reply.
     */
    private void editPassword(String userphone, final String new_password) {
        final RegisterManager manager = new RegisterManager(EditpasswordActivity.this, "http://wap.example/oapi/router", false);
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
                    // Only "0000" counts as success and stores the trimmed new password under
                    // PASSWORD. Any other code shows a fixed failure toast instead of the server's
                    // message, and a null bean shows nothing.
                    if ("0000".equals(baseBean.getResult_code())) {
                        showToast("密码修改成功，请用新密码登录");
                        PreferenceUtils.getInstance().setSettingString("PASSWORD", new_password);
                    } else {
                        showToast("密码修改失败");
                    }
                }
            }
        });
        // The entity is built at this moment, so it carries the field contents as they are when
        // the request starts.
        manager.startManager(createdoEditEntity(userphone, password_cf, new_password));
    }
}
