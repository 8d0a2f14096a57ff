/*
 * Writes a text material in EditTextActivity, first with only a title to see the refusal and then
 * with content. The saved material is stored as an activities record with type 4, its content and
 * buyer_id 1. AdjunctManagerActivity then shows it on its first tab but not on its second.
 */
package com.lannelin.jkmore.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.design.widget.TabLayout;

import com.google.gson.JsonObject;

import com.lannelin.jkmore.AppDriver;
import com.lannelin.jkmore.R;
import com.lannelin.jkmore.app.activity.AdjunctManagerActivity;
import com.lannelin.jkmore.app.activity.EditTextActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import router.RouterData;

/**
 * A text material written in EditTextActivity (one without content refused) is saved and
 * shows on the 文本 page of 附件管理.
 */
@RunWith(RobolectricTestRunner.class)
public class MaterialsListTest {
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
	public void writtenMaterialIsListed() {
		app.start(EditTextActivity.class);
		app.type(R.id.et_title, "夏季新品上市");
		// no content: refused
		app.click(R.id.text_right);
		// Read right after the click, so the refusal is expected without a server round trip. The
		// later save toast, by contrast, is waited for.
		assertEquals("请确保标题和内容都不为空", AppDriver.latestToast());

		app.type(R.id.et_content, "全场新品九折，欢迎到店选购");
		app.click(R.id.text_right);
		app.waitForToast("保存成功");
		// The toast alone does not prove the record exists, so the test polls the server data
		// until it does before reading the record.
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				return app.server.getData().find("activities", "activity_name", "夏季新品上市") != null;
			}
		}, 10000);
		JsonObject material = app.server.getData().find("activities", "activity_name", "夏季新品上市");
		assertEquals(4, RouterData.num(material, "activity_type"));
		assertEquals("全场新品九折，欢迎到店选购", RouterData.str(material, "activity_content"));
		assertEquals(1, RouterData.num(material, "buyer_id"));
		app.start(AdjunctManagerActivity.class);
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				return app.texts().contains("夏季新品上市");
			}
		}, 10000);
		TabLayout tabs = (TabLayout) app.view(R.id.tabs);
		// The manager opens on its first tab, where the new material was just found.
		assertEquals(0, tabs.getSelectedTabPosition());
		tabs.getTabAt(1).select();
		// This is a fixed wait, not a condition, because the check is that the text stays absent,
		// and no condition can detect an absence ending.
		app.waitFor(1500);
		assertTrue(!app.texts().contains("夏季新品上市"));
	}
}
