/*
 * Shows a full-screen date picker and returns the picked date as one string: the year, a two-digit
 * month and a two-digit day joined together. Tapping the root view closes the screen without
 * setting a result. Tapping submit builds the string, returns it as the "birthday" extra with
 * RESULT_OK and finishes.
 */
package com.lannelin.jkmore.activity.popwindows;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.base.framework.core.activity.BaseActivity;
import com.lannelin.jkmore.utils.DebugTools;

public class DayPopActivity extends BaseActivity implements View.OnClickListener {
	DatePicker datePicker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_birthday_pop);
		initView();
		initData();
	}

	@Override
	protected void initView() {
		getWindow().setLayout(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		// On API 19 and up, the spacer view takes the navigation bar height so the content stays
		// above that bar.
		if (Build.VERSION.SDK_INT >= 19) {
			navigation_view = findViewById(R.id.navigation_view);
			int navigationheight = this.getNavigationHeight(this);
			navigation_view.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, navigationheight));
		}
		datePicker = (DatePicker) findViewById(R.id.datePicker);
		((TextView) findViewById(R.id.bottom_text)).setText("确  定");
		findViewById(R.id.root).setOnClickListener(this);
		findViewById(R.id.submit).setOnClickListener(this);
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.root:
			finish();
			break;
		case R.id.submit:
			String month = "" + datePicker.getMonth() + "";
			DebugTools.showLogE(month.length() + "");
			// Zero-pad month and day to two digits
			if (1 == (datePicker.getMonth() + 1 + "").length()) {
				// getMonth() is zero-based, so one is added first: an index of 2 becomes "03",
				// while an index of 10 becomes "11" in the else branch.
				month = "0" + (datePicker.getMonth() + 1);
			} else {
				month = (datePicker.getMonth() + 1) + "";
			}
			String day;
			// Day of month is already one-based: 7 becomes "07", and 15 stays "15".
			if (1 == (datePicker.getDayOfMonth() + "").length()) {
				day = "0" + datePicker.getDayOfMonth();
			} else {
				day = datePicker.getDayOfMonth() + "";
			}
			// The parts are joined with no separator, giving yyyyMMdd; month "03" and day "07"
			// make the year followed by "0307".
			String birthday = datePicker.getYear() + month + day;
			DebugTools.showLogE(datePicker.getYear() + month + day);
			System.out.print(birthday);
			// The caller reads the "birthday" extra. On the root path no result is set, so the
			// caller sees Android's default RESULT_CANCELED.
			this.setResult(RESULT_OK, new Intent().putExtra("birthday",
					birthday));
			finish();
			break;
		default:
			break;
		}
	}
}
