/*
 * Offers a fixed list of per-member counts and returns the tapped one to the screen that started
 * this one.
 */
package com.lannelin.jkmore.app.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.base.framework.core.activity.BaseActivity;
import com.lannelin.jkmore.base.framework.core.annomation.InjectView;

/**
 * Picks how many of a coupon one member may receive. Returns the choice as "N次" under "per_sum"
 * with RESULT_OK; EditCouponActivity strips the 次 and sends N as coupon_pernum.
 */
public class CouponPerListActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * The list rows and the returned value share this array, so a row's position indexes its own
	 * text; a tap on the third row returns "3次".
	 */
	private static final String[] PER_SUMS = {"1次", "2次", "3次", "4次", "5次"};

	@InjectView(id = R.id.back)
	private View back;
	@InjectView(id = R.id.per_list)
	private ListView per_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon_per_list_layout);
		initView();
	}

	@Override
	protected void initView() {
		initTitle(false);
		back.setOnClickListener(this);
		per_list.setAdapter(new ArrayAdapter<String>(this, R.layout.coupon_list_text_item, PER_SUMS));
		per_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				data.putExtra("per_sum", PER_SUMS[position]);
				// The result is set before finish so it travels back with this Intent.
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.back) {
			// Leaving by back sets no result, so the caller receives RESULT_CANCELED.
			finish();
		}
	}
}
