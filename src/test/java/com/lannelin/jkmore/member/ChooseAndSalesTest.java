/*
 * Drives the member picker and a member's sales-opportunity screens through AppDriver under
 * Robolectric, logging in as the clerk before each test and stopping the driver after it. The
 * picker test reads the adapter items and the rebuilt row checkboxes separately, so the item's
 * flag and the checkbox must agree after every tick. The sales test starts the list with a member
 * id extra, then follows the add button into the detail screen.
 */
package com.lannelin.jkmore.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.lannelin.jkmore.AppDriver;
import com.lannelin.jkmore.R;
import com.lannelin.jkmore.activity.SaleOpportunityActivity;
import com.lannelin.jkmore.activity.SaleOpportunityListActivity;
import com.lannelin.jkmore.utils.widget.choosePeopleActivity.ChooseObjectActivity;
import com.lannelin.jkmore.utils.widget.choosePeopleActivity.bean.ConsumeObj;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Multi-select members, and a member's sales opportunities. */
@RunWith(RobolectricTestRunner.class)
public class ChooseAndSalesTest {
	private AppDriver app;

	@Before
	public void setUp() {
		app = new AppDriver();
		// Each test starts logged in as the clerk, and the picker's three rows are the members
		// this account holds in the server data.
		app.loginAs(MemberSteps.CLERK, MemberSteps.PASSWORD);
	}

	@After
	public void tearDown() {
		app.stop();
	}

	/** The clerk's members in ChooseObjectActivity; ticking two chooses exactly those. */
	@Test
	public void clerkTicksTwoOfHerMembers() {
		app.start(ChooseObjectActivity.class);
		ListView list = (ListView) app.view(R.id.listview);
		// Waits for the asynchronous load to produce at least one row, so the count assertion
		// below does not run before the server reply is bound.
		app.waitForRows(list, 1);
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("陈静", ((TextView) MemberSteps.row(list, 0).findViewById(R.id.name)).getText().toString());

		((CheckBox) MemberSteps.row(list, 0).findViewById(R.id.cb)).performClick();
		((CheckBox) MemberSteps.row(list, 2).findViewById(R.id.cb)).performClick();
		// Runs the queued main-looper work so the adapter updates from both clicks settle before
		// the rows are read back.
		app.idle();

		boolean[] expected = {true, false, true};
		for (int i = 0; i < 3; i++) {
			assertEquals(expected[i], ((ConsumeObj) list.getAdapter().getItem(i)).getIschoose());
			// getView is called with no convert view, so each checkbox is built fresh; a checked
			// box shows that the adapter binds it from the item's flag.
			assertEquals(expected[i], ((CheckBox) MemberSteps.row(list, i).findViewById(R.id.cb)).isChecked());
		}
		// ticking again unchooses
		((CheckBox) MemberSteps.row(list, 2).findViewById(R.id.cb)).performClick();
		assertFalse(((ConsumeObj) list.getAdapter().getItem(2)).getIschoose());
	}

	/** A member's sales opportunities (none are kept yet); 添加 opens a new one's page. */
	@Test
	public void salesOpportunityListOpensTheAddPage() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaleOpportunityListActivity.class);
		// The member id goes in as a string extra under VIPID, and the server has no opportunities
		// for it, which is why the list is empty.
		intent.putExtra("VIPID", "1");
		app.start(intent, SaleOpportunityListActivity.class);
		assertEquals("销售机会", ((TextView) app.view(R.id.title)).getText().toString());
		assertEquals(0, ((ListView) app.view(R.id.listview)).getAdapter().getCount());

		app.click(R.id.right_1);
		SaleOpportunityActivity detail = (SaleOpportunityActivity) app.current();
		// TYPE tells which mode the detail screen is in; in ADD mode its bottom bar is hidden, as
		// the GONE check asserts.
		assertEquals(SaleOpportunityActivity.ADD, detail.TYPE);
		assertEquals("添加销售机会", ((TextView) app.view(R.id.title)).getText().toString());
		assertEquals(View.GONE, app.view(R.id.bottom_root).getVisibility());
	}
}
