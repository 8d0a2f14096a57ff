/*
 * Redeems coupons as the clerk in one of two ways. Either a generated QR picture is named through
 * the jkmore.camera system property before CaptureActivity starts, or the code is typed in
 * CardVerificationActivity, reached from capture_input. Success is judged by the toast and by the
 * vip_coupons row's state on the in-test server: 1 after redeeming, 0 when refused. tearDown
 * clears the property so no later test scans a leftover picture.
 */
package com.lannelin.jkmore.coupon;

import static com.lannelin.jkmore.coupon.CouponSteps.CLERK;
import static com.lannelin.jkmore.coupon.CouponSteps.PASSWORD;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lannelin.jkmore.AppDriver;
import com.lannelin.jkmore.R;
import com.lannelin.jkmore.app.WechatSetUp.Wechat.CardVerificationActivity;
import com.lannelin.jkmore.zxing.activity.CaptureActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The clerk's 卡券核销 (CaptureActivity) redeems a member's coupon from the QR code held
 * to the camera (the picture named by jkmore.camera), or from the code typed in 手动输入券码.
 * Native graphics, as StartApp runs the app.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CouponRedeemTest {
	/** The seed's unused coupon of member 1 and the used one of member 2. */
	private static final String UNUSED = "100120250001";
	/**
	 * Typed in the refusal test, where it must be rejected.
	 */
	private static final String USED = "100220250002";

	/**
	 * JUnit's TemporaryFolder holds the QR pictures and deletes them after each test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private AppDriver app;

	@Before
	public void setUp() {
		app = new AppDriver();
		app.loginAs(CLERK, PASSWORD);
	}

	@After
	public void tearDown() {
		// Cleared before stopping, so even a failed test leaves no picture path behind.
		System.clearProperty("jkmore.camera");
		app.stop();
	}

	@Test
	public void scannedQrCodeRedeemsTheCoupon() throws Exception {
		// Set before the scanner starts, since the result toast follows without any further step.
		System.setProperty("jkmore.camera", qrPicture(UNUSED).getPath());
		final CaptureActivity scanner = startScanner();
		app.waitForToast("核销成功：满100减20代金券");
		// After a successful scan the scanner finishes itself.
		assertTrue(scanner.isFinishing());
		assertEquals(1, CouponSteps.serverRow(app, "vip_coupons", "code", UNUSED).get("state").getAsInt());
	}

	@Test
	public void typedCodeRedeemsTheCoupon() {
		startScanner();
		app.click(R.id.capture_input);
		assertTrue(app.current() instanceof CardVerificationActivity);
		app.type(R.id.edit_feedbark, UNUSED);
		app.click(R.id.btn_submit);
		app.waitForToast("核销成功：满100减20代金券");
		assertEquals(1, CouponSteps.serverRow(app, "vip_coupons", "code", UNUSED).get("state").getAsInt());
	}

	@Test
	public void usedOrUnknownCodeIsRefused() throws Exception {
		startScanner();
		app.click(R.id.capture_input);
		app.type(R.id.edit_feedbark, USED);
		app.click(R.id.btn_submit);
		// An already used code typed in is refused with 查询失败.
		app.waitForToast("查询失败");

		// The new picture is named before back returns to CaptureActivity, which then scans it; an
		// unknown code gives 券码不存在 and leaves the scanner open.
		System.setProperty("jkmore.camera", qrPicture("999999999999").getPath());
		app.back();
		app.waitForToast("券码不存在");
		assertTrue(app.current() instanceof CaptureActivity);
		// Neither refusal touched the unused coupon, which still has state 0.
		assertEquals(0, CouponSteps.serverRow(app, "vip_coupons", "code", UNUSED).get("state").getAsInt());
	}

	/** As the clerk's work grid starts 卡券核销. */
	private CaptureActivity startScanner() {
		return app.start(new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class).putExtra("isYunying", "n"),
				CaptureActivity.class);
	}

	/** A picture of the QR code of the text, as the member's phone shows it. */
	private File qrPicture(String text) throws WriterException, IOException {
		// A 300×300 module matrix; each set bit is drawn black and each clear bit white, one pixel
		// per module.
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
		BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 300; y++) {
			for (int x = 0; x < 300; x++) {
				image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
			}
		}
		// Named after the text; the two pictures made in one test have different texts, since
		// newFile fails on an existing name.
		File file = folder.newFile(text + ".png");
		ImageIO.write(image, "png", file);
		return file;
	}
}
