package com.lannelin.jkmore.tag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lannelin.jkmore.AppDriver;
import com.lannelin.jkmore.R;
import com.lannelin.jkmore.app.emberinformation.EmberInforMationActivity;
import com.lannelin.jkmore.app.emberinformation.InputTagPopDialogActivity;
import com.lannelin.jkmore.app.emberinformation.NewTag.VipTagNewActivity;
import com.lannelin.jkmore.app.emberinformation.NewTag.VipTagPageView;
import com.lannelin.jkmore.app.emberinformation.VipInfoBean.TagListBean;
import com.lannelin.jkmore.app.emberinformation.VipTagNew;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import router.RouterData;

/**
 * The clerk tags a member on the member tag screen (NewTag/VipTagNewActivity), started as
 * the member screen starts it for member 1 (who has the tag 老顾客); also the older tag screen
 * (VipTagNew) and the tag screen opened again from the member's profile.
 */
@RunWith(RobolectricTestRunner.class)
public class VipTagTest {
	private AppDriver app;
	private VipTagNewActivity screen;
	private Intent intent;

	@Before
	public void setUp() {
		app = new AppDriver();
		app.loginAs("13800000003", "123456");
		intent = new Intent(RuntimeEnvironment.getApplication(), VipTagNewActivity.class);
		intent.putExtra("bindaccount_id", 1);
		intent.putExtra("accountvip_id", 1);
		intent.putExtra("account_id", 3);
		ArrayList<TagListBean> taglist = new ArrayList<TagListBean>();
		taglist.add(new TagListBean(1, "老顾客"));
		intent.putParcelableArrayListExtra("taglist", taglist);
		screen = app.start(intent, VipTagNewActivity.class);
		waitForPages();
	}

	@After
	public void tearDown() {
		app.stop();
	}

	@Test
	public void tagMemberRemoveTagAndCreateTag() {
		assertEquals(list("老顾客"), texts(header()));
		assertEquals(list("老顾客", "爱打折", "生日月"), texts(page(false)));
		assertEquals(list("", "常买童装"), texts(page(true)));

		// a system tag
		chip(page(false), "爱打折").performClick();
		waitUntilServer(1, 2, true);
		assertEquals(list("老顾客", "爱打折"), texts(header()));

		// remove 老顾客 through its delete pop-up
		chip(header(), "老顾客").performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.root).performClick();
		waitUntilServer(1, 1, false);
		assertEquals(list("爱打折"), texts(header()));

