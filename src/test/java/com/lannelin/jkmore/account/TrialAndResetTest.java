/*
 * Drives the login screen, run under Robolectric through an AppDriver, to test two SMS-code flows:
 * the free-trial check and a forgotten-password reset. Each test gets a fresh driver on
 * LoginActivity in setUp, and tearDown stops it. In both flows the code is sent first and then
 * read back with AccountSteps.smsCode for the same phone number, so it can only be typed after the
 * send toast appears. The reset test then checks the stored password and logs in with it.
 */
package com.lannelin.jkmore.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lannelin.jkmore.AppDriver;
import com.lannelin.jkmore.R;
import com.lannelin.jkmore.activity.ExperienceRegister_Activity;
import com.lannelin.jkmore.activity.ForgetPasswordActivity;
import com.lannelin.jkmore.activity.LoginActivity;
import com.lannelin.jkmore.mainInterface_function.MainInterfaceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import router.RouterData;

/**
 * From the login screen: the free trial (an SMS code, then the check) and a
 * forgotten password reset with an SMS code, after which the new password logs in.
 */
@RunWith(RobolectricTestRunner.class)
public class TrialAndResetTest {
	/**
	 * Created anew for every test, so no screen or toast carries over from one test to the next.
	 */
	private AppDriver app;

	@Before
	public void setUp() {
		app = new AppDriver();
		app.start(LoginActivity.class);
	}

	@After
	public void tearDown() {
		app.stop();
	}

	@Test
	public void freeTrialChecksTheSmsCode() {
		app.click(R.id.experience);
		assertTrue(app.current() instanceof ExperienceRegister_Activity);
		app.type(R.id.telephone, "13800000007");
		app.click(R.id.send_Code);
		// Waiting for this toast ensures the code has been issued before smsCode looks it up for
		// this number.
		AccountSteps.waitForToast(app, "验证码已发送");
		app.type(R.id.code, AccountSteps.smsCode(app, "13800000007"));
		// The second click on R.id.experience happens on the trial screen after the code is typed,
		// so it submits the check rather than opening the screen.
		app.click(R.id.experience);
		AccountSteps.waitForToast(app, "验证成功");
	}

	@Test
	public void forgottenPasswordIsResetThenLogsIn() {
		app.click(R.id.forget_password);
		assertTrue(app.current() instanceof ForgetPasswordActivity);
		app.type(R.id.telephone, "13800000003");
		app.click(R.id.send_code);
		AccountSteps.waitForToast(app, "验证码已发送");
		app.type(R.id.code, AccountSteps.smsCode(app, "13800000003"));
		app.type(R.id.password, "newpw88");
		app.type(R.id.password_again, "newpw88");
		app.click(R.id.submit);
		// The reset ends back on LoginActivity, so the success toast is read only after that
		// screen is current.
		AccountSteps.waitForScreen(app, LoginActivity.class);
		assertEquals("密码重置成功", AppDriver.latestToast());
		// The new password is read from the stored account record itself, not only from the
		// screen.
		assertEquals("newpw88", RouterData.str(AccountSteps.account(app, "13800000003"), "password"));

		// Logging in with the new password through the real login screen shows that the stored
		// change is the one the login uses.
		app.type(R.id.telephone, "13800000003");
		app.type(R.id.password, "newpw88");
		app.click(R.id.login);
		AccountSteps.waitForScreen(app, MainInterfaceActivity.class);
	}
}
