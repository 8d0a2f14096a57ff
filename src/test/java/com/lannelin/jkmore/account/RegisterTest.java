/*
 * Drives registration through the app's screens and then checks the rows the server stored.
 * openRegister carries both flows from the login screen through the role choice, the phone, the
 * SMS code the server records and the passwords. The boss flows then pick a company type from four
 * loaded types, and the clerk flow uses an invite code and a birthday picker. Each test starts a
 * fresh AppDriver, so phones registered here are new to the seed data every time.
 */
package com.lannelin.jkmore.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lannelin.jkmore.AppDriver;
import com.lannelin.jkmore.R;
import com.lannelin.jkmore.activity.Boss_1_Activity;
import com.lannelin.jkmore.activity.Boss_2_Activity;
import com.lannelin.jkmore.activity.ChooseRegister_PopWinActivity;
import com.lannelin.jkmore.activity.Course_First_Time_Activity;
import com.lannelin.jkmore.activity.LoginActivity;
import com.lannelin.jkmore.activity.Register_Activity;
import com.lannelin.jkmore.activity.Staff_1_Activity;
import com.lannelin.jkmore.activity.popwindows.DayPopActivity;
import com.lannelin.jkmore.activity.view.WaitAuditingActivity;
import com.lannelin.jkmore.mainInterface_function.MainInterfaceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import router.RouterData;

