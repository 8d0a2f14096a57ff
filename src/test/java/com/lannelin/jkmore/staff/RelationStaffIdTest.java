/*
 * Robolectric test of RelationStaffIdActivity as the clerk 王芳. The screen first fetches her
 * account, shown by the toast 查询成功. She then fills name, sex, birthday and store and submits. The
 * test checks her server row, then closes the confirmation screen RelationStaffIdOkPopActivity.
 */
package com.lannelin.jkmore.staff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.DatePicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lannelin.jkmore.AppDriver;
import com.lannelin.jkmore.R;
import com.lannelin.jkmore.activity.RelationStaffIdActivity;
import com.lannelin.jkmore.activity.RelationStaffIdOkPopActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import router.RouterData;

/** The clerk 王芳 links her account to the store 解放路店 (RelationStaffIdActivity). */
@RunWith(RobolectricTestRunner.class)
public class RelationStaffIdTest {
	private AppDriver app;

	@Before
	public void setUp() {
		app = new AppDriver();
		app.loginAs("13800000003", "123456");
	}

	@After
	public void tearDown() {
		app.stop();
	}

	@Test
	public void clerkLinksHerAccountToAStore() {
		// Buyer 1's stores are loaded so the shop wheel has entries.
		StaffSteps.loadStores(app, "1");
		app.start(RelationStaffIdActivity.class);
		app.waitForToast("查询成功");
		assertEquals("13800000003", text(R.id.phone));
		app.type(R.id.ed_name, "王小芳");
		app.click(R.id.tv_sex);
		StaffSteps.latestPopup().getContentView().findViewById(R.id.radioButton_girl).performClick();
		assertEquals("女", text(R.id.tv_sex));
		// she changes her pick: the sex sent is the one picked last
		app.click(R.id.tv_sex);
		StaffSteps.latestPopup().getContentView().findViewById(R.id.radioButton_boy).performClick();
		assertEquals("男", text(R.id.tv_sex));
		app.click(R.id.birthday);
		((DatePicker) app.view(R.id.datePicker)).updateDate(1992, 4, 20);
		// DatePicker months count from 0, so updateDate(1992, 4, 20) is 20 May; this submit
		// confirms the date dialog, not the form.
		app.click(R.id.submit);
		// Shown as yyyy-MM-dd, while the server row below holds 19920520 without dashes.
		assertEquals("1992-05-20", text(R.id.birthday));
		app.click(R.id.shop);
		StaffSteps.tapWheelItem(app.view(R.id.wheelView), 1);
		app.click(R.id.btn);
		assertEquals("伟业百货(解放路店)", text(R.id.shop));

		// This submit sends the form; the wait ends when the confirmation activity starts.
		app.click(R.id.submit);
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				return app.current() instanceof RelationStaffIdOkPopActivity;
			}
		}, 10000);
		JsonObject wang = StaffSteps.account(app, "13800000003");
		// Linking sets power "12" and power_level 3 on her row, along with the typed profile
		// fields.
		assertEquals("12", RouterData.str(wang, "power"));
		assertEquals(3, RouterData.num(wang, "power_level"));
		assertEquals("19920520", RouterData.str(wang, "birthday"));
		assertEquals("王小芳", RouterData.str(wang, "username"));
		// The last pick, 男, is stored as "1".
		assertEquals("1", RouterData.str(wang, "sex"));
		// submit on the confirmation screen closes it, leaving no current activity.
		app.click(R.id.submit);
		assertNull(app.current());
	}

	private String text(int id) {
		return ((TextView) app.view(id)).getText().toString();
	}
}
