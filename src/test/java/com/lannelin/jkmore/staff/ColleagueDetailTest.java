/*
 * Robolectric tests of ColleagueDetailActivity opened for account_id 3, the clerk 王芳 with phone
 * 13800000003, as the boss. The first test promotes her from the right_1 pop-up menu and then
 * marks her as left from the same menu. The second seeds her row as a store operator and demotes
 * her. Each step is checked against her account row on the server.
 */
package com.lannelin.jkmore.staff;

import static org.junit.Assert.assertEquals;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lannelin.jkmore.AppDriver;
import com.lannelin.jkmore.R;
import com.lannelin.jkmore.activity.ColleagueDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import router.RouterData;

/**
 * A colleague's details as the colleague list (ViewPagerView1) opens them: the boss makes
 * the clerk 王芳 a store operator (店铺运营), then marks her as left.
 */
@RunWith(RobolectricTestRunner.class)
public class ColleagueDetailTest {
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
	public void bossChangesAClerksRoleAndMarksHerAsLeft() {
		// The id is passed as the string extra account_id; the details load asynchronously, so the
		// test waits for the name.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ColleagueDetailActivity.class);
		intent.putExtra("account_id", "3");
		app.start(intent, ColleagueDetailActivity.class);
		final TextView name = (TextView) app.view(R.id.name);
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				return "王芳".equals(name.getText().toString());
			}
		}, 10000);
		assertEquals("店员", ((TextView) app.view(R.id.role)).getText().toString());
		assertEquals("伟业百货(人民路店)", ((TextView) app.view(R.id.shop)).getText().toString());

		app.click(R.id.right_1);
		// The menu is a PopupWindow; Robolectric's shadow of the application returns the last one
		// shown, and its items are clicked in its content view.
		View menu = StaffSteps.latestPopup().getContentView();
		assertEquals("设置成店铺运营", ((TextView) menu.findViewById(R.id.text3)).getText().toString());
		menu.findViewById(R.id.text3).performClick();
		app.waitForToast("设置成功");
		JsonObject wang = StaffSteps.account(app, "13800000003");
		// Promotion sets account_level 2 and power "11" and leaves power_level at 3.
		assertEquals(2, RouterData.num(wang, "account_level"));
		assertEquals(3, RouterData.num(wang, "power_level"));
		assertEquals("11", RouterData.str(wang, "power"));

		// The same pop-up is used again without tapping right_1 a second time.
		menu.findViewById(R.id.text4).performClick();
		app.waitForToast("已设为离职");
		// Marking her as left sets state 0 instead of removing her row.
		assertEquals(0, RouterData.num(StaffSteps.account(app, "13800000003"), "state"));
	}

	@Test
	public void bossMakesAStoreOperatorAClerkAgain() {
		// Writes the seed row directly, so the screen opens with her as 店铺运营 without running a
		// promotion first.
		JsonObject row = app.server.getData().find("accounts", "phone", "13800000003");
		row.addProperty("account_level", 2);
		row.addProperty("power_level", 3);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ColleagueDetailActivity.class);
		intent.putExtra("account_id", "3");
		app.start(intent, ColleagueDetailActivity.class);
		final TextView role = (TextView) app.view(R.id.role);
		// The role text appears only after the details load.
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				return "店铺运营".equals(role.getText().toString());
			}
		}, 10000);

		app.click(R.id.right_1);
		View menu = StaffSteps.latestPopup().getContentView();
		assertEquals("设置成店员", ((TextView) menu.findViewById(R.id.text2)).getText().toString());
		menu.findViewById(R.id.text2).performClick();
		app.waitForToast("设置成功");
		JsonObject wang = StaffSteps.account(app, "13800000003");
		// Demotion brings account_level back to 3; power_level stays 3 in both directions.
		assertEquals(3, RouterData.num(wang, "account_level"));
		assertEquals(3, RouterData.num(wang, "power_level"));
	}
}
