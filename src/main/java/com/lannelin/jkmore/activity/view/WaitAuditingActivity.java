/*
 * Shows a static screen saying the submission is waiting for review. It sets the title, hides the
 * right-hand header action and closes when back is tapped.
 */
package com.lannelin.jkmore.activity.view;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.base.BaseActivity;

public class WaitAuditingActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wait_auditing);
		initView();
		// initData writes to title, which initView looks up, so this order must stay.
		initData();
	}

	protected void initView() {
		// On API 19 and up, the status spacer takes the status bar height so the content starts
		// below that bar.
		if (Build.VERSION.SDK_INT >= 19) {
			navigation_view = findViewById(R.id.navigation_view);
			status_view = findViewById(R.id.status_view);
			int statusheight = this.getStatusHeight(this);
			int navigationheight = this.getNavigationHeight(this);
			status_view.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, statusheight));
		}

		title = (TextView) findViewById(R.id.title);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		(findViewById(R.id.text_right)).setVisibility(View.INVISIBLE);
	}

	private TextView title;

	protected void initData() {
		title.setText("等待审核");
	}

}
