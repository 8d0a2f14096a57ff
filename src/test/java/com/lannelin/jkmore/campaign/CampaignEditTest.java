/*
 * Tests creating and editing a red-packet campaign as account 13800000001. The first test enters
 * through the type list's create path. It saves once with no name to see the refusal, then saves
 * with a name and an icon photo taken through a simulated camera. The save leads to the coupon
 * list, and the stored record is read from the server data. Two of three offered coupons are then
 * linked, and the campaign is reopened in update mode from its stored JSON and renamed. The second
 * test checks that saving, going back and saving again renames the first record instead of adding
 * a second.
 */
package com.lannelin.jkmore.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.lannelin.jkmore.AppDriver;
import com.lannelin.jkmore.R;
import com.lannelin.jkmore.app.activity.ActivityChoiceActivity;
import com.lannelin.jkmore.app.activity.ActivityChoiceCouponListActivity;
import com.lannelin.jkmore.app.activity.ActivityCouponListActivity;
import com.lannelin.jkmore.app.activity.ActivityTypeListActivity;
import com.lannelin.jkmore.app.activity.CreateRedPacketsActivity;
import com.lannelin.jkmore.app.activity.bean.ActivityBean;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import router.RouterData;

/** Create a red-packet campaign (a missing name refused) with a photographed icon, link two coupons to it, edit it. */
@RunWith(RobolectricTestRunner.class)
public class CampaignEditTest {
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
	public void createLinkTwoCouponsAndEdit() throws Exception {
		// The type list is opened with "isYunying" set to "n", the same extra CampaignListTest
		// uses for the boss's list.
		app.start(new Intent(RuntimeEnvironment.getApplication(), ActivityTypeListActivity.class)
				.putExtra("isYunying", "n"), ActivityTypeListActivity.class);
		app.click(R.id.text_right);
		assertTrue(app.current() instanceof ActivityChoiceActivity);
		app.click(R.id.btn_create);
		assertTrue(app.current() instanceof CreateRedPacketsActivity);
		assertTrue(app.texts().contains("编辑红包活动"));

		// Saving before any name is typed must only produce the refusal toast.
		app.click(R.id.btn_save);
		app.waitForToast("请填写活动名称");

		app.type(R.id.activity_name, "周末红包");
		// The photo is taken before the save that succeeds, so the stored record gets an image.
		takeIconPhoto();
		app.click(R.id.btn_save);
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				return app.current() instanceof ActivityCouponListActivity;
			}
		}, 10000);
		// Kept for later: its activity_id locates the same record after the rename, and its fields
		// seed the bean for update mode.
		final JsonObject created = app.server.getData().find("activities", "activity_name", "周末红包");
		assertEquals(1, RouterData.num(created, "activity_type"));
		// Only the "PNG@" prefix of the stored image string is checked, not the image data.
		assertTrue(RouterData.str(created, "activity_image").startsWith("PNG@"));

		app.click(R.id.add_coupon_btn);
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				return app.current() instanceof ActivityChoiceCouponListActivity;
			}
		}, 10000);
		ListView coupons = (ListView) app.view(R.id.coupon_list);
		// Three coupons are offered. Rows 0 and 1 are ticked, so the linked list below must show
		// exactly two.
		assertEquals(3, coupons.getAdapter().getCount());
		// getChildAt reads laid-out rows, so this relies on the first two coupons being on screen.
		coupons.getChildAt(0).findViewById(R.id.coupon_check_box).performClick();
		coupons.getChildAt(1).findViewById(R.id.coupon_check_box).performClick();
		// Going back from the picker submits the selection. The wait checks for a non-null adapter
		// and a count of 2, because the list reloads after linking.
		app.click(R.id.back);
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				return app.current() instanceof ActivityCouponListActivity
						&& ((ListView) app.view(R.id.coupon_list)).getAdapter() != null
						&& ((ListView) app.view(R.id.coupon_list)).getAdapter().getCount() == 2;
			}
		}, 10000);
		// Read after the wait, by which time the link request has been answered.
		assertEquals("关联成功", AppDriver.latestToast());
		assertTrue(app.texts().contains("满100减20代金券"));
		assertTrue(app.texts().contains("人民路店10元券"));
		assertTrue(app.texts().contains("使用时间：2025-01-01 至 2030-12-31"));

		// edit: the screen in update mode, with the campaign as the detail loads it
		ActivityBean bean = new com.google.gson.Gson().fromJson(created, ActivityBean.class);
		// Gson fills ActivityBean from the stored record by matching keys, so only keys the bean
		// declares reach the screen.
		app.start(new Intent(RuntimeEnvironment.getApplication(), CreateRedPacketsActivity.class)
				.putExtra("isUpdate", true).putExtra("Act_bean", bean), CreateRedPacketsActivity.class);
		assertTrue(app.texts().contains("周末红包"));
		app.type(R.id.activity_name, "周末红包加码");
		app.click(R.id.btn_save);
		app.waitForToast("活动修改成功");
		// The record is looked up by its original id, so a match means the rename updated it in
		// place.
		assertEquals("周末红包加码", RouterData.str(app.server.getData().find("activities", "activity_id",
				RouterData.str(created, "activity_id")), "activity_name"));
	}

	@Test
	public void savingANewCampaignAgainUpdatesIt() {
		// The form is started with no extras, so it begins in create mode.
		app.start(CreateRedPacketsActivity.class);
		app.type(R.id.activity_name, "周末红包");
		app.click(R.id.btn_save);
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				return app.current() instanceof ActivityCouponListActivity;
			}
		}, 10000);
		// Back returns to the same form instance that made the first save, and that instance must
		// now update.
		app.back();
		assertTrue(app.current() instanceof CreateRedPacketsActivity);
		app.type(R.id.activity_name, "周末红包加码");
		app.click(R.id.btn_save);
		app.waitForToast("活动修改成功");
		// The old name being absent while the new name is present shows that one record was
		// renamed and no second record was added.
		assertEquals(null, app.server.getData().find("activities", "activity_name", "周末红包"));
		assertTrue(app.server.getData().find("activities", "activity_name", "周末红包加码") != null);
	}

	/** 拍照 in the icon's pop-up; the test is the camera app, which writes the photo and answers OK. */
	private void takeIconPhoto() throws Exception {
		// Storage is reported as mounted before the pop-up's photo button is pressed.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The form is captured first: both the started camera intent and the delivered result go
		// through this activity's shadow.
		Activity form = app.current();
		app.click(R.id.add_avatar);
		// The pop-up is a PopupWindow, not an activity, so its button is reached through the
		// latest pop-up Robolectric recorded.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.button_take_photo)
				.performClick();
		// Robolectric records the camera start without running any camera app, and the intent's
		// EXTRA_OUTPUT uri names the file the form will read.
		Intent camera = shadowOf(form).getNextStartedActivityForResult().intent;
		Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// A blank 60 by 90 RGB image is written as JPEG to exactly that file path.
		ImageIO.write(new BufferedImage(60, 90, BufferedImage.TYPE_INT_RGB), "jpg", new File(photo.getPath()));
		// RESULT_OK is delivered with no data intent, so the form has to take the photo from the
		// output file. idle then lets the result handling finish.
		shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
		app.idle();
	}
}
