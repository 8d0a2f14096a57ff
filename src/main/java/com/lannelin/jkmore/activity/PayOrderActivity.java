/*
 * Shows an order to be paid and fetches its payment code. onCreate binds the views, then initData
 * fills the name and price from the extras and posts buyerOrder.getBuyerPaymentCode for the order
 * id. The answer arrives in the listener, which fills the payment code view or shows the server's
 * message.
 */
package com.lannelin.jkmore.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.base.BaseActivity;
import com.lannelin.jkmore.bean.BuyerOrderCreateBuyerOrderBean;
import com.lannelin.jkmore.bean.BuyerOrder_getBuyerPaymentCodeBean;
import com.lannelin.jkmore.bean.RecommendListBean;
import com.lannelin.jkmore.http.utils.UrlUtil;
import com.lannelin.jkmore.http.utils.ZBasicNameValuePair;
import com.lannelin.jkmore.httpmanager.BuyerOrder_getBuyerPaymentCodeBeanManager;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.UIHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

/**
 * Pays an order: shows the order ("orderId", and when it was just created "orderInfo",
 * "recommendList" and "time") and the payment code that buyerOrder.getBuyerPaymentCode gives for
 * it. The payment itself happens in the pay gateway; the order stays unpaid until the gateway says
 * otherwise, which the order list and detail then show.
 */
public class PayOrderActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Filled in initView, so initData must run after it.
	 */
	private TextView orderName, orderMoney, paymentCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_order_activity);
		initView();
		initData();
	}

	@Override
	protected void initView() {
		initTitle(false);
		((TextView) findViewById(R.id.title)).setText("支付订单");
		findViewById(R.id.back).setOnClickListener(this);
		orderName = (TextView) findViewById(R.id.order_name);
		orderMoney = (TextView) findViewById(R.id.order_money);
		paymentCode = (TextView) findViewById(R.id.payment_code);
	}

	@Override
	protected void initData() {
		// Both extras are optional, so each view is only filled when its extra is present.
		RecommendListBean.RecommendList recommendList = (RecommendListBean.RecommendList) getIntent()
				.getSerializableExtra("recommendList");
		BuyerOrderCreateBuyerOrderBean orderInfo = (BuyerOrderCreateBuyerOrderBean) getIntent()
				.getSerializableExtra("orderInfo");
		if (recommendList != null) {
			// For a recommend named X and a "time" extra of 3, this shows "X 3个月". If "time" is
			// missing, it shows 0.
			orderName.setText(recommendList.getRecommend_name() + " " + getIntent().getIntExtra("time", 0) + "个月");
		}
		if (orderInfo != null) {
			// The price is divided by 100.0, so an actual_price of 1990 shows as "￥19.9".
			orderMoney.setText("￥" + orderInfo.getActual_price() / 100.0);
		}
		// Without an "orderId" extra the order id defaults to 0, and "0" is what gets posted.
		getPaymentCode(getIntent().getIntExtra("orderId", 0));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}
	}

	private void getPaymentCode(int orderId) {
		BuyerOrder_getBuyerPaymentCodeBeanManager manager = new BuyerOrder_getBuyerPaymentCodeBeanManager(this,
				UrlUtil.ROOT_URL, false);
		// The dialog opened in OnStart is closed on every outcome (cancel, error or answer), so it
		// never stays up.
		manager.setManagerListener(new AbstractWebLoadManager.OnWebLoadListener<BuyerOrder_getBuyerPaymentCodeBean>() {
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
				showToast(error);
			}

			@Override
			public void OnPaserComplete(BuyerOrder_getBuyerPaymentCodeBean bean) {
				UIHelper.dismissDialog();
				// Only a result_code of "0000" shows the code. Any other answer shows the server's
				// result_msg instead. A null bean shows nothing.
				if (bean != null && "0000".equals(bean.getResult_code())) {
					paymentCode.setText(bean.getBuyer_payment_code());
				} else if (bean != null) {
					showToast(bean.getResult_msg());
				}
			}
		});
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(ZBasicNameValuePair.createBasicNameValuePair("order_id", orderId + ""));
		HttpEntity entity = null;
		try {
			// UTF-8 is always supported by Java, so the catch is not reached in practice and the
			// entity is built.
			entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, UrlUtil.buyerOrder_getBuyerPaymentCode, this),
					"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		manager.startManager(entity);
	}
}
