/*
 * Exercises the hand-over of members from the operator account to the clerk. Helpers read the
 * server's data snapshot to find unassigned members and their owners, then start the staff list
 * with those members as a parcelable extra, pick a staff row and confirm. The tests check the
 * app's toast and current screen as well as each member's stored account_id. One test then logs in
 * as the clerk to see the members in her picker list, and others cover the first distribution
 * screen's edit-and-tick flow and its pinyin search.
 */
package com.lannelin.jkmore.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lannelin.jkmore.AppDriver;
import com.lannelin.jkmore.R;
import com.lannelin.jkmore.activity.DistributionMainActivity;
import com.lannelin.jkmore.activity.DistributionVipToAssistantActivity;
import com.lannelin.jkmore.activity.GoToDistributionActivity;
import com.lannelin.jkmore.app.activity.bean.VipItemBean;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The store operator hands members over to a clerk. */
@RunWith(RobolectricTestRunner.class)
public class DistributionTest {
	private AppDriver app;

	@Before
	public void setUp() {
		app = new AppDriver();
		// The distribution screens run as the operator; the clerk logs in only inside one test, to
		// check the result.
		app.loginAs(MemberSteps.OPERATOR, MemberSteps.PASSWORD);
	}

	@After
	public void tearDown() {
		app.stop();
	}

	/** The members nobody has yet, as DistributionMainActivity passes the ticked ones on. */
	private ArrayList<VipItemBean> unassignedMembers() {
		ArrayList<VipItemBean> chosen = new ArrayList<VipItemBean>();
		for (JsonElement e : app.server.getData().snapshot().getAsJsonArray("members")) {
			JsonObject m = e.getAsJsonObject();
			// An account_id of zero marks a member with no owner, and the server data yields two
			// such members, as the first test asserts.
			if (m.get("account_id").getAsInt() == 0) {
				// Builds each bean from nickname, icon, vip id and user id, in the constructor's
				// order, the same fields the main screen passes on.
				chosen.add(new VipItemBean(m.get("vip_nickname").getAsString(), m.get("vip_icon").getAsString(),
						m.get("vip_id").getAsInt(), m.get("user_id").getAsInt()));
			}
		}
		return chosen;
	}

	/**
	 * Reads a fresh snapshot on every call, so it sees the app's writes. A vip id that is not
	 * found fails the test instead of returning a default owner.
	 */
	private int ownerOf(int vipId) {
		for (JsonElement e : app.server.getData().snapshot().getAsJsonArray("members")) {
			if (e.getAsJsonObject().get("vip_id").getAsInt() == vipId) {
				return e.getAsJsonObject().get("account_id").getAsInt();
			}
		}
		throw new AssertionError("no member " + vipId);
	}

	/** Opens the staff list with these members chosen, taps 王芳 and confirms. */
	private void assignToWangFang(ArrayList<VipItemBean> chosen) {
		// Starting the staff screen directly with this extra skips DistributionMainActivity; the
		// last test checks that the main screen builds the same extra.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DistributionVipToAssistantActivity.class);
		intent.putParcelableArrayListExtra("ChoseToDistributionList", chosen);
		app.start(intent, DistributionVipToAssistantActivity.class);
		final ListView staff = (ListView) app.view(R.id.lv);
		app.waitForRows(staff, 1);
		// the company's staff, by pinyin: 李娜 (the operator), 王芳 (clerk), 张伟 (boss)
		assertEquals(3, staff.getAdapter().getCount());
		assertEquals("王芳", ((TextView) MemberSteps.row(staff, 1).findViewById(R.id.tv_name)).getText().toString());
		// Tapping a staff row opens the confirmation screen, checked next, and its conform button
		// sends the assignment.
		MemberSteps.row(staff, 1).performClick();
		app.idle();
		assertEquals(GoToDistributionActivity.class, app.current().getClass());
		app.click(R.id.conform);
	}

