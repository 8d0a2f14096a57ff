/*
 * Lets the signed-in user type feedback of up to 300 characters and post it to the server.
 * initView binds the views and wires the submit and back buttons. initData sets the header and
 * attaches a watcher that shows how many characters are left and trims any overflow. On submit,
 * the button picks an account id from loginBean and calls edieDataFeedBark. That method builds a
 * form entity through createdoEditDataFeedBark and starts a RegisterManager, whose listener shows
 * a loading dialog and turns the result code into a toast.
 */
package com.lannelin.jkmore.app.personalcenter;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.bean.RegisterBean;
import com.lannelin.jkmore.http.utils.UrlUtil;
import com.lannelin.jkmore.http.utils.ZBasicNameValuePair;
import com.lannelin.jkmore.httpmanager.RegisterManager;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.UIHelper;
import com.lannelin.jkmore.utils.widget.wheel.widget.widget.activity.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

/**
 * 意见反馈页面
 */
public class FeedBarkActivity extends BaseActivity{
    private  TextView title;
    private EditText edit_feedbark;
    private TextView word_number;
    private TextView text_right;
    private int accountId;
    private int dy_account_ld;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedbark);
        initView();
        initData();
    }

    @Override
    public void initView() {
        // On KITKAT and later, the status and navigation spacer views are resized to the system
        // bar heights reported by the base class, so the content sits between the bars; on older
        // versions they keep their layout size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            navigation_view = findViewById(R.id.navigation_view);
            status_view = findViewById(R.id.status_view);
            int statusheight = getStatusHeight(this);
            int navigationheight = getNavigationHeight(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusheight);
            status_view.setLayoutParams(params);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, navigationheight);
            navigation_view.setLayoutParams(params1);
        }
        title= (TextView) findViewById(R.id.title);
        text_right= (TextView) findViewById(R.id.text_right);
        edit_feedbark= (EditText) findViewById(R.id.edit_feedbark);
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ids are read from loginBean at click time. dy_account_id is used whenever it
                // is nonzero, otherwise account_id; for example dy 0 and account 42 posts
                // create_user 42. The reply type is always 1.
                accountId = loginBean.getObjdate().getAccount_id();
                dy_account_ld = loginBean.getObjdate().getDy_account_id();
                if(!TextUtils.isEmpty((Integer.toString(dy_account_ld))) && dy_account_ld !=0) {
                    edieDataFeedBark(1, dy_account_ld, edit_feedbark.getText().toString());
                }else{
                    edieDataFeedBark(1, accountId, edit_feedbark.getText().toString());
                }
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        word_number= (TextView) findViewById(R.id.word_number);
    }

    @Override
    public void initData() {
        title.setText("意见反馈");
        text_right.setText("");
        edit_feedbark.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The remaining count is 300 minus the current length, so 120 typed characters
                // show 180.
                int number = 300 - s.length();
                word_number.setText(""+number);
                selectionStart = edit_feedbark.getSelectionStart();
                selectionEnd = edit_feedbark.getSelectionEnd();
                // Once the text passes 300 characters, the single character just before the cursor
                // is deleted, then the text and cursor position are put back; the setText call
                // runs this watcher again with the shortened text.
                if (temp.length() > 300) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionStart;
                    edit_feedbark.setText(s);
                    edit_feedbark.setSelection(tempSelection);
                }
            }
        });
    }

    //生成提交反馈的实体参数
    private HttpEntity createdoEditDataFeedBark(int reply_type, int create_user, String  reply_content) {
        // The three fields go through UrlUtil.dealParams with the method name "reply.add" and are
        // encoded as a UTF-8 form. If the encoding were rejected, null would be returned, but
        // every Java platform is required to support UTF-8.
        List<NameValuePair> numList = new ArrayList<>();
        numList.add(ZBasicNameValuePair.createBasicNameValuePair("reply_type", ""+reply_type));
        numList.add(ZBasicNameValuePair.createBasicNameValuePair("create_user", "" + create_user));
        numList.add(ZBasicNameValuePair.createBasicNameValuePair("reply_content", reply_content));
        HttpEntity param = null;
        try {
            param = new UrlEncodedFormEntity(
                    UrlUtil.dealParams(numList, "reply.add", this), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return param;
    }

    //发网络请求提交反馈
    private void edieDataFeedBark(int reply_type, int create_user, String  reply_content) {
        RegisterManager registeredManager = new RegisterManager(this, "http://api.example/oapi/router", false);
        registeredManager.setManagerListener(new AbstractWebLoadManager.OnWebLoadListener<RegisterBean>(){

            @Override
            public void OnStart() {
                // The dialog shown here is closed again on cancel, on error or when parsing
                // completes.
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
            public void OnPaserComplete(RegisterBean baseBean) {
                UIHelper.dismissDialog();
                // A null parse result only closes the dialog. Result code "0000" thanks the user,
                // and any other code shows the network-check message.
                if (baseBean != null) {
                    if ("0000".equals(baseBean.getResult_code())) {
                                    showToast("感谢你的反馈!");
                    } else {
                        showToast("请检查你的网络连接");
                    }

                }
            }

        });
        registeredManager.startManager(createdoEditDataFeedBark(reply_type, create_user, reply_content));
    }
}