		// a new tag of the clerk's own, through the add chip of 自设标签
		page(true).getChildAt(0).performClick();
		app.idle();
		assertTrue(app.current() instanceof InputTagPopDialogActivity);
		app.type(R.id.edittext, "高消费");
		app.click(R.id.ok);
		final int[] tagId = new int[1];
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				JsonObject tag = find("tags", "tag_name", "高消费");
				tagId[0] = tag == null ? 0 : RouterData.num(tag, "tag_id");
				return tag != null && linked(1, tagId[0]) && app.current() == screen;
			}
		}, 10000);
		assertEquals(3, RouterData.num(find("tags", "tag_name", "高消费"), "account_id"));
		assertEquals(list("爱打折", "高消费"), texts(header()));
		assertEquals(list("", "常买童装", "高消费"), texts(page(true)));

		// the new chip carries the server's tag_id: removing it takes the tag off the member
		chip(header(), "高消费").performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.root).performClick();
		waitUntilServer(1, tagId[0], false);
		assertEquals(list("爱打折"), texts(header()));

		// and tapping the new chip on the page of 自设标签 gives it back
		((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(1);
		app.idle();
		chip(page(true), "高消费").performClick();
		waitUntilServer(1, tagId[0], true);
		assertEquals(list("爱打折", "高消费"), texts(header()));
	}

	@Test
	public void emptyTagNameIsRefused() {
		page(true).getChildAt(0).performClick();
		app.idle();
		app.click(R.id.ok);
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				return "标签名称不能为空".equals(AppDriver.latestToast());
			}
		}, 10000);
		assertEquals(4, app.server.getData().snapshot().getAsJsonArray("tags").size());
		app.idle();
		assertEquals(list("老顾客"), texts(header()));
		assertEquals(list("", "常买童装"), texts(page(true)));
	}

	/** The older tag screen (VipTagNew), started with the same extras, shows the member's tag as a chip. */
	@Test
	public void olderTagScreenShowsTheMembersTag() {
		VipTagNew older = app.start(new Intent(intent).setClass(RuntimeEnvironment.getApplication(), VipTagNew.class),
				VipTagNew.class);
		ViewGroup chips = (ViewGroup) ((ScrollView) older.findViewById(R.id.scrollview)).getChildAt(0);
		assertEquals("老顾客", ((TextView) chips.getChildAt(0)).getText().toString());
	}

	/**
	 * 老顾客, taken off member 1 elsewhere (another clerk's phone), is no longer handed to the tag
	 * screen once the profile has loaded the member again.
	 */
	@Test
	public void aTagTakenOffElsewhereIsNotHandedToTheTagScreen() {
		final Activity profile = app.start(new Intent(RuntimeEnvironment.getApplication(), EmberInforMationActivity.class)
				.putExtra("VipId", 1), EmberInforMationActivity.class);
		waitForProfile();
		JsonArray links = app.server.getData().table("vip_tags");
		for (int i = links.size() - 1; i >= 0; i--) {
			if (RouterData.num(links.get(i).getAsJsonObject(), "accountvip_id") == 1) {
				links.remove(i);
			}
		}
		// the clerk comes back to the profile: Android restarts it and it loads the member again
		new Instrumentation().callActivityOnRestart(profile);
		waitForProfile();
		app.click(R.id.label_setting);
		screen = (VipTagNewActivity) app.current();
		waitForPages();
		assertEquals(list(), texts(header()));
	}

	/** Runs the app until the profile's loading dialog is gone (the member's reply is in). */
	private void waitForProfile() {
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				Dialog loading = ShadowDialog.getLatestDialog();
				return loading != null && !loading.isShowing();
			}
		}, 10000);
	}

	private void waitForPages() {
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				return page(false) != null && page(true) != null;
			}
		}, 10000);
	}

	private VipTagPageView header() {
		return (VipTagPageView) ((ScrollView) screen.findViewById(R.id.scrollview)).getChildAt(0);
	}

	/** The page of system tags, or of self-made tags (the one that starts with the empty add chip). */
	private VipTagPageView page(boolean selfMade) {
		List<VipTagPageView> found = new ArrayList<VipTagPageView>();
		collect((ViewPager) screen.findViewById(R.id.viewpager), found);
		for (VipTagPageView view : found) {
			boolean addChip = view.getChildCount() > 0 && texts(view).get(0).length() == 0;
			if (addChip == selfMade) {
				return view;
			}
		}
		return null;
	}

	private static void collect(View view, List<VipTagPageView> found) {
		if (view instanceof VipTagPageView) {
			found.add((VipTagPageView) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), found);
			}
		}
	}

	private static List<String> texts(VipTagPageView view) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < view.getChildCount(); i++) {
			out.add(((TextView) view.getChildAt(i)).getText().toString());
		}
		return out;
	}

	private static View chip(VipTagPageView view, String text) {
		return view.getChildAt(texts(view).indexOf(text));
	}

	private static List<String> list(String... items) {
		List<String> out = new ArrayList<String>();
		for (String item : items) {
			out.add(item);
		}
		return out;
	}

	private JsonObject find(String table, String field, String value) {
		for (JsonElement e : app.server.getData().snapshot().getAsJsonArray(table)) {
			if (value.equals(RouterData.str(e.getAsJsonObject(), field))) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private boolean linked(int accountvipId, int tagId) {
		for (JsonElement e : app.server.getData().snapshot().getAsJsonArray("vip_tags")) {
			JsonObject row = e.getAsJsonObject();
			if (RouterData.num(row, "accountvip_id") == accountvipId && RouterData.num(row, "tag_id") == tagId) {
				return true;
			}
		}
		return false;
	}

	private void waitUntilServer(final int accountvipId, final int tagId, final boolean has) {
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				return linked(accountvipId, tagId) == has;
			}
		}, 10000);
	}
}
