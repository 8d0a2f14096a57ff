/*
 * Tests a clerk account (13800000003) entering ActivityListActivity two ways. From the work grid,
 * with "send_activity" set to "y", a row opens the campaign's detail, and its send button opens
 * MyVipListActivity carrying the campaign's id and name. From a chat, started for a result with
 * "im_send_activity" and a vip_id, a row plus the dialog's confirm records an activity_refs entry
 * on the server for that member.
 */
package com.lannelin.jkmore.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.lannelin.jkmore.AppDriver;
import com.lannelin.jkmore.R;
import com.lannelin.jkmore.app.activity.ActivityDetailActivity;
import com.lannelin.jkmore.app.activity.ActivityListActivity;
import com.lannelin.jkmore.app.activity.MyVipListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import router.RouterData;

/** A clerk shares a campaign with a member. */
@RunWith(RobolectricTestRunner.class)
public class CampaignShareTest {
	private AppDriver app;

	@Before
	public void setUp() {
		app = new AppDriver();
		app.loginAs("13800000003", "123456");
	}

	@After
	public void tearDown() {
		app.stop();
	}

	@Test
	public void clerkSendsCampaignFromWorkGrid() {
		app.start(new Intent(RuntimeEnvironment.getApplication(), ActivityListActivity.class)
				.putExtra("send_activity", "y"), ActivityListActivity.class);
		final ListView list = (ListView) app.view(R.id.coupon_list);
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				// The adapter is checked for null before the count. Three campaigns are expected
				// for this account.
				return list.getAdapter() != null && list.getAdapter().getCount() == 3;
			}
		}, 10000);
		// Row 0 is expected to be the campaign whose name the detail wait below looks for.
		app.clickRow(list, 0);
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				return app.current() instanceof ActivityDetailActivity && app.texts().contains("新春红包大放送");
			}
		}, 10000);
		app.click(R.id.send);
		Activity picker = app.current();
		assertTrue(picker instanceof MyVipListActivity);
		// The default of 0 makes a missing extra fail the check instead of passing silently.
		assertEquals(1, picker.getIntent().getIntExtra("activity_id", 0));
		assertEquals("新春红包大放送", picker.getIntent().getStringExtra("activity_name"));
	}

	@Test
	public void clerkSendsCampaignInChat() {
		// as the chat starts it, for its result
		Activity chat = app.start(Activity.class);
		// A plain activity starts the list for a result, so the list has a caller to return to
		// when it finishes.
		chat.startActivityForResult(new Intent(chat, ActivityListActivity.class)
				.putExtra("im_send_activity", "im_send_activity").putExtra("vip_id", 2), 7);
		final ListView list = (ListView) app.view(R.id.coupon_list);
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				return list.getAdapter() != null && list.getAdapter().getCount() == 3;
			}
		}, 10000);
		// Row 2, the third campaign, is picked. The confirm in the dialog that follows is what
		// sends it.
		app.clickRow(list, 2);
		app.click(R.id.custom_dialog_positive);
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				// The wait ends as soon as the list is no longer the current screen.
				return !(app.current() instanceof ActivityListActivity);
			}
		}, 10000);
		JsonObject ref = app.server.getData().find("activity_refs", "vip_id", "2");
		// ext_id holds the picked campaign's id as a number, while create_user is compared as a
		// string.
		assertEquals(3, RouterData.num(ref, "ext_id"));
		assertEquals("3", RouterData.str(ref, "create_user"));
	}
}
