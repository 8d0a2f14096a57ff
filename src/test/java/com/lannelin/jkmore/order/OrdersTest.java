/*
 * Tests the order flow for the account that logs in with the first seed phone. One test buys a
 * package through BuyAccountActivity's pager, which leads to an unpaid order and its payment code.
 * Another browses an order the test puts into the server data and cancels it from the detail
 * screen, and the last pays an order id the server does not know. Server rows are read back with
 * RouterData.num, so the assertions check stored values as well as what the screens show.
 */
package com.lannelin.jkmore.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lannelin.jkmore.AppDriver;
import com.lannelin.jkmore.R;
import com.lannelin.jkmore.activity.BuyAccountActivity;
import com.lannelin.jkmore.activity.OrderDetailActivity;
import com.lannelin.jkmore.activity.OrderListActivity;
import com.lannelin.jkmore.activity.PayOrderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import router.RouterData;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
	private AppDriver app;

	@Before
	public void setUp() {
		app = new AppDriver();
		app.loginAs("13800000001", "123456");
	}

	@After
	public void tearDown() {
		app.stop();
	}

	private String text(int id) {
		return ((TextView) app.view(id)).getText().toString();
	}

	/**
	 * Polls until the view exists on the current screen and shows text, so it keeps working across
	 * the switch to a newly started activity.
	 */
	private void waitForText(final int id) {
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				return app.current().findViewById(id) != null && text(id).length() > 0;
			}
		}, 10000);
	}

	/** Pick a package and 6 months; the order gets the server's price and stays unpaid. */
	@Test
	public void buyingAPackageCreatesAnUnpaidOrderAndShowsItsPaymentCode() {
		final BuyAccountActivity buy = app.start(BuyAccountActivity.class);
		final ViewPager pager = (ViewPager) buy.findViewById(R.id.viewpager);
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				// The pager gets its adapter only after the packages load, so two pages means both
				// packages have arrived from the server.
				return pager.getAdapter() != null && pager.getAdapter().getCount() == 2;
			}
		}, 10000);
		// Only the pages the pager has already created as children are searched, so the wanted
		// package must be among them.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if ("金钥匙标准版".equals(((TextView) page.findViewById(R.id.recommend_name)).getText().toString())) {
				page.findViewById(R.id.submit).performClick();
			}
		}
		app.idle();
		// For six months the price shows as 119.4; the server stores it as 11940, in hundredths,
		// as asserted below.
		assertEquals("￥119.4", text(R.id.money));
		app.click(R.id.submit);
		waitForText(R.id.payment_code);
		assertTrue(app.current() instanceof PayOrderActivity);

		// The order just created is found in the orders table under order_id 1.
		JsonObject order = app.server.getData().find("orders", "order_id", "1");
		assertEquals(11940, RouterData.num(order, "order_price"));
		assertEquals(6, RouterData.num(order, "order_num"));
		assertEquals(0, RouterData.num(order, "pay_state"));
		// The payment code joins a padded order number and the price in hundredths: order 1 at
		// 11940 gives the text checked here.
		assertEquals("PAY00000001-11940", text(R.id.payment_code));
		assertEquals("￥119.4", text(R.id.order_money));
	}

	/** The order list shows the order; its detail opens; cancelling a paid order voids it. */
	@Test
	public void orderListOpensTheDetailWhereAPaidOrderIsCancelled() {
		JsonObject order = new JsonObject();
		order.addProperty("order_id", 7);
		order.addProperty("order_name", "金钥匙旗舰版");
		order.addProperty("order_num", 12);
		order.addProperty("order_price", 35880);
		order.addProperty("actual_price", 35880);
		order.addProperty("buyer_id", 1);
		// A timestamp in milliseconds, 13 digits long.
		order.addProperty("create_time", 1700000000000L);
		// paid, set by the test alone: the pay gateway's stand-in never pays
		order.addProperty("pay_state", 2);
		// Added straight to the server table, so the list then holds two orders: one already in
		// the server data and this one. That is why the wait below expects two rows and reads this
		// order at position 1.
		app.server.getData().table("orders").add(order);

		OrderListActivity list = app.start(OrderListActivity.class);
		final ListView listView = (ListView) list.findViewById(R.id.refreshListView);
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				return listView.getAdapter() != null && listView.getAdapter().getCount() == 2;
			}
		}, 10000);
		View row = listView.getAdapter().getView(1, null, listView);
		assertEquals("7", ((TextView) row.findViewById(R.id.order_id)).getText().toString());
		assertEquals("已完成全部支付", ((TextView) row.findViewById(R.id.order_state)).getText().toString());
		row.findViewById(R.id.root).performClick();
		waitForText(R.id.state);
		assertTrue(app.current() instanceof OrderDetailActivity);
		// The stored 35880, in hundredths, shows as 358.8 on the detail screen.
		assertEquals("358.8元", text(R.id.money));
		// btn3 is visible for this paid order; clicking it must move the stored pay_state to 4,
		// which the wait below polls for on the server.
		assertEquals(View.VISIBLE, app.view(R.id.btn3).getVisibility());

		app.click(R.id.btn3);
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				return RouterData.num(app.server.getData().find("orders", "order_id", "7"), "pay_state") == 4;
			}
		}, 10000);
	}

	@Test
	public void payingAnUnknownOrderShowsTheServersMessage() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayOrderActivity.class);
		// Order 99 does not exist in the server data, so the server answers with the message the
		// wait looks for.
		intent.putExtra("orderId", 99);
		app.start(intent, PayOrderActivity.class);
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				return "订单不存在".equals(AppDriver.latestToast());
			}
		}, 10000);
		// The payment code stays empty when the order lookup fails.
		assertEquals("", text(R.id.payment_code));
	}
}
