package com.lannelin.jkmore.a3;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lannelin.jkmore.AppDriver;

import org.junit.Assume;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import router.RouterData;

/** Small helpers of the A3 tests (what AppDriver does not have). */
final class Steps {
	private Steps() {
	}

	/** Runs the app until the list shows at least n rows. */
	static void waitForRows(AppDriver app, final ListView list, final int n) {
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				return list.getAdapter() != null && list.getAdapter().getCount() >= n;
			}
		}, 10000);
	}

	/** Row i of the list as the list shows it (laid out on demand). */
	static View row(ListView list, int i) {
		if (list.getChildCount() <= i) {
			list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
			list.layout(0, 0, 480, 1600);
		}
		return list.getChildAt(i - list.getFirstVisiblePosition());
	}

	/** The server's account row of that phone. */
	static JsonObject account(AppDriver app, String phone) {
		for (JsonElement e : app.server.getData().snapshot().getAsJsonArray("accounts")) {
			if (phone.equals(RouterData.str(e.getAsJsonObject(), "phone"))) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/**
	 * The screen's class. Some screens of this area need classes of other areas (FastIndexBar,
	 * StoreInfoBean through ToNetUtils, ChatActivity) and stay out of the build until those are
	 * in: their tests are skipped until then.
	 */
	@SuppressWarnings("unchecked")
	static Class<? extends Activity> screen(String name) {
		try {
			return (Class<? extends Activity>) Class.forName(name);
		} catch (ClassNotFoundException e) {
			Assume.assumeTrue(name + " is not in the build yet", false);
			throw new AssertionError(e);
		}
	}

	/** Loads the company's stores into ToNetUtils as the main screen does when it starts. */
	static void loadStores(AppDriver app, String buyerId) {
		try {
			final Class<?> toNet = Class.forName("com.lannelin.jkmore.utils.ToNetUtils");
			toNet.getField("storelist").set(null, null);
			toNet.getMethod("initStoreList", android.content.Context.class, String.class)
					.invoke(null, RuntimeEnvironment.getApplication(), buyerId);
			app.waitUntil(new AppDriver.Condition() {
				public boolean done() {
					try {
						return toNet.getField("storelist").get(null) != null;
					} catch (Exception e) {
						throw new AssertionError(e);
					}
				}
			}, 10000);
		} catch (ClassNotFoundException e) {
			Assume.assumeTrue("ToNetUtils is not in the build yet", false);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** The pop-up window shown last. */
	static PopupWindow latestPopup() {
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Taps the wheel's row of the item at index (WheelView shows one blank row above the items). */
	static void tapWheelItem(View wheel, int index) {
		((ViewGroup) ((ViewGroup) wheel).getChildAt(0)).getChildAt(1 + index).performClick();
	}

	/** Runs the app until the latest toast is text. */
	static void waitForToast(AppDriver app, final String text) {
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				return text.equals(AppDriver.latestToast());
			}
		}, 10000);
	}
}
