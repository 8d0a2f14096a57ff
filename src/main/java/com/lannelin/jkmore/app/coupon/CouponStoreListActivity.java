/*
 * Turns the JSON store list from the Intent into a list of store names that can be viewed but not
 * changed.
 */
package com.lannelin.jkmore.app.coupon;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannelin.jkmore.R;
import com.lannelin.jkmore.app.coupon.bean.StoreBean;
import com.lannelin.jkmore.base.framework.core.activity.BaseActivity;
import com.lannelin.jkmore.base.framework.core.annomation.InjectView;

import java.util.ArrayList;
import java.util.List;

/**
 * Read-only list of the stores a coupon is good in, handed over as Gson JSON under
 * "List_StoreBean" (the key CouponChooseStoreListActivity reads for its preselection).
 */
public class CouponStoreListActivity extends BaseActivity implements View.OnClickListener {

	@InjectView(id = R.id.back)
	private View back;
	@InjectView(id = R.id.right_1)
	private View right_1;
	@InjectView(id = R.id.store_list)
	private ListView store_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon_store_list_layout);
		initView();
	}

	@Override
	protected void initView() {
		initTitle(false);
		back.setOnClickListener(this);
		// INVISIBLE rather than GONE hides the unused right button while keeping the title bar
		// layout in place.
		right_1.setVisibility(View.INVISIBLE);
		// The TypeToken keeps the generic element type so Gson builds StoreBean objects; when the
		// extra is absent, Gson returns null.
		List<StoreBean> stores = new Gson().fromJson(getIntent().getStringExtra("List_StoreBean"),
				new TypeToken<List<StoreBean>>() {
				}.getType());
		List<String> names = new ArrayList<String>();
		// With no stores the list stays empty rather than failing.
		if (stores != null) {
			for (StoreBean store : stores) {
				names.add(store.getStore_name());
			}
		}
		store_list.setAdapter(new ArrayAdapter<String>(this, R.layout.coupon_list_text_item, names));
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.back) {
			// Back just closes the screen; nothing is returned.
			finish();
		}
	}
}
