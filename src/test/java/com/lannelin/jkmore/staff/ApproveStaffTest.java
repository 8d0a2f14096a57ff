/*
 * Robolectric test of the pending-clerk audit as the boss. It opens WaitAuditListActivity, checks
 * the single pending row of 孙丽, taps agree and waits for the row's approved label, then checks
 * audit on her server row. Starting the screen again shows an empty list, so an approved clerk is
 * no longer pending.
 */
package com.lannelin.jkmore.staff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lannelin.jkmore.AppDriver;
import com.lannelin.jkmore.R;
import com.lannelin.jkmore.app.activity.WaitAuditListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import router.RouterData;

/** The boss approves a clerk who registered with an invite code (seed account 5, 孙丽). */
@RunWith(RobolectricTestRunner.class)
public class ApproveStaffTest {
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

	@Test
	public void approvedClerkLeavesThePendingList() {
		app.start(WaitAuditListActivity.class);
		final ListView list = (ListView) app.view(R.id.wait_list);
		// The rows load from the server asynchronously; without this wait row(list, 0) could read
		// an empty list.
		app.waitForRows(list, 1);
		assertEquals("审核员工", ((TextView) app.view(R.id.title)).getText().toString());
		View row = StaffSteps.row(list, 0);
		assertEquals("孙丽", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("伟业百货(解放路店)", ((TextView) row.findViewById(R.id.tv_store_name)).getText().toString());

		row.findViewById(R.id.bt_agree).performClick();
		// Approval changes the row in place, showing tv_is_add and hiding bt_agree, so the wait
		// watches that label rather than the list size.
		final View agreed = row.findViewById(R.id.tv_is_add);
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				return agreed.getVisibility() == View.VISIBLE;
			}
		}, 10000);
		assertEquals("审核通过", AppDriver.latestToast());
		assertEquals(View.GONE, row.findViewById(R.id.bt_agree).getVisibility());
		assertEquals(1, RouterData.num(StaffSteps.account(app, "13800000005"), "audit"));

		// Starting the screen again makes it fetch anew; a non-null adapter is enough to wait for,
		// since the empty result still gives one with zero rows.
		app.back();
		app.start(WaitAuditListActivity.class);
		final ListView again = (ListView) app.view(R.id.wait_list);
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				return again.getAdapter() != null;
			}
		}, 10000);
		assertEquals(0, again.getAdapter().getCount());
		// The title is still there, so the screen did load; only 孙丽 is gone.
		assertFalse(app.texts().contains("孙丽"));
		assertTrue(app.texts().contains("审核员工"));
	}
}
