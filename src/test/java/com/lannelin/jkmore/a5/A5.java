package com.lannelin.jkmore.a5;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.lannelin.jkmore.AppDriver;

/**
 * Small helpers of the A5 tests (not in AppDriver): rows of a list, and screens of the area that
 * wait for another area's classes (found by name, null while they are out of the build).
 */
final class A5 {
	static final String CLERK = "13800000003";
	static final String OPERATOR = "13800000002";
	static final String PASSWORD = "123456";

	private A5() {
	}

	/** The list's row views as the list draws them (its adapter's getView). */
	static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** Taps row position of the list as a user would (the list's item click). */
	static void clickRow(AppDriver app, ListView list, int position) {
		list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
		app.idle();
	}

	/** Waits until the list shows at least one row. */
	static void waitForRows(AppDriver app, final ListView list) {
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				return list.getAdapter() != null && list.getAdapter().getCount() > 0;
			}
		}, 10000);
	}

	/** The screen class of that name, or null while it is out of the build. */
	@SuppressWarnings("unchecked")
	static Class<? extends Activity> screen(String name) {
		try {
			return (Class<? extends Activity>) Class.forName(name);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}
}
