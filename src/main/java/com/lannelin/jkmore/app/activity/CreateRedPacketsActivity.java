/*
 * Lets a user create or edit a promotional activity and submit it to the server: either a
 * red-packet activity linked to coupons or an external-link activity. Values come from the form
 * and from screens started for a result: date pickers, text editors for the description,
 * introduction and link, and the camera or gallery for the image. onActivityResult stores those
 * results in fields, saveRedPackets copies them with the form values into act_bean and sends it
 * through ActivityConn, and onWebLoadListener handles the reply. After a first successful create,
 * isUpdate becomes true, so later saves edit the same record.
 */
package com.lannelin.jkmore.app.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.activity.popwindows.DayPopActivity;
import com.lannelin.jkmore.app.activity.bean.ActivityBean;
import com.lannelin.jkmore.app.activity.conn.ActivityConn;
import com.lannelin.jkmore.app.coupon.CouponUseDescActivity;
import com.lannelin.jkmore.base.framework.core.activity.BaseActivity;
import com.lannelin.jkmore.base.framework.core.annomation.InjectView;
import com.lannelin.jkmore.base.framework.core.utils.DebugLog;
import com.lannelin.jkmore.base.framework.core.utils.StringUtil;
import com.lannelin.jkmore.base.framework.core.utils.TimeUtils;
import com.lannelin.jkmore.http.utils.Base64;
import com.lannelin.jkmore.utils.AbstractWebLoadManager.OnWebLoadListener;
import com.lannelin.jkmore.utils.UIHelper;
import com.lannelin.jkmore.utils.widget.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * Handles clicks for all its clickable views itself through onClick, which switches on the view
 * id.
 */
