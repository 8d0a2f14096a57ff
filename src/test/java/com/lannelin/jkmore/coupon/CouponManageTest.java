/*
 * Walks the boss through the coupon management list: which coupons each tab shows, one coupon's
 * detail and store list, taking it offline, and the same button, now 编辑, opening the edit form.
 * The offline state is checked on the in-test server. The final wait confirms that the reloaded
 * member tab drops the offline coupon but keeps the others.
 */
package com.lannelin.jkmore.coupon;

import static com.lannelin.jkmore.coupon.CouponSteps.BOSS;
import static com.lannelin.jkmore.coupon.CouponSteps.PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lannelin.jkmore.AppDriver;
import com.lannelin.jkmore.R;
import com.lannelin.jkmore.app.coupon.CouponStoreListActivity;
import com.lannelin.jkmore.app.coupon.CouponTypeListActivity;
import com.lannelin.jkmore.app.coupon.EditCouponActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The boss's 卡券管理 lists the coupons; one is opened, taken offline and opened to edit. */
@RunWith(RobolectricTestRunner.class)
public class CouponManageTest {
	private AppDriver app;

	@Before
	public void setUp() {
		app = new AppDriver();
		app.loginAs(BOSS, PASSWORD);
	}

	@After
	public void tearDown() {
		app.stop();
	}

	@Test
	public void bossOpensCouponAndTakesItOffline() {
		app.start(new Intent(RuntimeEnvironment.getApplication(), CouponTypeListActivity.class).putExtra("isYunying", "n"),
				CouponTypeListActivity.class);
		app.waitUntil(CouponSteps.listHas(app, R.id.coupon_list, "人民路店10元券"), 10000);
		ListView coupons = (ListView) app.view(R.id.coupon_list);
		// The member tab lists member coupons only; the task coupon appears after switching tabs,
		// in the same ListView object.
		assertTrue(CouponSteps.rows(coupons).toString().contains("20元代金券，订单满100元可用"));
		assertFalse(CouponSteps.rows(coupons).toString().contains("任务奖励5元券"));
		app.click(R.id.tab_task);
		assertTrue(CouponSteps.rows(coupons).toString().contains("任务奖励5元券"));
		app.click(R.id.tab_member);

		app.clickRow(coupons, CouponSteps.row(coupons, "满100减20代金券"));
		// The detail loads asynchronously, so wait until the count shows 100 before reading other
		// fields.
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				return "100".equals(text(R.id.coupon_sum));
			}
		}, 10000);
		assertEquals("满100减20代金券", text(R.id.coupon_name));
		app.click(R.id.use_store_line);
		app.waitUntil(CouponSteps.onScreen(app, CouponStoreListActivity.class), 10000);
		// The exact text includes trailing spaces, because rows appends a space after each
		// TextView's text.
		assertEquals("[伟业百货(人民路店) , 伟业百货(解放路店) ]", CouponSteps.rows((ListView) app.view(R.id.store_list)).toString());
		app.back();

		app.click(R.id.offline_btn);
		app.waitForToast("卡券下线成功");
		assertEquals("编辑", text(R.id.offline_btn));
		// Going offline sets the server row's state to 6.
		assertEquals(6, CouponSteps.serverRow(app, "coupons", "coupon_id", "1").get("state").getAsInt());
		// After going offline the same button now opens the edit form.
		app.click(R.id.offline_btn);
		assertTrue(app.current() instanceof EditCouponActivity);
		assertEquals("满100减20代金券", text(R.id.coupon_name_et));
		app.back();
		app.back();
		// the list reloads on return: wait for the reloaded rows, not the ones shown before
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				String rows = CouponSteps.rows((ListView) app.view(R.id.coupon_list)).toString();
				return rows.contains("人民路店10元券") && !rows.contains("满100减20代金券");
			}
		}, 10000);
	}

	private String text(int id) {
		return ((TextView) app.view(id)).getText().toString();
	}
}
