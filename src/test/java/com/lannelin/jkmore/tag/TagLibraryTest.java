/*
 * Opens the tag library from the main screen as a clerk, reads the names each pager page lists,
 * and creates a tag from the own-tags page. The page helper walks the pager's view tree with
 * collect to gather every ViewPagerView_TagList, then tells the pages apart by whether their
 * bottom_root bar is GONE. The rows helper builds each list row through the adapter and reads its
 * tag_name text. The created tag is then checked in the fake server's tags and vip_tags tables.
 */
package com.lannelin.jkmore.tag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lannelin.jkmore.AppDriver;
import com.lannelin.jkmore.R;
import com.lannelin.jkmore.app.MemberMember.CreateNewTagActivity;
import com.lannelin.jkmore.app.MemberMember.SystemTagActivity;
import com.lannelin.jkmore.app.MemberMember.ViewPagerView_TagList;
import com.lannelin.jkmore.mainInterface_function.MainInterfaceActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import router.RouterData;

/**
 * The tag library (SystemTagActivity, from the 会员标签 row of the clerk's 客户 tab) lists
 * the server's system tags on 系统标签 and the clerk's own tags on 自设标签, whose 新建标签 opens
 * CreateNewTagActivity; its 保存 saves the typed tag, with no members, for the clerk.
 */
@RunWith(RobolectricTestRunner.class)
public class TagLibraryTest {
	private AppDriver app;

	@Before
	public void setUp() {
		app = new AppDriver();
		app.loginAs("13800000003", "123456");
	}

	@After
	public void tearDown() {
		app.stop();
	}

	@Test
	public void listsSystemAndOwnTags() {
		app.start(MainInterfaceActivity.class);
		app.click(R.id.my_tag_ll);
		final SystemTagActivity screen = (SystemTagActivity) app.current();
		// Both tab titles must be on screen before the lists are read.
		assertTrue(app.texts().containsAll(Arrays.asList("系统标签", "自设标签")));
		// Both lists fill asynchronously, so the wait holds until each page has at least one row,
		// for up to 10000 ms.
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				return rows(page(screen, true)).size() > 0 && rows(page(screen, false)).size() > 0;
			}
		}, 10000);
		// The order of the system tags is asserted as well as their names.
		assertEquals(Arrays.asList("老顾客", "爱打折", "生日月"), rows(page(screen, true)));
		assertEquals(Arrays.asList("常买童装"), rows(page(screen, false)));

		// The click goes through the own-tags page's view, so the button found belongs to that
		// page rather than to the other page built from the same class.
		page(screen, false).findViewById(R.id.submit).performClick();
		// Idling lets the started CreateNewTagActivity come up before it is checked.
		app.idle();
		assertTrue(app.current() instanceof CreateNewTagActivity);
		assertTrue(app.texts().contains("新建标签"));
		app.type(R.id.tagname, "高消费");
		app.click(R.id.text_right);
		app.waitForToast("添加成功");
		JsonObject tag = app.server.getData().find("tags", "tag_name", "高消费");
		assertEquals(3, RouterData.num(tag, "account_id"));
		// find returns null when no vip_tags row carries the new tag_id, which shows the tag was
		// saved with no members.
		assertEquals(null, app.server.getData().find("vip_tags", "tag_id", RouterData.str(tag, "tag_id")));
	}

	/** The page of system tags (its 新建标签 bar hidden) or of own tags. */
	private static ViewPagerView_TagList page(SystemTagActivity screen, boolean system) {
		List<ViewPagerView_TagList> found = new ArrayList<ViewPagerView_TagList>();
		collect(screen.findViewById(R.id.viewpager), found);
		for (ViewPagerView_TagList page : found) {
			// Comparing the GONE test with the flag picks the hidden-bar page when system is true
			// and the other page otherwise.
			if ((page.findViewById(R.id.bottom_root).getVisibility() == View.GONE) == system) {
				return page;
			}
		}
		// Reached when neither page matches, for example before the pager has built its pages.
		throw new AssertionError("no page");
	}

	private static void collect(View view, List<ViewPagerView_TagList> found) {
		// The search is depth-first and does not descend into a matching page.
		if (view instanceof ViewPagerView_TagList) {
			found.add((ViewPagerView_TagList) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), found);
			}
		}
	}

	/** The tag names the page's list shows. */
	private static List<String> rows(ViewPagerView_TagList page) {
		ListView list = (ListView) page.findViewById(R.id.listview);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter build a new row each time, so every item is
			// read, including any not laid out on screen.
			View row = list.getAdapter().getView(i, null, list);
			out.add(((TextView) row.findViewById(R.id.tag_name)).getText().toString());
		}
		return out;
	}
}
