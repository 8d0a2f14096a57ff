/*
 * Drives the coupon form as the boss through AppDriver, filling fields, saving, and then checking
 * the row the in-test server stored in its coupons table. The first test creates a coupon. It then
 * reopens EditCouponActivity with that stored row as a Coupon extra, saves changes, and asserts
 * that untouched fields survive and that the old title is gone. The other tests check three more
 * cases: a name typed without leaving its field is still saved, a new task coupon appears under
 * the management list's task tab with a working edit button, and a re-saved seeded task coupon
 * keeps its channel.
 */
package com.lannelin.jkmore.coupon;

import static com.lannelin.jkmore.coupon.CouponSteps.BOSS;
import static com.lannelin.jkmore.coupon.CouponSteps.PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lannelin.jkmore.AppDriver;
import com.lannelin.jkmore.R;
import com.lannelin.jkmore.app.coupon.CouponChooseStoreListActivity;
import com.lannelin.jkmore.app.coupon.CouponTypeChoiceActivity;
import com.lannelin.jkmore.app.coupon.CouponTypeListActivity;
import com.lannelin.jkmore.app.coupon.EditCouponActivity;
import com.lannelin.jkmore.app.coupon.bean.Coupon;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Create a coupon (卡券管理 → + → type → form), then edit it. */
@RunWith(RobolectricTestRunner.class)
public class CouponEditTest {
	/**
	 * A new driver for each test, logged in by setUp and stopped by tearDown, so each test starts
	 * its own screens.
	 */
	private AppDriver app;

	@Before
	public void setUp() {
		app = new AppDriver();
		app.loginAs(BOSS, PASSWORD);
	}

	@After
	public void tearDown() {
		app.stop();
	}

	@Test
	public void bossCreatesCouponForTwoStoresThenEditsIt() {
		app.start(CouponTypeChoiceActivity.class);
		app.click(R.id.type_member);
		assertTrue(app.current() instanceof EditCouponActivity);

		// Saving before any field is filled must be refused, and the toast asks for the name
		// first.
		app.click(R.id.save_btn);
		assertEquals("请输入名称", AppDriver.latestToast());

		// typeAndLeave also calls the field's focus-change listener with false and idles, as
		// moving to the next field would; plain type is used where that is not wanted.
		CouponSteps.typeAndLeave(app, R.id.coupon_name_et, "满150减30券");
		CouponSteps.typeAndLeave(app, R.id.coupon_miane_et, "30");
		// pickDates takes 1-based months and subtracts 1 for DatePicker; the start chosen comes
		// back below as s_start_time in yyyy-MM-dd form.
		CouponSteps.pickDates(app, new int[] {2026, 1, 1}, new int[] {2026, 12, 31});
		app.type(R.id.coupon_sum_et, "200");
		CouponSteps.typeAndLeave(app, R.id.coupon_min_jine_et, "150");
		// The description is entered on its own screen and confirmed with text_right; the form
		// then shows only 已填写, so the full text is checked on the server row instead.
		app.click(R.id.use_desc_line);
		app.type(R.id.use_desc_et, "周末不可用");
		app.click(R.id.text_right);
		assertEquals("已填写", text(R.id.use_desc));
		app.click(R.id.coupon_one_sum_line);
		// Row index 1 of the per-person list shows as 2次 and is stored as coupon_pernum 2.
		app.clickRow((ListView) app.view(R.id.per_list), 1);
		assertEquals("2次", text(R.id.coupon_one_sum));

		app.click(R.id.str_sum_line);
		// The store list loads asynchronously, so wait up to 10 s for a known store name before
		// touching its rows.
		app.waitUntil(CouponSteps.listHas(app, R.id.store_list, "解放路店"), 10000);
		assertTrue(app.current() instanceof CouponChooseStoreListActivity);
		ListView stores = (ListView) app.view(R.id.store_list);
		// The first two rows' check boxes are clicked through views built fresh by the adapter;
		// the saved stores value 11,12 shows which seeded stores those rows are.
		stores.getAdapter().getView(0, null, stores).findViewById(R.id.store_check_box).performClick();
		stores.getAdapter().getView(1, null, stores).findViewById(R.id.store_check_box).performClick();
		app.click(R.id.back);
		assertEquals("2家店铺", text(R.id.str_sum));

		app.click(R.id.save_btn);
		app.waitForToast("添加优惠券成功");
		JsonObject made = CouponSteps.serverRow(app, "coupons", "coupon_title", "满150减30券");
		assertNotNull(made);
		// stores is kept as one comma-joined string, not an array.
		assertEquals("11,12", made.get("stores").getAsString());
		assertEquals(30, made.get("coupon_minus").getAsInt());
		assertEquals(150, made.get("coupon_minus_target").getAsInt());
		assertEquals(200, made.get("coupon_total").getAsInt());
		assertEquals(2, made.get("coupon_pernum").getAsInt());
		// A coupon started from type_member is saved with channel 2; compare the task coupon in
		// the last test, which keeps 1.
		assertEquals(2, made.get("coupon_channel").getAsInt());
		assertEquals("2026-01-01", made.get("s_start_time").getAsString());
		assertEquals("周末不可用", made.get("coupon_str").getAsString());

		// 编辑 on the management list hands the listed coupon over as "CouPonBean"
		Intent edit = new Intent(RuntimeEnvironment.getApplication(), EditCouponActivity.class)
				.putExtra("CouPonBean", new Gson().fromJson(made, Coupon.class));
		// Gson turns the stored JSON row into a Coupon, so the form is filled from exactly what
		// the server saved.
		app.start(edit, EditCouponActivity.class);
		// On reopening, the title shows in coupon_name rather than the input field, and the sum
		// field is prefilled.
		assertEquals("满150减30券", text(R.id.coupon_name));
		assertEquals("200", text(R.id.coupon_sum_et));
		CouponSteps.typeAndLeave(app, R.id.coupon_name_et, "满150减40券");
		CouponSteps.typeAndLeave(app, R.id.coupon_miane_et, "40");
		CouponSteps.pickDates(app, new int[] {2026, 2, 1}, new int[] {2026, 12, 31});
		app.click(R.id.save_btn);
		app.waitForToast("修改优惠券成功");
		// Looked up by coupon_id because the title has just changed.
		JsonObject edited = CouponSteps.serverRow(app, "coupons", "coupon_id", made.get("coupon_id").getAsString());
		assertEquals("满150减40券", edited.get("coupon_title").getAsString());
		assertEquals(40, edited.get("coupon_minus").getAsInt());
		assertEquals("2026-02-01", edited.get("s_start_time").getAsString());
		// Fields not touched in the edit must keep their created values.
		assertEquals("11,12", edited.get("stores").getAsString());
		assertEquals(2, edited.get("coupon_pernum").getAsInt());
		assertEquals(150, edited.get("coupon_minus_target").getAsInt());
		assertEquals("周末不可用", edited.get("coupon_str").getAsString());
		// The edit updated the same row rather than adding one, so no row still has the old title.
		assertNull(CouponSteps.serverRow(app, "coupons", "coupon_title", "满150减30券"));
	}

