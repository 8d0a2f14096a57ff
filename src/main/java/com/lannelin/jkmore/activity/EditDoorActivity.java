/*
 * Screen for changing the shop, reached from the colleague edit screen with the SHOP request code.
 * initView sizes the status spacer on API 19 and above, sets the title, and registers right_1 with
 * this activity's onClick, which switches on the view id.
 */
package com.lannelin.jkmore.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.base.BaseActivity;

public class EditDoorActivity extends BaseActivity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.change_door_activity);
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
		((TextView)findViewById(R.id.title)).setText("更换店铺");
		
		// Unlike the name and phone screens, this one leaves right_1 visible and listens for taps
		// on it.
		findViewById(R.id.right_1).setOnClickListener(this);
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
