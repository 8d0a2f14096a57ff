package com.lannelin.jkmore.account;

import android.app.Activity;
import android.widget.PopupWindow;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lannelin.jkmore.AppDriver;

import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import router.RouterData;

/** Small helpers of these tests (what AppDriver does not have). */
final class AccountSteps {
	private AccountSteps() {
	}

	/** Runs the app until the screen in front is of that class. */
	static void waitForScreen(AppDriver app, final Class<? extends Activity> cls) {
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				return cls.isInstance(app.current());
			}
		}, 10000);
	}

	/** Runs the app until the latest toast is text. */
	static void waitForToast(AppDriver app, final String text) {
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				return text.equals(AppDriver.latestToast());
			}
		}, 10000);
	}

	/** The last SMS code the server sent to the phone (the SMS gateway's stand-in), after it did. */
	static String smsCode(AppDriver app, final String phone) {
		final RouterData data = app.server.getData();
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				return !data.findAll("smscodes", "phone", phone).isEmpty();
			}
		}, 10000);
		List<JsonObject> codes = data.findAll("smscodes", "phone", phone);
		return RouterData.str(codes.get(codes.size() - 1), "code");
	}

	/** A copy of the server's account row of that phone, null if none. */
	static JsonObject account(AppDriver app, String phone) {
		for (JsonElement e : app.server.getData().snapshot().getAsJsonArray("accounts")) {
			if (phone.equals(RouterData.str(e.getAsJsonObject(), "phone"))) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** The pop-up window shown last. */
	static PopupWindow latestPopup() {
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}
}
