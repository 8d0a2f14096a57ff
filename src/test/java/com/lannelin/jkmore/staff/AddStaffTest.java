/*
 * Robolectric tests of inviting a clerk as the boss. One test fills AddClerkActivity, picks a role
 * and a store from wheels and submits. It checks the new account row on the server, then opens
 * SeeStaffsActivity and deletes the invite there. The other test leaves the name empty and checks
 * that submit is refused and no account is written.
 */
package com.lannelin.jkmore.staff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lannelin.jkmore.AppDriver;
import com.lannelin.jkmore.R;
import com.lannelin.jkmore.activity.AddClerkActivity;
import com.lannelin.jkmore.activity.SeeStaffsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import router.RouterData;

/**
 * The boss adds a clerk by name and phone (Work tab grid 邀请员工 → AddClerkActivity), sees
 * the invite in this session's list (SeeStaffsActivity) and deletes it there.
 */
@RunWith(RobolectricTestRunner.class)
public class AddStaffTest {
	/**
	 * Made anew and logged in before each test, stopped after it; StaffSteps.account reads the
	 * server data through it.
	 */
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
	public void bossInvitesAClerkThenDeletesTheInvite() {
		// Fills ToNetUtils with buyer 1's stores, as the main screen would, because the store
		// wheel below is expected to hold 伟业百货(解放路店) at index 1.
		StaffSteps.loadStores(app, "1");
		app.start(AddClerkActivity.class);
		app.type(R.id.account_username, "周杰");
		app.type(R.id.account_userphone, "13900000111");
		// Confirming with btn without touching the wheel keeps its default entry, which must read
		// 普通店员.
		app.click(R.id.chooserole);
		app.click(R.id.btn);
		assertEquals("普通店员", text(R.id.chooserole));
		app.click(R.id.choosedoor);
		StaffSteps.tapWheelItem(app.view(R.id.wheelView), 1);
		app.click(R.id.btn);
		assertEquals("伟业百货(解放路店)", text(R.id.choosedoor));

		app.click(R.id.submit);
		// Submitting is asynchronous, so the test waits until number reads 1 before reading the
		// toast and the server row.
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				return "1".equals(text(R.id.number));
			}
		}, 10000);
		assertEquals("邀请成功", AppDriver.latestToast());
		// A successful submit clears the name field.
		assertEquals("", text(R.id.account_username));
		JsonObject zhou = StaffSteps.account(app, "13900000111");
		assertEquals("周杰", RouterData.str(zhou, "username"));
		assertEquals(3, RouterData.num(zhou, "account_level"));
		assertEquals("12", RouterData.str(zhou, "power"));
		assertEquals(0, RouterData.num(zhou, "account_isactive"));

		// seehaved opens SeeStaffsActivity, whose list holds the one invite just made.
		app.click(R.id.seehaved);
		ListView list = (ListView) app.view(R.id.listView);
		assertEquals(SeeStaffsActivity.class, app.current().getClass());
		View row = StaffSteps.row(list, 0);
		assertEquals("周杰", ((TextView) row.findViewById(R.id.name)).getText().toString());
		assertEquals("13900000111", ((TextView) row.findViewById(R.id.telephone)).getText().toString());
		assertEquals("伟业百货(解放路店)", ((TextView) row.findViewById(R.id.shop)).getText().toString());
		// Deleting removes the row from the list but keeps the server row with state 0, since
		// account() still finds it.
		row.findViewById(R.id.delete).performClick();
		app.waitForToast("删除成功");
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(0, RouterData.num(StaffSteps.account(app, "13900000111"), "state"));
	}

	@Test
	public void anEmptyNameOrPhoneIsRefused() {
		app.start(AddClerkActivity.class);
		app.type(R.id.account_userphone, "13900000111");
		app.click(R.id.submit);
		assertEquals("请再次确定资料是否填写完整", AppDriver.latestToast());
		// Leaves time for any request that might have gone out before checking that no account
		// with this phone exists.
		app.waitFor(500);
		assertNull(StaffSteps.account(app, "13900000111"));
	}

	private String text(int id) {
		return ((TextView) app.view(id)).getText().toString();
	}
}
