package com.lannelin.jkmore.zxing.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.lannelin.jkmore.R;
import com.lannelin.jkmore.app.WechatSetUp.Wechat.CardVerificationActivity;
import com.lannelin.jkmore.base.framework.core.activity.BaseActivity;
import com.lannelin.jkmore.base.framework.core.annomation.InjectView;
import com.lannelin.jkmore.bean.RegisterBean;
import com.lannelin.jkmore.http.utils.UrlUtil;
import com.lannelin.jkmore.http.utils.ZBasicNameValuePair;
import com.lannelin.jkmore.httpmanager.RegisterManager;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.UIHelper;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

/**
 * 扫一扫, the clerk's 卡券核销: reads the code on a member's coupon and redeems it with
 * coupon.verifyCoupon, as CardVerificationActivity (手动输入券码) does for a typed code. The
 * server's answer is shown; a redeemed coupon closes the screen.
 *
 * The camera is a device this build has none of: the picture in front of the lens is the image
 * file named by the setting jkmore.camera. While the screen is in front a frame is taken from it
 * once a second and decoded with zxing until a code is read.
 */
public class CaptureActivity extends BaseActivity implements View.OnClickListener {

	private static final long FRAME_MS = 1000;

	@InjectView(id = R.id.back)
	private View back;
	@InjectView(id = R.id.capture_hint)
	private TextView capture_hint;
	@InjectView(id = R.id.capture_input)
	private View capture_input;

	private Handler handler = new Handler();

	private Runnable scan = new Runnable() {
		@Override
		public void run() {
			String code = decode(takeFrame());
			if (code != null) {
				verify(code);
			} else {
				handler.postDelayed(this, FRAME_MS);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		initView();
	}

	@Override
	protected void initView() {
		initTitle(false);
		back.setOnClickListener(this);
		capture_input.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		handler.post(scan);
	}

	@Override
	protected void onPause() {
		super.onPause();
		handler.removeCallbacks(scan);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.capture_input:
			startActivity(new Intent(getActivity(), CardVerificationActivity.class));
			break;
		default:
			break;
		}
	}

	/** The camera's current frame, or null when it sees nothing. */
	private Bitmap takeFrame() {
		String picture = System.getProperty("jkmore.camera");
		if (picture == null || !new File(picture).isFile()) {
			return null;
		}
		return BitmapFactory.decodeFile(picture);
	}

	/** The text of the QR code or barcode in the frame, or null when none can be read. */
	private String decode(Bitmap frame) {
		if (frame == null) {
			return null;
		}
		int width = frame.getWidth();
		int height = frame.getHeight();
		int[] pixels = new int[width * height];
		frame.getPixels(pixels, 0, width, 0, 0, width, height);
		try {
			return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(width, height, pixels)))).getText();
		} catch (ReaderException e) {
			return null;
		}
	}

	private void verify(String code) {
		capture_hint.setText("券码：" + code);
		int account_id = loginBean.getObjdate().getDy_account_id();
		if (account_id == 0) {
			account_id = loginBean.getObjdate().getAccount_id();
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(ZBasicNameValuePair.createBasicNameValuePair("account_id", account_id + ""));
		params.add(ZBasicNameValuePair.createBasicNameValuePair("Coupon_code", code));
		HttpEntity entity = null;
		try {
			entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, "coupon.verifyCoupon", this), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		RegisterManager manager = new RegisterManager(this, "http://wap.shop.example/oapi/router", false);
		manager.setManagerListener(new AbstractWebLoadManager.OnWebLoadListener<RegisterBean>() {
			@Override
			public void OnStart() {
				UIHelper.showDialog(context);
			}

			@Override
			public void OnCancel() {
				UIHelper.dismissDialog();
			}

			@Override
			public void OnError(String error) {
				UIHelper.dismissDialog();
				UIHelper.showToast(context, error);
			}

			@Override
			public void OnPaserComplete(RegisterBean bean) {
				UIHelper.dismissDialog();
				if (bean == null) {
					return;
				}
				Toast.makeText(context, bean.getResult_msg(), Toast.LENGTH_SHORT).show();
				capture_hint.setText(bean.getResult_msg());
				if ("0000".equals(bean.getResult_code())) {
					finish();
				}
			}
		});
		manager.startManager(entity);
	}
}
