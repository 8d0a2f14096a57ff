/*
 * Robolectric tests of the colleague list and a colleague's profile as the boss. The first test
 * waits for the three colleagues of MyColleagueActivity and filters by the first store, leaving
 * only 王芳. It then opens her profile by tapping the row and promotes her from the right_1 pop-up,
 * checking her server row. The second test opens Personal_Center_Activity for 王芳 and then for an
 * unknown colleague, and checks that send_message on the failed profile stays on that screen. The
 * helpers build the profile Intent and read names from the list adapter.
 */
package com.lannelin.jkmore.staff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lannelin.jkmore.AppDriver;
import com.lannelin.jkmore.R;
import com.lannelin.jkmore.app.activity.MyColleagueActivity;
import com.lannelin.jkmore.app.activity.bean.VipItemBean;
import com.lannelin.jkmore.app.personalcenter.Personal_Center_Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import router.RouterData;

/**
 * The boss's colleague list (MyColleagueActivity), filtered by store; a colleague's
 * profile (Personal_Center_Activity) and its 更多 menu promote the clerk 王芳 to 店铺运营.
 */
@RunWith(RobolectricTestRunner.class)
public class MyColleagueTest {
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
	public void bossFiltersByStoreAndPromotesAClerk() {
		// Stores are loaded first so the store pop-up opened from my_shop_ll has entries to pick.
		StaffSteps.loadStores(app, "1");
		app.start(MyColleagueActivity.class);
		final ListView lv = (ListView) app.view(R.id.lv);
		app.waitForRows(lv, 3);
		// Names are read from the adapter's VipItemBean items in adapter order, not from drawn
		// rows.
		assertEquals(Arrays.asList("李娜", "张伟", "王芳"), names(lv));

		app.click(R.id.my_shop_ll);
		ListView stores = (ListView) StaffSteps.latestPopup().getContentView().findViewById(R.id.chose_lv);
		// Picking item 0, 伟业百货(人民路店), refetches the list; the wait ends when one colleague
		// remains.
		stores.performItemClick(stores.getAdapter().getView(0, null, stores), 0, 0);
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				return lv.getAdapter().getCount() == 1;
			}
		}, 10000);
		assertEquals(Arrays.asList("王芳"), names(lv));
		assertEquals("伟业百货(人民路店)", ((TextView) app.view(R.id.tv_store_name)).getText().toString());

		// StaffSteps.row lays the list out so performItemClick gets a real child view; the
		// profile's role text then loads asynchronously.
		lv.performItemClick(StaffSteps.row(lv, 0), 0, 0);
		final TextView role = (TextView) app.view(R.id.text_name);
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				return "店员".equals(role.getText().toString());
			}
		}, 10000);
		assertEquals("同事资料", ((TextView) app.view(R.id.title)).getText().toString());
		// right_1 shows for the boss viewing a colleague, and its pop-up holds the promotion.
		assertEquals(View.VISIBLE, app.view(R.id.right_1).getVisibility());

		app.click(R.id.right_1);
		ListView actions = (ListView) StaffSteps.latestPopup().getContentView().findViewById(R.id.chose_et_person_ll);
		// Row 1 of the actions list is the promotion.
		View promote = StaffSteps.row(actions, 1);
		assertEquals("升职为店铺运营", ((TextView) promote.findViewById(R.id.tv_action)).getText().toString());
		promote.performClick();
		app.waitForToast("设置成功");
		// The pop-up is closed once the promotion succeeds.
		assertFalse(StaffSteps.latestPopup().isShowing());
		JsonObject wang = StaffSteps.account(app, "13800000003");
		assertEquals(2, RouterData.num(wang, "account_level"));
		assertEquals(3, RouterData.num(wang, "power_level"));
	}

	/** A colleague whose profile does not load opens no chat, not even the one seen before. */
	@Test
	public void aProfileThatFailsToLoadOpensNoChat() {
		// Opening 王芳's profile first and going back makes sure one profile loaded before the
		// failing one.
		app.start(profile(new VipItemBean("王芳", null, 0, 3, "店员")), Personal_Center_Activity.class);
		final TextView role = (TextView) app.view(R.id.text_name);
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				return "店员".equals(role.getText().toString());
			}
		}, 10000);
		app.back();

		app.start(profile(new VipItemBean("无此人", null, 0, 99, "店员")), Personal_Center_Activity.class);
		// The unknown colleague's load ends in the toast 0002; the test waits for it before
		// tapping send_message.
		app.waitForToast("0002");
		app.click(R.id.send_message);
		// Still on the profile, so no chat screen was started.
		assertTrue(app.current() instanceof Personal_Center_Activity);
	}

	/**
	 * Builds the profile Intent with the colleague as the vipItemBean extra and tongshi set to y.
	 */
	private static Intent profile(VipItemBean colleague) {
		return new Intent(RuntimeEnvironment.getApplication(), Personal_Center_Activity.class)
				.putExtra("vipItemBean", colleague).putExtra("tongshi", "y");
	}

	/**
	 * Calls getName on each adapter item; an empty adapter gives an empty list.
	 */
	private static List<String> names(ListView lv) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			names.add(((VipItemBean) lv.getAdapter().getItem(i)).getName());
		}
		return names;
	}
}
