package com.lannelin.jkmore.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lannelin.jkmore.AppDriver;
import com.lannelin.jkmore.R;
import com.lannelin.jkmore.app.mission.MissionListActivityNew;
import com.lannelin.jkmore.app.mission.MissionListActivityNew_new;
import com.lannelin.jkmore.app.mission.VipFaZhanMissionDetailAc;
import com.lannelin.jkmore.app.mission.WeihuMissionDetailAc;
import com.lannelin.jkmore.customviews.DonutProgress;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import router.RouterData;

/**
 * The task list (MissionListActivityNew_new) as the Work tab opens it, for the
 * store operator (grid cell: isYunying "n") and for a clerk (list header: isDianyuan "y"), the
 * clerk's task detail and the operator taking a task offline. Seed tasks (newest first):
 * 4 卡券核销冲刺 (the clerk has done it), 3 会员卡券派发 (offline), 2 店庆活动邀约 (not taken),
 * 1 春季会员拉新 (the clerk has 4 of 10).
 */
@RunWith(RobolectricTestRunner.class)
public class TaskListTest {
    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private RecyclerView openList(String phone, String extra) {
        app.loginAs(phone, "123456");
        Activity list = app.start(TaskScreens.intent(MissionListActivityNew_new.class)
                .putExtra(extra, extra.equals("isYunying") ? "n" : "y"), MissionListActivityNew_new.class);
        return (RecyclerView) list.findViewById(R.id.recyclerview);
    }

    private String text(int id) {
        return ((TextView) app.view(id)).getText().toString();
    }

    /** The operator's online tasks, then the offline ones. */
    @Test
    public void operatorSeesOnlineAndOfflineTasks() {
        RecyclerView rv = openList("13800000002", "isYunying");
        TaskScreens.waitForRows(app, rv, Arrays.asList("卡券核销冲刺", "店庆活动邀约", "春季会员拉新"));
        assertEquals(View.VISIBLE, app.view(R.id.add_mission_iv).getVisibility());
        TaskScreens.tapSegment(app, R.id.yunying_segment, 1);
        TaskScreens.waitForRows(app, rv, Arrays.asList("会员卡券派发"));
        assertEquals("已下线", TaskScreens.rowState(rv, "会员卡券派发"));
    }

    /** A clerk's tasks by type: to do, done, not done. */
    @Test
    public void clerkSeesTasksByType() {
        RecyclerView rv = openList("13800000003", "isDianyuan");
        TaskScreens.waitForRows(app, rv, Arrays.asList("店庆活动邀约", "春季会员拉新"));
        assertEquals("未领取", TaskScreens.rowState(rv, "店庆活动邀约"));
        assertEquals("执行中", TaskScreens.rowState(rv, "春季会员拉新"));
        assertEquals(View.INVISIBLE, app.view(R.id.add_mission_iv).getVisibility());
        TaskScreens.tapSegment(app, R.id.segment_control, 1);
        TaskScreens.waitForRows(app, rv, Arrays.asList("卡券核销冲刺"));
        TaskScreens.tapSegment(app, R.id.segment_control, 2);
        TaskScreens.waitForRows(app, rv, Arrays.asList("会员卡券派发"));
    }

    /** A clerk pulls to refresh on the 已完成 tab and still sees that tab's tasks. */
    @Test
    public void clerkRefreshReloadsTheChosenTab() {
        RecyclerView rv = openList("13800000003", "isDianyuan");
        TaskScreens.waitForRows(app, rv, Arrays.asList("店庆活动邀约", "春季会员拉新"));
        TaskScreens.tapSegment(app, R.id.segment_control, 1);
        TaskScreens.waitForRows(app, rv, Arrays.asList("卡券核销冲刺"));
        final RecyclerView.Adapter<?> before = rv.getAdapter();
        TaskScreens.pullToRefresh(app, R.id.swipe_layout);
        app.waitFor(200);
        final RecyclerView list = rv;
        app.waitUntil(new AppDriver.Condition() {
            public boolean done() {
                return list.getAdapter() != before;
            }
        }, 10000);
        TaskScreens.waitForRows(app, rv, Arrays.asList("卡券核销冲刺"));
    }

    /** The older task list (MissionListActivityNew) shows the clerk's last task too, not a blank row. */
    @Test
    public void clerkSeesHerLastTaskOnTheOlderList() {
        app.loginAs("13800000003", "123456");
        Activity list = app.start(TaskScreens.intent(MissionListActivityNew.class), MissionListActivityNew.class);
        TaskScreens.waitForRows(app, (RecyclerView) list.findViewById(R.id.recyclerview),
                Arrays.asList("店庆活动邀约", "春季会员拉新"));
    }

