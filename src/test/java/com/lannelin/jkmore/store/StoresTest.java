/*
 * Robolectric tests of store management as the boss. The main test goes from SettingsMoreActivity
 * to the store list, adds a store with a category and a map point, then opens it and edits its
 * phone. Others cover shop creation in CreateShopActivity and its refusal for an account without a
 * company. Further tests cover the store filter of ChooseConditionActivity, dragging the pin on
 * AddressMapActivity, and the refusal of a half-filled store form. Results are read back from the
 * server's stores table. The helpers wait for a list to reach a size and tap a view with a down
 * and up touch pair.
 */
package com.lannelin.jkmore.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lannelin.jkmore.AppDriver;
import com.lannelin.jkmore.R;
import com.lannelin.jkmore.activity.AddressMapActivity;
import com.lannelin.jkmore.activity.ChooseBusinessTypeActivity;
import com.lannelin.jkmore.activity.ChooseConditionActivity;
import com.lannelin.jkmore.activity.CreateShopActivity;
import com.lannelin.jkmore.activity.InvitationStaffActivity;
import com.lannelin.jkmore.app.activity.AddStoreActivity;
import com.lannelin.jkmore.app.activity.SettingsMoreActivity;
import com.lannelin.jkmore.app.activity.StoreAddressMapActivity;
import com.lannelin.jkmore.app.activity.StoreDetailActivity;
import com.lannelin.jkmore.app.activity.StoreSupervisorActivity;
import com.lannelin.jkmore.utils.PreferenceUtils;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import router.RouterData;

