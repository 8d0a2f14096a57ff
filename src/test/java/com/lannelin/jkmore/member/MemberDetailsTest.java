/*
 * Opens a member's consumption details and coupon list as the clerk, passing the member id extras
 * that the profile screen would pass. Each test waits for the asynchronously filled views and then
 * compares their text with the server's data. The coupon test goes through the profile screen
 * itself and taps its coupon entry.
 */
package com.lannelin.jkmore.member;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lannelin.jkmore.AppDriver;
import com.lannelin.jkmore.R;
import com.lannelin.jkmore.app.emberinformation.ConsumptionDetailsActivity;
import com.lannelin.jkmore.app.emberinformation.EmberInforMationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A member's consumption and coupons, opened as the member's profile opens them. */
@RunWith(RobolectricTestRunner.class)
public class MemberDetailsTest {
	private AppDriver app;

	@Before
	public void setUp() {
		app = new AppDriver();
		app.loginAs(MemberSteps.CLERK, MemberSteps.PASSWORD);
	}

	@After
	public void tearDown() {
		app.stop();
	}

	private String text(int id) {
		// Converts the CharSequence to a String, so assertEquals compares text and not object
		// identity.
		return ((TextView) app.view(id)).getText().toString();
	}

	/** 陈静's consumption details (EmberInforMationActivity passes her accountvip_id). */
	@Test
	public void consumptionDetailsShowTheMembersUsedCoupons() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConsumptionDetailsActivity.class);
		// The id is passed as an int extra, unlike the string VIPID extra used by the sales list.
		intent.putExtra("accountvip_id", 1);
		app.start(intent, ConsumptionDetailsActivity.class);
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				// An empty name means the server's reply is not bound yet; waiting up to ten
				// seconds avoids asserting on blank fields.
				return text(R.id.name).length() > 0;
			}
		}, 10000);

		assertEquals("消费详情", text(R.id.title));
		assertEquals("陈静", text(R.id.name));
		assertEquals("13900000001", text(R.id.phone));
		assertEquals("1990-03-15", text(R.id.birthday));
		assertEquals("2023-06-01", text(R.id.consumption_detail));
		// two coupons used, the latest on 2024-06-02 11:00
		assertEquals("2", text(R.id.total_verifycoupon));
		assertEquals("2024-06-02 11:00:00", text(R.id.consumption_coupon));
	}

	/** 陈静's unused coupons, from her profile's 优惠券. */
	@Test
	public void couponListShowsTheMembersCoupons() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EmberInforMationActivity.class);
		// The profile screen takes the VipId key, not the accountvip_id key used by the details
		// screen.
		intent.putExtra("VipId", 1);
		app.start(intent, EmberInforMationActivity.class);
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				return "陈静".equals(text(R.id.name));
			}
		}, 10000);
		app.click(R.id.coupon);
		assertEquals("优惠券", text(R.id.title));
		// The toast carries the coupon count and shows that the list has loaded, so the adapter
		// count below is read without another wait.
		app.waitForToast("共有2张优惠券");

		ListView list = (ListView) app.view(R.id.listview);
		assertEquals(2, list.getAdapter().getCount());
		// Position 1 is the second coupon, in the order the server returns them.
		View row = MemberSteps.row(list, 1);
		assertEquals("人民路店10元券", ((TextView) row.findViewById(R.id.name)).getText().toString());
		assertEquals("仅限人民路店使用。", ((TextView) row.findViewById(R.id.condition)).getText().toString());
		assertEquals("使用时间：2025-01-01 至 2030-12-31", ((TextView) row.findViewById(R.id.time)).getText().toString());
	}
}
