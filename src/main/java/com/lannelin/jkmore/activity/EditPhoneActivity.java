/*
 * Phone number change screen, reached from the colleague edit screen with the TELEPHONE request
 * code. On API 19 and above it sizes a status bar spacer and a navigation bar spacer to the
 * heights the base class reports. It sets the title and the bottom label to the same text and
 * looks up the submit and send-code views. Only sendcode gets a click listener, and onClick
 * switches on its id.
 */
package com.lannelin.jkmore.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.base.BaseActivity;

public class EditPhoneActivity extends BaseActivity implements View.OnClickListener{
	RelativeLayout submit;
	TextView sendcode;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_phone);
		initData();
		initView();
	}

	@Override
	protected void initView() {

		if (Build.VERSION.SDK_INT >= 19) {
			navigation_view = findViewById(R.id.navigation_view);
			status_view = findViewById(R.id.status_view);
			int statusheight = getStatusHeight(this);
			// The navigation spacer gets the value from getNavigationHeight, in the same way the
			// status spacer gets the status height.
			int navigationheight = getNavigationHeight(this);
			status_view.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, statusheight));
			navigation_view.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, navigationheight));
		}


		((TextView)findViewById(R.id.title)).setText("更换手机号");
		findViewById(R.id.right_1).setVisibility(View.INVISIBLE);
		((TextView)findViewById(R.id.bottom_text)).setText("更换手机号");
		
		// submit is kept in a field but given no click listener here.
		submit = (RelativeLayout)findViewById(R.id.submit);
		sendcode = (TextView)findViewById(R.id.sendcode);
		sendcode.setOnClickListener(this);
	}

	@Override
	protected void initData(){

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sendcode:
			break;

		default:
			break;
		}
	}

}