	/** The name typed last, with its field still focused, is the title saved. */
	@Test
	public void nameTypedLastIsSavedAsTitle() {
		app.start(CouponTypeChoiceActivity.class);
		app.click(R.id.type_member);
		CouponSteps.typeAndLeave(app, R.id.coupon_miane_et, "20");
		CouponSteps.pickDates(app, new int[] {2026, 1, 1}, new int[] {2026, 6, 30});
		app.type(R.id.coupon_sum_et, "50");
		// Only type, not typeAndLeave: the name field's focus-lost listener never runs before
		// save.
		app.type(R.id.coupon_name_et, "周末20元券");
		app.click(R.id.save_btn);
		app.waitForToast("添加优惠券成功");
		assertNotNull(CouponSteps.serverRow(app, "coupons", "coupon_title", "周末20元券"));
	}

	/** The new coupon shows under its type in 卡券管理, and its 编辑 opens the filled form. */
	@Test
	public void newTaskCouponShowsInTheManagementList() {
		// The management list is started with isYunying set to n, the same extra the other
		// management-list tests pass.
		app.start(new Intent(RuntimeEnvironment.getApplication(), CouponTypeListActivity.class).putExtra("isYunying", "n"),
				CouponTypeListActivity.class);
		// right_1 opens the type choice, where type_task picks a task coupon form.
		app.click(R.id.right_1);
		app.click(R.id.type_task);
		CouponSteps.typeAndLeave(app, R.id.coupon_name_et, "任务满减券");
		CouponSteps.typeAndLeave(app, R.id.coupon_miane_et, "8");
		CouponSteps.pickDates(app, new int[] {2026, 1, 1}, new int[] {2026, 6, 30});
		app.type(R.id.coupon_sum_et, "30");
		app.click(R.id.save_btn);
		app.waitForToast("添加优惠券成功");
		// Two back presses leave the form and the type choice, returning to the list.
		app.click(R.id.back);
		app.click(R.id.back);

		app.click(R.id.tab_task);
		// The new coupon is only listed once the list has reloaded under the task tab, so wait for
		// it.
		app.waitUntil(CouponSteps.listHas(app, R.id.coupon_list, "任务满减券"), 10000);
		ListView coupons = (ListView) app.view(R.id.coupon_list);
		// row throws an AssertionError naming all rows when no row contains the text.
		int row = CouponSteps.row(coupons, "任务满减券");
		coupons.getAdapter().getView(row, null, coupons).findViewById(R.id.coupon_edit).performClick();
		// Let the started activity come up before asserting which screen is current.
		app.idle();
		assertTrue(app.current() instanceof EditCouponActivity);
		assertEquals("任务满减券", text(R.id.coupon_name));
	}

	/** A task coupon edited from 卡券管理's 任务券 tab stays a task coupon. */
	@Test
	public void editedTaskCouponStaysOnTheTaskTab() {
		app.start(new Intent(RuntimeEnvironment.getApplication(), CouponTypeListActivity.class).putExtra("isYunying", "n"),
				CouponTypeListActivity.class);
		app.click(R.id.tab_task);
		app.waitUntil(CouponSteps.listHas(app, R.id.coupon_list, "任务奖励5元券"), 10000);
		ListView coupons = (ListView) app.view(R.id.coupon_list);
		coupons.getAdapter().getView(CouponSteps.row(coupons, "任务奖励5元券"), null, coupons)
				.findViewById(R.id.coupon_edit).performClick();
		app.idle();
		app.click(R.id.save_btn);
		app.waitForToast("修改优惠券成功");
		// The seeded task coupon is row coupon_id 3; saving it unchanged must leave channel 1
		// rather than the 2 a member coupon gets.
		assertEquals(1, CouponSteps.serverRow(app, "coupons", "coupon_id", "3").get("coupon_channel").getAsInt());
	}

	/**
	 * Reads the current screen's view by id; a view that is not a TextView fails with
	 * ClassCastException.
	 */
	private String text(int id) {
		return ((TextView) app.view(id)).getText().toString();
	}
}
