/*
 * Lets the user pick a store's business category from a two-level list and returns the choice to
 * the calling screen. Loading the category data (classify.alllist) fills the left list with
 * top-level entries and the right list with the children of the first entry. The parent adapter
 * receives the Handler; a message carrying an "index" rebuilds the child adapter for that parent.
 * The confirm button sends the child adapter's current selection back with RESULT_OK.
 */
package com.lannelin.jkmore.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.adapter.ChooseBusinessTypeChildAdapter;
import com.lannelin.jkmore.adapter.ChooseBusinessTypeParentAdapter;
import com.lannelin.jkmore.base.BaseActivity;
import com.lannelin.jkmore.bean.ClassifyAlllistBean;
import com.lannelin.jkmore.http.utils.UrlUtil;
import com.lannelin.jkmore.http.utils.ZBasicNameValuePair;
import com.lannelin.jkmore.httpmanager.ClassifyAlllistManager;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.UIHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

public class ChooseBusinessTypeActivity extends BaseActivity implements View.OnClickListener
{
	ListView parentList, childList;
	ClassifyAlllistBean classifyAlllistBean;
	ChooseBusinessTypeParentAdapter chooseBusinessTypeParentAdapter;
	ChooseBusinessTypeChildAdapter chooseBusinessTypeChildAdapter;
	List<Boolean> items;
	/**
	 * Receives messages from the parent adapter; the "index" value names the parent row and
	 * defaults to 0 when it is absent.
	 */
	Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			int index = msg.getData().getInt("index", 0);
			// If a child under the previous parent was already selected, the user is told that
			// only one top-level category may be used; the new child adapter then drops that
			// earlier selection.
			if (!"".equals(chooseBusinessTypeChildAdapter.getSelectedItemOwn_power()))
			{
				showToast("您不能跨一级经营品类选择");
			}
			chooseBusinessTypeChildAdapter = new ChooseBusinessTypeChildAdapter(context, classifyAlllistBean, index);
			childList.setAdapter(chooseBusinessTypeChildAdapter);
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_business_type_activity);
		initData();
		initView();
	}

	@Override
	protected void initView()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			status_view = this.findViewById(R.id.status_view);
			int statusheight = getStatusHeight(this);
			LinearLayout.LayoutParams status_linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusheight);
			status_view.setLayoutParams(status_linearParams);
		}
		((TextView) findViewById(R.id.title)).setText("经营品类");
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.right_1).setOnClickListener(this);
		((TextView) findViewById(R.id.text_right)).setText("           确定");
		parentList = (ListView) findViewById(R.id.parentlist);
		childList = (ListView) findViewById(R.id.childlist);

	}

	@Override
	protected void initData()
	{
		// Passing null leaves the power field out of the request.
		GetClassifyAlllist(null);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.back:
			finish();
			break;
		case R.id.right_1:
			// The adapter is null until loading finishes, and an empty own_power string means no
			// child item has been selected yet.
			if (chooseBusinessTypeChildAdapter == null || "".equals(chooseBusinessTypeChildAdapter.getSelectedItemOwn_power()))
			{
				showToast("您还未为门店选择一个经营品类");
			}
			else
			{
				Intent intent = new Intent();
				// The caller receives four extras: own power, display name, parent id and child
				// id.
				intent.putExtra("BusinessType", chooseBusinessTypeChildAdapter.getSelectedItemOwn_power());
				intent.putExtra("BusinessName", chooseBusinessTypeChildAdapter.getSelectedItem());
				intent.putExtra("parentID", chooseBusinessTypeChildAdapter.getSelectedID());
				intent.putExtra("SonID", chooseBusinessTypeChildAdapter.getSelectedItemSonID());
				setResult(RESULT_OK, intent);
				finish();
			}
			break;
		default:
			break;
		}
	}
	private void GetClassifyAlllist(String POWER)
	{
		ClassifyAlllistManager classifyAlllistManager = new ClassifyAlllistManager(this, "https://wap.shopapp.example/oapi/router", false);
		classifyAlllistManager.setManagerListener(new AbstractWebLoadManager.OnWebLoadListener<ClassifyAlllistBean>()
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
			public void OnPaserComplete(ClassifyAlllistBean baseBean)
			{
				UIHelper.dismissDialog();
				if (baseBean != null)
				{
					if ("0000".equals(baseBean.getResult_code()))
					{
						classifyAlllistBean = baseBean;
						// One highlight flag per top-level entry, with only the first set so it
						// matches the child list built for index 0 below; three parents give
						// [true, false, false].
						items = new ArrayList<Boolean>();
						for (int i = 0; i < classifyAlllistBean.getResultlist().size(); i++)
						{
							if(i==0)
							{
								items.add(true);
							}
							else
							{
								items.add(false);
							}
						}
						chooseBusinessTypeParentAdapter = new ChooseBusinessTypeParentAdapter(context, handler, items, classifyAlllistBean);
						parentList.setAdapter(chooseBusinessTypeParentAdapter);
						chooseBusinessTypeChildAdapter = new ChooseBusinessTypeChildAdapter(context, classifyAlllistBean, 0);
						childList.setAdapter(chooseBusinessTypeChildAdapter);

					}
				}
			}
		});
		classifyAlllistManager.startManager(createClassifyAlllistEntity(POWER));
	}

	private HttpEntity createClassifyAlllistEntity(String POWER)
	{
		// Stays null if UTF-8 encoding fails, in which case the manager is started with a null
		// entity.
		HttpEntity entity = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// The power field is added only when a value is given; the only call here passes null, so
		// the request carries just the method name "classify.alllist".
		if(POWER!=null)
		{
			params.add(ZBasicNameValuePair.createBasicNameValuePair("power", POWER));
		}
		try
		{
			entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, "classify.alllist", this), "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		return entity;
	}

}
