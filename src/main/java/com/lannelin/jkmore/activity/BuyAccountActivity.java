/*
 * Shows recommendations as swipeable pages, one page per item returned by the
 * recommend.recommendList request. initData reads the login data saved under LOGININFO and sends
 * the account's power and power level, with price_isnew fixed at "1". On a "0000" result the
 * callback builds a ViewPagerView0 for each item and installs them through the inner pager
 * adapter. onCreate runs initView before initData so that viewPager and bottomHeight are set
 * before the request starts.
 */
package com.lannelin.jkmore.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.activity.view.ViewPagerView0;
import com.lannelin.jkmore.base.BaseActivity;
import com.lannelin.jkmore.bean.LoginBean;
import com.lannelin.jkmore.bean.RecommendListBean;
import com.lannelin.jkmore.http.utils.UrlUtil;
import com.lannelin.jkmore.http.utils.ZBasicNameValuePair;
import com.lannelin.jkmore.httpmanager.RecommendListBeanManager;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.PreferenceUtils;
import com.lannelin.jkmore.utils.UIHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

public class BuyAccountActivity extends BaseActivity implements View.OnClickListener
{
	private ViewPager viewPager;
	/**
	 * Navigation bar height, set only on KitKat and above; on older versions it stays 0 and every
	 * page view receives 0.
	 */
	int bottomHeight;
	LoginBean loginBean;
	protected String payType;
	/**
	 * Filled by the response callback; the pager adapter is given this same list object rather
	 * than a copy of it.
	 */
	private List<ViewPagerView0> viewlist = new ArrayList<ViewPagerView0>();
	private List<RecommendListBean.RecommendList> recommendList ;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_activity);
		initView();
		initData();
	}

	@Override
	protected void initView()
	{
		//SDK 4.4
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			navigation_view = this.findViewById(R.id.navigation_view);
			status_view = this.findViewById(R.id.status_view);
			int statusheight = getStatusHeight(this);
			bottomHeight = getNavigationHeight(this);
			LinearLayout.LayoutParams status_linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusheight);
			status_view.setLayoutParams(status_linearParams);
			LinearLayout.LayoutParams navigation_linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, bottomHeight);
			navigation_view.setLayoutParams(navigation_linearParams);
		}
		((TextView) findViewById(R.id.title)).setText("");
		((RelativeLayout) findViewById(R.id.back)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.right_1)).setVisibility(View.INVISIBLE);
		viewPager = (ViewPager)findViewById(R.id.viewpager);
		
	}

	@Override
	protected void initData()
	{
		// Reads the object stored under LOGININFO, the same key Boss_2_Activity writes after a
		// successful second registration.
		loginBean = PreferenceUtils.getInstance().getSettingObject("LOGININFO", LoginBean.class);
		// power_level is turned into text by concatenation, so a level of 2 is sent as "2".
		SendCode(loginBean.getObjdate().getPower(),"1",loginBean.getObjdate().getPower_level()+"");
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.back:
			finish();
			break;
		default:
			break;
		}
	}
	private void SendCode(String power,String price_isnew,String power_level)
	{
		RecommendListBeanManager verfiyCodeManager = new RecommendListBeanManager(this, "https://wap.shopapp.example/oapi/router", false);
		verfiyCodeManager.setManagerListener(new AbstractWebLoadManager.OnWebLoadListener<RecommendListBean>()
		{
			@Override
			public void OnStart()
			{
				UIHelper.showDialog(context);
			}

			@Override
			public void OnCancel()
			{
				UIHelper.dismissDialog();
			}

			@Override
			public void OnError(String error)
			{
				UIHelper.dismissDialog();
			}

			@Override
			public void OnPaserComplete(RecommendListBean baseBean)
			{
				UIHelper.dismissDialog();
				if (baseBean != null)
				{
					if ("0000".equals(baseBean.getResult_code()))
					{
						showToast(baseBean.getResult_msg());
						// One page per recommendation, in response order; for example, a response
						// with three items gives three pages.
						for (int i = 0; i < baseBean.getRecommendList().size(); i++)
						{
							recommendList = baseBean.getRecommendList();
							ViewPagerView0 viewPagerView0 = new ViewPagerView0(context,bottomHeight,recommendList.get(i));
							viewlist.add(viewPagerView0);
						}
						// The adapter is set only for the success code; any other code leaves the
						// pager empty and shows no message.
						MyPagerAdapter myPagerAdapter = new MyPagerAdapter(BuyAccountActivity.this, viewlist);
						viewPager.setAdapter(myPagerAdapter);
					}
				}
			}
		});
		verfiyCodeManager.startManager(createSendCodeEntity(power,price_isnew,power_level));
	}

	// 拼接数据
	private HttpEntity createSendCodeEntity(String power,String price_isnew,String power_level)
	{
		HttpEntity entity = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(ZBasicNameValuePair.createBasicNameValuePair("power", power));
		params.add(ZBasicNameValuePair.createBasicNameValuePair("price_isnew", price_isnew));
		params.add(ZBasicNameValuePair.createBasicNameValuePair("power_level", power_level));
		try
		{
			entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, "recommend.recommendList", this), "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		return entity;
	}
	/**
	 * Serves the prebuilt page views directly: each page's key object is the view itself, so this
	 * adapter neither creates nor recycles views.
	 */
	class MyPagerAdapter extends PagerAdapter
	{

		public List<ViewPagerView0> viewlist;

		/**
		 * 构造方法，参数是我们的页卡
		 */
		public MyPagerAdapter(Context context, List<ViewPagerView0> list)
		{
			viewlist = list;
		}

		@Override
		public int getCount()
		{
			return viewlist.size();// 返回页卡的数量
		}

		@Override
		public CharSequence getPageTitle(int position)
		{
	         return "";// 返回页卡的标题
		}

		/**
		 * 这个方法是判断是否来自对象创建
		 */
		@Override
		public boolean isViewFromObject(View arg0, Object arg1)
		{
			// Identity comparison works because instantiateItem returns the page view itself as
			// the key.
			return arg0 == arg1;
		}

		/**
		 * 这个方法是显示页卡，就是把这个页卡添加到当前的View里面或这是ViewPager里面
		 */
		@Override
		public Object instantiateItem(View arg0, int arg1)
		{
			// The same view object from the list is added on every call, so it must have been
			// removed by destroyItem before the pager asks for that page again.
			View view = viewlist.get(arg1);
			((ViewPager) arg0).addView(view, 0);
			return view;
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2)
		{
			((ViewPager) arg0).removeView((View) arg2);
		}

		@Override
		public void finishUpdate(View arg0)
		{
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1)
		{
		}

		@Override
		public Parcelable saveState()
		{
			// No pager state is saved, so restoreState has nothing to restore.
			return null;
		}

		@Override
		public void startUpdate(View container)
		{
		}

	}

}
