package com.lannelin.jkmore.a5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeNotNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lannelin.jkmore.AppDriver;
import com.lannelin.jkmore.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Job 17 (my members, open one; the picker copy) and job 21 (invite members with my QR code).
 * Their screens wait for other areas' classes (MyVipListActivity for EmberInforMationActivity:
 * A6 TagListBean and VipTagNewActivity, A12 ChatActivity; the picker copy for ChatActivity;
 * InvitationVipActivity for A3's QRCode_PopActivity), so they are found by name and the tests are
 * skipped while they are out of the build.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberListTest {
	private AppDriver app;

	@Before
	public void setUp() {
		app = new AppDriver();
		app.loginAs(A5.CLERK, A5.PASSWORD);
	}

	@After
	public void tearDown() {
		app.stop();
	}

	private String name(ListView list, int i) {
		return ((TextView) A5.row(list, i).findViewById(R.id.tv_name)).getText().toString();
	}

	/** Job 17: the clerk's members by pinyin, narrowed by an initial, and one's profile. */
	@Test
	public void clerkFindsAMemberByInitialAndOpensHerProfile() {
		Class<? extends Activity> members = A5.screen("com.lannelin.jkmore.activity.MyVipListActivity");
		assumeNotNull(members, A5.screen("com.lannelin.jkmore.app.emberinformation.EmberInforMationActivity"));
		app.start(members);
		ListView list = (ListView) app.view(R.id.lv);
		A5.waitForRows(app, list);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("陈静", name(list, 0));
		assertEquals("刘洋", name(list, 1));
		assertEquals("杨敏", name(list, 2));

		app.type(R.id.et_search, "l");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("刘洋", name(list, 0));

		A5.clickRow(app, list, 0);
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				return app.current().findViewById(R.id.phone) != null
						&& ((TextView) app.view(R.id.phone)).getText().length() > 0;
			}
		}, 10000);
		assertEquals("会员资料", ((TextView) app.view(R.id.title)).getText().toString());
		assertEquals("刘洋", ((TextView) app.view(R.id.name)).getText().toString());
		assertEquals("13900000002", ((TextView) app.view(R.id.phone)).getText().toString());
		assertEquals("1985-07-02", ((TextView) app.view(R.id.birthday)).getText().toString());
		// one used coupon, no unused one
		assertEquals("1", ((TextView) app.view(R.id.consumption_detail)).getText().toString());
		assertEquals("0", ((TextView) app.view(R.id.number_coupon)).getText().toString());
	}

	/**
	 * Job 17, the picker copy: a coupon to send (CouponDetailActivity's extras) goes to the chat of
	 * the member chosen.
	 */
	@Test
	public void pickerSendsTheCouponToTheChosenMembersChat() {
		Class<? extends Activity> picker = A5.screen("com.lannelin.jkmore.app.activity.MyVipListActivity");
		assumeNotNull(picker, A5.screen("com.lannelin.jkmore.hx.ui.ChatActivity"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), picker);
		intent.putExtra("coupon_title", "满100减20");
		intent.putExtra("coupon_str", "满100元可用");
		intent.putExtra("coupon_starttime", "2024-06-01");
		intent.putExtra("coupon_endtime", "2024-12-31");
		intent.putExtra("coupon_id", 7);
		app.start(intent, picker);
		ListView list = (ListView) app.view(R.id.lv);
		A5.waitForRows(app, list);
		assertEquals("杨敏", name(list, 2));

		A5.clickRow(app, list, 2);
		Activity chat = app.current();
		assertEquals("com.lannelin.jkmore.hx.ui.ChatActivity", chat.getClass().getName());
		assertEquals("u3", chat.getIntent().getStringExtra("userId"));
		assertEquals("y", chat.getIntent().getStringExtra("send_coupon"));
		assertEquals(7, chat.getIntent().getIntExtra("coupon_id", 0));
	}

	/** Job 21: the clerk's invite page shows her name and store; the share button opens the sheet. */
	@Test
	public void clerkInvitePageShowsHerNameAndOpensTheShareSheet() {
		Class<? extends Activity> invite = A5.screen("com.lannelin.jkmore.activity.InvitationVipActivity");
		assumeNotNull(invite);
		app.start(invite);
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				return ((TextView) app.view(R.id.tv_account_username)).getText().length() > 0;
			}
		}, 10000);
		assertEquals("邀请会员", ((TextView) app.view(R.id.title)).getText().toString());
		assertEquals("王芳", ((TextView) app.view(R.id.tv_account_username)).getText().toString());
		assertEquals("伟业百货(人民路店)", ((TextView) app.view(R.id.tv_power_name)).getText().toString());

		app.click(R.id.right_1);
		assertEquals("com.lannelin.jkmore.activity.SharePopActivity", app.current().getClass().getName());
		assertEquals("取消", ((TextView) app.view(R.id.bottom_text)).getText().toString());
	}
}