/**
 * Stores and the map: 更多设置 → 店铺管理 (list, add with a category and a map point, open,
 * edit), creating a shop (the store filter list; the shop address map as CreateShopActivity
 * opens it), and the empty form AddStoreActivity refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class StoresTest {
	private AppDriver app;

	@Before
	public void setUp() {
		app = new AppDriver();
		app.loginAs("13800000001", "123456");
	}

	@After
	public void tearDown() {
		// Only the pin-drag test sets this property; clearing it keeps its value from reaching
		// later tests run in the same JVM.
		System.clearProperty("jkmore.location");
		app.stop();
	}

	@Test
	public void bossOpensStoresFromMoreSettingsAddsOneAndEditsItsPhone() {
		app.start(SettingsMoreActivity.class);
		ListView menu = (ListView) app.view(R.id.lv_set);
		// Row 0 of the settings menu is 店铺管理, and clickRow on it opens StoreSupervisorActivity.
		assertEquals("店铺管理", ((TextView) menu.getAdapter().getView(0, null, menu).findViewById(R.id.tv_setManager)).getText().toString());
		app.clickRow(menu, 0);
		assertTrue(app.current() instanceof StoreSupervisorActivity);
		// The seed data holds two stores for this boss, and the list loads asynchronously.
		waitListSize(R.id.lv_store_supervisor, 2);
		assertTrue(app.texts().containsAll(Arrays.asList("伟业百货(人民路店)", "伟业百货(解放路店)")));

		app.click(R.id.right_1);
		assertTrue(app.current() instanceof AddStoreActivity);
		app.type(R.id.et_store_name, "伟业百货(光谷店)");
		app.type(R.id.et_contact_phone, "02700000013");

		// category: 服装 - 女装
		app.click(R.id.classify);
		assertTrue(app.current() instanceof ChooseBusinessTypeActivity);
		// There are three parent categories; index 1 is 服装, and after its click and idle,
		// childlist holds its children.
		waitListSize(R.id.parentlist, 3);
		ListView parents = (ListView) app.view(R.id.parentlist);
		parents.getAdapter().getView(1, null, parents).performClick();
		app.idle();
		ListView children = (ListView) app.view(R.id.childlist);
		assertEquals("女装", ((TextView) children.getAdapter().getView(0, null, children).findViewById(R.id.name)).getText().toString());
		// The child row's button selects 女装; right_1 then returns to AddStoreActivity, which shows
		// the pair as 服装 - 女装.
		children.getAdapter().getView(0, null, children).findViewById(R.id.button).performClick();
		app.click(R.id.right_1);
		assertTrue(app.current() instanceof AddStoreActivity);
		assertEquals("服装 - 女装", text(R.id.tv_chooose));

		// a point on the map, its address from the geocoder
		app.click(R.id.iv_dingwei);
		assertTrue(app.current() instanceof StoreAddressMapActivity);
		View storeMap = app.view(R.id.store_mapView);
		// Taps 40 px right of and 30 px above the map centre; the geocoded address arrives
		// asynchronously, so the wait matches its latitude prefix.
		tap(storeMap, storeMap.getWidth() / 2f + 40, storeMap.getHeight() / 2f - 30);
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				return text(R.id.tv_store_address).startsWith("北纬30.5");
			}
		}, 5000);
		String address = text(R.id.tv_store_address);
		// bt_confirm returns the address into the form's et_store_address.
		app.click(R.id.bt_confirm);
		assertTrue(app.current() instanceof AddStoreActivity);
		assertEquals(address, text(R.id.et_store_address));

		// text_right saves the store, and the list grows to three rows.
		app.click(R.id.text_right);
		waitListSize(R.id.lv_store_supervisor, 3);
		assertEquals("保存成功", AppDriver.latestToast());
		assertTrue(app.texts().contains("伟业百货(光谷店)"));
		JsonObject row = app.server.getData().find("stores", "store_name", "伟业百货(光谷店)");
		// The category is stored as "2,21", not as the names shown, and the latitude near 30.5486
		// comes from the tapped point.
		assertEquals("2,21", RouterData.str(row, "classify"));
		assertEquals(address, RouterData.str(row, "address"));
		assertEquals(30.5486, Double.parseDouble(RouterData.str(row, "latitude")), 0.001);

		// open it and change its phone
		ListView stores = (ListView) app.view(R.id.lv_store_supervisor);
		// Row 2 is the new store, after the two seed stores.
		stores.performItemClick(stores.getAdapter().getView(2, null, stores), 2, 2);
		assertTrue(app.current() instanceof StoreDetailActivity);
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				return "伟业百货(光谷店)".equals(text(R.id.et_store_name));
			}
		}, 5000);
		assertEquals("服装 - 女装", text(R.id.tv_chooose));
		// The first text_right switches the detail screen to editing and the second saves;
		// classify and latitude keep their values, as checked below.
		app.click(R.id.text_right);
		app.type(R.id.et_contact_phone, "02799999999");
		app.click(R.id.text_right);
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				return app.current() instanceof StoreSupervisorActivity;
			}
		}, 5000);
		assertEquals("店铺保存成功", AppDriver.latestToast());
		row = app.server.getData().find("stores", "store_name", "伟业百货(光谷店)");
		assertEquals("02799999999", RouterData.str(row, "phone"));
		assertEquals("2,21", RouterData.str(row, "classify"));
		assertEquals(30.5486, Double.parseDouble(RouterData.str(row, "latitude")), 0.001);
	}

	/**
	 * CreateShopActivity sends the typed name and shop phone but a fixed address (地球),
	 * coordinates (1.00, 5.00) and category (A1); the new store's invite code is shown next.
	 */
	@Test
	public void bossCreatesAShop() {
		app.start(CreateShopActivity.class);
		// telephone1 shows the logged-in boss's own phone.
		assertEquals("13800000001", text(R.id.telephone1));
		app.type(R.id.name, "伟业百货(汉街店)");
		app.type(R.id.telephone2, "02700000015");
		app.click(R.id.submit);
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				return app.current() instanceof InvitationStaffActivity;
			}
		}, 5000);
		assertEquals("店铺创建成功", AppDriver.latestToast());
		JsonObject row = app.server.getData().find("stores", "store_name", "伟业百货(汉街店)");
		assertEquals(1, RouterData.num(row, "buyer_id"));
		assertEquals("02700000015", RouterData.str(row, "phone"));
		assertEquals("地球", RouterData.str(row, "address"));
		assertEquals("1.00", RouterData.str(row, "longitude"));
		assertEquals("5.00", RouterData.str(row, "latitude"));
		assertEquals("A1", RouterData.str(row, "classify"));
		// The invite code stored on the new row is the one InvitationStaffActivity shows.
		assertEquals(RouterData.str(row, "invite_code"), text(R.id.invitation_code));
	}

	/** A shop the server refuses (a new boss without a company) leaves the form open, no invite code saved. */
	@Test
	public void refusedShopStaysOnTheForm() {
		// Logs in again as a different account, replacing the boss login from setUp; the server
		// answers this account with 商家不存在.
		app.loginAs("13800000004", "123456");
		app.start(CreateShopActivity.class);
		app.type(R.id.name, "新店");
		app.click(R.id.submit);
		app.waitForToast("商家不存在");
		// Waits past the toast so that a late screen change would still be caught.
		app.waitFor(500);
		assertTrue(app.current() instanceof CreateShopActivity);
		// No invite code is saved in preferences when the server refuses.
		assertEquals("", PreferenceUtils.getInstance().getSettingStr("INVITATIONCODE", ""));
	}

	@Test
	public void storeFilterListsTheCompanysStores() {
		app.start(ChooseConditionActivity.class);
		// There are three rows: 全选 first, then the two stores.
		waitListSize(R.id.listview, 3);
		ListView list = (ListView) app.view(R.id.listview);
		assertEquals("全选", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.checkbox)).getText().toString());
		assertEquals("伟业百货(人民路店)", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.checkbox)).getText().toString());
		assertEquals("伟业百货(解放路店)", ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.checkbox)).getText().toString());
	}

	@Test
	public void shopAddressMapShowsTheDraggedPinsAddress() {
		// The address checked below starts with 北纬30.548, matching the first number set here;
		// tearDown clears the property.
		System.setProperty("jkmore.location", "30.548594,114.529182");
		// as CreateShopActivity opens it: no extras
		app.start(AddressMapActivity.class);
		// GPS fixes (61) come each second; they are no error to show
		app.waitFor(2500);
		// String.valueOf makes the check work even when no toast was shown.
		assertFalse(String.valueOf(AppDriver.latestToast()).startsWith("错误码"));
		View map = app.view(R.id.store_mapView);
		float x = map.getWidth() / 2f;
		float y = map.getHeight() / 2f;
		// A tap first, then a drag of 60 px right and down; the drag's end brings the toast and
		// the address.
		tap(map, x, y);
		long t = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x + 60, y + 60, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x + 60, y + 60, 0));
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				return text(R.id.tv_store_address).length() > 0;
			}
		}, 5000);
		assertTrue(text(R.id.tv_store_address), text(R.id.tv_store_address).startsWith("北纬30.548"));
		assertTrue(AppDriver.latestToast().startsWith("拖拽结束，新位置：30.548"));
	}

	@Test
	public void emptyStoreFormIsRefused() {
		app.start(AddStoreActivity.class);
		app.type(R.id.et_store_name, "伟业百货(光谷店)");
		app.click(R.id.text_right);
		assertEquals("信息填写不完整", AppDriver.latestToast());
		// Only the name is typed, so the form is refused and the stores table keeps its two seed
		// rows.
		assertEquals(2, app.server.getData().snapshot().getAsJsonArray("stores").size());
	}

	private String text(int id) {
		return ((TextView) app.view(id)).getText().toString();
	}

	private void waitListSize(final int id, final int size) {
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				// The list is looked up on the current activity at each check, since the wait can
				// span a screen change and the adapter can still be null.
				ListView list = (ListView) app.current().findViewById(id);
				return list != null && list.getAdapter() != null && list.getAdapter().getCount() == size;
			}
		}, 5000);
	}

	private void tap(View view, float x, float y) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// The up event follows 50 ms after the down, so it counts as a tap; idle then lets the
		// app's follow-up work run before the caller checks.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		app.idle();
	}
}
