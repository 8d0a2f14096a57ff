/*
 * Logs in through LoginActivity as 13800000003 and waits for MainInterfaceActivity before every
 * test. The tests open ChatActivity with the extras other screens send, post text, coupons,
 * campaigns and a greeting, and check the bubbles, the server records and the Messages tab.
 * openFromProfile and host open screens. messagesTab waits for the stored contacts, backs up to
 * the main screen and opens the conversation list, which rowText and rowOf read by member name.
 * The test's own server requests report through Listener, which turns an error reply into a
 * failure.
 */
package com.lannelin.jkmore.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.lannelin.jkmore.AppDriver;
import com.lannelin.jkmore.R;
import com.lannelin.jkmore.activity.LoginActivity;
import com.lannelin.jkmore.mainInterface_function.MainInterfaceActivity;
import com.lannelin.jkmore.bean.IMActivityBean;
import com.lannelin.jkmore.bean.IMSendConponBean;
import com.lannelin.jkmore.hx.db.UserDao;
import com.lannelin.jkmore.hx.ui.BirthdayBlessingExampleAc;
import com.lannelin.jkmore.hx.ui.ChatActivity;
import com.lannelin.jkmore.hx.ui.ContactsListFragment;
import com.lannelin.jkmore.hx.ui.EaseConversationListFragment;
import com.lannelin.jkmore.hx.utils.ImUtils;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * A clerk, logged in through the login screen (which logs in to the chat too), chats with
 * members (hx.ui.ChatActivity) opened as the member profile, the member picker and the main
 * screen's Messages tab open it; coupons and campaigns sent in the chat; the contacts, which no
 * screen of the app hosts, in a bare FragmentActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
	private AppDriver app;

	@Before
	public void setUp() {
		app = new AppDriver();
		app.start(LoginActivity.class);
		app.type(R.id.telephone, "13800000003");
		app.type(R.id.password, "123456");
		app.click(R.id.login);
		// Each test begins with the main screen current, and messagesTab later backs up to this
		// same screen.
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				return app.current() instanceof MainInterfaceActivity;
			}
		}, 10000);
	}

	@After
	public void tearDown() {
		app.stop();
	}

	/** The chat as EmberInforMationActivity's 发消息 opens it. */
	private ChatActivity openFromProfile(int vipId) {
		// The chat user id is "u" followed by the vip id; for example, vip 1 gives "u1", the
		// conversation id anEmptyMessageIsNotSent looks up.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
		intent.putExtra("vip_id_from_vip_detail_ac", vipId);
		intent.putExtra("userId", "u" + vipId);
		return app.start(intent, ChatActivity.class);
	}

	/** A fragment in a bare FragmentActivity, as a tab of MainInterfaceActivity. */
	private FragmentActivity host(Fragment fragment) {
		FragmentActivity host = app.start(FragmentActivity.class);
		// commitNow attaches the fragment synchronously, and idle then runs any work the fragment
		// posted while starting.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		app.idle();
		return host;
	}

	/** The Messages tab of the main screen, once the main screen's user.queryVipByAccount gave the names. */
	private ListView messagesTab() {
		// A fresh UserDao is built on the current activity at each poll, and a non-empty contact
		// list is the sign to go on.
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				return !new UserDao(app.current()).getContactList().isEmpty();
			}
		}, 10000);
		// Screens are popped one at a time until the main screen is current again.
		while (!(app.current() instanceof MainInterfaceActivity)) {
			app.back();
		}
		app.click(R.id.message_iv);
		return (ListView) app.view(R.id.conversation_list);
	}

	private static String rowText(ListView list, int position, int id) {
		// getView with no recycled view inflates a fresh row, so rows that are off screen can be
		// read too.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	/**
	 * Returns -1 when no row's name matches. Callers pass the index straight to rowText.
	 */
	private static int rowOf(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(rowText(list, i, R.id.name))) {
				return i;
			}
		}
		return -1;
	}

	private void send(String text) {
		app.type(R.id.chat_input, text);
		app.click(R.id.chat_send);
	}

	private void waitForText(final String text) {
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				return app.texts().contains(text);
			}
		}, 10000);
	}

	@Test
	public void textToAMemberShowsInTheChatAndTheMessagesTabAndStaysInItsConversation() {
		openFromProfile(1);
		send("陈静您好，新品到店了");
		// Both the bubble and the sender name appear right after send, with no wait.
		assertTrue(app.texts().contains("陈静您好，新品到店了"));
		assertTrue(app.texts().contains("王芳"));
		// The input box is empty after a send.
		assertEquals("", ((TextView) app.view(R.id.chat_input)).getText().toString());
		app.back();
		// The 100 ms pause makes the second conversation's message later in time, which the
		// newest-first check below depends on.
		app.waitFor(100);

		openFromProfile(2);
		// A different member's chat does not show the first member's message.
		assertFalse(app.texts().contains("陈静您好，新品到店了"));
		send("刘洋您好，周末有活动");
		app.back();

		ListView tab = messagesTab();
		int first = rowOf(tab, "陈静");
		int second = rowOf(tab, "刘洋");
		assertEquals("陈静您好，新品到店了", rowText(tab, first, R.id.message));
		assertEquals("刘洋您好，周末有活动", rowText(tab, second, R.id.message));
		// A lower row index means nearer the top of the list.
		assertTrue("newest conversation first", second < first);

		tab.performItemClick(tab.getAdapter().getView(first, null, tab), first, first);
		app.idle();
		Activity chat = app.current();
		assertTrue(chat instanceof ChatActivity);
		assertEquals("陈静", ((TextView) chat.findViewById(R.id.title)).getText().toString());
		assertTrue(app.texts().contains("陈静您好，新品到店了"));
		// Opened from the tab, the chat shows only its own conversation.
		assertFalse(app.texts().contains("刘洋您好，周末有活动"));
	}

	@Test
	public void couponAndCampaignFromTheMemberPickerAreGivenAndShowInTheChat() {
		// MyVipListActivity after CouponDetailActivity's 发送
		Intent coupon = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
		coupon.putExtra("vip_id", 3);
		coupon.putExtra("userId", "u3");
		coupon.putExtra("send_coupon", "y");
		coupon.putExtra("coupon_title", "满100减20");
		coupon.putExtra("coupon_str", "满100元减20元");
		coupon.putExtra("coupon_starttime", "2024-01-01");
		coupon.putExtra("coupon_endtime", "2030-12-31");
		coupon.putExtra("coupon_id", 1);
		// With "send_coupon" set to "y", opening the chat gives the coupon to the member and posts
		// it. The dashed dates come back dotted, e.g. 2024-01-01 becomes 2024.01.01.
		app.start(coupon, ChatActivity.class);
		waitForText("使用时间：2024.01.01 至 2030.12.31");
		assertTrue(app.texts().contains("满100减20"));
		// The newest held-coupon record is the last one in the array.
		com.google.gson.JsonArray held = app.server.getData().snapshot().getAsJsonArray("vip_coupons");
		JsonObject given = held.get(held.size() - 1).getAsJsonObject();
		assertEquals(1, given.get("coupon_id").getAsInt());
		assertEquals(3, given.get("vip_id").getAsInt());
		assertEquals(3, given.get("account_id").getAsInt());
		app.back();

		// MyVipListActivity after ActivityDetailActivity's 发送 (fromActivityListFragment "y")
		Intent campaign = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
		campaign.putExtra("userId", "u3");
		campaign.putExtra("vip_id", 3);
		campaign.putExtra("send_activity", "y");
		campaign.putExtra("activity_name", "店庆大促");
		campaign.putExtra("activity_about", "店庆期间全场商品八折");
		// Long.valueOf makes Java pick the Serializable overload of putExtra rather than the long
		// one.
		campaign.putExtra("activity_starttime", Long.valueOf(1704038400000L));
		campaign.putExtra("activity_endtime", Long.valueOf(1924876800000L));
		campaign.putExtra("activity_url", "http://wap.shop.example/activity/1");
		campaign.putExtra("activity_image", "");
		campaign.putExtra("activity_id", 1);
		app.start(campaign, ChatActivity.class);
		waitForText("店庆大促");
		// Both cards share one conversation with u3, so the coupon sent earlier is still shown.
		assertTrue(app.texts().contains("满100减20"));
		// Index 0 is taken, so this test expects the campaign's reference to be the first
		// activity_refs record.
		JsonObject ref = app.server.getData().snapshot().getAsJsonArray("activity_refs").get(0).getAsJsonObject();
		assertEquals(1, ref.get("ext_id").getAsInt());
		assertEquals(3, ref.get("vip_id").getAsInt());
		assertEquals(3, ref.get("create_user").getAsInt());

		ListView tab = messagesTab();
		// The conversation row for this member shows the campaign with a "[活动]" prefix before its
		// name.
		assertEquals("[活动]店庆大促", rowText(tab, rowOf(tab, "杨敏"), R.id.message));
	}

	/** Starts what a click starts, without following it: the picker screens are other areas'. */
	private ShadowActivity.IntentForResult clickAndTakeStarted(int id) {
		// The screen is captured before the click because the started intent is read from that
		// activity's shadow.
		Activity screen = app.current();
		screen.findViewById(id).performClick();
		return shadowOf(screen).getNextStartedActivityForResult();
	}

	@Test
	public void thePickersOfAMembersChatSendCouponCampaignAndGreeting() {
		final ChatActivity chat = openFromProfile(3);

		ShadowActivity.IntentForResult pick = clickAndTakeStarted(R.id.chat_coupon);
		// Checked by class name, so the test does not need the picker's class.
		assertEquals("com.lannelin.jkmore.app.mission.AddCouponActivity", pick.intent.getComponent().getClassName());
		assertEquals("im_send_conpon", pick.intent.getStringExtra("im_send_conpon"));
		assertEquals(3, pick.intent.getIntExtra("vip_id", 0));
		// AddCouponActivity's answer after its coupon.getCoupon: "coupon|ref|title|text|start|end"
		final IMSendConponBean[] given = new IMSendConponBean[1];
		// The test asks the server for a coupon reference itself, using 1 and 3, and builds the
		// picker's answer string from it. The one-element array lets the anonymous listener hand
		// back its result.
		ImUtils.requestIMSelectConpon(chat, new Listener<IMSendConponBean>() {
			public void OnPaserComplete(IMSendConponBean bean) {
				given[0] = bean;
			}
		}, 1, 3);
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				return given[0] != null;
			}
		}, 10000);
		// The answer goes straight into the chat's result handling with the picker's request
		// intent, just as the picker's reply would.
		shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("im_content",
				"coupon|" + given[0].getCoupon_ref() + "|满100减20|满100元减20元|2024.01.01|2030.12.31"));
		waitForText("满100元减20元");

		pick = clickAndTakeStarted(R.id.chat_activity);
		assertEquals("com.lannelin.jkmore.app.activity.ActivityListActivity", pick.intent.getComponent().getClassName());
		assertEquals("im_send_activity", pick.intent.getStringExtra("im_send_activity"));
		assertEquals(3, pick.intent.getIntExtra("vip_id", 0));
		final IMActivityBean[] sent = new IMActivityBean[1];
		ImUtils.requestIMSelectActivity(chat, new Listener<IMActivityBean>() {
			public void OnPaserComplete(IMActivityBean bean) {
				sent[0] = bean;
			}
		}, 1, 3);
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				return sent[0] != null;
			}
		}, 10000);
		shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("im_content",
				"activity|" + sent[0].getActivityref_id() + "|http://wap.shop.example/activity/1|null|店庆大促|店庆期间全场商品八折"));
		// The campaign's description showing up confirms that the "activity|…" answer was parsed
		// and posted.
		waitForText("店庆期间全场商品八折");

		// the greeting picker is in the build: through its screen
		app.click(R.id.chat_birthday);
		assertTrue(app.current() instanceof BirthdayBlessingExampleAc);
		app.type(R.id.blessing_edit, "杨敏生日快乐！");
		// The confirm button returns to the chat, which must show the greeting at once.
		app.click(R.id.text_right);
		assertTrue(app.current() instanceof ChatActivity);
		assertTrue(app.texts().contains("杨敏生日快乐！"));
	}

	@Test
	public void contactsListTheMembersAndOpenTheirChatUnderTheirNames() {
		ContactsListFragment fragment = new ContactsListFragment();
		final FragmentActivity host = host(fragment);
		final ListView contacts = (ListView) host.findViewById(R.id.contact_list);
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				// Three members are expected once the contacts load.
				return contacts.getAdapter().getCount() == 3;
			}
		}, 10000);
		assertTrue(app.texts().containsAll(java.util.Arrays.asList("陈静", "刘洋", "杨敏")));

		// Position 1 is expected to be 刘洋, as the title check below confirms.
		contacts.performItemClick(contacts.getAdapter().getView(1, null, contacts), 1, 1);
		app.idle();
		assertTrue(app.current() instanceof ChatActivity);
		// The chat title shows the member's name, not the chat user id.
		assertEquals("刘洋", ((TextView) app.view(R.id.title)).getText().toString());
		send("刘洋您好，会员日见");
		app.back();

		ListView tab = messagesTab();
		assertEquals("刘洋您好，会员日见", rowText(tab, rowOf(tab, "刘洋"), R.id.message));
	}

	@Test
	public void anEmptyMessageIsNotSent() {
		ChatActivity chat = openFromProfile(1);
		ListView list = (ListView) chat.findViewById(R.id.chat_list);
		int before = list.getAdapter().getCount();
		// A message made only of spaces must add nothing.
		send("   ");
		assertEquals(before, list.getAdapter().getCount());
		EMConversation conversation = EMClient.getInstance().chatManager().getConversation("u1");
		// The conversation may not exist yet, and a missing one counts as zero stored messages.
		assertEquals(before, conversation == null ? 0 : conversation.getAllMessages().size());
	}

	/** A server answer listener for the test's own requests. */
	private abstract static class Listener<T> implements AbstractWebLoadManager.OnWebLoadListener<T> {
		public void OnStart() {
		}

		public void OnCancel() {
		}

		public void OnError(String error) {
			throw new AssertionError(error);
		}
	}
}
