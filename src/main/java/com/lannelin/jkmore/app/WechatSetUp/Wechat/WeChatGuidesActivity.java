/*
 * Shows the WeChat setup tutorial layout, sets its title, hides the right-hand title text and
 * makes the back button close the screen. `initView` runs before `initData` because `initData`
 * uses the views that `initView` looks up.
 */
package com.lannelin.jkmore.app.WechatSetUp.Wechat;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.base.BaseActivity;

/**
 * 微信设置教程
 */
public class WeChatGuidesActivity extends BaseActivity {
	protected RelativeLayout back;
	protected TextView tvTitle;
	protected TextView tvRight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wechatguide);
		initView();
		initData();
	}

	@Override
	protected void initView() {
		initTitle(false);
		back = (RelativeLayout) findViewById(R.id.back);
		tvTitle = (TextView) findViewById(R.id.title);
		tvRight = (TextView) findViewById(R.id.text_right);
	}

	@Override
	protected void initData() {
		// The back listener is attached in `initData`, so it relies on `back` having already been
		// found in `initView`.
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tvTitle.setText("微信设置教程");
		tvRight.setVisibility(View.GONE);
	}
}
