package com.lannelin.jkmore.staff;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lannelin.jkmore.AppDriver;
import com.lannelin.jkmore.utils.ToNetUtils;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import router.RouterData;

/** Small helpers of these tests (what AppDriver does not have). */
final class StaffSteps {
	private StaffSteps() {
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

	/** Loads the company's stores into ToNetUtils as the main screen does when it starts. */
	static void loadStores(AppDriver app, String buyerId) {
		ToNetUtils.storelist = null;
		ToNetUtils.initStoreList(RuntimeEnvironment.getApplication(), buyerId);
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				return ToNetUtils.storelist != null;
			}
		}, 10000);
	}

	/** The pop-up window shown last. */
	static PopupWindow latestPopup() {
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Taps the wheel's row of the item at index (WheelView shows one blank row above the items). */
	static void tapWheelItem(View wheel, int index) {
		((ViewGroup) ((ViewGroup) wheel).getChildAt(0)).getChildAt(1 + index).performClick();
	}
}
