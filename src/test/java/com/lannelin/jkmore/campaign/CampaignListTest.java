/*
 * A boss account opens the campaign-type list, which hosts one ActivityListFragment per type, each
 * with a RecyclerView as its view. The helpers find a type's fragment through its "activity_type"
 * argument, count its rows and collect its texts. The first test opens a campaign's detail, takes
 * it offline, returns to the same list, checks that the stored state is 0 and that a freshly
 * opened list omits it. The second test presses offline on two rows before either reply arrives
 * and expects both rows to go.
 */
package com.lannelin.jkmore.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lannelin.jkmore.AppDriver;
import com.lannelin.jkmore.R;
import com.lannelin.jkmore.app.activity.ActivityDetailActivity;
import com.lannelin.jkmore.app.activity.ActivityTypeListActivity;
import com.lannelin.jkmore.app.activity.fragment.ActivityListFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import router.RouterData;

/** A boss opens 活动管理, sees the campaigns of each type, opens one and takes it offline. */
@RunWith(RobolectricTestRunner.class)
public class CampaignListTest {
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
	public void bossSeesEachTypeAndTakesOneOffline() {
		final ActivityTypeListActivity screen = app.start(new Intent(RuntimeEnvironment.getApplication(),
				ActivityTypeListActivity.class).putExtra("isYunying", "n"), ActivityTypeListActivity.class);
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				// rows returns -1 until the fragment and its adapter exist, so the wait cannot
				// pass early. Tab 0 expects two campaigns and tab 1 expects one.
				return rows(screen, 0) == 2 && rows(screen, 1) == 1;
			}
		}, 10000);
		assertTrue(texts(list(screen, 0)).contains("新春红包大放送"));
		assertTrue(texts(list(screen, 1)).contains("品牌周年庆"));

		RecyclerView redPackets = list(screen, 0);
		// Clicking the whole first row opens its detail. The second test instead clicks a button
		// inside the row.
		redPackets.getChildAt(0).performClick();
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				return app.current() instanceof ActivityDetailActivity && app.texts().contains("新春红包大放送");
			}
		}, 10000);
		// For this account the detail's send button leads to the offline toast asserted below.
		app.click(R.id.send);
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				// An identity check: the original list instance must come back to the front, not a
				// new one.
				return app.current() == screen;
			}
		}, 10000);
		assertEquals("下线成功", AppDriver.latestToast());
		assertEquals(0, RouterData.num(app.server.getData().find("activities", "activity_id", "1"), "state"));

		// 活动管理 opened again lists it no more
		final ActivityTypeListActivity again = app.start(new Intent(RuntimeEnvironment.getApplication(),
				ActivityTypeListActivity.class).putExtra("isYunying", "n"), ActivityTypeListActivity.class);
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				return rows(again, 0) == 1;
			}
		}, 10000);
		assertFalse(texts(list(again, 0)).contains("新春红包大放送"));
	}

	@Test
	public void bossTakesTwoRowsOfflineBeforeTheReplies() {
		final ActivityTypeListActivity screen = app.start(new Intent(RuntimeEnvironment.getApplication(),
				ActivityTypeListActivity.class).putExtra("isYunying", "n"), ActivityTypeListActivity.class);
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				return rows(screen, 0) == 2;
			}
		}, 10000);
		RecyclerView redPackets = list(screen, 0);
		// Both rows are clicked before any idle or wait, so the second row's view is taken while
		// both rows still exist and both requests are in flight at once.
		redPackets.getChildAt(0).findViewById(R.id.share_btn).performClick();
		redPackets.getChildAt(1).findViewById(R.id.share_btn).performClick();
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				// Zero rows can only be reached if both replies each removed a row.
				return rows(screen, 0) == 0;
			}
		}, 10000);
		assertEquals(0, RouterData.num(app.server.getData().find("activities", "activity_id", "2"), "state"));
	}

	/**
	 * Matches a fragment by its "activity_type" argument, which is tab + 1 as a string; for
	 * example, tab 0 matches "1". Returns null while no fragment matches, and it relies on the
	 * fragment's root view being the RecyclerView.
	 */
	private static RecyclerView list(FragmentActivity screen, int tab) {
		List<Fragment> fragments = screen.getSupportFragmentManager().getFragments();
		for (Fragment f : fragments) {
			if (f instanceof ActivityListFragment && String.valueOf(tab + 1).equals(f.getArguments().getString("activity_type"))) {
				return (RecyclerView) f.getView();
			}
		}
		return null;
	}

	private static int rows(FragmentActivity screen, int tab) {
		RecyclerView list = list(screen, tab);
		// -1 stands for "not loaded yet", kept apart from a loaded but empty list, which gives 0.
		return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
	}

	/**
	 * Depth-first, in child order, it collects the text of every TextView, including subclasses
	 * such as Button. It sees only views that currently exist, so rows that are not laid out are
	 * missed.
	 */
	private static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		if (view instanceof TextView) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out;
	}
}
