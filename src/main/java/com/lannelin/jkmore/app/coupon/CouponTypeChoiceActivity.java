package com.lannelin.jkmore.app.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.base.framework.core.activity.BaseActivity;
import com.lannelin.jkmore.base.framework.core.annomation.InjectView;

/**
 * Picks the kind of coupon to create and opens EditCouponActivity with it as "channel": 2 for
 * coupons handed to members (the default of the edit screen and of the send screens), 1 for
 * marketing-task coupons (the list AddCouponActivity shows when a task is created).
 */
public class CouponTypeChoiceActivity extends BaseActivity implements View.OnClickListener {

	@InjectView(id = R.id.back)
	private View back;
	@InjectView(id = R.id.type_member)
	private View type_member;
	@InjectView(id = R.id.type_task)
	private View type_task;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon_type_choice_layout);
		initView();
	}

	@Override
	protected void initView() {
		initTitle(false);
		back.setOnClickListener(this);
		type_member.setOnClickListener(this);
		type_task.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.type_member:
			create(2);
			break;
		case R.id.type_task:
			create(1);
			break;
		default:
			break;
		}
	}

	private void create(int channel) {
		Intent intent = new Intent(getActivity(), EditCouponActivity.class);
		intent.putExtra("channel", channel);
		startActivity(intent);
	}
}
