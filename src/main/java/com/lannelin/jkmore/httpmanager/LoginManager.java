package com.lannelin.jkmore.httpmanager;

import android.content.Context;

import com.lannelin.jkmore.bean.LoginBean;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.DebugTools;
import com.lannelin.jkmore.utils.JsonUtils;

public class LoginManager extends AbstractWebLoadManager<LoginBean>
{
	public LoginManager(Context paramContext , String apiMethod , Boolean bSession)
	{
		super(paramContext , apiMethod , bSession);
	}
	
	public LoginManager(Context paramContext ,
			String apiMethod, String method)
	{
		super(paramContext , apiMethod , method);
	}
	
	@Override
	protected LoginBean paserJSON(String jsonString)
	{
		LoginBean _Data = null;
		DebugTools.showLogD(jsonString);
		if( !"".equals(jsonString))
		{
			_Data = JsonUtils.fromJson(jsonString , LoginBean.class);
		}
		return _Data;
	}
}
