/*
 * Shows a choice of 1, 6 or 12 units for the plan passed in the "recommendList" extra, displays
 * the total price, and submits a buyer order. initData loads the plan and the saved login before
 * initView reads the plan's price and name, so the call order in onCreate matters. Each option
 * click sets time and redraws the selection and total through setMoney. The submit click sets
 * PayUtils.payType and posts the form built by createmakeOrderMainEntity. A reply with code "0000"
 * opens PayOrderActivity with the order bean, the chosen time, the plan and the order id.
 */
package com.lannelin.jkmore.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.base.BaseActivity;
import com.lannelin.jkmore.bean.BuyerOrderCreateBuyerOrderBean;
import com.lannelin.jkmore.bean.LoginBean;
import com.lannelin.jkmore.bean.RecommendListBean;
import com.lannelin.jkmore.http.utils.UrlUtil;
import com.lannelin.jkmore.http.utils.ZBasicNameValuePair;
import com.lannelin.jkmore.httpmanager.BuyerOrderCreateBuyerOrderManager;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.PayUtils;
import com.lannelin.jkmore.utils.PreferenceUtils;
import com.lannelin.jkmore.utils.UIHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

/***
 * 弹出页面    购买帐号  时长
 *
 */
public class ChooseBuyAccountTime_PopWinActivity extends BaseActivity implements View.OnClickListener {
    RelativeLayout submit, img;
    TextView time1, time2, time3, money, title;
    RecommendListBean.RecommendList recommendList;
    LoginBean loginBean;
    /**
     * time is the selected count (1, 6 or 12), sent as buy_num; unitPrice is the plan price in
     * hundredths, divided by 100.0 wherever it is shown.
     */
    int time,unitPrice;
    double orderPrice;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_buy_account_time_pop_win_activity);
        initData();
        initView();
    }

    @Override
    protected void initView() {
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        // Only on API 19 and later is the bottom spacer view resized to the navigation bar height
        // reported by the base class.
        if (Build.VERSION.SDK_INT >= 19) {
            navigation_view = findViewById(R.id.navigation_view);
            int navigationheight=getNavigationHeight(this);
            navigation_view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, navigationheight));
        }
        money = (TextView) findViewById(R.id.money);
        time1 = (TextView) findViewById(R.id.time1);
        time2 = (TextView) findViewById(R.id.time2);
        time3 = (TextView) findViewById(R.id.time3);
        title=(TextView) findViewById(R.id.title);
        submit = (RelativeLayout) findViewById(R.id.submit);
        img = (RelativeLayout) findViewById(R.id.img);
        time1.setOnClickListener(this);
        time2.setOnClickListener(this);
        time3.setOnClickListener(this);
        submit.setOnClickListener(this);
        unitPrice=recommendList.getPrice_value();
        title.setText(recommendList.getRecommend_name());
        // This plain unit price is replaced at once by the performClick call below.
        money.setText(unitPrice / 100.0 + "");
        // Simulating a click on the middle option runs onClick, so time starts at 6 and the 6-unit
        // total is shown; for example, unitPrice 1990 shows ￥119.4.
        time2.performClick();
    }

    @Override
    protected void initData() {
        recommendList = (RecommendListBean.RecommendList)getIntent().getExtras().getSerializable("recommendList");
        loginBean = PreferenceUtils.getInstance().getSettingObject("LOGININFO", LoginBean.class);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.time1:
                setSelectedState(R.id.time1);
                time=1;
                break;
            case R.id.time2:
                setSelectedState(R.id.time2);
                time=6;
                break;
            case R.id.time3:
                time=12;
                setSelectedState(R.id.time3);
                break;
            case R.id.submit:
                // The tradeType form parameter is read from this shared static, so it must be set
                // before makeOrderMain builds the entity.
                PayUtils.payType="1";
                makeOrderMain();
                break;
        }
        // Runs for every click, submit included; on submit no case matches in setMoney, so only
        // the total is redrawn with the unchanged time.
        setMoney(view.getId());
    }
    /**
     * Resets all three options to the grey background, then marks the given id blue, so exactly
     * one option appears selected.
     */
    void setSelectedState(int id){
        findViewById(R.id.time1).setBackgroundResource(R.drawable.glay_round_white_bg);
        findViewById(R.id.time2).setBackgroundResource(R.drawable.glay_round_white_bg);
        findViewById(R.id.time3).setBackgroundResource(R.drawable.glay_round_white_bg);
        findViewById(id).setBackgroundResource(R.drawable.blue_round_white_bg);
    }
    void setMoney(int id){
        switch (id) {
            case R.id.time1:
                setSelectedState(R.id.time1);
                break;
            case R.id.time2:
                setSelectedState(R.id.time2);
                break;
            case R.id.time3:
                setSelectedState(R.id.time3);
                break;
        }
        // unitPrice*time is int arithmetic before the division by 100.0: unitPrice 1990 with time
        // 12 gives 23880, shown as ￥238.8.
        money.setText("￥"+(unitPrice *time/ 100.0));
        orderPrice=unitPrice *time*100.0;
    }

    /***
     * 付款，提交订单
     */
    private void makeOrderMain() {
        BuyerOrderCreateBuyerOrderManager manager = new BuyerOrderCreateBuyerOrderManager(this, "http://wap.shop-api.example/oapi/router", false);
        // Every callback path closes the progress dialog opened in OnStart.
        manager.setManagerListener(new AbstractWebLoadManager.OnWebLoadListener<BuyerOrderCreateBuyerOrderBean>() {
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
            public void OnPaserComplete(BuyerOrderCreateBuyerOrderBean baseBean) {
                UIHelper.dismissDialog();
                // The server message is toasted whenever a body arrives, even when the code is not
                // "0000"; a null body gives no message at all.
                if (baseBean != null) Toast.makeText(ChooseBuyAccountTime_PopWinActivity.this, baseBean.getResult_msg(), Toast.LENGTH_SHORT).show();
                if(baseBean != null && "0000".equals(baseBean.getResult_code())) {
                    Intent intent = new Intent(ChooseBuyAccountTime_PopWinActivity.this, PayOrderActivity.class);
                    // The reply bean itself goes in as the "orderInfo" extra, which putExtra only
                    // accepts for a Serializable or Parcelable type.
                    intent.putExtra("orderInfo", baseBean);
                    intent.putExtra("time",time);
                    intent.putExtra("recommendList" , recommendList);
                    intent.putExtra("orderId" , baseBean.getBuyerOrderId());
                    startActivity(intent);
                }
            }
        });
        manager.startManager(createmakeOrderMainEntity());
    }

    private HttpEntity createmakeOrderMainEntity() {
        List<NameValuePair> params = new ArrayList<>();
        params.add(ZBasicNameValuePair.createBasicNameValuePair("order_name", recommendList.getRecommend_name()));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("order_type", "3"));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("buyer_id", loginBean.getObjdate().getBuyer_id() + ""));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("is_refunds", "0"));
        // order_price comes from getPrice_unit(), a different getter from the getPrice_value()
        // used for the displayed total, converted from hundredths to a decimal string; buy_num
        // below carries the chosen count.
        params.add(ZBasicNameValuePair.createBasicNameValuePair("order_price", recommendList.getPrice_unit() / 100.0 + ""));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("takeoff_price", "0.0"));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("tradeType", PayUtils.payType));//支付类型
        params.add(ZBasicNameValuePair.createBasicNameValuePair("price_id", recommendList.getPrice_id() + ""));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("buy_num", time + ""));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("people_num", "1"));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("tagret_id", "0"));
        HttpEntity entity = null;
        try {
            // UrlUtil.dealParams receives the API method name "buyerOrder.createBuyerOrder" along
            // with the parameters; if the encoding were rejected, null would be returned as the
            // entity.
            entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, "buyerOrder.createBuyerOrder", this), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }
}
