package com.lannelin.jkmore.app.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.base.framework.core.activity.BaseActivity;
import com.lannelin.jkmore.base.framework.core.annomation.InjectView;

/**
 * Shows or edits one text: a coupon's usage notes, or a campaign's introduction, notes or link.
 * Extras: "use_desc_str" (the text), "title_str" (the title, 使用说明 when absent) and "isEdit"
 * (true when absent). Saving returns the text under "useDesc" with RESULT_FIRST_USER, the code
 * the callers wait for.
 */
public class CouponUseDescActivity extends BaseActivity implements View.OnClickListener {

	@InjectView(id = R.id.back)
	private View back;
	@InjectView(id = R.id.title)
	private TextView title;
	@InjectView(id = R.id.text_right)
	private TextView text_right;
	@InjectView(id = R.id.use_desc_et)
	private EditText use_desc_et;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon_use_desc_layout);
		initView();
	}

	@Override
	protected void initView() {
		initTitle(false);
		back.setOnClickListener(this);
		Intent intent = getIntent();
		String title_str = intent.getStringExtra("title_str");
		title.setText(title_str == null ? "使用说明" : title_str);
		String use_desc_str = intent.getStringExtra("use_desc_str");
		if (use_desc_str != null) {
			use_desc_et.setText(use_desc_str);
		}
		if (intent.getBooleanExtra("isEdit", true)) {
			text_right.setOnClickListener(this);
		} else {
			use_desc_et.setEnabled(false);
			text_right.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.text_right:
			Intent data = new Intent();
			data.putExtra("useDesc", use_desc_et.getText().toString());
			setResult(RESULT_FIRST_USER, data);
			finish();
			break;
		default:
			break;
		}
	}
}
