/*
 * Lets the user type a tag name and save it as a new member tag through the shop router. onCreate
 * inflates the layout and wires the header: the right-hand text reads "保存" and sends taps to
 * onClick. onClick reads the trimmed name from the tagname field and passes it to
 * viptag_VipaddnewTag, together with an empty member id list and the logged-in account's id. That
 * method posts a UTF-8 form for method "viptag.vipAddNewTag" and keeps a progress dialog up until
 * the request ends, then toasts the error or the server's result message.
 */
package com.lannelin.jkmore.app.MemberMember;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.base.BaseActivity;
import com.lannelin.jkmore.base.BaseBean;
import com.lannelin.jkmore.base.BaseManager;
import com.lannelin.jkmore.http.utils.UrlUtil;
import com.lannelin.jkmore.http.utils.ZBasicNameValuePair;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.UIHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

/**
 * 新建标签
 */

public class CreateNewTagActivity extends BaseActivity implements View.OnClickListener {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_tag_pop);
        initData();
        initView();
    }

    @Override
    protected void initView() {
        // From KitKat on, the spacer view is stretched to the status bar height returned by
        // getStatusHeight; on older versions it keeps the layout's own size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            status_view = (View)findViewById(R.id.status_view);

            int statusheight= getStatusHeight(this);

            status_view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusheight));

        }
        TextView text_right = (TextView)findViewById(R.id.text_right);
        text_right.setText("保存");
        text_right.setOnClickListener(this);

        TextView title = (TextView)findViewById(R.id.title);
        title.setText("新建标签");
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.text_right:
                // 保存: a tag of the account's own, with no members yet.
                String tag_name = ((EditText) findViewById(R.id.tagname)).getText().toString().trim();
                // The account id becomes a string by concatenation with "". The name is sent as
                // is, even when empty, because nothing here checks it.
                viptag_VipaddnewTag("", "" + loginBean.getObjdate().getDy_account_id(), tag_name);
                break;
        }
    }

    private void viptag_VipaddnewTag(String accountvip_ids, String account_id, String tag_name) {
        BaseManager manager = new BaseManager(this, "http://wap.shop.example/oapi/router", false);
        manager.setManagerListener(new AbstractWebLoadManager.OnWebLoadListener<BaseBean>() {
            @Override
            public void OnStart() {
                // The dialog opened here is closed in each of the three outcome callbacks below.
                UIHelper.showDialog(context);
            }

            @Override
            public void OnCancel() {
                UIHelper.dismissDialog();
            }

            @Override
            public void OnError(String error) {
                UIHelper.dismissDialog();
                showToast(error);
            }

            @Override
            public void OnPaserComplete(BaseBean baseBean) {
                UIHelper.dismissDialog();
                // A null result still closes the dialog but shows no message.
                if (baseBean != null) {
                    showToast(baseBean.getResult_msg());
                }
            }
        });
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(ZBasicNameValuePair.createBasicNameValuePair("accountvip_ids", accountvip_ids));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("account_id", account_id));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("tag_name", tag_name));
        // If the form entity cannot be built, the exception is only logged and startManager is
        // never reached, so no request starts.
        try {
            manager.startManager(new UrlEncodedFormEntity(UrlUtil.dealParams(params, "viptag.vipAddNewTag", this), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }
}
