/*
 * Shows one buyer order in full and offers actions that depend on its payment state. initData
 * takes the order passed in the intent and requests its details. The response handler stores
 * buyerOrder, sets the state label, reveals the buttons that fit that state and fills the other
 * fields. onClick then uses buyerOrder to open payment, start a new purchase, or send the
 * buyerOrder.cancleOrder request through ChangeOrderState. Each request builds its own manager and
 * a UTF-8 form body through UrlUtil.dealParams.
 */
package com.lannelin.jkmore.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.base.BaseActivity;
import com.lannelin.jkmore.base.BaseBean;
import com.lannelin.jkmore.base.BaseManager;
import com.lannelin.jkmore.bean.OrderInfoBean;
import com.lannelin.jkmore.bean.OrderListBean;
import com.lannelin.jkmore.http.utils.UrlUtil;
import com.lannelin.jkmore.http.utils.ZBasicNameValuePair;
import com.lannelin.jkmore.httpmanager.OrderInfoBeanManager;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.Tools;
import com.lannelin.jkmore.utils.UIHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * reCreateOrder, payNow and application are the btn1, btn2 and btn3 buttons that the detail
     * response reveals according to payment state.
     */
    TextView state, name, time, order_time, order_Id, pay_way, money, reCreateOrder, payNow, application;
    /**
     * Order summary passed in the intent; only its id is used, to request the full details.
     */
    OrderListBean.OrderList order;
    /**
     * Full order from the detail response; it stays null until a response with result code "0000"
     * arrives, and the pay and cancel buttons read its id.
     */
    OrderInfoBean.BuyerOrder buyerOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_detail_activity);
        // initData starts the request before initView looks up the views. The response handler
        // writes to those views, so it relies on arriving after initView has run.
        initData();
        initView();

    }

    @Override
    protected void initView() {
        // From API 19 the placeholder status and navigation views are resized to the heights that
        // getStatusHeight and getNavigationHeight report.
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

        ((TextView) findViewById(R.id.title)).setText("订单详细");
        back = (RelativeLayout) findViewById(R.id.back);
        RelativeLayout right = (RelativeLayout) findViewById(R.id.right_1);
        right.setVisibility(View.INVISIBLE);
        state = (TextView) findViewById(R.id.state);
        name = (TextView) findViewById(R.id.name);
        time = (TextView) findViewById(R.id.time);
        order_time = (TextView) findViewById(R.id.order_time);
        order_Id = (TextView) findViewById(R.id.order_id);
        pay_way = (TextView) findViewById(R.id.pay_way);
        money = (TextView) findViewById(R.id.money);
        reCreateOrder = (TextView) findViewById(R.id.btn1);
        payNow = (TextView) findViewById(R.id.btn2);
        application = (TextView) findViewById(R.id.btn3);
        reCreateOrder.setOnClickListener(this);
        payNow.setOnClickListener(this);
        application.setOnClickListener(this);
        back.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        // The launching intent must carry extras holding a serialized OrderListBean.OrderList
        // under "order".
        order = (OrderListBean.OrderList) getIntent().getExtras().getSerializable("order");
        int order_id = order.getOrder_id();
        String order_Id = "" + order_id;
        GetOrderDetail(order_Id);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn1:
                // A new purchase opens BuyAccountActivity without passing any order data.
                startActivity(new Intent(this, BuyAccountActivity.class));
                break;
            case R.id.btn2:
                intent = new Intent();
                // The payment screen receives the id as the "orderId" extra.
                intent.putExtra("orderId", buyerOrder.getOrder_id());
                intent.setClass(this, PayOrderActivity.class);
                startActivity(intent);
                break;
            case R.id.btn3:
                String order_id = "" + buyerOrder.getOrder_id();
                ChangeOrderState(order_id);
                break;
        }
    }

    private void GetOrderDetail(String order_id) {
        OrderInfoBeanManager m = new OrderInfoBeanManager(this, "http://api.example/oapi/router", false);
        m.setManagerListener(new AbstractWebLoadManager.OnWebLoadListener<OrderInfoBean>() {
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
            public void OnPaserComplete(OrderInfoBean bean) {
                UIHelper.dismissDialog();
                // A null bean or any result code other than "0000" leaves the screen as laid out.
                if (bean == null || !"0000".equals(bean.getResult_code())) {
                    return;
                } else {
                    buyerOrder = bean.getBuyerOrder();
                    // Each state sets its label and reveals its buttons. 0 (awaiting payment)
                    // shows pay and reorder, 1 (partly paid) shows pay, and 2 (fully paid) shows
                    // the btn3 action that sends the cancel request. 3 (completed) and 4 (expired)
                    // show reorder. Any other value sets no label and reveals no button.
                    switch (buyerOrder.getPay_state()) {
                        case 0:
                            state.setText("待支付");
                            payNow.setVisibility(View.VISIBLE);
                            reCreateOrder.setVisibility(View.VISIBLE);
                            break;
                        case 1:
                            state.setText("已完成部分支付");
                            payNow.setVisibility(View.VISIBLE);
                            break;
                        case 2:
                            state.setText("已完成全部支付");
                            application.setVisibility(View.VISIBLE);
                            break;
                        case 3:
                            state.setText("交易完成");
                            reCreateOrder.setVisibility(View.VISIBLE);
                            break;
                        case 4:
                            state.setText("支付失效");
                            reCreateOrder.setVisibility(View.VISIBLE);
                            break;
                    }
                    name.setText(buyerOrder.getOrder_name());
                    // order_num is shown as a number of months.
                    time.setText(buyerOrder.getOrder_num() + "个月");
                    order_time.setText(Tools.TimeToString(buyerOrder.getCreate_time()));
                    order_Id.setText("" + buyerOrder.getOrder_id());
                    // The price is stored in hundredths; casting to double before dividing by 100
                    // keeps the fraction, so 1990 shows as "19.9元".
                    money.setText((double) buyerOrder.getOrder_price() / 100 + "元");
                }
            }
        });
        m.startManager(createGetOrderDetailEntity(order_id));
    }

    /**
     * Form body for the buyerOrder.orderInfo call, carrying order_id plus whatever
     * UrlUtil.dealParams adds; returns null if encoding fails.
     */
    private HttpEntity createGetOrderDetailEntity(String order_id) {
        List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
        requestParams.add(ZBasicNameValuePair.createBasicNameValuePair("order_id", order_id));
        HttpEntity httpEntity = null;
        try {
            httpEntity = new UrlEncodedFormEntity(UrlUtil.dealParams(requestParams, "buyerOrder.orderInfo", this), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return httpEntity;
    }

    /**
     * Sends the cancel request for btn3. The result code is checked, but both branches only
     * return, so the screen does not change after the call.
     */
    private void ChangeOrderState(String order_Id) {
        BaseManager m = new BaseManager(this, "http://api.example/oapi/router", false);
        m.setManagerListener(new AbstractWebLoadManager.OnWebLoadListener<BaseBean>() {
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
            public void OnPaserComplete(BaseBean bean) {
                UIHelper.dismissDialog();
                if (bean == null || !"0000".equals(bean.getResult_code())) {
                    return;
                } else {
                    return;
                }
            }
        });
        m.startManager(createSendCodeEntity(order_Id));
    }

    /**
     * Same form layout as the detail request, but naming the buyerOrder.cancleOrder method.
     */
    private HttpEntity createSendCodeEntity(String order_id) {
        List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
        requestParams.add(ZBasicNameValuePair.createBasicNameValuePair("order_id", order_id));
        HttpEntity httpEntity = null;
        try {
            httpEntity = new UrlEncodedFormEntity(UrlUtil.dealParams(requestParams, "buyerOrder.cancleOrder", this), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return httpEntity;
    }
}