    /** The progress ring once its timer has run: it stops at the work done. */
    private int ring() {
        app.waitFor(1000);
        return ((DonutProgress) app.view(R.id.donut_progress)).getProgress();
    }

    /** The clerk opens a task and sees its state and progress; when the server has it done, 更新状态 shows that. */
    @Test
    public void clerkOpensATaskAndSeesItsProgress() {
        RecyclerView rv = openList("13800000003", "isDianyuan");
        TaskScreens.waitForRows(app, rv, Arrays.asList("店庆活动邀约", "春季会员拉新"));
        app.tapRow(rv, 1);
        app.waitUntil(new AppDriver.Condition() {
            public boolean done() {
                return app.current().findViewById(R.id.mission_target) != null && text(R.id.mission_target).length() > 0;
            }
        }, 10000);
        assertEquals(VipFaZhanMissionDetailAc.class, app.current().getClass());
        assertEquals("执行中", text(R.id.mission_status_text));
        assertEquals("10人", text(R.id.mission_target));
        assertEquals("20分", text(R.id.mission_reward_tv));
        assertEquals("2099-12-31", text(R.id.mission_detail_dead_line));
        assertEquals(View.GONE, app.view(R.id.wancheng_iv).getVisibility());
        assertEquals(4, ring());

        JsonObject tasking = app.server.getData().find("taskings", "tasking_id", "1");
        tasking.addProperty("tasking_value", 10);
        tasking.addProperty("tasking_state", 3);
        app.click(R.id.bt_update);
        app.waitUntil(new AppDriver.Condition() {
            public boolean done() {
                return app.view(R.id.wancheng_iv).getVisibility() == View.VISIBLE;
            }
        }, 10000);
        assertFalse(app.view(R.id.bt_update).isEnabled());
        assertFalse(app.view(R.id.bt_yaoqing).isEnabled());
        assertEquals(10, ring());
    }

    /** 会员维护 tasks (type 6) open their detail, by task_id when not taken, else by tasking_id. */
    @Test
    public void clerkOpensMemberCareTasks() {
        app.server.getData().find("tasks", "task_id", "1").addProperty("task_type", 6);
        app.server.getData().find("tasks", "task_id", "2").addProperty("task_type", 6);
        RecyclerView rv = openList("13800000003", "isDianyuan");
        TaskScreens.waitForRows(app, rv, Arrays.asList("店庆活动邀约", "春季会员拉新"));
        app.tapRow(rv, 0);
        assertEquals(WeihuMissionDetailAc.class, app.current().getClass());
        assertEquals(2, app.current().getIntent().getIntExtra("task_id", 0));
        app.back();
        app.tapRow(rv, 1);
        assertEquals(WeihuMissionDetailAc.class, app.current().getClass());
        assertEquals(1, app.current().getIntent().getIntExtra("tasking_id", 0));
        assertEquals(4, ring());
        assertEquals("10人", text(R.id.mission_target));
    }

    /** The operator opens an online task, takes it offline, and finds it in the offline list. */
    @Test
    public void operatorTakesATaskOffline() {
        RecyclerView rv = openList("13800000002", "isYunying");
        TaskScreens.waitForRows(app, rv, Arrays.asList("卡券核销冲刺", "店庆活动邀约", "春季会员拉新"));
        app.tapRow(rv, 2);
        app.waitUntil(new AppDriver.Condition() {
            public boolean done() {
                return app.current().findViewById(R.id.yunying_mission_title_tv) != null
                        && text(R.id.yunying_mission_title_tv).length() > 0;
            }
        }, 10000);
        assertEquals("春季会员拉新", text(R.id.yunying_mission_title_tv));
        assertEquals("任务已开始", text(R.id.task_state));
        final Activity detail = app.current();
        app.click(R.id.offline_btn);
        app.waitUntil(new AppDriver.Condition() {
            public boolean done() {
                return app.current() != detail;
            }
        }, 10000);
        assertEquals("任务已下线成功", AppDriver.latestToast());
        assertEquals(3, RouterData.num(app.server.getData().find("tasks", "task_id", "1"), "task_state"));
        TaskScreens.tapSegment(app, R.id.yunying_segment, 1);
        TaskScreens.waitForRows(app, rv, Arrays.asList("会员卡券派发", "春季会员拉新"));
    }
}
