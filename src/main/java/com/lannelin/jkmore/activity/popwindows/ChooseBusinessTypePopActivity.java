/*
 * Shows a full-screen wheel picker and returns the chosen position to the caller. initData reads
 * the boolean extra isGetDoor. initView then fills the wheel either with store names taken from
 * ToNetUtils.storelist or with the fixed three-entry PLANETS0 list. Tapping the button finishes
 * with RESULT_OK and the selected index under "index"; tapping the root view finishes with
 * RESULT_CANCELED.
 */
package com.lannelin.jkmore.activity.popwindows;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.base.BaseActivity;
import com.lannelin.jkmore.bean.StoreListBean;
import com.lannelin.jkmore.utils.ToNetUtils;
import com.lannelin.jkmore.utils.widget.WheelView;

import java.util.Arrays;
import java.util.List;

public class ChooseBusinessTypePopActivity extends BaseActivity implements
		View.OnClickListener {
	WheelView wheelView;
	protected boolean isGetDoor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_door_type_activity);
		// initData must run before initView, because initView branches on isGetDoor and only
		// initData sets it; with the calls swapped, the wheel would always show the fixed list.
		initData();
		initView();
	}

	@Override
	protected void initView() {
		getWindow().setLayout(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		// On API 19 and up, a spacer view is sized to the height that getNavigationHeight reports,
		// so the content stays above the navigation bar.
		if (Build.VERSION.SDK_INT >= 19) {
			navigation_view = findViewById(R.id.navigation_view);
			int navigationheight = this.getNavigationHeight(this);
			navigation_view.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, navigationheight));
		}
		wheelView = (WheelView) findViewById(R.id.wheelView);
		wheelView.setOffset(1);
		if (isGetDoor) {
			List<StoreListBean.Storelist> storelist = ToNetUtils.storelist;
			// PLANETS1 is static, so it keeps the last store names between instances; here it is
			// rebuilt with one slot per store, in list order.
			PLANETS1 = new String[storelist.size()];
			for (StoreListBean.Storelist _storelist : storelist) {
				int i = storelist.indexOf(_storelist);
				PLANETS1[i] = _storelist.getStore_name();
			}
			wheelView.setItems(Arrays.asList(PLANETS1));
		} else {
			wheelView.setItems(Arrays.asList(PLANETS0));
		}
		wheelView
				.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
					@Override
					public void onSelected(int selectedIndex, String item) {
						Log.d(TAG, "selectedIndex: " + selectedIndex
								+ ", item: " + item);
					}
				});
		findViewById(R.id.btn).setOnClickListener(this);
		findViewById(R.id.root).setOnClickListener(this);
	}

	private static final String TAG = ChooseBusinessTypePopActivity.class
			.getSimpleName();

	private static final String[] PLANETS0 = new String[] { "普通店员", "门店运营",
			"店铺运营" };
	private static String[] PLANETS1 = new String[] {};

	@Override
	protected void initData() {
		isGetDoor = this.getIntent().getBooleanExtra("isGetDoor", false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.root:
			this.setResult(RESULT_CANCELED, null);
			finish();
			break;
		case R.id.btn:
			Log.d(TAG, wheelView.getSeletedItem());
			Intent intent = new Intent();
			// The caller gets only the index, not the text, so it must map the index back to the
			// same list the wheel showed (the store list or PLANETS0) to know which item was
			// picked.
			intent.putExtra("index", wheelView.getSeletedIndex());
			this.setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}
}
