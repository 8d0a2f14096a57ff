/*
 * Collects one tag name, sends it to the server as a new tag for the member whose ids came in the
 * launching intent, and returns it to the caller only after the server accepts it. onCreate runs
 * initData and then initView, which wires both buttons, focuses the text field and schedules the
 * keyboard. Pressing ok reads the ids from the extras and calls edienewTag. That method builds the
 * form body with createdojnewDataTag and starts a RegisterManager, whose listener sets RESULT_OK
 * with the name and tag_id and then finishes. Cancel finishes at once with RESULT_CANCELED.
 */
package com.lannelin.jkmore.app.emberinformation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.base.framework.core.activity.BaseActivity;
import com.lannelin.jkmore.bean.LoginBean;
import com.lannelin.jkmore.bean.RegisterBean;
import com.lannelin.jkmore.http.utils.UrlUtil;
import com.lannelin.jkmore.http.utils.ZBasicNameValuePair;
import com.lannelin.jkmore.httpmanager.RegisterManager;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.PreferenceUtils;
import com.lannelin.jkmore.utils.UIHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.protocol.HTTP;

/**
 * Dialog-style screen that takes a tag name, posts it to the server as a new tag for the member
 * and, once the server has added it, hands it back to the caller as the result with its tag_id.
 */
public class InputTagPopDialogActivity extends BaseActivity implements View.OnClickListener {
    Button ok;
    Button cancel;
    EditText edittext;
    /**
     * Keys of the result extras: the caller reads the entered name under TAGNAME and the
     * server-issued id under tag_id.
     */
    public static final String FINISHKEY = "TAGNAME";
    public static final String FINISHTAG = "tag_id";
    int tag_id;
    /**
     * Read from PreferenceUtils under LOGININFO when the activity object is constructed, which
     * happens before onCreate.
     */
    LoginBean loginBean = (LoginBean) PreferenceUtils.getInstance().getSettingObject("LOGININFO", LoginBean.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_pop_dialog);
        initData();
        initView();
    }

    @Override
    protected void initView() {
        ok = (Button) findViewById(R.id.ok);
        cancel = (Button) findViewById(R.id.cancel);
        ok.setOnClickListener(this);
        edittext = (EditText) findViewById(R.id.edittext);
        cancel.setOnClickListener(this);
        edittext.setFocusable(true);
        edittext.requestFocus();
        // Passes the field's focus state as it stands after requestFocus; true schedules the
        // keyboard toggle, false schedules hiding it.
        onFocusChange(edittext.isFocused());
    }

    @Override
    protected void initData() {

    }
    /**
     * The work is posted 100 ms later on the main thread's looper, so it runs after onCreate has
     * returned rather than while the screen is still being set up.
     */
    private void onFocusChange(final boolean hasFocus) {
        final boolean isFocus = hasFocus;
        (new Handler()).postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) edittext.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (isFocus) {
                    // toggleSoftInput flips the keyboard's state, so with the keyboard hidden, as
                    // when the dialog opens, it is shown.
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
                }
            }

        }, 100);
    }

    @Override
    public void onClick(View v) {
        // Only the cancel branch uses this empty intent; the ok branch sets its result later,
        // inside the network callback.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ok:
                //接收标签的参数进行新增标签
                Intent acvio = getIntent();
                // The launcher must supply extras, since getExtras() is dereferenced directly; a
                // missing key reads as 0 through Bundle.getInt.
                int accountvip_id = acvio.getExtras().getInt("accountvip_id");
                int account_id = acvio.getExtras().getInt("account_id");
                // The result is handed back, with the server's tag_id, when the add succeeds.
                edienewTag(accountvip_id,account_id,edittext.getText().toString());
                break;
            case R.id.cancel:
                // Cancel returns at once and sends nothing to the server.
                setResult(RESULT_CANCELED, intent);
                finish();
                break;
            default:
                break;
        }
    }
    //新增标签数据
    private HttpEntity createdojnewDataTag(int accountvip_ids, int account_id, String tag_name){
        // Builds the form body for the viptag.vipAddNewTag call. The ids become strings (12 and 5
        // give "12" and "5"), UrlUtil.dealParams adds the call name, and the list is URL-encoded
        // as UTF-8. If UTF-8 is reported unsupported, the stack trace is printed and null is
        // returned.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(ZBasicNameValuePair.createBasicNameValuePair("accountvip_ids", accountvip_ids + ""));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("account_id", account_id + ""));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("tag_name", tag_name));
        HttpEntity httpEntity = null;
        try {
            httpEntity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, "viptag.vipAddNewTag",context), HTTP.UTF_8);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return httpEntity;

    }

    /**
     * Sends the add request asynchronously and reacts through the listener. The loading dialog is
     * shown on start and dismissed on cancel, error and completion. tag_name is final so the
     * completion callback can put it in the result.
     */
    public void edienewTag(int accountvip_ids, int account_id, final String tag_name){
        RegisterManager registerManager = new RegisterManager(context, "http://api.tagservice.example/oapi/router", false);
        registerManager.setManagerListener(new AbstractWebLoadManager.OnWebLoadListener<RegisterBean>() {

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
                // On error the dialog is dismissed but the activity stays open, so the user can
                // press ok again.
                UIHelper.dismissDialog();
            }


            @Override
            public void OnPaserComplete(RegisterBean baseBean) {
                UIHelper.dismissDialog();
                if (baseBean != null) {
                    // "0000" is the success code. Only then is the tag handed back with its tag_id.
                    // The server message is toasted either way, and a null bean shows nothing.
                    if ("0000".equals(baseBean.getResult_code())) {
                        tag_id = baseBean.getTag_id();
                        Toast.makeText(context, baseBean.getResult_msg() + "", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.putExtra(FINISHTAG,tag_id);
                        intent.putExtra(FINISHKEY, tag_name);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        Toast.makeText(context, baseBean.getResult_msg() + "", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        // The request body is built just before the manager starts, from the arguments passed in.
        registerManager.startManager(createdojnewDataTag(accountvip_ids,account_id,tag_name));
    }
}