	@Test
	public void operatorAssignsTwoMembersToTheClerk() {
		ArrayList<VipItemBean> chosen = unassignedMembers();
		assertEquals(2, chosen.size());
		assignToWangFang(chosen);
		app.waitForToast("分配成功");
		// After a successful assignment the app is back on the staff list, not the confirmation
		// screen.
		assertEquals(DistributionVipToAssistantActivity.class, app.current().getClass());
		for (VipItemBean member : chosen) {
			// Account 3 is the clerk's account, the same id the settings tests read for this
			// login.
			assertEquals(3, ownerOf(member.getVip_id()));
		}

		// the clerk's member list now holds them
		app.loginAs(MemberSteps.CLERK, MemberSteps.PASSWORD);
		Activity choose = app.start(com.lannelin.jkmore.utils.widget.choosePeopleActivity.ChooseObjectActivity.class);
		final ListView list = (ListView) choose.findViewById(R.id.listview);
		app.waitForRows(list, 1);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((TextView) MemberSteps.row(list, i).findViewById(R.id.name)).getText().toString());
		}
		// The clerk held three members before, so five is those three plus the two just assigned.
		assertEquals(5, names.size());
		assertEquals(true, names.contains("周杰") && names.contains("孙丽"));
	}

	/** The harmless mistake: 分配 with no member ticked; the server refuses, nothing changes. */
	@Test
	public void assigningNoMemberIsRefused() {
		assignToWangFang(new ArrayList<VipItemBean>());
		// Waits for any toast at all, leaving the exact refusal text to the assertion below, which
		// gives a clearer failure.
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				return AppDriver.latestToast() != null;
			}
		}, 10000);
		assertEquals("分配未成功，请重试", AppDriver.latestToast());
		// On refusal the confirmation screen stays open, and member 4 still has no owner.
		assertEquals(GoToDistributionActivity.class, app.current().getClass());
		assertEquals(0, ownerOf(4));
	}

	/**
	 * The first screen, DistributionMainActivity: lists the unassigned members; 编辑, tick both,
	 * 分配 hands them to the staff list.
	 */
	@Test
	public void distributionMainPassesTheTickedMembersOn() {
		app.start(DistributionMainActivity.class);
		ListView list = (ListView) app.view(R.id.lv);
		app.waitForRows(list, 1);
		assertEquals(2, list.getAdapter().getCount());
		// The first tap switches to edit mode and relabels the button; the second tap on the same
		// id, below, triggers the hand-over.
		app.click(R.id.text_right); // 编辑
		assertEquals("分配", ((TextView) app.view(R.id.text_right)).getText().toString());
		for (int i = 0; i < 2; i++) {
			// The checkboxes are reached through views that getView builds fresh, so the clicks
			// must reach the adapter's selection state for the next screen to receive two members.
			CheckBox cb = (CheckBox) list.getAdapter().getView(i, null, list).findViewById(R.id.myCb);
			cb.performClick();
		}
		app.click(R.id.text_right); // 分配
		Activity next = app.current();
		assertEquals(DistributionVipToAssistantActivity.class, next.getClass());
		ArrayList<VipItemBean> passed = next.getIntent().getParcelableArrayListExtra("ChoseToDistributionList");
		assertNotNull(passed);
		assertEquals(2, passed.size());
	}

	/** A full pinyin longer than the two-character name still finds the member. */
	@Test
	public void distributionMainFindsAMemberByFullPinyin() {
		app.start(DistributionMainActivity.class);
		ListView list = (ListView) app.view(R.id.lv);
		app.waitForRows(list, 1);
		// Typing sets the search text, and idle lets the filter apply before the count is read;
		// one match out of two rows is expected.
		app.type(R.id.et_search, "zhoujie");
		app.idle();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("周杰", ((TextView) MemberSteps.row(list, 0).findViewById(R.id.tv_name)).getText().toString());
	}
}
