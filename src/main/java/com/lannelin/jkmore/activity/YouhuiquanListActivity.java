/*
 * Shows the same coupon list screen as YouhuiquanActivity and, while starting up, posts a request
 * built from the logged-in user id through BaseManager. initData reads the VIPID extra and calls
 * SendCode before initView builds the list. SendCode attaches a listener that drives a progress
 * dialog and shows the server message on a "0000" result, then starts the manager with the form
 * entity from createSendCodeEntity. The response is not passed to the adapter.
 */
package com.lannelin.jkmore.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.adapter.Youhuiquanadatper;
import com.lannelin.jkmore.base.BaseBean;
import com.lannelin.jkmore.base.BaseManager;
import com.lannelin.jkmore.base.framework.core.activity.BaseActivity;
import com.lannelin.jkmore.http.utils.UrlUtil;
import com.lannelin.jkmore.http.utils.ZBasicNameValuePair;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.UIHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

/**
 * 优惠卷列表
 */
public class YouhuiquanListActivity extends BaseActivity implements View.OnClickListener {
    Youhuiquanadatper youhuiquanadatper;
    ListView listView;
    String vipId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_);
        initData();
        initView();
    }

    @Override
    protected void initView() {
        if (Build.VERSION.SDK_INT >= 19) {
            navigation_view = findViewById(R.id.navigation_view);
            status_view = findViewById(R.id.status_view);
            int statusheight = getStatusHeight(this);
            int navigationheight = getNavigationHeight(this);
            LinearLayout.LayoutParams params;
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusheight);
            status_view.setLayoutParams(params);
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, navigationheight);
            navigation_view.setLayoutParams(params);
        }
        ((TextView)findViewById(R.id.title)).setText("优惠券");
        findViewById(R.id.right_1).setVisibility(View.INVISIBLE);
        youhuiquanadatper = new Youhuiquanadatper(context);
        listView = (ListView) findViewById(R.id.listview);
        listView.setAdapter(youhuiquanadatper);
    }

    @Override
    protected void initData() {
        // getExtras() must be non-null, so the launching intent has to carry at least one extra; a
        // missing VIPID key falls back to the empty string.
        vipId = getIntent().getExtras().getString("VIPID","");
        // Only user_id is supplied, so createSendCodeEntity leaves out the other four parameters;
        // loginBean is inherited and must already hold the logged-in user.
        SendCode(""+loginBean.getObjdate().getUser_id(),null,null,null,null);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Creates a new BaseManager on each call, so repeated calls send independent requests, each
     * with its own listener.
     */
    private void SendCode(String user_id,String power_level,String power,String buyer_id,String state) {
        final BaseManager editManger = new BaseManager(YouhuiquanListActivity.this, "http://wap.shop.example/oapi/router", false);
        editManger.setManagerListener(new AbstractWebLoadManager.OnWebLoadListener<BaseBean>() {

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
                // Errors only close the dialog; no message is shown.
                UIHelper.dismissDialog();
            }

            @Override
            public void OnPaserComplete(BaseBean obj) {
                UIHelper.dismissDialog();
                // A null result or any other code closes the dialog silently.
                if (obj != null && "0000".equals(obj.getResult_code())) {
                    showToast(obj.getResult_msg());
                }
            }
        });
        // 开始请求
        editManger.startManager(createSendCodeEntity(user_id,power_level,power,buyer_id,state));
    }

    /**
     * 包装请求体
     */
    private HttpEntity createSendCodeEntity(String user_id,String power_level,String power,String buyer_id,String state) {
        // user_id is always sent; each optional parameter is added only when non-null, so an empty
        // string is still sent while null is omitted. For example, SendCode("42", null, null,
        // null, "1") sends user_id and state only.
        List<NameValuePair> values = new ArrayList<NameValuePair>();
        values.add(ZBasicNameValuePair.createBasicNameValuePair("user_id",user_id));
        if(power_level!=null) {
            values.add(ZBasicNameValuePair.createBasicNameValuePair("power_level", power_level));
        }
        if(power!=null) {
            values.add(ZBasicNameValuePair.createBasicNameValuePair("power", power));
        }
        if(buyer_id!=null) {
            values.add(ZBasicNameValuePair.createBasicNameValuePair("buyer_id", buyer_id));
        }
        if(state!=null) {
            values.add(ZBasicNameValuePair.createBasicNameValuePair("state", state));
        }


        HttpEntity httpEntity = null;
        try {
            // UrlUtil.dealParams receives the list together with the method name
            // coupon.getMyCoupon and the activity; its result is form-encoded as UTF-8.
            httpEntity = new UrlEncodedFormEntity(UrlUtil.dealParams(values, "coupon.getMyCoupon",this), "UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return httpEntity;
    }
}
