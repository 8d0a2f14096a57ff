/*
 * Checks the app's HTTP layer against the server that AppDriver starts with the seed data. It
 * covers account.login through LoginManager, the error text the listener gets when the server is
 * down, the signature dealParams adds, and PreferenceUtils keeping the saved login. Each test gets
 * a fresh AppDriver, so a test that stops the server affects no other test.
 */
package com.lannelin.jkmore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.lannelin.jkmore.bean.LoginBean;
import com.lannelin.jkmore.http.utils.UrlUtil;
import com.lannelin.jkmore.httpmanager.LoginManager;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.PreferenceUtils;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FoundationTest {
	/**
	 * Created before each test and stopped after it, so server data and the identity AppDriver
	 * clears do not leak between tests.
	 */
	private AppDriver app;

	@Before
	public void setUp() {
		app = new AppDriver();
	}

	@After
	public void tearDown() {
		app.stop();
	}

	/** Posts account.login through the app's LoginManager; [0] the bean, [1] an error text. */
	private Object[] login(String phone, String password) {
		// Unlike AppDriver.loginAs, an error is recorded here rather than thrown, so tests can
		// assert on either outcome.
		final Object[] out = new Object[2];
		LoginManager manager = new LoginManager(RuntimeEnvironment.getApplication(), UrlUtil.ROOT_URL, true);
		manager.setManagerListener(new AbstractWebLoadManager.OnWebLoadListener<LoginBean>() {
			public void OnStart() {
			}

			public void OnCancel() {
			}

			public void OnError(String errorMsg) {
				out[1] = errorMsg;
			}

			public void OnPaserComplete(LoginBean result) {
				out[0] = result;
			}
		});
		manager.startManager(AppDriver.loginEntity(phone, password));
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				// Done as soon as either slot is set; on a 10 s timeout waitUntil throws an
				// AssertionError.
				return out[0] != null || out[1] != null;
			}
		}, 10000);
		return out;
	}

	@Test
	public void loginGetsTheSeedBossAccount() {
		// The seed password is right, so the bean's result_code is "0000" and it carries account
		// and buyer id 1.
		LoginBean bean = (LoginBean) login("13800000001", "123456")[0];
		assertEquals("0000", bean.getResult_code());
		assertEquals(1, bean.getObjdate().getAccount_id());
		assertEquals(1, bean.getObjdate().getBuyer_id());
		assertEquals("13800000001", bean.getObjdate().getUserphone());
	}

	@Test
	public void wrongPasswordGetsTheServersMessage() {
		// A wrong password still comes back as a parsed bean, with code "0001" and the server's
		// message, not through OnError.
		LoginBean bean = (LoginBean) login("13800000001", "654321")[0];
		assertEquals("0001", bean.getResult_code());
		assertEquals("用户名或密码错误", bean.getResult_msg());
	}

	@Test
	public void failuresReachTheListenerAsTheNetErrorTexts() {
		String[] texts = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.net_error);
		// With the server stopped the request cannot connect, and the listener must get entry 2 of
		// the net_error array.
		app.server.stop();
		assertEquals(texts[2], login("13800000001", "123456")[1]);
	}

	@Test
	public void dealParamsSignsTheSortedParametersBetweenTheSecrets() throws Exception {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("b", "2"));
		params.add(new BasicNameValuePair("B", "1"));
		UrlUtil.dealParams(params, "x.y", RuntimeEnvironment.getApplication());
		// Names sort by char code, so "B" (0x42) comes before "appKey" and "appKey" before "b";
		// each name is directly followed by its value, and the run is wrapped in the secret on
		// both sides.
		String input = UrlUtil.APP_SECRET + "B1" + "appKey" + UrlUtil.APP_KEY + "b2" + "messageFormatjson" + "methodx.y"
				+ "v1.0" + UrlUtil.APP_SECRET;
		byte[] digest = MessageDigest.getInstance("SHA-1").digest(input.getBytes("UTF-8"));
		// BigInteger drops leading zeros, so %040x pads the SHA-1 back to 40 hex digits before
		// upper-casing.
		String expected = String.format("%040x", new BigInteger(1, digest)).toUpperCase();
		NameValuePair sign = params.get(params.size() - 1);
		assertEquals("sign", sign.getName());
		assertEquals(expected, sign.getValue());
		// The two given params plus the five dealParams adds (appKey, messageFormat, method, v,
		// sign).
		assertEquals(7, params.size());
	}

	@Test
	public void preferencesKeepTheLoginAcrossInstances() {
		LoginBean bean = app.loginAs("13800000003", "123456");
		// Re-initialising makes the next read go through a new instance, showing the login was
		// saved rather than only held in memory.
		PreferenceUtils.init(RuntimeEnvironment.getApplication());
		LoginBean saved = PreferenceUtils.getInstance().getSettingObject("LOGININFO", LoginBean.class);
		assertEquals(bean.getObjdate().getAccount_id(), saved.getObjdate().getAccount_id());
		assertEquals(bean.getObjdate().getPower(), saved.getObjdate().getPower());
		// A key that was never saved reads as null.
		assertNull(PreferenceUtils.getInstance().getSettingObject("NOTHING", LoginBean.class));
	}
}
