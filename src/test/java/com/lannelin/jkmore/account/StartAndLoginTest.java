/*
 * Runs the launcher and the login screen against the seeded server, asserting which screen ends up
 * in front and what is saved in preferences. Successful logins go to the main screen or to company
 * registration, depending on the account; refused logins stay on the login screen. The last test
 * presets the saved phone, password and AUTOLOGIN before starting Hello_Activity.
 */
package com.lannelin.jkmore.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.lannelin.jkmore.AppDriver;
import com.lannelin.jkmore.R;
import com.lannelin.jkmore.activity.Boss_1_Activity;
import com.lannelin.jkmore.activity.Hello_Activity;
import com.lannelin.jkmore.activity.LoginActivity;
import com.lannelin.jkmore.app.activity.SplashActivity;
import com.lannelin.jkmore.mainInterface_function.MainInterfaceActivity;
import com.lannelin.jkmore.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The launcher (splash, then the login screen after 2 s), logging in (a boss
 * with a company, a new boss without one, an empty field, a wrong password) and Hello_Activity's
 * auto-login with the saved phone and password.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest {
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
	public void launcherShowsSplashThenLogin() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The launcher activity is resolved from the manifest, so the test follows whatever it
		// names.
		app.start(launch, Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class));
		assertTrue(app.current() instanceof SplashActivity);
		// 2.5 s of app clock covers the splash's 2 s delay with time to spare.
		app.waitFor(2500);
		assertTrue(app.current() instanceof LoginActivity);
	}

	@Test
	public void bossLogsInToTheMainScreen() {
		login("13800000001", "123456");
		AccountSteps.waitForScreen(app, MainInterfaceActivity.class);
		assertEquals("13800000001", PreferenceUtils.getInstance().getSettingStr("USERNAME", ""));
	}

	@Test
	public void newBossLogsInToCompanyRegistration() {
		// This seed account has no company, so login leads to Boss_1 instead of the main screen.
		login("13800000004", "123456");
		AccountSteps.waitForScreen(app, Boss_1_Activity.class);
		assertTrue(app.texts().contains("商家入驻"));
		// the account Boss_1 registers the company for
		assertEquals("4", PreferenceUtils.getInstance().getSettingStr("Account_Id", ""));
	}

	@Test
	public void emptyPasswordIsRefused() {
		login("13800000001", "");
		// Asserted right after the click with no wait: the refusal toast is already the latest
		// one.
		assertEquals("请重新输入手机号", AppDriver.latestToast());
		assertTrue(app.current() instanceof LoginActivity);
	}

	@Test
	public void wrongPasswordShowsTheServersMessage() {
		login("13800000001", "654321");
		// Here the toast comes from the server's answer, so the test waits for it.
		AccountSteps.waitForToast(app, "用户名或密码错误");
		assertTrue(app.current() instanceof LoginActivity);
	}

	@Test
	public void helloLogsInWithTheSavedPhoneAndPassword() {
		PreferenceUtils.getInstance().setSettingString("USERNAME", "13800000001");
		PreferenceUtils.getInstance().setSettingString("PASSWORD", "123456");
		// With AUTOLOGIN set, Hello_Activity logs in with the saved pair and needs no typing.
		PreferenceUtils.getInstance().setSettingBoolean("AUTOLOGIN", true);
		app.start(Hello_Activity.class);
		AccountSteps.waitForScreen(app, MainInterfaceActivity.class);
		// The boss seed account is id 1, saved as a string under Account_Id.
		assertEquals("1", PreferenceUtils.getInstance().getSettingStr("Account_Id", ""));
		assertTrue(app.texts().contains("待审核员工"));
	}

	/**
	 * Types into both fields even when one is empty and clicks login; the callers then wait as
	 * each case needs.
	 */
	private void login(String phone, String password) {
		app.start(LoginActivity.class);
		app.type(R.id.telephone, phone);
		app.type(R.id.password, password);
		app.click(R.id.login);
	}
}
