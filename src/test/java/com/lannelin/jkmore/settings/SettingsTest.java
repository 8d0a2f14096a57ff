/*
 * Exercises personal-center features across accounts, each test choosing its own login. The
 * features are rankings, password and phone changes, logging out, feedback, the version check and
 * download, points and level, WeChat keys, and the company homepage link. Most tests change the
 * server data before or during the flow, then poll the screen, the latest toast or the stored
 * rows, because the app updates them asynchronously. The RecyclerView helper binds one row on
 * demand, so its text can be read without a layout pass.
 */
package com.lannelin.jkmore.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lannelin.jkmore.AppDriver;
import com.lannelin.jkmore.R;
import com.lannelin.jkmore.activity.LoginActivity;
import com.lannelin.jkmore.app.WechatSetUp.Wechat.WechatActivity;
import com.lannelin.jkmore.app.activity.CompanyHomeActivity;
import com.lannelin.jkmore.app.personalcenter.AboutUsActivity;
import com.lannelin.jkmore.app.personalcenter.EditPhoneActivity;
import com.lannelin.jkmore.app.personalcenter.EditpasswordActivity;
import com.lannelin.jkmore.app.personalcenter.FeedBarkActivity;
import com.lannelin.jkmore.app.personalcenter.PersonalCenterSetting;
import com.lannelin.jkmore.app.personalcenter.StaffEmpiricValue;
import com.lannelin.jkmore.app.personalcenter.StaffIntegration;
import com.lannelin.jkmore.app.ranking.ExplainListActivity;
import com.lannelin.jkmore.app.ranking.RankingMainActivity;
import com.lannelin.jkmore.mainInterface_function.MainInterfaceActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import router.RouterData;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private AppDriver app;

	@Before
	public void setUp() {
		// No login here, unlike the other test classes, because the tests need different accounts
		// and some switch accounts partway through.
		app = new AppDriver();
	}

	@After
	public void tearDown() {
		app.stop();
	}

	private String text(int id) {
		return ((TextView) app.view(id)).getText().toString();
	}

	/**
	 * Waits until the most recent toast has exactly this text; toasts shown before it are not
	 * considered.
	 */
	private void waitForToast(final String toast) {
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				return toast.equals(AppDriver.latestToast());
			}
		}, 10000);
	}

	/**
	 * Compares the whole text, so partial or placeholder text keeps it waiting until the expected
	 * value appears or ten seconds pass.
	 */
	private void waitForText(final int id, final String expected) {
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				return expected.equals(text(id));
			}
		}, 10000);
	}

	/**
	 * Creates and binds a view holder for one position the way the RecyclerView would, so a row
	 * can be read even if it was never laid out; returns the text of the given child view.
	 */
	private static String row(RecyclerView rv, int position, int id) {
		RecyclerView.Adapter adapter = rv.getAdapter();
		RecyclerView.ViewHolder holder = adapter.createViewHolder(rv, adapter.getItemViewType(position));
		adapter.bindViewHolder(holder, position);
		return ((TextView) holder.itemView.findViewById(id)).getText().toString();
	}

	/** A clerk sees the store's staff by points and by fans, a boss the stores; the rules page opens. */
	@Test
	public void rankingsComeFromTheServersPoints() {
		app.loginAs("13800000003", "123456");
		app.start(RankingMainActivity.class);
		waitForText(R.id.ranking_account_username, "王芳");
		// 320 is this account's point total in the server data.
		assertEquals("320", text(R.id.ranking_total_integral));
		// 加粉榜 ranks by fans: 孙丽 joins the store with 王芳's three members
		app.server.getData().find("accounts", "account_id", "5").addProperty("power", "11");
		for (JsonObject member : app.server.getData().findAll("members", "account_id", "3")) {
			member.addProperty("account_id", 5);
		}
		app.click(R.id.jiafen_ranking);
		waitForText(R.id.ranking_account_username, "孙丽");
		assertEquals("3", text(R.id.ranking_total_integral));
		app.click(R.id.list_explain);
		assertTrue(app.current() instanceof ExplainListActivity);
		app.back();

		// The boss's store ranking is a RecyclerView, read through the row helper only after both
		// stores have arrived.
		app.loginAs("13800000001", "123456");
		app.start(RankingMainActivity.class);
		final RecyclerView rv = (RecyclerView) app.view(R.id.id_recyclerview);
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				return rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2;
			}
		}, 10000);
		assertEquals("伟业百货(人民路店)", row(rv, 0, R.id.ranking_store_name));
	}

	/** Change the password (a wrong old one is refused), then the new one logs in. */
	@Test
	public void changingThePasswordLetsTheNewOneLogIn() {
		app.loginAs("13800000003", "123456");
		app.start(EditpasswordActivity.class);
		// The wrong old password is refused with a toast that is already showing when the click
		// returns, so no wait comes before that assertion.
		app.type(R.id.old_password, "000000");
		app.type(R.id.new_password, "654321");
		app.type(R.id.conf_password, "654321");
		app.click(R.id.submitword);
		assertEquals("密码输入有误", AppDriver.latestToast());
		// Only the old password is typed again; the new and confirm fields keep their earlier
		// values.
		app.type(R.id.old_password, "123456");
		app.click(R.id.submitword);
		waitForToast("密码修改成功，请用新密码登录");
		assertEquals("654321", RouterData.str(app.server.getData().find("accounts", "account_id", "3"), "password"));
		// Logging in with the new password must succeed and return account 3.
		assertEquals(3, app.loginAs("13800000003", "654321").getObjdate().getAccount_id());
	}

	/** After a switch of account, the password change goes to the account now logged in. */
	@Test
	public void thePasswordChangeGoesToTheAccountNowLoggedIn() {
		app.loginAs("13800000003", "123456");
		app.start(EditpasswordActivity.class);
		// Opening and leaving the password screen as the clerk first lets the test check that a
		// change made after the next login is not applied to this earlier account.
		app.back();
		app.loginAs("13800000001", "123456");
		app.start(EditpasswordActivity.class);
		app.type(R.id.old_password, "123456");
		app.type(R.id.new_password, "654321");
		app.type(R.id.conf_password, "654321");
		app.click(R.id.submitword);
		waitForToast("密码修改成功，请用新密码登录");
		assertEquals("654321", RouterData.str(app.server.getData().find("accounts", "account_id", "1"), "password"));
		// The clerk's password keeps its old value, showing that the request used the second
		// login's account.
		assertEquals("123456", RouterData.str(app.server.getData().find("accounts", "account_id", "3"), "password"));
	}

	/**
	 * 退出登录 (me tab, 设置) closes the app's screens and opens the login page with the saved phone;
	 * that page can close the app again.
	 */
	@Test
	public void logOutReturnsToTheLoginPage() {
		app.loginAs("13800000003", "123456");
		app.start(MainInterfaceActivity.class);
		// mission opens the me tab and personal_setting its settings page, where right_1 logs out.
		app.click(R.id.mission);
		app.click(R.id.personal_setting);
		app.click(R.id.right_1);
		assertTrue(app.current() instanceof LoginActivity);
		// The login page is filled in with the phone saved from the last login.
		assertEquals("13800000003", text(R.id.telephone));
		// once the old screens are gone, closing the app from the login page closes it
		LoginActivity login = (LoginActivity) app.current();
		// Calls the page's close method directly; isFinishing confirms that it finishes the login
		// activity.
		login.colseApp();
		assertTrue(login.isFinishing());
	}

	/** Feedback reaches the server. */
	@Test
	public void feedbackIsSaved() {
		app.loginAs("13800000003", "123456");
		app.start(FeedBarkActivity.class);
		app.type(R.id.edit_feedbark, "希望增加导出功能");
		app.click(R.id.btn_submit);
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				// The feedback text is looked up in the server's replies table.
				return app.server.getData().find("replies", "reply_content", "希望增加导出功能") != null;
			}
		}, 10000);
		// the app's answer too, so that it does not land in the next test
		app.waitForToast("感谢你的反馈!");
	}

	/** The server's newer version offers the download, which lands as the server's file. */
	@Test
	public void aNewerVersionIsOfferedAndDownloaded() throws Exception {
		// Raising the server's client version and adding a download entry make the about page
		// offer an update whose file body is the seven-byte text APK 2.0.
		JsonObject client = app.server.getData().root().getAsJsonObject("client");
		client.addProperty("vnum", 2);
		client.addProperty("txt", "发现新版本2.0");
		client.addProperty("url", "http://update.example/clientupload/download/jkmore-2.apk");
		JsonObject downloads = new JsonObject();
		downloads.addProperty("jkmore-2.apk", "APK 2.0");
		app.server.getData().root().add("downloads", downloads);

		app.loginAs("13800000003", "123456");
		app.start(AboutUsActivity.class);
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				// the version dialog, not the loading one shown while the check runs
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
						&& ShadowDialog.getLatestDialog().findViewById(R.id.message) != null;
			}
		}, 10000);
		assertEquals("发现新版本2.0", text(R.id.message));
		app.click(R.id.submit);
		// The download is written to a zhongshang folder on external storage; the wait accepts a
		// single file of seven bytes, the length of the served content.
		final File dir = new File(Environment.getExternalStorageDirectory(), "zhongshang");
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				File[] files = dir.listFiles();
				return files != null && files.length == 1 && files[0].length() == 7;
			}
		}, 10000);
		// Reads the file back as UTF-8 to check that it holds exactly the served text.
		assertEquals("APK 2.0", new String(Files.readAllBytes(dir.listFiles()[0].toPath()), StandardCharsets.UTF_8));
	}

	/** Change the phone with the code the server sent to the new number. */
	@Test
	public void changingThePhoneNeedsTheSmsCode() {
		app.loginAs("13800000003", "123456");
		app.start(EditPhoneActivity.class);
		app.type(R.id.telephone, "13700000009");
		app.click(R.id.send_code_rl);
		waitForToast("验证码已发送");
		// Reads the code the server generated for the new number straight from its smscodes table.
		String code = RouterData.str(app.server.getData().find("smscodes", "phone", "13700000009"), "code");
		// Types a code sure to differ from the real one: 222222 if the real code is 111111,
		// otherwise 111111.
		app.type(R.id.code, code.equals("111111") ? "222222" : "111111");
		app.click(R.id.submitphone);
		waitForToast("验证码错误");
		app.type(R.id.code, code);
		app.click(R.id.submitphone);
		waitForToast("手机号修改成功");
		// The phone changes only after the correct code is submitted.
		assertEquals("13700000009", RouterData.str(app.server.getData().find("accounts", "account_id", "3"), "phone"));
	}

	/** This month's points and their history, and my level with what the next one needs. */
	@Test
	public void pointsAndLevelComeFromTheServersRecords() {
		JsonObject today = new JsonObject();
		today.addProperty("account_id", 3);
		today.addProperty("task_name", "今日任务");
		today.addProperty("integral_value", 30);
		// Dated today in yyyy-MM-dd, so the record falls in the current month.
		today.addProperty("finish_time", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		app.server.getData().table("integrals").add(today);

		app.loginAs("13800000003", "123456");
		app.start(StaffIntegration.class);
		// 350 is the 320 this account holds in the server data, as the ranking test reads, plus
		// the 30 added here; integral_tv shows this month's 30.
		waitForText(R.id.total_integral, "350");
		assertEquals("30", text(R.id.integral_tv));
		RecyclerView rv = (RecyclerView) app.view(R.id.id_recyclerview);
		// The record added above is the first row of the history.
		assertEquals("今日任务", row(rv, 0, R.id.task_name));

		app.start(StaffEmpiricValue.class);
		// The level page shows the points still needed for the next level, and the bronze frame is
		// visible.
		waitForText(R.id.empiric_value, "升级银牌会员还差150经验值");
		assertEquals(View.VISIBLE, app.view(R.id.frameLayout_bronze).getVisibility());
	}

	/** The WeChat AppID and AppSecret are saved for the company. */
	@Test
	public void wechatKeysAreSaved() {
		app.loginAs("13800000001", "123456");
		app.start(WechatActivity.class);
		app.type(R.id.apple_id, "wx1234567890");
		app.type(R.id.app_secret, "secret-abc");
		// The right title text submits both keys; the wait polls the buyers row for the app id,
		// and the secret is checked once that has arrived.
		app.click(R.id.text_right);
		app.waitUntil(new AppDriver.Condition() {
			public boolean done() {
				return "wx1234567890".equals(RouterData.str(app.server.getData().find("buyers", "buyer_id", "1"), "app_id"));
			}
		}, 10000);
		assertEquals("secret-abc", RouterData.str(app.server.getData().find("buyers", "buyer_id", "1"), "app_secret"));
	}

	/** The company homepage shows the company and copies its link. */
	@Test
	public void companyHomepageCopiesTheServersLink() {
		app.loginAs("13800000001", "123456");
		CompanyHomeActivity home = app.start(CompanyHomeActivity.class);
		waitForText(R.id.tv_company_mane, "伟业百货");
		// Invokes the copy handler directly with a null View, then reads the clipboard system
		// service back to check the copied text.
		home.onCopyLink(null);
		ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("http://shop.example/home/1", clipboard.getText().toString());
	}
}
