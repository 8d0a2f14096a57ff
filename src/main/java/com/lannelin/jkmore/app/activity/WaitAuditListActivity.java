/*
 * Fetches the accounts awaiting review and lists them. onCreate binds the views, then initData
 * calls getWaitList, which builds a WaitListBeanManager, attaches the shared listener and starts
 * it with a form body holding the logged-in account id. A parsed WaitListBean with result code
 * 0000 goes to setListData, which either fills the ListView or shows the placeholder; start,
 * cancel and error are only logged.
 */
package com.lannelin.jkmore.app.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.app.activity.bean.WaitListBean;
import com.lannelin.jkmore.app.activity.bean.WaitListBeanManager;
import com.lannelin.jkmore.app.adapter.WaitListAdapter;
import com.lannelin.jkmore.base.BaseActivity;
import com.lannelin.jkmore.http.utils.UrlUtil;
import com.lannelin.jkmore.http.utils.ZBasicNameValuePair;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

public class WaitAuditListActivity extends BaseActivity implements View.OnClickListener {
    protected ListView llwait;
    /**
     * 正在建设。。。。
     */
    protected RelativeLayout noItems;
    /**
     * 待审核对象
     */
    protected WaitListBeanManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_audit_list);
        // initView has to run first, since the load callback writes to llwait and noItems, and
        // only initView assigns them.
        initView();
        initData();
    }

    @Override
    protected void initView() {
        initTitle(false);
        ((TextView) findViewById(R.id.title)).setText("审核员工");
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.right_1).setVisibility(View.INVISIBLE);
        llwait = (ListView) findViewById(R.id.wait_list);
        noItems = (RelativeLayout) findViewById(R.id.no_items);
    }

    @Override
    protected void initData() {
        getWaitList();
    }

    /**
     * 获取待审核列表
     */
    public void getWaitList() {
        // 网上获取数据
        manager = new WaitListBeanManager(WaitAuditListActivity.this, "http://wap.portal.example/oapi/router", false);
        // Each call replaces the manager field with a new instance; the listener is set before
        // startManager is called.
        manager.setManagerListener(managerListenter);
        manager.startManager(getCompanyHomeEntity("" + loginBean.getObjdate().getAccount_id()));
        Log.d("CompanyHomeActivity", "manager:" + manager);
    }

    private AbstractWebLoadManager.OnWebLoadListener<WaitListBean> managerListenter = new AbstractWebLoadManager.OnWebLoadListener<WaitListBean>() {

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
        }

        @Override
        public void OnPaserComplete(WaitListBean bean) {
            // Any other result code leaves both the list and the placeholder as they were.
            if ("0000".equals(bean.getResult_code())) {
                setListData(bean);
            }
        }
    };

    // 组装post请求体
    private HttpEntity getCompanyHomeEntity(String account_id) {
        HttpEntity httpEntity = null;
        // The single account_id pair goes to UrlUtil.dealParams with the method name
        // account.selfreglist and is then form-encoded as UTF-8; every Java platform must support
        // UTF-8, so the null return from the catch is not expected in practice.
        List<NameValuePair> paramList = new ArrayList<NameValuePair>();
        paramList.add(ZBasicNameValuePair.createBasicNameValuePair("account_id", account_id));
        try {
            httpEntity = new UrlEncodedFormEntity(
                    UrlUtil.dealParams(paramList, "account.selfreglist", WaitAuditListActivity.this), "UTF-8");

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return httpEntity;
    }

    /**
     * 设置员工列表
     */
    private void setListData(WaitListBean bean) {
        List<WaitListBean.AccountlistBean> list = bean.getAccountlist();
        // A non-null but empty list still installs an adapter and hides the placeholder, which
        // shows an empty list; only a missing list shows the placeholder.
        if (list != null) {
            llwait.setAdapter(new WaitListAdapter(this, list));
            noItems.setVisibility(View.GONE);
        } else {
            // 显示正在建设中的图标
            noItems.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View view) {
        // Only the back view is registered with this listener in initView, so the handler closes
        // the screen without checking the view id.
        finish();
    }
}
