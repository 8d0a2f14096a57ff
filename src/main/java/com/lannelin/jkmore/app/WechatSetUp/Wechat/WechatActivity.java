/*
 * Lets a buyer view and edit WeChat settings. On start, `wechatquery` fetches the stored settings
 * by buyer id, and its callback loads the QR image and sets `buyer_wechaturl`. That field decides
 * whether the picker button is visible. Saving posts the app id and secret through `wechatUpdat`.
 * Picking a gallery image leads to `onActivityResult`, which decodes the image, scales it to
 * 320x480, encodes it as JPEG, Base64-encodes it and uploads it via `edieDataWechat`. Every
 * request takes its buyer and account ids from the login info in preferences.
 */
package com.lannelin.jkmore.app.WechatSetUp.Wechat;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.base.BaseBean;
import com.lannelin.jkmore.base.BaseManager;
import com.lannelin.jkmore.bean.LoginBean;
import com.lannelin.jkmore.bean.RegisterBean;
import com.lannelin.jkmore.http.utils.Base64;
import com.lannelin.jkmore.http.utils.UrlUtil;
import com.lannelin.jkmore.http.utils.ZBasicNameValuePair;
import com.lannelin.jkmore.httpmanager.RegisterManager;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.PreferenceUtils;
import com.lannelin.jkmore.utils.UIHelper;
import com.lannelin.jkmore.utils.widget.WebImageView;
import com.lannelin.jkmore.utils.widget.wheel.widget.widget.activity.BaseActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

/**
 * 微信设置 参数
 */
public class WechatActivity extends BaseActivity implements View.OnClickListener {

	private Button bt_wechat;
	/**
	 * The request code for the gallery pick. `onActivityResult` handles only results that carry
	 * this code.
	 */
	private int RESULT_LOAD_IMAGE = 200;
	/**
	 * A folder under external storage, created if absent whenever a gallery pick is started.
	 */
	private String saveDir = Environment.getExternalStorageDirectory().getPath() + "/temp_image";