public class CreateRedPacketsActivity extends BaseActivity implements
		OnClickListener {
	@InjectView(id = R.id.back)
	private RelativeLayout back;
	@InjectView(id = R.id.right_1)
	private View right_1;
	@InjectView(id = R.id.btn_save)
	private Button btn_save;

	@InjectView(id = R.id.activity_desc)
	private LinearLayout activity_desc;
	@InjectView(id = R.id.activity_coupon)
	private LinearLayout activity_coupon;
	@InjectView(id = R.id.activity_coupon_tv)
	private TextView activity_coupon_tv;
	@InjectView(id = R.id.activity_name)
	private EditText activity_name;
	@InjectView(id = R.id.activity_name_len)
	private TextView activity_name_len;
	@InjectView(id = R.id.activity_str)
	private LinearLayout activity_str;
	@InjectView(id = R.id.title)
	private TextView title;
	@InjectView(id = R.id.end_date)
	private TextView end_date;
	@InjectView(id = R.id.start_date)
	private TextView start_date;
	private ActivityBean act_bean;
	/**
	 * Selects edit versus create in requestEditActivity. It starts from the intent and is set to
	 * true once a create succeeds.
	 */
	private boolean isUpdate = false;
	/**
	 * A value of 1 (the default) is a coupon-linked red packet. Any larger value switches the
	 * coupon row to editing an external link and changes the title.
	 */
	private int act_type = 1;
	@InjectView(id = R.id.add_avatar)
	private CircleImageView add_avatar;

	private PopupWindow mPopupWindow;
	private View mpopview;
	/**
	 * Holds the chosen image as the literal prefix "PNG@" followed by Base64 of the JPEG bytes. It
	 * stays null until a photo is taken or picked, and only a non-blank value overwrites the
	 * bean's image.
	 */
	private String finalStr;
	/**
	 * The temporary file the camera writes into. onActivityResult reads it back when CAMERA_RESULT
	 * returns.
	 */
	private File mPhotoFile;

	/**
	 * Request codes for the camera and gallery. Codes 0 to 5 are used as literals in onClick and
	 * must not collide with these.
	 */
	private int CAMERA_RESULT = 100;
	private int RESULT_LOAD_IMAGE = 200;
	private Bitmap photo;
	private String saveDir = Environment.getExternalStorageDirectory()
			.getPath() + "/temp_image";
	/**
	 * Texts returned by the editor screens (request codes 2, 3 and 4). They stay null until
	 * edited, and only non-blank values override the bean in saveRedPackets.
	 */
	private String activity_content, activity_url, activity_about;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.red_packets_create_layout);
		initView();
	}

	@Override
	protected void initView() {
		initTitle(false);
		// A missing extra falls back to 1, the coupon-linked red packet.
		act_type = getIntent().getIntExtra("activity_type", 1);
		if (act_type > 1) {
			activity_coupon_tv.setText("外链地址");
		} else {
			activity_coupon_tv.setText("关联优惠券");
		}
		back.setOnClickListener(this);
		right_1.setVisibility(View.INVISIBLE);
		if (act_type > 1) {
			title.setText("编辑外链活动");
		} else {
			title.setText("编辑红包活动");
		}
		btn_save.setOnClickListener(this);
		activity_str.setOnClickListener(this);
		activity_coupon.setOnClickListener(this);
		activity_desc.setOnClickListener(this);
		add_avatar.setOnClickListener(this);
		start_date.setOnClickListener(this);
		end_date.setOnClickListener(this);
		isUpdate = getIntent().getBooleanExtra("isUpdate", false);
		// May be null when creating. saveRedPackets then builds a new bean.
		act_bean = (ActivityBean) getIntent().getSerializableExtra("Act_bean");
		// Each callback recomputes the counter from the whole field, so it shows the length
		// against a fixed 15. In beforeTextChanged this is still the old length, and the later
		// callbacks correct it.
		activity_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				activity_name_len
						.setText(activity_name.getText().toString().length()
								+ "/" + 15);

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				activity_name_len
						.setText(activity_name.getText().toString().length()
								+ "/" + 15);
			}

			@Override
			public void afterTextChanged(Editable s) {
				activity_name_len
						.setText(activity_name.getText().toString().length()
								+ "/" + 15);
			}
		});
		// Runs after the watcher is attached, so setting the stored name also refreshes the length
		// counter.
		setupView();
	}

	private void setupView() {
		if (act_bean != null) {
			if (!StringUtil.isNullOrWhitespaces((act_bean.getActivity_name()))) {
				activity_name.setText(act_bean.getActivity_name());
			}
			// Dates of 0 or less are treated as unset, and the label keeps its layout text.
			if (act_bean.getActivity_starttime() > 0) {
				start_date.setText(TimeUtils.formatDateYMDByLong(act_bean
						.getActivity_starttime()));
			}
			if (act_bean.getActivity_endtime() > 0) {
				end_date.setText(TimeUtils.formatDateYMDByLong(act_bean
						.getActivity_endtime()));
			}
		}
	}

	/**
	 * Each call sends a request. Whether it creates or edits depends on isUpdate at the time of
	 * the call.
	 */
	private void saveRedPackets() {
		if (act_bean == null) {
			act_bean = new ActivityBean();
		}
		act_bean.setActivity_name(activity_name.getText().toString());

		// Dates are parsed back from the label text, so they depend on the dash format that
		// onActivityResult writes there.
		act_bean.setActivity_endtime(TimeUtils.formatTimeToLong(end_date
				.getText().toString()));
		act_bean.setActivity_starttime(TimeUtils.formatTimeToLong(start_date
				.getText().toString()));
		
		// A blank local value means the field was never edited here, so the value already in a
		// passed-in bean is kept.
		if (!StringUtil.isNullOrWhitespaces(activity_url)) {
			act_bean.setActivity_url(activity_url);
		}

		if (!StringUtil.isNullOrWhitespaces(activity_about)) {
			act_bean.setActivity_about(activity_about);
		}

		if (!StringUtil.isNullOrWhitespaces(activity_content)) {
			act_bean.setActivity_content(activity_content);
		}

		if (!StringUtil.isNullOrWhitespaces(finalStr)) {
			act_bean.setActivity_image(finalStr);
		}

		 {
			// The type is set on every save, so a reused bean takes this screen's act_type.
			act_bean.setActivity_type(act_type);
		}
		// Progress and the result arrive through onWebLoadListener, which shows and dismisses the
		// loading dialog.
		ActivityConn.getInstance().requestEditActivity(getActivity(), act_bean,
				onWebLoadListener, isUpdate);
	}

	private OnWebLoadListener<ActivityBean> onWebLoadListener = new OnWebLoadListener<ActivityBean>() {

		@Override
		public void OnStart() {
			UIHelper.showDialog(getActivity());
		}

		@Override
		public void OnCancel() {
			UIHelper.dismissDialog();
		}

		@Override
		public void OnError(String error) {
			UIHelper.dismissDialog();
			UIHelper.showToast(getActivity(), error);
		}

		@Override
		public void OnPaserComplete(ActivityBean bean) {
			UIHelper.dismissDialog();
			// The toast text is chosen in order: getMessage, then getResult_msg, then this
			// default. A null bean also shows the default.
			String result_msg = "操作失败";
			if (bean != null) {
				if (!StringUtil.isNullOrWhitespaces(bean.getMessage())) {
					result_msg = bean.getMessage();
				} else if (!StringUtil.isNullOrWhitespaces(bean.getResult_msg())) {
					result_msg = bean.getResult_msg();
				}
				UIHelper.showToast(getActivity(), result_msg);
				// Only result code "0000" counts as success. Any other code just shows the message
				// and leaves the screen open.
				if ("0000".equals(bean.getResult_code())) {
					if (isUpdate) {
						finish();
					} else {
						// The new id is stored and isUpdate flipped, so later saves edit this
						// activity instead of creating a duplicate. The coupon list then opens for
						// it.
						act_bean.setActivity_id(bean.getActivity_id());
						isUpdate = true;
						Intent intent = new Intent(getActivity(),
								ActivityCouponListActivity.class);
						intent.putExtra("activity_Id", bean.getActivity_id());
						DebugLog.e("activity_Id",
								"activity_Id:" + bean.getActivity_id());
						startActivityForResult(intent, 5);
					}
				}
			} else {
				UIHelper.showToast(getActivity(), result_msg);
			}
		}
	};

	@Override
	public void onClick(View v) {
		Intent it;
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.add_avatar:
			// Builds a bottom sheet offering camera, gallery or cancel. It is focusable so its key
			// listener can catch the back key.
			mpopview = LayoutInflater.from(this).inflate(
					R.layout.layout_login_choose_photo, null);
			mpopview.setFocusable(true);
			mpopview.setFocusableInTouchMode(true);
			mPopupWindow = new PopupWindow(mpopview, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT, true);
			mPopupWindow.setFocusable(true);
			// 解决遮住输入法
			mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			// PopupWindow的显示及位置(相对于父控件parent)
			mPopupWindow.showAtLocation(getWindow().getDecorView(),
					Gravity.BOTTOM, 0, 0);
			mPopupWindow
					.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					CreateRedPacketsActivity.this.onDismiss();
				}
			});
			// Dims the activity to 40% opacity while the sheet is shown. onDismiss restores full
			// opacity, and it is called both from the dismiss listener and from each button.
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.alpha = 0.4f;
			getWindow().setAttributes(lp);
			Button mbuttonTakePhoto = (Button) mpopview
					.findViewById(R.id.button_take_photo);
			Button mbuttonChoicePhoto = (Button) mpopview
					.findViewById(R.id.button_choice_photo);
			Button mbuttonChoicecannce = (Button) mpopview
					.findViewById(R.id.button_choice_cancer);
			// Back closes the sheet, restores the dim and drops the reference to it. Returning
			// true consumes the key so the activity itself does not finish.
			mpopview.setOnKeyListener(new OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						mPopupWindow.dismiss();
						onDismiss();
						mPopupWindow = null;
						return true;
					}
					return false;
				}

			});
			mbuttonChoicePhoto.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					mPopupWindow.dismiss();
					Intent i = new Intent(Intent.ACTION_PICK,
							android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
					startActivityForResult(i, RESULT_LOAD_IMAGE);
					onDismiss();
				}
			});
			// Creates the temp directory before the camera button can use it.
			File savePath = new File(saveDir);
			if (!savePath.exists()) {
				savePath.mkdirs();
			}
			mbuttonTakePhoto.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					mPopupWindow.dismiss();
					destoryImage();
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						// Deletes and recreates temp.jpg, so a result from an earlier capture
						// cannot be read back as the new one.
						mPhotoFile = new File(saveDir, "temp.jpg");
						mPhotoFile.delete();
						if (!mPhotoFile.exists()) {
							try {
								mPhotoFile.createNewFile();
							} catch (IOException e) {
								e.printStackTrace();
								Toast.makeText(getApplication(), "照片创建失败!",
										Toast.LENGTH_LONG).show();
								return;
							}
						}
						Intent i = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						// The camera writes the full image into mPhotoFile, not into the returned
						// intent. That is why the camera result branch reads the file.
						i.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(mPhotoFile));
						startActivityForResult(i, CAMERA_RESULT);
						onDismiss();
					} else {
						Toast.makeText(getApplication(), "sdcard无效或没有插入!",
								Toast.LENGTH_SHORT).show();
					}
				}
			});
			mbuttonChoicecannce.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					mPopupWindow.dismiss();
					onDismiss();
				}
			});
			break;
		case R.id.activity_str:
			// Prefills the editor with the locally edited introduction, or else the bean's. A
			// result comes back under request code 4.
			String use_desc_str = "";
			if (!StringUtil.isNullOrWhitespaces(activity_about)) {
				use_desc_str = activity_about;
			} else if (act_bean != null) {
				use_desc_str = act_bean.getActivity_about();
			}
			it = new Intent(getActivity(), CouponUseDescActivity.class);
			it.putExtra("use_desc_str", use_desc_str);
			it.putExtra("title_str", "活动介绍");
			it.putExtra("isEdit", true);
			startActivityForResult(it, 4);
			break;
		case R.id.start_date:
			// Both dates use the same picker. The request code (0 for start, 1 for end) tells
			// onActivityResult which label to fill.
			startActivityForResult(new Intent(this, DayPopActivity.class), 0);
			break;
		case R.id.end_date:
			startActivityForResult(new Intent(this, DayPopActivity.class), 1);
			break;
		case R.id.activity_desc:
			use_desc_str = "";
			if (!StringUtil.isNullOrWhitespaces(activity_content)) {
				use_desc_str = activity_content;
			} else if (act_bean != null) {
				use_desc_str = act_bean.getActivity_content();
			}
			it = new Intent(getActivity(), CouponUseDescActivity.class);
			it.putExtra("use_desc_str", use_desc_str);
			it.putExtra("title_str", "活动说明");
			it.putExtra("isEdit", true);
			startActivityForResult(it, 2);
			break;
		case R.id.activity_coupon:
			// For link activities the row edits the URL (request code 3). Otherwise it opens the
			// coupon list, which needs a saved activity id.
			if (act_type > 1) {
				it = new Intent(getActivity(), CouponUseDescActivity.class);
				if (!StringUtil.isNullOrWhitespaces(activity_url)) {
					it.putExtra("use_desc_str", activity_url);
				} else if (act_bean!=null&&!StringUtil.isNullOrWhitespaces(act_bean
						.getActivity_url())) {
					it.putExtra("use_desc_str", act_bean.getActivity_url());
				}
				it.putExtra("isEdit", true);
				it.putExtra("title_str", "外链地址");
				startActivityForResult(it, 3);
			} else {
				// Not yet created: save first. On success, onWebLoadListener opens the coupon list
				// with the new id.
				if (!isUpdate) {
					saveRedPackets();
					break;
				}
				// Stays 0 if there is no bean to read an id from.
				int activity_Id = 0;
				if (act_bean != null) {
					activity_Id = act_bean.getActivity_id();
				}
				Intent intent = new Intent(getActivity(),
						ActivityCouponListActivity.class);
				intent.putExtra("activity_Id", activity_Id);
				startActivityForResult(intent, 5);
			}
			break;
		case R.id.btn_save:
			saveRedPackets();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picker returns digits without separators. Inserting "-" at 4 and then at 7 turns
		// "12345678" into "1234-56-78", and saveRedPackets later parses that format.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			String str = data.getStringExtra("birthday");
			StringBuffer stringBuffer = new StringBuffer(str);
			stringBuffer.insert(4, "-");
			stringBuffer.insert(7, "-");
			start_date.setText(stringBuffer);
		}
		if (requestCode == 1 && resultCode == RESULT_OK) {
			String str = data.getStringExtra("birthday");
			StringBuffer stringBuffer = new StringBuffer(str);
			stringBuffer.insert(4, "-");
			stringBuffer.insert(7, "-");
			end_date.setText(stringBuffer);
		}
		// The editor screens report a saved text with result code 1, not RESULT_OK, and put it in
		// the "useDesc" extra.
		if (requestCode == 2 && resultCode == 1) {
			activity_content = data.getStringExtra("useDesc");
		}
		if (requestCode == 3 && resultCode == 1) {
			activity_url = data.getStringExtra("useDesc");
		}
		if (requestCode == 4 && resultCode == 1) {
			activity_about = data.getStringExtra("useDesc");
		}
		if (requestCode == CAMERA_RESULT && resultCode == RESULT_OK) {
			if (mPhotoFile != null && mPhotoFile.exists()) {
				BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
				// Decodes at one eighth of each side. A 4000x3000 photo becomes 500x375 before
				// rotation.
				bitmapOptions.inSampleSize = 8; // 图片的大小设置
				int degree = readPictureDegree(mPhotoFile.getAbsolutePath());
				Bitmap bitmap = BitmapFactory.decodeFile(mPhotoFile.getPath(),
						bitmapOptions);
				// Rotates by the EXIF angle so the preview and upload match how the photo was
				// held.
				bitmap = rotaingImageView(degree, bitmap);
				add_avatar.setImageBitmap(bitmap);
				// Scaled to exactly 320x480 whatever the source aspect ratio, then JPEG at quality
				// 100. The result is Base64 encoded behind the "PNG@" prefix.
				Bitmap bmpCompressed = Bitmap.createScaledBitmap(bitmap, 320,
						480, true);
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				bmpCompressed.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				String encode = Base64.encode(bos.toByteArray());
				finalStr = "PNG@" + encode;
			}
		}

		// A gallery pick is resolved to a file path through the DATA column of the first returned
		// row. It is then decoded at a reduced size that still covers the 320x480 target.
		if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && null != data) {
			Uri selectedImage = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver().query(selectedImage,
					filePathColumn, null, null, null);
			String picturePath = null;
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
					if (columnIndex >= 0) {
						picturePath = cursor.getString(columnIndex);
					}
				}
				cursor.close();
			}
			// Ends without changes if the path or decoding fails, so finalStr keeps any earlier
			// image.
			if (picturePath == null) {
				return;
			}
			Bitmap bitmap = UIHelper.decodeFileCovering(picturePath, 320, 480);
			if (bitmap == null) {
				return;
			}
			add_avatar.setImageBitmap(bitmap);
			Bitmap bmpCompressed = Bitmap.createScaledBitmap(bitmap, 320, 480,
					true);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			bmpCompressed.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			String encode = Base64.encode(bos.toByteArray());
			finalStr = "PNG@" + encode;
		}
	}

	/**
	 * Returns a new bitmap rotated by angle degrees about its origin, with filtering on.
	 */
	private static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		// 旋转图片动作
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		System.out.println("angle2=" + angle);
		// 创建新的图片
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return resizedBitmap;
	}

	/**
	 * Maps the EXIF orientation tag to 90, 180 or 270. Normal orientation, any other tag value or
	 * a read error gives 0, meaning no rotation.
	 */
	private static int readPictureDegree(String path) {
		int degree = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface
					.getAttributeInt(ExifInterface.TAG_ORIENTATION,
							ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * Restores the window opacity lowered while the photo sheet is open. Calling it more than once
	 * has no further effect.
	 */
	public void onDismiss() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 1f;
		getWindow().setAttributes(lp);
	}

	private void destoryImage() {
		if (photo != null) {
			photo.recycle();
			photo = null;
		}
	}

}
