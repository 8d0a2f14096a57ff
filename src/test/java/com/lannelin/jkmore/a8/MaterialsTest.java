package com.lannelin.jkmore.a8;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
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

import router.RouterData;

/**
 * Job 35, materials: write a text material (EditTextActivity, started with no extras as the
 * materials screen starts it), leave an editor through 放弃, read a recommended text.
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
	public void writeATextMaterial() {
		app.start(EditTextActivity.class);
		app.type(R.id.et_title, "夏季新品上市");
		app.click(R.id.text_right);
		assertEquals("请确保标题和内容都不为空", AppDriver.latestToast());

		app.type(R.id.et_content, "全场新品九折，欢迎到店选购");
		app.click(R.id.text_right);
		assertEquals("保存成功", AppDriver.latestToast());
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				return app.server.getData().find("activities", "activity_name", "夏季新品上市") != null;
			}
		}, 10000);
		JsonObject material = app.server.getData().find("activities", "activity_name", "夏季新品上市");
		assertEquals(4, RouterData.num(material, "activity_type"));
		assertEquals("全场新品九折，欢迎到店选购", RouterData.str(material, "activity_content"));
		assertEquals(1, RouterData.num(material, "buyer_id"));
	}

	@Test
	public void giveUpLeavesTheEditor() {
		app.start(EditTextActivity.class);
		app.type(R.id.et_title, "草稿");
		app.click(R.id.back);
		assertTrue(app.current() instanceof GiveUpEditTextActivity);
		app.click(R.id.continue_btn);
		assertTrue(app.current() instanceof EditTextActivity);

		app.click(R.id.back);
		app.click(R.id.give_up_btn);
		assertNull(app.current());
		assertNull(app.server.getData().find("activities", "activity_name", "草稿"));
	}

	@Test
	public void readARecommendedText() {
		app.start(ViewPagerActivity.class);
		assertTrue(app.texts().contains("文本"));
		assertTrue(app.texts().contains("图片"));
		RecyclerView texts = (RecyclerView) app.current().findViewById(R.id.recyclerview);
		assertEquals(10, texts.getAdapter().getItemCount());
		texts.getChildAt(0).performClick();
		app.idle();
		assertTrue(app.current() instanceof TextDetailActivity);
		assertTrue(app.texts().contains("超级活动大促销"));
	}
}
