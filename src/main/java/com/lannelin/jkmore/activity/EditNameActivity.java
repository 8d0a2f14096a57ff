/*
 * Name editing screen, reached from the colleague edit screen with the NAME request code. initView
 * sizes the status bar spacer on API 19 and above, sets the title text and hides right_1. onClick
 * switches on the view id like the other edit screens.
 */
package com.lannelin.jkmore.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.base.BaseActivity;

public class EditNameActivity extends BaseActivity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_name);
		initData();
		initView();
	}

	@Override
	protected void initView() {
		if (Build.VERSION.SDK_INT >= 19) {
			status_view = findViewById(R.id.status_view);
			int statusheight = getStatusHeight(this);
			status_view.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, statusheight));
		}
		((TextView)findViewById(R.id.title)).setText("筛选");
		// INVISIBLE hides the button but keeps its layout space. No listener is attached to it
		// here.
		findViewById(R.id.right_1).setVisibility(View.INVISIBLE);
		
	}

	@Override
	protected void initData(){

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right_1:
			
			break;

		default:
			break;
		}
	}

}
