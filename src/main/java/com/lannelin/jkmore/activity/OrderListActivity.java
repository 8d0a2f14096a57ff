/*
 * Lists the signed-in buyer's orders in a pull-to-refresh list. initData loads the saved login and
 * calls GetOrderList, which posts buyerOrder.myOrderList with the buyer id. A successful response
 * replaces the list's adapter, and every pull repeats the same request.
 */
package com.lannelin.jkmore.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.adapter.OrderListAdapter;
import com.lannelin.jkmore.base.BaseActivity;
import com.lannelin.jkmore.bean.LoginBean;
import com.lannelin.jkmore.bean.OrderListBean;
import com.lannelin.jkmore.http.utils.UrlUtil;
import com.lannelin.jkmore.http.utils.ZBasicNameValuePair;
import com.lannelin.jkmore.httpmanager.OrderListManager;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.PreferenceUtils;
import com.lannelin.jkmore.utils.UIHelper;
import com.lannelin.jkmore.utils.widget.RefreshListView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

public class OrderListActivity extends BaseActivity implements View.OnClickListener {
    RefreshListView refreshListView;
    RelativeLayout back, right_1;
    List<OrderListBean.OrderList> orderList;
    /**
     * Saved login, read in initData; createGetOrderListEntity takes buyer_id from it, so it must
     * be set before any request is built.
     */
    LoginBean loginbean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_list_activity);
        // initData sends the first request before initView looks up refreshListView, which the
        // response handler uses; the handler therefore relies on running after initView.
        initData();
        initView();
    }

    @Override
    protected void initView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            navigation_view = findViewById(R.id.navigation_view);
            status_view = findViewById(R.id.status_view);
            int statusheight = getStatusHeight(this);
            int navigationheight = getNavigationHeight(this);
            LinearLayout.LayoutParams statusparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusheight);
            LinearLayout.LayoutParams navigationparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, navigationheight);
            status_view.setLayoutParams(statusparams);
            navigation_view.setLayoutParams(navigationparams);
        }
        ((TextView) findViewById(R.id.title)).setText("支付成功");
        back = (RelativeLayout) findViewById(R.id.back);
        right_1 = (RelativeLayout) findViewById(R.id.right_1);
        back.setOnClickListener(this);
        right_1.setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.title)).setText("订单管理");
        refreshListView = (RefreshListView) findViewById(R.id.refreshListView);
        // Each pull calls GetOrderList again, which builds a new manager and, on success, a new
        // adapter.
        refreshListView.setonRefreshListener(new RefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                GetOrderList();
            }
        });
    }

    @Override
    protected void initData() {
        loginbean = PreferenceUtils.getInstance().getSettingObject("LOGININFO", LoginBean.class);
        GetOrderList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }


    private void GetOrderList() {
        OrderListManager m = new OrderListManager(this, "http://api.example/oapi/router", false);
        m.setManagerListener(new AbstractWebLoadManager.OnWebLoadListener<OrderListBean>() {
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
                refreshListView.onRefreshComplete();
            }

            @Override
            public void OnPaserComplete(OrderListBean bean) {
                UIHelper.dismissDialog();
                // onRefreshComplete is called on both the failure and the success branch.
                if (bean == null || !"0000".equals(bean.getResult_code())) {
                    refreshListView.onRefreshComplete();
                    return;
                } else {
                    orderList = bean.getOrderList();
                    // A fresh adapter is made for each successful response instead of updating the
                    // previous one.
                    OrderListAdapter orderListAdapter = new OrderListAdapter(context, orderList);
                    refreshListView.setAdapter(orderListAdapter);
                    refreshListView.onRefreshComplete();
                }
            }
        });
        m.startManager(createGetOrderListEntity());
    }

    private HttpEntity createGetOrderListEntity() {
        List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
        // buyer_id comes from the saved login's objdate, so the login must hold that object.
        requestParams.add(ZBasicNameValuePair.createBasicNameValuePair("buyer_id", "" + loginbean.getObjdate().getBuyer_id()));
        HttpEntity httpEntity = null;
        try {
            httpEntity = new UrlEncodedFormEntity(UrlUtil.dealParams(requestParams, "buyerOrder.myOrderList", this), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return httpEntity;
    }

}
