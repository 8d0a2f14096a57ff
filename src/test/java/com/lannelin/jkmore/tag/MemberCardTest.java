/*
 * Drives the member card editor as a logged-in user through an AppDriver, checking both what the
 * screens show and what the fake server stores. Each test gets a fresh driver in setUp, logged in
 * before any screen starts, and stopped in tearDown. The helpers read a TextView's text, poll
 * until a view shows an expected string, and read the first row of the server's cards table.
 */
package com.lannelin.jkmore.tag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lannelin.jkmore.AppDriver;
import com.lannelin.jkmore.R;
import com.lannelin.jkmore.app.MemberMember.BusinessCardActivity;
import com.lannelin.jkmore.app.MemberMember.PreviewBusinessCardActivity;
import com.lannelin.jkmore.app.MemberMember.ReviseMembershipCard;
import com.lannelin.jkmore.app.MemberMember.SetOrgBusinessCardActivity;
import com.lannelin.jkmore.mainInterface_function.MainInterfaceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import router.RouterData;

/**
 * The boss sets the member card (更多设置 → 会员卡管理 → ReviseMembershipCard → 修改 →
 * SetOrgBusinessCardActivity), previews it, saves it, and the card screen (and its preview) then
 * shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberCardTest {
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
	public void bossSetsCardPreviewsAndCardShowsIt() {
		app.start(ReviseMembershipCard.class);
		// Polls for up to 10000 ms until the seeded card name shows, instead of asserting at once.
		waitForText(R.id.name, "伟业百货会员卡");

		app.click(R.id.text_right);
		assertEquals(SetOrgBusinessCardActivity.class, app.current().getClass());
		// The editor shows the same seeded name, so the edit starts from the stored card.
		waitForText(R.id.name, "伟业百货会员卡");
		// no name: the preview is refused
		app.click(R.id.right_1);
		assertEquals("请输入会员卡名称", AppDriver.latestToast());

		// A name is typed only after the refusal is checked, so that check ran with the field
		// empty.
		app.type(R.id.cardname, "伟业VIP卡");
		// The fourth style button sets the type label, and the saved vip_card_style is later
		// expected to be 4.
		app.click(R.id.radiobutton4);
		assertEquals("商务", text(R.id.type));
		app.click(R.id.right_1);
		assertEquals(BusinessCardActivity.class, app.current().getClass());
		assertTrue(app.texts().contains("伟业VIP卡"));
		assertTrue(app.texts().contains("商务"));
		// Returning to the editor puts its submit button back in reach.
		app.back();

		// saved: the app goes on to the main screen
		app.click(R.id.submit);
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				return app.current().getClass() == MainInterfaceActivity.class;
			}
		}, 10000);
		// The server, not the screen, is checked, so the save is known to have reached the fake
		// server.
		assertEquals("伟业VIP卡", RouterData.str(card(), "vip_card_name"));
		assertEquals(4, RouterData.num(card(), "vip_card_style"));

		app.start(ReviseMembershipCard.class);
		// Reopening the card screen reloads it, so the new name here shows the save took.
		waitForText(R.id.name, "伟业VIP卡");
		assertEquals("商务", text(R.id.type));
		app.click(R.id.submit);
		assertEquals(PreviewBusinessCardActivity.class, app.current().getClass());
		assertTrue(app.texts().contains("伟业VIP卡"));
		assertTrue(app.texts().contains("商务"));
	}

	@Test
	public void renamingKeepsTheLoadedStyle() {
		app.start(SetOrgBusinessCardActivity.class);
		waitForText(R.id.name, "伟业百货会员卡");
		// The style is read from the server before the rename, so the test does not depend on
		// which seeded style it is.
		final int style = RouterData.num(card(), "vip_card_style");
		app.type(R.id.cardname, "伟业VIP卡");
		app.click(R.id.submit);
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				return app.current().getClass() == MainInterfaceActivity.class;
			}
		}, 10000);
		assertEquals("伟业VIP卡", RouterData.str(card(), "vip_card_name"));
		assertEquals(style, RouterData.num(card(), "vip_card_style"));
	}

	private String text(int id) {
		return ((TextView) app.view(id)).getText().toString();
	}

	/**
	 * The expected text is compared first, so a field with different text keeps the poll going
	 * until the timeout.
	 */
	private void waitForText(final int id, final String text) {
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				return text.equals(text(id));
			}
		}, 10000);
	}

	private JsonObject card() {
		// Index 0 of cards is taken, so these tests assume the store's card is the first row; each
		// call takes a new snapshot and sees current data.
		return app.server.getData().snapshot().getAsJsonArray("cards").get(0).getAsJsonObject();
	}
}
