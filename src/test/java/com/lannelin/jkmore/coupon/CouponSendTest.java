/*
 * Covers two ways the clerk sends a coupon through AddCouponActivity, chosen by the extras it is
 * started with. With sendcoupon set to y, picking a coupon opens its detail, whose button reads 发送
 * and leads to MyVipListActivity with the coupon's id and title. With im_send_conpon and a vip_id,
 * picking a coupon and confirming the dialog gives the member a vip_coupons row on the server and
 * finishes the picker with an im_content result.
 */
package com.lannelin.jkmore.coupon;

import static com.lannelin.jkmore.coupon.CouponSteps.CLERK;
import static com.lannelin.jkmore.coupon.CouponSteps.PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lannelin.jkmore.AppDriver;
import com.lannelin.jkmore.R;
import com.lannelin.jkmore.app.activity.MyVipListActivity;
import com.lannelin.jkmore.app.mission.AddCouponActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The clerk's 卡券派发 (AddCouponActivity, sendcoupon) → the coupon → 发送 → the member
 * list, and the chat's coupon pick (coupon.getCoupon), after which the member holds the coupon.
 * The member list and the chat screen have their own tests (member, chat).
 */
@RunWith(RobolectricTestRunner.class)
public class CouponSendTest {
	private AppDriver app;

	@Before
	public void setUp() {
		app = new AppDriver();
		app.loginAs(CLERK, PASSWORD);
	}

	@After
	public void tearDown() {
		app.stop();
	}

	@Test
	public void clerkPicksCouponAndSendsItToTheMemberList() {
		app.start(new Intent(RuntimeEnvironment.getApplication(), AddCouponActivity.class).putExtra("sendcoupon", "y"),
				AddCouponActivity.class);
		app.waitUntil(CouponSteps.listHas(app, R.id.coupon_list, "人民路店10元券"), 10000);
		ListView coupons = (ListView) app.view(R.id.coupon_list);
		// Task coupons are not offered for sending.
		assertFalse(CouponSteps.rows(coupons).toString().contains("任务奖励5元券"));

		app.clickRow(coupons, CouponSteps.row(coupons, "满100减20代金券"));
		// The detail loads asynchronously; wait for its title before checking the button.
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				return "满100减20代金券".equals(text(R.id.coupon_name));
			}
		}, 10000);
		assertEquals("发送", text(R.id.offline_btn));
		app.click(R.id.offline_btn);
		Activity members = app.current();
		assertEquals(MyVipListActivity.class, members.getClass());
		// Only the extras handed to the member list are checked here, not that screen's behaviour.
		assertEquals(1, members.getIntent().getIntExtra("coupon_id", 0));
		assertEquals("满100减20代金券", members.getIntent().getStringExtra("coupon_title"));
	}

	/** The chat's coupon button opens this list with im_send_conpon and the member's vip_id. */
	@Test
	public void couponPickedInChatIsHeldByTheMember() {
		Intent fromChat = new Intent(RuntimeEnvironment.getApplication(), AddCouponActivity.class)
				.putExtra("im_send_conpon", "im_send_conpon").putExtra("vip_id", 2);
		final Activity picker = app.start(fromChat, AddCouponActivity.class);
		app.waitUntil(CouponSteps.listHas(app, R.id.coupon_list, "满100减20代金券"), 10000);
		ListView coupons = (ListView) app.view(R.id.coupon_list);
		app.clickRow(coupons, CouponSteps.row(coupons, "满100减20代金券"));
		// Confirms the send in the dialog that picking a row opens.
		app.click(R.id.custom_dialog_positive);
		// The picker finishing is the sign that the send has completed, so wait for it before
		// reading the server.
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				return picker.isFinishing();
			}
		}, 10000);

		// The held copy is found by its coupon_ref 6; its vip_id matches the extra passed in and
		// its coupon_id is the picked coupon.
		JsonObject held = CouponSteps.serverRow(app, "vip_coupons", "coupon_ref", "6");
		assertNotNull(held);
		assertEquals(2, held.get("vip_id").getAsInt());
		assertEquals(1, held.get("coupon_id").getAsInt());
		String message = shadowOf(picker).getResultIntent().getStringExtra("im_content");
		// Only the prefix of the message is fixed; the message itself is the failure text if it
		// does not match.
		assertTrue(message, message.startsWith("coupon|6|满100减20代金券|"));
	}

	private String text(int id) {
		return ((TextView) app.view(id)).getText().toString();
	}
}
