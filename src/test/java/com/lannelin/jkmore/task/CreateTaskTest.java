/*
 * Creates a task of each type as the store operator and checks the newest row of the fake server's
 * tasks table field by field. Screens that need an activity or coupon get one before the form is
 * filled, through a direct onActivityResult call with an Intent from pickedActivity or
 * pickedCoupon. fillAndCreate types the form and taps create, createdTask waits for the screen to
 * close and takes the last tasks row, and assertTask compares that row. The refusal tests check
 * the toast, confirm the table still holds its four seeded tasks and confirm the screen stays
 * open.
 */
package com.lannelin.jkmore.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lannelin.jkmore.AppDriver;
import com.lannelin.jkmore.R;
import com.lannelin.jkmore.app.mission.CreateAttendMissionActivity;
import com.lannelin.jkmore.app.mission.CreateMissionActivity;
import com.lannelin.jkmore.app.mission.CreateSendCouponActivity;
import com.lannelin.jkmore.app.mission.CreateTuiGuangMissionAc;
import com.lannelin.jkmore.app.mission.CreateVipMissionActivity;
import com.lannelin.jkmore.app.mission.CreateWeiHuMissionActivity;
import com.lannelin.jkmore.app.mission.MissionListActivityNew_new;
import com.lannelin.jkmore.app.mission.UseCouponMissionActivity;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import router.RouterData;

