/*
 * Covers two materials flows as account 13800000001. Pressing back in the text editor opens
 * GiveUpEditTextActivity. From there, continue returns to the editor, and give up closes both
 * screens without storing the typed draft. The recommendation pager lists ten texts, and tapping
 * the first opens TextDetailActivity.
 */
package com.lannelin.jkmore.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.lannelin.jkmore.AppDriver;
import com.lannelin.jkmore.R;
import com.lannelin.jkmore.app.activity.EditTextActivity;
import com.lannelin.jkmore.app.activity.GiveUpEditTextActivity;
import com.lannelin.jkmore.app.activity.TextDetailActivity;
import com.lannelin.jkmore.app.activity.fragment.ViewPagerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Materials: leave the text editor (EditTextActivity, started with no extras as the
 * materials screen starts it) through 放弃, read a recommended text. Writing one: MaterialsListTest.
 */
@RunWith(RobolectricTestRunner.class)
public class MaterialsTest {
	private AppDriver app;

	@Before
	public void setUp() {
		app = new AppDriver();
		app.loginAs("13800000001", "123456");
	}

	@After
	public void tearDown() {
		app.stop();
	}

	@Test
	public void giveUpLeavesTheEditor() {
		app.start(EditTextActivity.class);
		app.type(R.id.et_title, "草稿");
		app.click(R.id.back);
		assertTrue(app.current() instanceof GiveUpEditTextActivity);
		// Continue returns to the editor rather than closing it.
		app.click(R.id.continue_btn);
		assertTrue(app.current() instanceof EditTextActivity);

		app.click(R.id.back);
		app.click(R.id.give_up_btn);
		// No current activity means both the give-up screen and the editor have finished.
		assertNull(app.current());
		// The typed title "草稿" was never sent to the server.
		assertNull(app.server.getData().find("activities", "activity_name", "草稿"));
	}

	@Test
	public void readARecommendedText() {
		app.start(ViewPagerActivity.class);
		assertTrue(app.texts().contains("文本"));
		assertTrue(app.texts().contains("图片"));
		RecyclerView texts = (RecyclerView) app.current().findViewById(R.id.recyclerview);
		// Counted at once with no wait, so the ten texts are expected to be present as soon as the
		// screen starts.
		assertEquals(10, texts.getAdapter().getItemCount());
		texts.getChildAt(0).performClick();
		// Lets the detail activity started by the row click become current.
		app.idle();
		assertTrue(app.current() instanceof TextDetailActivity);
		assertTrue(app.texts().contains("超级活动大促销"));
	}
}
