package com.lannelin.jkmore.mainscreen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.lannelin.jkmore.AppDriver;
import com.lannelin.jkmore.R;
import com.lannelin.jkmore.activity.AddClerkActivity;
import com.lannelin.jkmore.activity.BuyAccountActivity;
import com.lannelin.jkmore.activity.InvitationVipActivity;
import com.lannelin.jkmore.activity.OrderListActivity;
import com.lannelin.jkmore.app.activity.ActivityListActivity;
import com.lannelin.jkmore.app.activity.ActivityTypeListActivity;
import com.lannelin.jkmore.app.activity.SettingsMoreActivity;
import com.lannelin.jkmore.app.activity.WebViewActivity;
import com.lannelin.jkmore.app.coupon.CouponTypeListActivity;
import com.lannelin.jkmore.app.mission.AddCouponActivity;
import com.lannelin.jkmore.app.mission.AttendMissionDetailAc;
import com.lannelin.jkmore.app.mission.MissionListActivityNew_new;
import com.lannelin.jkmore.app.mission.WeihuMissionDetailAc;
import com.lannelin.jkmore.app.ranking.RankingMainActivity;
import com.lannelin.jkmore.mainInterface_function.MainInterfaceActivity;
import com.lannelin.jkmore.zxing.activity.CaptureActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The Work tab of the main screen (MainInterfaceActivity as LoginActivity opens it,
 * then 工作): the statistics pager from statistics.getAccountStatistics, 查看… opening the portal
 * page, the boss's and the clerk's grids, and the clerk's current tasks.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkTabTest {
	private AppDriver app;
	private MainInterfaceActivity main;

	@Before
	public void setUp() {
		app = new AppDriver();
	}

	@After
	public void tearDown() {
		app.stop();
	}

	/** Logs the account in, opens the main screen and its Work tab, and waits for the statistics. */
	private void workTab(String phone) {
		app.loginAs(phone, "123456");
		main = app.start(MainInterfaceActivity.class);
		app.click(R.id.work);
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				return pager().getAdapter() != null;
			}
		}, 10000);
	}

	private ViewPager pager() {
		return (ViewPager) main.findViewById(R.id.vp_view);
	}

	private String pageText(int id) {
		return ((TextView) pager().getChildAt(0).findViewById(id)).getText().toString();
	}

	/** Taps each cell of the grid and returns the screens it asked for (not opened). */
	private Intent[] tapAll(GridView grid) {
		Intent[] started = new Intent[grid.getCount()];
		for (int i = 0; i < grid.getCount(); i++) {
			grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
			started[i] = shadowOf(main).getNextStartedActivityForResult().intent;
		}
		return started;
	}

	private static void assertScreens(Intent[] started, Class<?>... screens) {
		assertEquals(screens.length, started.length);
		for (int i = 0; i < screens.length; i++) {
			assertEquals(screens[i].getName(), started[i].getComponent().getClassName());
		}
	}

	/** The member statistics count the company's members who joined this week / today. */
	@Test
	public void bossStatisticsAndPortalPage() {
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		app.server.getData().find("member_details", "vip_id", "4").addProperty("join_time", day.format(new Date()));
		app.server.getData().find("member_details", "vip_id", "1").addProperty("join_time",
				day.format(new Date(System.currentTimeMillis() - 3 * 24 * 3600 * 1000L)));
		workTab("13800000001");
		assertEquals("2 人", pageText(R.id.tv_latterly_add));
		assertEquals("近七天新增会员", pageText(R.id.tv_latterly_left_below));
		assertEquals("1 人", pageText(R.id.tv_today_add));
		assertEquals("查看会员统计", pageText(R.id.check_count));

		pager().getChildAt(0).findViewById(R.id.check_count).performClick();
		app.idle();
		Activity web = app.current();
		assertEquals(WebViewActivity.class, web.getClass());
		assertEquals("会员统计", ((TextView) web.findViewById(R.id.title)).getText().toString());
		// the shadow WebView only records the address it was given
		assertEquals("http://wap.portal.example/oportal/vipstat/powervip.do?power=1&power_level=2",
				shadowOf((WebView) web.findViewById(R.id.wv_web_view)).getLastLoadedUrl());
	}

	/** Each cell of the boss's grid opens its screen. */
	@Test
	public void bossGridOpensScreens() {
		workTab("13800000001");
		Intent[] started = tapAll((GridView) main.findViewById(R.id.boss_grid_view));
		assertScreens(started, AddClerkActivity.class, CouponTypeListActivity.class, ActivityTypeListActivity.class,
				MissionListActivityNew_new.class, RankingMainActivity.class, SettingsMoreActivity.class,
				BuyAccountActivity.class, OrderListActivity.class);
		assertEquals("n", started[3].getStringExtra("isYunying"));

		// opened for real: 更多设置
		GridView grid = (GridView) main.findViewById(R.id.boss_grid_view);
		grid.performItemClick(grid.getAdapter().getView(5, null, grid), 5, 5);
		app.idle();
		assertEquals(SettingsMoreActivity.class, app.current().getClass());
	}

	/** Each cell of the clerk's grid opens its screen (coupons and activities to send). */
	@Test
	public void clerkGridOpensScreens() {
		workTab("13800000003");
		assertEquals(View.GONE, main.findViewById(R.id.boss_grid_view).getVisibility());
		Intent[] started = tapAll((GridView) main.findViewById(R.id.gridview_work_fragmenet));
		assertScreens(started, InvitationVipActivity.class, CaptureActivity.class, AddCouponActivity.class,
				ActivityListActivity.class, RankingMainActivity.class);
		assertEquals("y", started[2].getStringExtra("sendcoupon"));
		assertEquals("y", started[3].getStringExtra("send_activity"));
	}

	/** The clerk's tasks in progress, and a task's detail by its type. */
	@Test
	public void clerkCurrentTasksOpenDetail() {
		RecyclerView list = clerkTasks();
		// in progress: 店庆活动邀约 (not taken yet) and 春季会员拉新; the screen has room for the first
		assertEquals("(2)", ((TextView) main.findViewById(R.id.mission_number)).getText().toString());
		assertEquals(2, list.getAdapter().getItemCount());
		assertEquals("店庆活动邀约", rowName(list, 0));

		app.tapRow(list, 0);
		assertEquals(AttendMissionDetailAc.class, app.current().getClass());
		assertEquals(2, app.current().getIntent().getIntExtra("task_id", 0));
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				return "5人".equals(((TextView) app.view(R.id.mission_target)).getText().toString());
			}
		}, 10000);
		assertEquals("未领取", ((TextView) app.view(R.id.mission_status_text)).getText().toString());
	}

	/** A 会员维护 task (type 6) in progress opens its detail. */
	@Test
	public void clerkOpensAMemberCareTask() {
		app.server.getData().find("tasks", "task_id", "2").addProperty("task_type", 6);
		RecyclerView list = clerkTasks();
		app.tapRow(list, 0);
		assertEquals(WeihuMissionDetailAc.class, app.current().getClass());
		assertEquals(2, app.current().getIntent().getIntExtra("task_id", 0));
	}

	/** The clerk's Work tab, once its tasks in progress show. */
	private RecyclerView clerkTasks() {
		workTab("13800000003");
		final RecyclerView list = (RecyclerView) main.findViewById(R.id.employee_part_missionlist);
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				return list.getChildCount() > 0;
			}
		}, 10000);
		return list;
	}

	private static String rowName(RecyclerView list, int i) {
		return ((TextView) list.getChildAt(i).findViewById(R.id.coupon_content)).getText().toString();
	}
}
