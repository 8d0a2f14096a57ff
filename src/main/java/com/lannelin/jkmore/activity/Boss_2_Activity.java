/*
 * Runs a second registration request that attaches a merchant (outlet) type to the current
 * account. On creation it requests the list of outlet types; when that list arrives it is kept in
 * outLetBean and shown in the grid through a new adapter built from the same list. On submit, the
 * chosen row is mapped back to its type id and sent with the account id from preferences and the
 * name from the launching intent. A "0000" result saves the returned login data under LOGININFO,
 * turns on auto-login and replaces this screen with the main screen.
 */
package com.lannelin.jkmore.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lannelin.jkmore.R;
import com.lannelin.jkmore.adapter.Boss_2_GridViewAdapter;
import com.lannelin.jkmore.base.BaseActivity;
import com.lannelin.jkmore.bean.LoginBean;
import com.lannelin.jkmore.bean.OutLetBean;
import com.lannelin.jkmore.http.utils.UrlUtil;
import com.lannelin.jkmore.http.utils.ZBasicNameValuePair;
import com.lannelin.jkmore.httpmanager.GetOutLetManager;
import com.lannelin.jkmore.httpmanager.LoginManager;
import com.lannelin.jkmore.mainInterface_function.MainInterfaceActivity;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.PreferenceUtils;
import com.lannelin.jkmore.utils.UIHelper;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

public class Boss_2_Activity extends BaseActivity implements View.OnClickListener
{
	RelativeLayout back;
	RelativeLayout submit;
	GridView gridview;
	Boss_2_GridViewAdapter gridViewAdapter;
	/**
	 * Read from the "name" extra of the starting intent; it stays null when the intent carries no
	 * extras.
	 */
	String name;
	/**
	 * Holds the last outlet-type response; the adapter is built from this bean's list, so row
	 * positions in the grid line up with positions in getList().
	 */
	OutLetBean outLetBean;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.boss_2_activity);
		initData();
		initView();
	}

	@Override
	protected void initView()
	{
		gridview = (GridView) findViewById(R.id.gridview);
		//SDK 4.4
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			navigation_view = this.findViewById(R.id.navigation_view);
			status_view = this.findViewById(R.id.status_view);
			int statusheight = getStatusHeight(this);
			int navigationheight = getNavigationHeight(this);
			LinearLayout.LayoutParams status_linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusheight);
			status_view.setLayoutParams(status_linearParams);
			LinearLayout.LayoutParams navigation_linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, navigationheight);
			navigation_view.setLayoutParams(navigation_linearParams);
		}
	}

	@Override
	protected void initData()
	{
		// The request is started before the extras are read; its result is only used inside the
		// callback, which fills outLetBean and gridViewAdapter.
		GetOutLet_Level();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
		{
			name = bundle.getString("name");
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.back:
			finish();
			break;
		case R.id.submit:
			String Account_phone = PreferenceUtils.getInstance().getSettingStr("Account_Id", "");
			// The adapter is null until the outlet-type list has loaded, so submitting before that
			// shows the same "nothing selected" toast.
			if (gridViewAdapter == null)
			{
				this.showToast("未选择商户类型");
				break;
			}
			List<Boss_2_GridViewAdapter.Info> list = gridViewAdapter.getSelectList();
			// 999999 marks "no type chosen"; any chosen row overwrites it, and if several rows are
			// chosen the last one in list order wins.
			int Select_OutLet_Level = 999999;
			for (Boss_2_GridViewAdapter.Info info : list)
			{
				if (info.isChoosen())
				{
					// The row's position in the adapter list indexes outLetBean's list; for
					// example, a chosen third row sends the typeid of the third outlet type.
					Select_OutLet_Level = outLetBean.getList().get(gridViewAdapter.getSelectList().indexOf(info)).getOutlet_typeid();
				}
			}
			if (Select_OutLet_Level != 999999)
			{
				// The type id is sent as text, so typeid 3 becomes "3".
				SendSecondReg(Account_phone, name, Select_OutLet_Level + "");
			}
			else
			{
				this.showToast("未选择商户类型");
			}
			break;
		default:
			break;
		}

	}

	private void SendSecondReg(String Account_phone, String name, String Select_OutLet_Level)
	{
		LoginManager loginManager = new LoginManager(this, "https://wap.shopapp.example/oapi/router", false);
		loginManager.setManagerListener(new AbstractWebLoadManager.OnWebLoadListener<LoginBean>()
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
			public void OnPaserComplete(LoginBean baseBean)
			{
				UIHelper.dismissDialog();
				// A null bean only closes the dialog; the user stays on this screen with no
				// message.
				if (baseBean != null)
				{
					if ("0000".equals(baseBean.getResult_code()))
					{
						showToast(baseBean.getResult_msg());
						// Saved under the key that BuyAccountActivity reads back as its login
						// data, and AUTOLOGIN is set so later launches can skip the login step.
						PreferenceUtils.getInstance().setSettingObject("LOGININFO", baseBean);
						PreferenceUtils.getInstance().setSettingBoolean("AUTOLOGIN", true);
						startActivity(new Intent(Boss_2_Activity.this, MainInterfaceActivity.class));
						// Finishing here keeps the Back button on the main screen from returning
						// to this form.
						finish();
					}
					else
					{
						showToast(baseBean.getResult_msg());
					}
				}
			}
		});
		loginManager.startManager(createSendCodeEntity(Account_phone, name, Select_OutLet_Level));
	}

	private HttpEntity createSendCodeEntity(String Account_phone, String name, String Select_OutLet_Level)
	{
		// Stays null if UTF-8 encoding fails, in which case the manager is started with a null
		// entity.
		HttpEntity entity = null;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(ZBasicNameValuePair.createBasicNameValuePair("name", name));
		params.add(ZBasicNameValuePair.createBasicNameValuePair("account_id", Account_phone));
		params.add(ZBasicNameValuePair.createBasicNameValuePair("outlet_level", Select_OutLet_Level));
		try
		{
			// The three form fields are passed to dealParams together with the method name
			// "account.secondreg".
			entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, "account.secondreg", this), "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		return entity;
	}

	private void GetOutLet_Level()
	{
		GetOutLetManager getoutLetManager = new GetOutLetManager(this, "https://wap.shopapp.example/oapi/router", false);
		getoutLetManager.setManagerListener(new AbstractWebLoadManager.OnWebLoadListener<OutLetBean>()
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
			public void OnPaserComplete(OutLetBean baseBean)
			{
				UIHelper.dismissDialog();
				if (baseBean != null)
				{
					outLetBean = baseBean;
					gridViewAdapter = new Boss_2_GridViewAdapter(baseBean.getList(), Boss_2_Activity.this);
					gridview.setAdapter(gridViewAdapter);
				}
			}
		});
		getoutLetManager.startManager(createGetOutLet_LevelEntity());
	}

	private HttpEntity createGetOutLet_LevelEntity()
	{
		HttpEntity entity = null;
		// The parameter list is empty; the request is built only from the method name
		// "account.outlettype" passed to dealParams.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		try
		{
			entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, "account.outlettype", this), "UTF-8");
		}
		catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		return entity;
	}
}
