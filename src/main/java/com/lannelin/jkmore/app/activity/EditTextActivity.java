/*
 * Lets the user type a title and a body and save them as a new activity record through a remote
 * form POST. onCreate inflates the layout and then runs initView before initData, because initData
 * attaches listeners to the views that initView looks up. Tapping the right-hand header text trims
 * both fields, refuses to save if either is empty, and otherwise hands them to saveText. saveText
 * builds a form entity and starts a SaveDataBeanManager. Its listener reports the outcome with a
 * toast. The back control opens GiveUpEditTextActivity instead of finishing this screen.
 */
package com.lannelin.jkmore.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.app.activity.bean.SaveDataBean;
import com.lannelin.jkmore.app.activity.bean.SaveDataBeanManager;
import com.lannelin.jkmore.app.activity.bean.Utils;
import com.lannelin.jkmore.base.BaseActivity;
import com.lannelin.jkmore.bean.LoginBean;
import com.lannelin.jkmore.http.utils.UrlUtil;
import com.lannelin.jkmore.http.utils.ZBasicNameValuePair;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.PreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

public class EditTextActivity extends BaseActivity implements View.OnClickListener {

    protected TextView tvTitle;
    protected TextView tvSave;
    protected EditText etTitle;
    protected EditText etContent;
    /**
     * A new manager is created on every save, so repeated taps each start their own request and
     * this field only refers to the latest one.
     */
    private SaveDataBeanManager manager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_text);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        //初始化标题
        initTitle(false);
        // Loads the cached login under the key "LOGININFO" into the inherited loginBean field;
        // saveText reads loginBean.getObjdate() for the account id, so saving relies on this
        // having returned an object.
        loginBean = PreferenceUtils.getInstance().getSettingObject("LOGININFO",
                LoginBean.class);

        findViewById(R.id.back).setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.title);
        tvSave = (TextView) findViewById(R.id.text_right);
        etTitle = (EditText) findViewById(R.id.et_title);
        etContent = (EditText) findViewById(R.id.et_content);
    }

    @Override
    protected void initData() {
        tvTitle.setText("编辑文本");
        tvSave.setText("保存");
        // Only the title field gets the length watcher; the body has no length feedback.
        etTitle.addTextChangedListener(changedListener);
        etTitle.setOnClickListener(this);
        tvSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                startActivity(new Intent(context, GiveUpEditTextActivity.class));
                break;
            case R.id.et_title:
                int start = etTitle.getSelectionStart();

                break;
            case R.id.et_content:
                int startContent = etContent.getSelectionStart();


                break;
            case R.id.text_right:
                String title = etTitle.getText().toString().trim();
                String content = etContent.getText().toString().trim();
                // Trimming happens first, so a field holding only spaces, such as "   ", becomes
                // "" and triggers the "both must be filled" toast instead of a save.
                if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
                    Utils.tost(this, "请确保标题和内容都不为空");
                } else {
                    saveText(title, content);
                }
                break;
        }
    }

    private void saveText(String title, String content) {
        manager = new SaveDataBeanManager(this, "http://api.example/oapi/router", false);
        manager.setManagerListener(managerListenter);
        // This id is only written to the log; the request's create_user comes from getAccount_id()
        // on the next line.
        int account_id = loginBean.getObjdate().getDy_account_id();
        Log.d("AdjunctManagerActivity", "account_id:" + account_id);
        // Activity type is sent as the fixed string "4", and the numeric account id is turned into
        // text by concatenation, e.g. 123 becomes "123".
        manager.startManager(getSaveDataEntity(title, content, "4", loginBean.getObjdate().getAccount_id() + ""));
        Log.d("CompanyHomeActivity", "manager:" + manager);
    }

    /**
     * Watches the title field; the before and after callbacks only log the current length.
     */
    private TextWatcher changedListener = new TextWatcher() {

        //s表示改变之前的内容，start表示光标的起始位置，count表示字符的数量，after代表改变后的数量
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            Log.d("EditTextActivity", "s.length():beforeTextChanged" + s.length());

        }

        @Override
        public void afterTextChanged(Editable s) {
            Log.d("EditTextActivity", "s.length():afterTextChanged" + s.length());
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Log.d("EditTextActivity", "s.length():onTextChanged" + s.length());
            // Uses equality, not >=, so the "reached 20" toast shows only when a change leaves
            // exactly 20 characters: typing the 20th character shows it, pasting from 18 to 22
            // skips it, and deleting from 21 back to 20 shows it again.
            if (s.length() == 20) {
                Toast.makeText(EditTextActivity.this, "标题长度已经达到20啦，不能再加长了", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Callbacks for the save request; only error and parse completion reach the user, start and
     * cancel are just logged.
     */
    private AbstractWebLoadManager.OnWebLoadListener<SaveDataBean> managerListenter = new AbstractWebLoadManager.OnWebLoadListener<SaveDataBean>() {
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
            Toast.makeText(EditTextActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void OnPaserComplete(SaveDataBean saveDataBean) {
            // A save counts as successful only when a bean came back and its result code equals
            // "0000"; a null bean or any other code shows the failure toast.
            if (saveDataBean != null && "0000".equals(saveDataBean.getResult_code())) {
                Toast.makeText(EditTextActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(EditTextActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Start time, end time and URL are always sent as empty strings; UrlUtil.dealParams receives
     * the list together with the method name "activity.add" and this activity, and its result is
     * form-encoded as UTF-8.
     */
    private HttpEntity getSaveDataEntity(String title, String content, String type, String user) {
        List<NameValuePair> nvps = new ArrayList<>();
        nvps.add(ZBasicNameValuePair.createBasicNameValuePair("activity_name", title));
        nvps.add(ZBasicNameValuePair.createBasicNameValuePair("activity_content", content));
        nvps.add(ZBasicNameValuePair.createBasicNameValuePair("activity_starttime", ""));
        nvps.add(ZBasicNameValuePair.createBasicNameValuePair("activity_endtime", ""));
        nvps.add(ZBasicNameValuePair.createBasicNameValuePair("activity_type", type));
        nvps.add(ZBasicNameValuePair.createBasicNameValuePair("activity_url", ""));
        nvps.add(ZBasicNameValuePair.createBasicNameValuePair("create_user", user));
        HttpEntity entity = null;
        try {
            entity = new UrlEncodedFormEntity(UrlUtil.dealParams(nvps,
                    "activity.add", EditTextActivity.this), "UTF-8");
        } catch (
                UnsupportedEncodingException e
                )

        {
            // Every Java platform must support UTF-8, so this branch is not expected to run; if it
            // did, entity stays null and null is what gets returned.
            e.printStackTrace();
        }

        return entity;
    }
}
