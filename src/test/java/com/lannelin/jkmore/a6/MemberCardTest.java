package com.lannelin.jkmore.a6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lannelin.jkmore.AppDriver;
import com.lannelin.jkmore.R;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import router.RouterData;

/**
 * Job 27: the boss sets the member card (更多设置 → 会员卡管理 → ReviseMembershipCard → 修改 →
 * SetOrgBusinessCardActivity), previews it, saves it, and the card screen (and its preview) then
 * shows it.
 * ReviseMembershipCard and SetOrgBusinessCardActivity enter the build with MainInterfaceActivity
 * (SetOrgBusinessCardActivity opens it after saving); until then the screens are looked up by name
 * and the test is skipped.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberCardTest {
	private static final String CARD = "com.lannelin.jkmore.app.MemberMember.ReviseMembershipCard";
	private AppDriver app;

	@Before
	public void setUp() {
		Assume.assumeTrue("ReviseMembershipCard is not in the build yet", inBuild(CARD));
		app = new AppDriver();
		app.loginAs("13800000001", "123456");
	}

	@After
	public void tearDown() {
		if (app != null) {
			app.stop();
		}
	}

	@Test
	public void bossSetsCardPreviewsAndCardShowsIt() {
		start(CARD);
		waitForText(R.id.name, "伟业百货会员卡");

		app.click(R.id.text_right);
		assertEquals("SetOrgBusinessCardActivity", app.current().getClass().getSimpleName());
		waitForText(R.id.name, "伟业百货会员卡");
		// no name: the preview is refused
		app.click(R.id.right_1);
		assertEquals("请输入会员卡名称", AppDriver.latestToast());

		app.type(R.id.cardname, "伟业VIP卡");
		app.click(R.id.radiobutton4);
		assertEquals("商务", text(R.id.type));
		app.click(R.id.right_1);
		assertEquals("BusinessCardActivity", app.current().getClass().getSimpleName());
		assertTrue(app.texts().contains("伟业VIP卡"));
		assertTrue(app.texts().contains("商务"));
		app.back();

		// saved: the app goes on to the main screen
		app.click(R.id.submit);
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				return "MainInterfaceActivity".equals(app.current().getClass().getSimpleName());
			}
		}, 10000);
		assertEquals("伟业VIP卡", RouterData.str(card(), "vip_card_name"));
		assertEquals(4, RouterData.num(card(), "vip_card_style"));

		start(CARD);
		waitForText(R.id.name, "伟业VIP卡");
		assertEquals("商务", text(R.id.type));
		app.click(R.id.submit);
		assertEquals("PreviewBusinessCardActivity", app.current().getClass().getSimpleName());
		assertTrue(app.texts().contains("伟业VIP卡"));
		assertTrue(app.texts().contains("商务"));
	}

	private static boolean inBuild(String name) {
		try {
			Class.forName(name);
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}

	@SuppressWarnings("unchecked")
	private void start(String name) {
		try {
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
			app.start(new Intent(RuntimeEnvironment.getApplication(), cls), cls);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private String text(int id) {
		return ((TextView) app.view(id)).getText().toString();
	}

	private void waitForText(final int id, final String text) {
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				return text.equals(text(id));
			}
		}, 10000);
	}

	private JsonObject card() {
		return app.server.getData().snapshot().getAsJsonArray("cards").get(0).getAsJsonObject();
	}
}
