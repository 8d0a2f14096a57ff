/*
 * Builds one page of a purchase pager. It inflates the page layout into itself and fills the name,
 * description and monthly price from one RecommendList. Tapping submit opens
 * ChooseBuyAccountTime_PopWinActivity and passes that same entry along. The height of the
 * navigation spacer comes from the creator; it is not measured here.
 */
package com.lannelin.jkmore.activity.view;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.activity.ChooseBuyAccountTime_PopWinActivity;
import com.lannelin.jkmore.bean.RecommendListBean;

public class ViewPagerView0 extends LinearLayout implements View.OnClickListener {
	RelativeLayout submit, photo;
	TextView recommend_name, recommend_about, price_value;
	Context context;
	RecommendListBean.RecommendList recommendList;

	public ViewPagerView0(Context context2, int navigationheight,
			RecommendListBean.RecommendList basebean) {
		super(context2);
		context = context2;
		recommendList = basebean;
		// initView reads recommendList, so the field must be assigned before this call.
		initView(navigationheight);
	}

	void initView(int navigationheight) {
		inflate(context, R.layout.buy_account_pageview, this);
		if (Build.VERSION.SDK_INT >= 19) {
			View navigation_view = this.findViewById(R.id.navigation_view);
			navigation_view.setLayoutParams(new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, navigationheight));
		}
		submit = (RelativeLayout) findViewById(R.id.submit);
		photo = (RelativeLayout) findViewById(R.id.photo);
		recommend_name = (TextView) findViewById(R.id.recommend_name);
		recommend_about = (TextView) findViewById(R.id.recommend_about);
		price_value = (TextView) findViewById(R.id.price_value);
		recommend_name.setText(recommendList.getRecommend_name());
		// The regex matches a single backslash and the replacement is a newline, so each backslash
		// in the description text becomes a line break.
		recommend_about.setText(recommendList.getRecommend_about().replaceAll(
				"\\\\", "\\\n"));
		// The price is stored in hundredths; dividing by 100.0 keeps the fraction, so 1990 is
		// shown as "19.9元/月".
		price_value.setText((recommendList.getPrice_value() / 100.0) + "元/月");
		submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// The whole entry is passed as a Serializable extra under "recommendList" for the next
			// screen to read.
			bundle.putSerializable("recommendList", recommendList);
			intent.putExtras(bundle);
			intent.setClass(context, ChooseBuyAccountTime_PopWinActivity.class);
			context.startActivity(intent);
			break;

		default:
			break;
		}
	}
}
