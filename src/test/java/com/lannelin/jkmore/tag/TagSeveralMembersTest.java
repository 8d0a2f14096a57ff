/*
 * Drives AddTagActivity through its member picker as a clerk: it ticks the first two of three
 * loaded members, names the tag and saves. It then checks the server's tags row and collects the
 * accountvip_id of every vip_tags row that carries the new tag_id. Exactly ids 1 and 2, in table
 * order, must come out.
 */
package com.lannelin.jkmore.tag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lannelin.jkmore.AppDriver;
import com.lannelin.jkmore.R;
import com.lannelin.jkmore.app.MemberMember.AddTagActivity;
import com.lannelin.jkmore.app.MemberMember.AddTagListActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import router.RouterData;

/**
 * The clerk makes a tag for several members at once (AddTagActivity, no screen starts it
 * yet): 添加成员 opens the member picker AddTagListActivity, the ticked members come back, 保存
 * sends viptag.vipAddNewTag.
 */
@RunWith(RobolectricTestRunner.class)
public class TagSeveralMembersTest {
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
	public void newTagGoesToTheTickedMembers() {
		app.start(AddTagActivity.class);
		app.click(R.id.addmember);
		assertTrue(app.current() instanceof AddTagListActivity);
		ListView members = (ListView) app.view(R.id.listview);
		// Waits until the picker's list holds its three rows before any checkbox is clicked.
		app.waitForRows(members, 3);
		// 陈静 and 刘洋 of the clerk's three members
		members.getAdapter().getView(0, null, members).findViewById(R.id.cb).performClick();
		members.getAdapter().getView(1, null, members).findViewById(R.id.cb).performClick();
		// The picker's right button returns the ticked members to AddTagActivity.
		app.click(R.id.text_right);

		assertTrue(app.current() instanceof AddTagActivity);
		assertTrue(app.texts().containsAll(Arrays.asList("陈静", "刘洋")));
		// The unticked third member must not be carried back.
		assertFalse(app.texts().contains("杨敏"));
		app.type(R.id.tagname, "回头客");
		app.click(R.id.text_right);
		app.waitForToast("添加成功");

		JsonObject tag = app.server.getData().find("tags", "tag_name", "回头客");
		assertEquals(3, RouterData.num(tag, "account_id"));
		List<Integer> tagged = new ArrayList<Integer>();
		for (JsonElement e : app.server.getData().table("vip_tags")) {
			if (RouterData.num(e.getAsJsonObject(), "tag_id") == RouterData.num(tag, "tag_id")) {
				tagged.add(RouterData.num(e.getAsJsonObject(), "accountvip_id"));
			}
		}
		// List equality is order-sensitive, so the links must be stored with member 1 before
		// member 2.
		assertEquals(Arrays.asList(1, 2), tagged);
	}
}
