/*
 * Covers the clerk's member lists: the pinyin-sorted list with initial search and the profile it
 * opens, and the main screen's customer-tab search. It also covers a second member-list class in
 * another package, which sends a coupon into a chat, and the invite page, whose QR code is decoded
 * with ZXing to check the link inside it. Each test starts from a clerk login, reads rows through
 * MemberSteps.row, and waits on AppDriver conditions wherever a screen fills from the server.
 */
package com.lannelin.jkmore.member;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.lannelin.jkmore.AppDriver;
import com.lannelin.jkmore.R;
import com.lannelin.jkmore.activity.InvitationVipActivity;
import com.lannelin.jkmore.activity.MyVipListActivity;
import com.lannelin.jkmore.activity.SharePopActivity;
import com.lannelin.jkmore.hx.ui.ChatActivity;
import com.lannelin.jkmore.mainInterface_function.MainInterfaceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** My members (open one; the picker copy), and inviting members with my QR code. */
@RunWith(RobolectricTestRunner.class)
public class MemberListTest {
	private AppDriver app;

	@Before
	public void setUp() {
		app = new AppDriver();
		app.loginAs(MemberSteps.CLERK, MemberSteps.PASSWORD);
	}

	@After
	public void tearDown() {
		app.stop();
	}

	private String name(ListView list, int i) {
		// Builds the row through the adapter each time, so it reflects the current filtered data
		// rather than a view the list already drew.
		return ((TextView) MemberSteps.row(list, i).findViewById(R.id.tv_name)).getText().toString();
	}

	/** The clerk's members by pinyin, narrowed by an initial, and one's profile. */
	@Test
	public void clerkFindsAMemberByInitialAndOpensHerProfile() {
		app.start(MyVipListActivity.class);
		ListView list = (ListView) app.view(R.id.lv);
		app.waitForRows(list, 1);
		// Rows are ordered by the pinyin of the name, which is why the three positions below are
		// fixed.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("陈静", name(list, 0));
		assertEquals("刘洋", name(list, 1));
		assertEquals("杨敏", name(list, 2));

		// A single initial narrows the three members to the one whose pinyin starts with it.
		app.type(R.id.et_search, "l");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("刘洋", name(list, 0));

		app.clickRow(list, 0);
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				// The profile screen may not be current yet when polling starts, so the view is
				// checked for null before its text is read.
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

		// 打电话 / 发消息 show with her phone; 发消息 opens her chat
		assertEquals(View.VISIBLE, app.view(R.id.lin_layout).getVisibility());
		app.click(R.id.send_message);
		assertEquals(ChatActivity.class, app.current().getClass());
		// The chat opens for the member's user id as the server gives it.
		assertEquals("u2", app.current().getIntent().getStringExtra("userId"));
	}

	/** On the main screen's customer tab: shortening the search brings members back. */
	@Test
	public void clerkShortensHerSearchOnTheCustomerTab() {
		app.start(MainInterfaceActivity.class);
		ListView list = (ListView) app.view(R.id.lv);
		// Waits for all three members, so the later filter counts start from the full list.
		app.waitForRows(list, 3);
		// Two initials match no member, and shortening the search to one must filter the full list
		// again rather than the empty result, which brings one member back.
		app.type(R.id.et_search, "yx");
		assertEquals(0, list.getAdapter().getCount());
		app.type(R.id.et_search, "y");
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("杨敏", name(list, 0));
	}

	/**
	 * The picker copy: a coupon to send (CouponDetailActivity's extras) goes to the chat of
	 * the member chosen.
	 */
	@Test
	public void pickerSendsTheCouponToTheChosenMembersChat() {
		// the picker copy, beside activity.MyVipListActivity
		Class<? extends Activity> picker = com.lannelin.jkmore.app.activity.MyVipListActivity.class;
		// With these extras, a row click opens the chat with a send_coupon flag of y and the same
		// coupon id, as asserted below.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), picker);
		intent.putExtra("coupon_title", "满100减20");
		intent.putExtra("coupon_str", "满100元可用");
		intent.putExtra("coupon_starttime", "2024-06-01");
		intent.putExtra("coupon_endtime", "2024-12-31");
		intent.putExtra("coupon_id", 7);
		app.start(intent, picker);
		ListView list = (ListView) app.view(R.id.lv);
		app.waitForRows(list, 1);
		// Position 2 is the third member in the pinyin order the first test shows.
		assertEquals("杨敏", name(list, 2));

		app.clickRow(list, 2);
		Activity chat = app.current();
		assertEquals(ChatActivity.class, chat.getClass());
		assertEquals("u3", chat.getIntent().getStringExtra("userId"));
		assertEquals("y", chat.getIntent().getStringExtra("send_coupon"));
		assertEquals(7, chat.getIntent().getIntExtra("coupon_id", 0));
	}

	/** The clerk's invite page shows her name, store and QR code; the share button opens the sheet. */
	@Test
	public void clerkInvitePageShowsHerNameAndOpensTheShareSheet() throws Exception {
		app.start(InvitationVipActivity.class);
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				// The name arrives from the server first, and the QR image is set later, so it has
				// its own wait below.
				return ((TextView) app.view(R.id.tv_account_username)).getText().length() > 0;
			}
		}, 10000);
		assertEquals("邀请会员", ((TextView) app.view(R.id.title)).getText().toString());
		assertEquals("王芳", ((TextView) app.view(R.id.tv_account_username)).getText().toString());
		assertEquals("伟业百货(人民路店)", ((TextView) app.view(R.id.tv_power_name)).getText().toString());
		final ImageView qr = (ImageView) app.view(R.id.img_QR_code);
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				return qr.getDrawable() instanceof BitmapDrawable;
			}
		}, 10000);
		Bitmap code = ((BitmapDrawable) qr.getDrawable()).getBitmap();
		// Holds every pixel of the image, width times height; getPixels fills it row by row with
		// ARGB values, which RGBLuminanceSource turns into luminance for decoding.
		int[] pixels = new int[code.getWidth() * code.getHeight()];
		code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
		// The decoded text must carry buyer id 1 and account id 3, which is the clerk's account.
		assertEquals("http://wap.shop.example/wechat/guide.do?buyer_id=1&account_id=3", new MultiFormatReader().decode(
				new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText());

		// The right title button opens the share sheet as a separate activity.
		app.click(R.id.right_1);
		assertEquals(SharePopActivity.class, app.current().getClass());
		assertEquals("取消", ((TextView) app.view(R.id.bottom_text)).getText().toString());
	}
}