	LoginBean loginBean = PreferenceUtils.getInstance().getSettingObject("LOGININFO", LoginBean.class);
	private TextView text_right;
	private WebImageView imageView2;
	private TextView title;
	private EditText apple_id;
	private EditText app_secret;
	private ImageButton image_bt;
	/**
	 * Filled only by a successful query reply. While it is null or empty, the image picker button
	 * stays visible.
	 */
	private String buyer_wechaturl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wechat);
		initView();
		initData();
	}

	@Override
	public void initView() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			navigation_view = (View) findViewById(R.id.navigation_view);
			status_view = (View) findViewById(R.id.status_view);
			int statusheight = getStatusHeight(this);
			// Only the status bar spacer is resized on this screen; the navigation spacer keeps
			// its layout height.
			getNavigationHeight(this);
			LinearLayout.LayoutParams params1 = new   LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusheight);
			status_view.setLayoutParams(params1);
		}
		imageView2 = (WebImageView) findViewById(R.id.imageView2);
		bt_wechat = (Button) findViewById(R.id.bt_wechat);
		text_right = (TextView) findViewById(R.id.text_right);
		title = (TextView) findViewById(R.id.title);
		apple_id = (EditText) findViewById(R.id.apple_id);
		app_secret = (EditText) findViewById(R.id.app_secret);
		image_bt	 = (ImageButton) findViewById(R.id.image_bt);
		image_bt.setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		bt_wechat.setOnClickListener(this);
		imageView2.setOnClickListener(this);
		text_right.setOnClickListener(this);
	}

	@Override
	public void initData() {
		title.setText("微信设置");
		text_right.setText("保存");
		// The query runs asynchronously, so on the first load the check below still sees a null
		// `buyer_wechaturl` and shows the button. The query callback then sets the visibility
		// again once the reply arrives.
		wechatquery(loginBean.getObjdate().getBuyer_id());

		if(TextUtils.isEmpty(buyer_wechaturl)){
			image_bt.setVisibility(View.VISIBLE);
		}else{
		    image_bt.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Saves the settings. An error, a null parsed result and a code other than "0000" all show the
	 * same "保存失败" toast. Only success shows the server's message.
	 */
	private void wechatUpdat(String app_id, String app_secret, int buyer_id,
			int create_user) {
		BaseManager manager = new BaseManager(this, "https://wap.shop.example/oapi/router", false);
		manager.setManagerListener(new AbstractWebLoadManager.OnWebLoadListener<BaseBean>() {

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
				showToast("保存失败");
			}

			@Override
			public void OnPaserComplete(BaseBean baseBean) {
				UIHelper.dismissDialog();


				if (baseBean != null) {
					if ("0000".equals(baseBean.getResult_code())) {
						showToast(baseBean.getResult_msg());

					} else {
						showToast("保存失败");
					}

				} else {
					showToast("保存失败");
				}
			}
		});
		manager.startManager(wechatUpdatUpdatecardEntity(app_id, app_secret,
				buyer_id, create_user));
	}

	/**
	 * 更新微信设置
	 */
	private HttpEntity wechatUpdatUpdatecardEntity(String app_id, String app_secret,
			int buyer_id, int create_user) {
		// The form carries four fields: app id, secret, buyer id and create_user, with the ints as
		// decimal text. The caller at the save button passes the account id as create_user.
		List<NameValuePair> params = new ArrayList<>();
		params.add(ZBasicNameValuePair
				.createBasicNameValuePair("app_id", app_id));
		params.add(ZBasicNameValuePair.createBasicNameValuePair("app_secret", app_secret));
		params.add(ZBasicNameValuePair.createBasicNameValuePair("buyer_id", buyer_id + ""));
		params.add(ZBasicNameValuePair.createBasicNameValuePair("create_user", create_user+ ""));

		HttpEntity entity = null;
		try {
			entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params,
					"wechat.updatebuyerwechat", this), "UTF-8");

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return entity;
	}

	/**
	 * 通过矩阵旋转图片
	 */
	private static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		// 旋转图片 动作
		Matrix matrix = new Matrix();

		matrix.postRotate(angle);
		System.out.println("angle2=" + angle);
		// 创建新的图片
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return resizedBitmap;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView2:

			// The large image view and the small picker button start the same gallery pick with
			// the same request code.
			Intent pickIntent = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

			startActivityForResult(pickIntent, RESULT_LOAD_IMAGE);

			File savePath = new File(saveDir);
			if (!savePath.exists()) {
				savePath.mkdirs();
			}
			break;
		case R.id.image_bt:
			Intent pickIntent2 = new Intent(Intent.ACTION_PICK,
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

			startActivityForResult(pickIntent2, RESULT_LOAD_IMAGE);

			File savePath2 = new File(saveDir);
			if (!savePath2.exists()) {
				savePath2.mkdirs();
			}

			break;
		case R.id.bt_wechat:
			Intent intent = new Intent(WechatActivity.this,
					WeChatGuidesActivity.class);
			startActivity(intent);
			break;

		case R.id.text_right:

			// The app id and secret are sent exactly as typed, with no emptiness check. The
			// account id goes in as create_user.
			wechatUpdat(apple_id.getText().toString(),app_secret.getText().toString(),loginBean.getObjdate().getBuyer_id(),loginBean.getObjdate().getAccount_id());

			break;
		default:
			break;
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a completed pick with this screen's request code and a non-null intent is handled.
		// A cancel falls through and does nothing.
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK
				&& null != data) {

			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			
			// If the path lookup returns no cursor, an empty cursor or no `DATA` column, the
			// method returns without showing or uploading anything. Any cursor obtained is closed
			// first.
			if (cursor == null || !cursor.moveToFirst()) {
				if (cursor != null) {
					cursor.close();
				}
				return;
			}
			int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
			if (columnIndex < 0) {
				cursor.close();
				return;
			}

			String picturePath = cursor.getString(columnIndex);
			cursor.close();

			Bitmap bitmap = UIHelper.decodeFileCovering(picturePath, 320, 480);
			if (bitmap == null) {
				return;
			}
			imageView2.setImageBitmap(bitmap);
			// The decoded bitmap is shown first, then stretched to exactly 320x480 whatever its
			// aspect ratio before it is compressed for upload.
			Bitmap bmpCompressed = Bitmap.createScaledBitmap(bitmap, 320, 480,
					true);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();

			// JPEG at quality 100, so the upload size depends only on the 320x480 pixel content.
			bmpCompressed.compress(Bitmap.CompressFormat.JPEG, 100, bos);

			byte[] X = bos.toByteArray();
			String s = Base64.encode(X);
			String PNG = "PNG";
			// The uploaded value has the form "PNG@" followed by the Base64 text of the JPEG
			// bytes.
			String ImageString = PNG + "@" + s;
			edieDataWechat(ImageString);
		}
	}

	// 修改微信二维码
	private HttpEntity createdoEditWechat(int buyer_id,
			int create_user, String urlString) {
		List<NameValuePair> params = new ArrayList<>();

		params.add(ZBasicNameValuePair.createBasicNameValuePair("buyer_id",
				buyer_id + ""));
		params.add(ZBasicNameValuePair.createBasicNameValuePair("create_user",
				create_user + ""));
		params.add(ZBasicNameValuePair
				.createBasicNameValuePair("uploadFile", urlString));
		HttpEntity entity = null;
		try {
			// This form uses the same method name as the settings save, but it goes through the
			// `dealParams` overload that also takes "1.0" and `false`. It sends `uploadFile` in
			// place of the app id and secret.
			entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params,
					"wechat.updatebuyerwechat", "1.0", this, false), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return entity;
	}

	private void edieDataWechat(String urlString) {

		// The upload goes to the router over plain http and is parsed as a `RegisterBean`. A null
		// result or an error closes the dialog without a toast.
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

			}

			@Override
			public void OnPaserComplete(RegisterBean baseBean) {
				UIHelper.dismissDialog();
				if (baseBean != null) {
					if ("0000".equals(baseBean.getResult_code())) {
						showToast("上传头像成功");
					} else {
						showToast("上传头像失败");
					}
				}
			}
		});
		manager.startManager(createdoEditWechat(
						 loginBean.getObjdate().getBuyer_id(),
						loginBean.getObjdate().getAccount_id(),
						urlString));
	}

	private void wechatquery(int buyer_id) {
		// The query reply is parsed by `WechatManager` into a `WechatBean`. This is the only path
		// that sets `buyer_wechaturl`.
		WechatManager manager = new WechatManager(this, "https://wap.shop.example/oapi/router", false);
		manager.setManagerListener(new AbstractWebLoadManager.OnWebLoadListener<WechatBean>() {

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
			}

			@Override
			public void OnPaserComplete(WechatBean wechatBean) {
				UIHelper.dismissDialog();
				if (wechatBean != null) {
					// On "0000" the callback shows the server message, stores the QR image URL,
					// hides the picker button if a URL is present and starts loading that URL into
					// the image view. Any other code leaves the screen unchanged.
					if ("0000".equals(wechatBean.getResult_code())) {
						showToast(wechatBean.getResult_msg());
						buyer_wechaturl = wechatBean.getBuyer_wechaturl();
						image_bt.setVisibility(TextUtils.isEmpty(buyer_wechaturl) ? View.VISIBLE : View.INVISIBLE);
						imageView2.setURLAsync(wechatBean.getBuyer_wechaturl());
					}
				}
			}
		});
		manager.startManager(wechatUpdatqueryecardEntity( buyer_id));
	}

	/**
	 * 查询微信
	 */
	private HttpEntity wechatUpdatqueryecardEntity(int buyer_id) {
		List<NameValuePair> params = new ArrayList<>();
		// The query sends only the buyer id, under the method name "wechat.buyerwechat".
		params.add(ZBasicNameValuePair.createBasicNameValuePair("buyer_id", buyer_id + ""));
		HttpEntity entity = null;
		try {
			entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params,
					"wechat.buyerwechat", this), "UTF-8");

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return entity;
	}
}
