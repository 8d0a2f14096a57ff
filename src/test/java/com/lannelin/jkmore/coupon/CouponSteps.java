package com.lannelin.jkmore.coupon;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lannelin.jkmore.AppDriver;
import com.lannelin.jkmore.R;

import java.util.ArrayList;
import java.util.List;

/** Small steps these tests share (what AppDriver has no helper for). */
final class CouponSteps {
	static final String BOSS = "13800000001";
	static final String CLERK = "13800000003";
	static final String PASSWORD = "123456";

	private CouponSteps() {
	}

	/** The texts of each row of the list, as its adapter draws them. */
	static List<String> rows(ListView list) {
		List<String> out = new ArrayList<String>();
		if (list.getAdapter() == null) {
			return out;
		}
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			StringBuilder row = new StringBuilder();
			texts(list.getAdapter().getView(i, null, list), row);
			out.add(row.toString());
		}
		return out;
	}

	private static void texts(View view, StringBuilder out) {
		if (view instanceof TextView) {
			out.append(((TextView) view).getText()).append(' ');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/** The row whose texts contain the given text; fails when none does. */
	static int row(ListView list, String text) {
		List<String> rows = rows(list);
		for (int i = 0; i < rows.size(); i++) {
			if (rows.get(i).contains(text)) {
				return i;
			}
		}
		throw new AssertionError("no row with " + text + " in " + rows);
	}

	static AppDriver.Condition listHas(final AppDriver app, final int listId, final String text) {
		return new AppDriver.Condition() {
			public boolean done() {
				View list = app.current().findViewById(listId);
				return list instanceof ListView && rows((ListView) list).toString().contains(text);
			}
		};
	}

	static AppDriver.Condition onScreen(final AppDriver app, final Class<? extends Activity> cls) {
		return new AppDriver.Condition() {
			public boolean done() {
				return app.current() != null && cls.isInstance(app.current());
			}
		};
	}

	/** Types into a field and leaves it, as a user moving on to the next field does. */
	static void typeAndLeave(AppDriver app, int id, String text) {
		app.type(id, text);
		View field = app.view(id);
		field.getOnFocusChangeListener().onFocusChange(field, false);
		app.idle();
	}

	/** Fills the coupon form's date range through its dialog and the date pop-up. */
	static void pickDates(AppDriver app, int[] start, int[] end) {
		app.click(R.id.coupon_use_date_line);
		pickDay(app, R.id.start_date_tv, start);
		pickDay(app, R.id.end_date_tv, end);
		app.click(R.id.btn_ok);
	}

	private static void pickDay(AppDriver app, int field, int[] ymd) {
		app.click(field);
		((DatePicker) app.view(R.id.datePicker)).updateDate(ymd[0], ymd[1] - 1, ymd[2]);
		app.click(R.id.submit);
	}

	/** The server's row of the table whose field equals the value, or null. */
	static JsonObject serverRow(AppDriver app, String table, String field, String value) {
		for (JsonElement e : app.server.getData().snapshot().getAsJsonArray(table)) {
			JsonObject o = e.getAsJsonObject();
			if (o.has(field) && value.equals(o.get(field).getAsString())) {
				return o;
			}
		}
		return null;
	}
}
