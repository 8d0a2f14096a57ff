package com.lannelin.jkmore.mainscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import com.lannelin.jkmore.AppDriver;
import com.lannelin.jkmore.R;
import com.lannelin.jkmore.activity.Course_First_Time_Activity;
import com.lannelin.jkmore.app.personalcenter.PersonalCenterSetting;
import com.lannelin.jkmore.hx.ui.EaseConversationListFragment;
import com.lannelin.jkmore.mainInterface_function.MainInterfaceActivity;
import com.lannelin.jkmore.mainInterface_function.fragment.ContactsListFragmentNew;
import com.lannelin.jkmore.mainInterface_function.fragment.PersonalFragment;
import com.lannelin.jkmore.mainInterface_function.fragment.WorkFragmentNew;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The main screen as LoginActivity opens it after a login (the account's
 * LOGININFO saved, no extras): its four tabs, the first-time course for buyer_mode 2, the me tab's
 * settings row, and a single back press that does not leave.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	private AppDriver app;

	@Before
	public void setUp() {
		app = new AppDriver();
	}

	@After
	public void tearDown() {
		app.stop();
	}

	/** The one tab fragment that shows now, on the main screen. */
	private static Fragment shown(MainInterfaceActivity main) {
		Fragment shown = null;
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f.isAdded() && !f.isHidden()) {
				assertEquals(null, shown);
				shown = f;
			}
		}
		return shown;
	}

	private MainInterfaceActivity startMain() {
		MainInterfaceActivity main = app.start(MainInterfaceActivity.class);
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				return app.texts().contains("李娜");
			}
		}, 10000);
		return main;
	}

	/** The boss lands on the customer tab (his colleagues), and the tabs switch. */
	@Test
	public void bossSeesCustomerTabAndSwitchesTabs() {
		app.loginAs("13800000001", "123456");
		MainInterfaceActivity main = startMain();
		assertTrue(shown(main) instanceof ContactsListFragmentNew);
		assertTrue(app.texts().contains("张伟"));
		assertFalse(app.texts().contains("暂无同事"));

		app.click(R.id.work);
		assertTrue(shown(main) instanceof WorkFragmentNew);
		assertTrue(app.texts().contains("管理工具"));
		app.click(R.id.message_iv);
		assertTrue(shown(main) instanceof EaseConversationListFragment);
		app.click(R.id.mission);
		assertTrue(shown(main) instanceof PersonalFragment);
		app.click(R.id.customer);
		assertTrue(shown(main) instanceof ContactsListFragmentNew);
		assertEquals(MainInterfaceActivity.class, app.current().getClass());
	}

	/** A company in buyer_mode 2 (trial) opens the first-time course over the main screen. */
	@Test
	public void trialCompanyOpensFirstTimeCourse() {
		app.server.getData().find("buyers", "buyer_id", "1").addProperty("buyer_mode", 2);
		app.loginAs("13800000001", "123456");
		app.start(MainInterfaceActivity.class);
		assertEquals(Course_First_Time_Activity.class, app.current().getClass());
		app.click(R.id.skip);
		assertEquals(MainInterfaceActivity.class, app.current().getClass());
	}

	/** The me tab's 设置 row opens the settings screen. */
	@Test
	public void meTabOpensSettings() {
		app.loginAs("13800000003", "123456");
		app.start(MainInterfaceActivity.class);
		app.click(R.id.mission);
		assertTrue(app.texts().contains("我的积分"));
		app.click(R.id.personal_setting);
		assertEquals(PersonalCenterSetting.class, app.current().getClass());
	}

	/** A single back press (by mistake) does not leave the main screen: it asks for a second. */
	@Test
	public void oneBackPressStays() {
		app.loginAs("13800000001", "123456");
		MainInterfaceActivity main = startMain();
		app.back();
		assertEquals("再按一次退出程序", AppDriver.latestToast());
		assertFalse(main.isFinishing());
		assertEquals(main, app.current());
		// the second press would end the process (System.exit): let the 2 s window pass
		app.waitFor(2200);
	}
}
