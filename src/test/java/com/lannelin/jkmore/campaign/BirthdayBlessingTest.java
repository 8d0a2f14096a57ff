/*
 * Opens the greeting-template list as a logged-in user and waits for its two templates to load. It
 * clicks the second template to open the editor, replaces the text and confirms. Robolectric's
 * shadow of the list activity is then checked: the list must be finishing, with RESULT_OK, and
 * must carry the edited text as "birthday_content".
 */
package com.lannelin.jkmore.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.lannelin.jkmore.AppDriver;
import com.lannelin.jkmore.R;
import com.lannelin.jkmore.hx.ui.BirthdayBlessingExampleAc;
import com.lannelin.jkmore.hx.ui.EditBirthdayBlessingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Pick a birthday greeting template, edit it, and get its text back. */
@RunWith(RobolectricTestRunner.class)
public class BirthdayBlessingTest {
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
	public void pickEditAndSendATemplate() {
		// The list activity is kept here because the editor is the current screen by the time its
		// result is checked.
		final Activity examples = app.start(BirthdayBlessingExampleAc.class);
		final ListView list = (ListView) app.view(R.id.blessing_list);
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				// The adapter is null until the list is set up, so it is checked before the count.
				// Two is the number of templates the server returns.
				return list.getAdapter() != null && list.getAdapter().getCount() == 2;
			}
		}, 10000);
		assertTrue(app.texts().contains("亲爱的会员，祝您生日快乐！本店为您准备了生日礼券，欢迎到店领取。"));

		// A row view is inflated fresh for position 1, the second template, and passed to
		// performItemClick as if that row had been tapped.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
		// Runs pending main-looper work so the editor activity started by the click is current
		// before it is asserted.
		app.idle();
		assertTrue(app.current() instanceof EditBirthdayBlessingActivity);
		assertTrue(app.texts().contains("生日快乐！愿您新的一岁心想事成，伟业百货全体员工祝福您。"));
		app.type(R.id.birthday_blessing_et, "陈静，生日快乐！愿您新的一岁心想事成。");
		app.click(R.id.text_right);

		// The editor's confirm button hands the text back through the list activity, which must
		// finish with the result set.
		assertTrue(examples.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(examples).getResultCode());
		assertEquals("陈静，生日快乐！愿您新的一岁心想事成。",
				shadowOf(examples).getResultIntent().getStringExtra("birthday_content"));
	}
}