/**
 * From the login screen's 注册: a boss registers with an SMS code, names the
 * company and picks its type on Boss_1 and lands on the main screen (the trial company's intro on
 * top); a clerk registers with a store's invite code, fills in Staff_1 and waits for approval.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
	private AppDriver app;

	@Before
	public void setUp() {
		app = new AppDriver();
	}

	@After
	public void tearDown() {
		app.stop();
	}

	@Test
	public void bossRegistersAndEntersHisCompany() {
		// Ends on Register_Activity with phone, code and passwords filled; the register click
		// submits them.
		openRegister(R.id.Boss, "13800000009");
		app.click(R.id.register);
		AccountSteps.waitForScreen(app, Boss_1_Activity.class);

		app.type(R.id.company_brif_et, "新华书店");
		app.click(R.id.xingzhi_rl);
		// The type list is the latest pop-up's ListView, found by the id recyclerview in its
		// content view.
		final ListView types = (ListView) AccountSteps.latestPopup().getContentView().findViewById(R.id.recyclerview);
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				// The four types arrive from the server, so the click waits until the adapter
				// holds all of them.
				return types.getAdapter() != null && types.getAdapter().getCount() == 4;
			}
		}, 10000);
		// Item click on row 1 with id 0; the chosen type's text then shows on Boss_1.
		types.performItemClick(types.getAdapter().getView(1, null, types), 1, 0);
		assertEquals("有限责任公司", ((TextView) app.view(R.id.company_type_choose)).getText().toString());
		// text_right submits the company; the next screen shows only after the server answers.
		app.click(R.id.text_right);
		AccountSteps.waitForScreen(app, Course_First_Time_Activity.class);
		// Skipping the intro must leave the main screen in front, showing the text asserted next.
		app.click(R.id.skip);
		assertTrue(app.current() instanceof MainInterfaceActivity);
		assertTrue(app.texts().contains("待审核员工"));

		JsonObject boss = AccountSteps.account(app, "13800000009");
		// The boss row points at its company through buyer_id, which find takes as a string.
		int buyerId = RouterData.num(boss, "buyer_id");
		JsonObject company = app.server.getData().find("buyers", "buyer_id", String.valueOf(buyerId));
		assertEquals("新华书店", RouterData.str(company, "buyer_name"));
		// Picking row 1 is stored as outlet_level 2, and the registering boss gets account_level
		// 1.
		assertEquals(2, RouterData.num(company, "outlet_level"));
		assertEquals(1, RouterData.num(boss, "account_level"));
	}

	/** The new boss 赵磊 logs in, names his company and picks its type on the grid variant, Boss_2. */
	@Test
	public void newBossPicksHisCompanyTypeOnTheGrid() {
		// The login uses a seed account with no company, which lands on Boss_1; Boss_2 is then
		// started directly with the company name in the "name" extra.
		app.start(LoginActivity.class);
		app.type(R.id.telephone, "13800000004");
		app.type(R.id.password, "123456");
		app.click(R.id.login);
		AccountSteps.waitForScreen(app, Boss_1_Activity.class);
		app.start(new Intent(RuntimeEnvironment.getApplication(), Boss_2_Activity.class).putExtra("name", "新华书店"),
				Boss_2_Activity.class);
		final GridView types = (GridView) app.view(R.id.gridview);
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				return types.getAdapter() != null && types.getAdapter().getCount() == 4;
			}
		}, 10000);
		// The row's click is on its bg child, so the view drawn for row 1 is clicked directly
		// instead of through an item click.
		types.getAdapter().getView(1, null, types).findViewById(R.id.bg).performClick();
		app.click(R.id.submit);
		AccountSteps.waitForScreen(app, Course_First_Time_Activity.class);
		JsonObject boss = AccountSteps.account(app, "13800000004");
		// Same check as the Boss_1 test: row 1 again gives outlet_level 2.
		JsonObject company = app.server.getData().find("buyers", "buyer_id", RouterData.str(boss, "buyer_id"));
		assertEquals("新华书店", RouterData.str(company, "buyer_name"));
		assertEquals(2, RouterData.num(company, "outlet_level"));
	}

	@Test
	public void clerkRegistersWithInviteCodeAndWaitsForApproval() {
		// The Staff role takes an invite code as well, typed before register.
		openRegister(R.id.Staff, "13800000008");
		app.type(R.id.Invitation_code, "472612");
		app.click(R.id.register);
		AccountSteps.waitForScreen(app, Staff_1_Activity.class);

		app.type(R.id.name, "周敏");
		app.click(R.id.getsex);
		// The sex pop-up's girl button; the server row later stores sex as "0".
		AccountSteps.latestPopup().getContentView().findViewById(R.id.radioButton_girl).performClick();
		app.click(R.id.getbirthday);
		assertTrue(app.current() instanceof DayPopActivity);
		((DatePicker) app.view(R.id.datePicker)).updateDate(1996, 2, 8);
		// The first submit is DayPopActivity's; AppDriver returns its result to Staff_1, and the
		// second submit is Staff_1's own.
		app.click(R.id.submit);
		assertEquals("1996-03-08", ((TextView) app.view(R.id.birthday)).getText().toString());
		app.click(R.id.submit);
		AccountSteps.waitForScreen(app, WaitAuditingActivity.class);

		JsonObject clerk = AccountSteps.account(app, "13800000008");
		// The new clerk is stored unapproved (audit 0) with power "12" and the birthday without
		// dashes.
		assertEquals(0, RouterData.num(clerk, "audit"));
		assertEquals("12", RouterData.str(clerk, "power"));
		assertEquals("周敏", RouterData.str(clerk, "username"));
		assertEquals("0", RouterData.str(clerk, "sex"));
		assertEquals("19960308", RouterData.str(clerk, "birthday"));
	}

	/** From the login screen: 注册, the role, then the phone, its SMS code and the password twice. */
	private void openRegister(int role, String phone) {
		app.start(LoginActivity.class);
		app.click(R.id.register);
		// The register click opens the role chooser activity, and the role click moves on to the
		// registration form.
		assertTrue(app.current() instanceof ChooseRegister_PopWinActivity);
		app.click(role);
		assertTrue(app.current() instanceof Register_Activity);
		app.type(R.id.telephone, phone);
		app.click(R.id.sendCode);
		// The toast comes before the code is read; smsCode itself waits until the server has a row
		// for the phone.
		AccountSteps.waitForToast(app, "验证码已发送");
		String code = AccountSteps.smsCode(app, phone);
		assertNotNull(code);
		app.type(R.id.code, code);
		app.type(R.id.password, "abc123");
		app.type(R.id.password_again, "abc123");
	}
}