/**
 * The store operator (13800000002) creates a task of each of the six types. The create
 * screens are started as CreateMissionActivity starts them (no extras); the activity and coupon
 * pickers (ActivityListActivity, AddCouponActivity) answer as they do, with their result extras.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateTaskTest {
    private AppDriver app;

    @Before
    public void setUp() {
        app = new AppDriver();
        app.loginAs("13800000002", "123456");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** Fills the form fields the screen has (null: not on this form) and taps 创建. */
    private void fillAndCreate(String name, String target, String reward, boolean dates) {
        app.type(R.id.task_name_et, name);
        // A null target is left untyped, which lets missingTargetIsRefused leave the field empty.
        if (target != null) {
            app.type(R.id.task_edit, target);
        }
        app.type(R.id.task_reward_et, reward);
        // When dates is false the date fields are left as the screen set them.
        if (dates) {
            app.type(R.id.start_date_et, "2024-05-01");
            app.type(R.id.end_date_et, "2099-06-30");
        }
        app.click(R.id.btn_create);
    }

    /** Waits until the create screen has closed, and returns the newest task on the server. */
    private JsonObject createdTask(final Activity screen) {
        app.waitUntil(new AppDriver.Condition() {
            public boolean done() {
                // isDestroyed is also accepted, since the screen may be fully gone by the time the
                // poll runs.
                return screen.isFinishing() || screen.isDestroyed();
            }
        }, 10000);
        assertEquals("创建任务成功", AppDriver.latestToast());
        JsonArray tasks = app.server.getData().snapshot().getAsJsonArray("tasks");
        // The task just made is taken to be the last element, so the server must append new tasks
        // at the end.
        return tasks.get(tasks.size() - 1).getAsJsonObject();
    }

    /**
     * create_user is compared as the string "2", while the other numeric fields go through
     * RouterData.num.
     */
    private static void assertTask(JsonObject task, String name, int type, int target, int reward, int extId) {
        assertEquals(name, RouterData.str(task, "task_name"));
        assertEquals(type, RouterData.num(task, "task_type"));
        assertEquals(target, RouterData.num(task, "task_value"));
        assertEquals(reward, RouterData.num(task, "integral_value"));
        assertEquals(extId, RouterData.num(task, "ext_id"));
        assertEquals("2", RouterData.str(task, "create_user"));
        assertEquals("伟业百货", RouterData.str(task, "power_name"));
    }

    /** The activity picker's answer (ActivityListActivity, started with create=true). */
    private static Intent pickedActivity() {
        // The start and end times are passed as long extras and the image as an empty string.
        return new Intent().putExtra("activity_id", 1).putExtra("activity_name", "店庆满减")
                .putExtra("activity_about", "满100减20").putExtra("activity_starttime", 1714521600000L)
                .putExtra("activity_endtime", 4086460800000L).putExtra("activity_image", "");
    }

    /** The coupon picker's answer (AddCouponActivity). */
    private static Intent pickedCoupon() {
        return new Intent().putExtra("coupon_id", 2).putExtra("coupon_title", "十元代金券")
                .putExtra("getCoupon_str", "满50可用");
    }

    @Test
    public void vipDevelopmentTask() {
        CreateVipMissionActivity screen = app.start(CreateVipMissionActivity.class);
        fillAndCreate("五月会员拉新", "8", "12", true);
        JsonObject task = createdTask(screen);
        // ext_id is 0 because no activity or coupon was picked for this type.
        assertTask(task, "五月会员拉新", 5, 8, 12, 0);
        assertEquals("2024-05-01", RouterData.str(task, "task_starttime"));
        assertEquals("2099-06-30", RouterData.str(task, "task_endtime"));
    }

    @Test
    public void vipMaintenanceTask() {
        CreateWeiHuMissionActivity screen = app.start(CreateWeiHuMissionActivity.class);
        // The maintenance form is filled by hand with only a name and a reward, so the stored
        // task_value is expected to be 0.
        app.type(R.id.task_name_et, "老会员回访");
        app.type(R.id.task_reward_et, "6");
        app.click(R.id.btn_create);
        assertTask(createdTask(screen), "老会员回访", 6, 0, 6, 0);
    }

    @Test
    public void activityPromotionTask() {
        Activity screen = app.start(CreateTuiGuangMissionAc.class);
        // The result arrives before the form is filled, so activity 1 becomes the task's ext_id.
        shadowOf(screen).callOnActivityResult(12346, Activity.RESULT_OK, pickedActivity());
        fillAndCreate("店庆活动转发", "30", "8", true);
        assertTask(createdTask(screen), "店庆活动转发", 3, 30, 8, 1);
    }

    @Test
    public void couponUseTask() {
        Activity screen = app.start(UseCouponMissionActivity.class);
        // Coupon 2 from the picker becomes ext_id 2.
        shadowOf(screen).callOnActivityResult(1234, Activity.RESULT_OK, pickedCoupon());
        fillAndCreate("代金券核销", "15", "9", true);
        assertTask(createdTask(screen), "代金券核销", 2, 15, 9, 2);
    }

    @Test
    public void couponSendTask() {
        Activity screen = app.start(CreateSendCouponActivity.class);
        shadowOf(screen).callOnActivityResult(12345, Activity.RESULT_OK, pickedCoupon());
        fillAndCreate("代金券派发", "40", "7", true);
        assertTask(createdTask(screen), "代金券派发", 1, 40, 7, 2);
    }

    /** The list's add button opens the type picker; its first type (活动参与) is created and the list shows it. */
    @Test
    public void typePickerFromTheListCreatesAnActivityJoinTask() {
        Activity listScreen = app.start(TaskScreens.intent(MissionListActivityNew_new.class).putExtra("isYunying", "n"),
                MissionListActivityNew_new.class);
        RecyclerView rv = (RecyclerView) listScreen.findViewById(R.id.recyclerview);
        // The seeded rows must be on the list before add is tapped, so the later reload can be
        // told apart.
        TaskScreens.waitForRows(app, rv, Arrays.asList("卡券核销冲刺", "店庆活动邀约", "春季会员拉新"));
        app.click(R.id.add_mission_iv);
        assertEquals(CreateMissionActivity.class, app.current().getClass());
        // Create on the type picker, with nothing chosen, opens the first type's form.
        app.click(R.id.btn_create);
        Activity screen = app.current();
        assertEquals(CreateAttendMissionActivity.class, screen.getClass());
        shadowOf(screen).callOnActivityResult(12346, Activity.RESULT_OK, pickedActivity());
        fillAndCreate("店庆邀约到店", "5", "10", true);
        assertTask(createdTask(screen), "店庆邀约到店", 4, 5, 10, 1);
        // The new task shows at the top and the seeded ones follow in the same order.
        TaskScreens.waitForRows(app, rv, Arrays.asList("店庆邀约到店", "卡券核销冲刺", "店庆活动邀约", "春季会员拉新"));
        // Closing the create screen returns to the same list instance, not a new one.
        assertTrue(app.current() == listScreen);
    }

    /** A target too large for the form's number: the form says so and nothing is created. */
    @Test
    public void targetTooLargeIsRefused() {
        Activity screen = app.start(CreateTuiGuangMissionAc.class);
        shadowOf(screen).callOnActivityResult(12346, Activity.RESULT_OK, pickedActivity());
        // 30000000000 is larger than the int maximum of 2147483647, so the form cannot hold it as
        // a number and refuses it.
        fillAndCreate("店庆活动转发", "30000000000", "8", true);
        assertEquals("请输入有效的数字", AppDriver.latestToast());
        // Four is the seeded task count, so no row was added.
        assertEquals(4, app.server.getData().snapshot().getAsJsonArray("tasks").size());
        assertTrue(app.current() instanceof CreateTuiGuangMissionAc);
    }

    /** A harmless mistake: the target is left empty; the form says so and nothing is created. */
    @Test
    public void missingTargetIsRefused() {
        app.start(CreateVipMissionActivity.class);
        // The target is left empty while the name, reward and dates are still filled, so the only
        // reason for the refusal is the missing target.
        fillAndCreate("五月会员拉新", null, "12", true);
        assertEquals("请输入人数", AppDriver.latestToast());
        assertEquals(4, app.server.getData().snapshot().getAsJsonArray("tasks").size());
        assertTrue(app.current() instanceof CreateVipMissionActivity);
    }
}
