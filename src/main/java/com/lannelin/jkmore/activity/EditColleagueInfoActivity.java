/*
 * Profile editing screen for a colleague. Taps on the photo row open the system image picker, and
 * taps on the name, shop and phone rows open their own edit screens, each launched with
 * startActivityForResult under its own request code. onActivityResult branches on that code. For
 * CAMERA it saves the returned bitmap as a timestamped JPEG in a fixed folder. For PICTURE it
 * looks up the picked image's file path through a content resolver query. The sex radio group
 * writes "1" or "0" into strSex, which onCheckedChanged sets and nothing else reads.
 */
package com.lannelin.jkmore.activity;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.base.BaseActivity;
import com.lannelin.jkmore.utils.widget.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

public class EditColleagueInfoActivity extends BaseActivity implements View.OnClickListener{

	CircleImageView circleimageview;
	TextView editName,editShop,editPhone,editBirthday;
	RelativeLayout editimg;
	RadioGroup radiogroup;
	/**
	 * Set to "1" for male or "0" for female by the radio listener. It stays null until the user
	 * checks a button, because no default is set.
	 */
	String strSex;
	
	/**
	 * Request codes given to startActivityForResult and matched again in onActivityResult. They
	 * must stay distinct so each result reaches its own branch.
	 */
	public static final int CAMERA = 1;
	public static final int PICTURE = 2;
	public static final int NAME = 3;
	public static final int SHOP = 4;
	public static final int TELEPHONE = 5;
	public static final int BIRTHDAY = 6;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_colleague_info);
		// initData runs before initView, so it must not touch the view fields, which are still
		// null at that point.
		initData();
		initView();
	}

	@Override
	protected void initView() {
		// On API 19 and above, the status_view spacer is set to exactly the status bar height that
		// getStatusHeight reports.
		if (Build.VERSION.SDK_INT >= 19) {
			status_view = findViewById(R.id.status_view);
			int statusheight = getStatusHeight(this);
			status_view.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, statusheight));
		}
		((TextView)findViewById(R.id.title)).setText("编辑资料");
		// INVISIBLE hides the right_1 button but keeps its layout space in the title bar.
		findViewById(R.id.right_1).setVisibility(View.INVISIBLE);
		findViewById(R.id.editimg).setOnClickListener(this);
		circleimageview = (CircleImageView)findViewById(R.id.circleimageview);
		editName = (TextView)findViewById(R.id.editname);
		editShop = (TextView)findViewById(R.id.chooseshop);
		editPhone = (TextView)findViewById(R.id.editphone);
		editBirthday = (TextView)findViewById(R.id.choosebirthday);
		radiogroup = (RadioGroup)findViewById(R.id.radiogroup);
		
		editName.setOnClickListener(this);
		editShop.setOnClickListener(this);
		editPhone.setOnClickListener(this);
		editBirthday.setOnClickListener(this);
		radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.male:
					strSex = "1";
					break;
				case R.id.female:
					strSex = "0";
					break;
				// Any other checked id leaves strSex unchanged.
				default:
					break;
				}
			}
		});
	}

	@Override
	protected void initData() {

	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.editimg:
			// ACTION_PICK on the external images content URI returns the chosen image's content
			// Uri in data.getData(), under the PICTURE code.
			intent=new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			startActivityForResult(intent, PICTURE);
			break;
		case R.id.editname:
			intent = new Intent(context,EditNameActivity.class);
			startActivityForResult(intent, NAME);
			break;
		case R.id.chooseshop:
			intent = new Intent(context,EditDoorActivity.class);
			startActivityForResult(intent, SHOP);
			break;
		case R.id.editphone:
			intent = new Intent(context,EditPhoneActivity.class);
			startActivityForResult(intent, TELEPHONE);
			break;
		// Tapping the birthday row starts no activity here.
		case R.id.choosebirthday:
			break;
	}
}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each branch needs RESULT_OK and non-null data, so a cancelled screen falls through every
		// branch without doing anything.
		if (requestCode == CAMERA && resultCode == RESULT_OK && data != null) {
			String sdStatus = Environment.getExternalStorageState();
			// Returns early and saves nothing when external storage isn't mounted.
			if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) { 
				showToast("sd card unmount");
				return;
			}
			DateFormat df = new DateFormat();
			// The file name is the current time in the yyyyMMdd_hhmmss pattern plus ".jpg", so two
			// captures in the same second get the same name.
			String name = df.format("yyyyMMdd_hhmmss",Calendar.getInstance(Locale.CHINA))+ ".jpg";
			// Reads the image from the intent's "data" extra as a Bitmap.
			Bitmap bm = (Bitmap) data.getExtras().get("data");
			FileOutputStream b = null;
			File file = new File("/sdcard/pintu/");
			// The result of mkdirs is ignored; it returns false when the folder already exists,
			// and the write goes ahead either way.
			file.mkdirs();// 创建文件夹
			String fileName = file.getPath() + File.separator + name;

			try {
				b = new FileOutputStream(fileName);
				bm.compress(Bitmap.CompressFormat.JPEG, 100, b);// 把数据写入文件
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				// b is null only when opening the file threw. Otherwise the stream is flushed and
				// closed whether or not compress succeeded.
				if (b != null) {
					try {
						// 关闭流
						b.flush();
						b.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		// Queries the MediaStore DATA column for the picked Uri to get the image's file system
		// path.
		if (requestCode == PICTURE && resultCode == RESULT_OK && data != null) {
			Uri selectedImage = data.getData();
            String[] filePathColumns={MediaStore.Images.Media.DATA};
            Cursor c = getContentResolver().query(selectedImage,filePathColumns, null,null,null);
            // query can return null. When it returns a cursor, the finally block closes it even if
            // reading the row throws.
            if (c != null) {
                try {
                    if (c.moveToFirst()) {
                        int columnIndex = c.getColumnIndex(filePathColumns[0]);
                        // getColumnIndex returns -1 when the column is absent, and this check
                        // guards against that.
                        if (columnIndex >= 0) {
                            String imagePath = c.getString(columnIndex);
                        }
                    }
                } finally {
                    c.close();
                }
            }
        }
		if (requestCode == PICTURE && resultCode == RESULT_OK && data != null) {
			Uri selectedImage = data.getData();
            String[] filePathColumns={MediaStore.Images.Media.DATA};
            Cursor c = getContentResolver().query(selectedImage,filePathColumns, null,null,null);
            if (c != null) {
                try {
                    if (c.moveToFirst()) {
                        int columnIndex = c.getColumnIndex(filePathColumns[0]);
                        if (columnIndex >= 0) {
                            String imagePath = c.getString(columnIndex);
                        }
                    }
                } finally {
                    c.close();
                }
            }
        }
	}
}
