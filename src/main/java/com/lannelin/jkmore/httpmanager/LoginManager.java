/*
 * Maps a JSON string to a LoginBean in one JsonUtils.fromJson call, after logging it with
 * DebugTools.showLogD. The constructors only forward their arguments to AbstractWebLoadManager.
 */
package com.lannelin.jkmore.httpmanager;

import android.content.Context;

import com.lannelin.jkmore.bean.LoginBean;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.DebugTools;
import com.lannelin.jkmore.utils.JsonUtils;

public class LoginManager extends AbstractWebLoadManager<LoginBean>
{
	public LoginManager(Context context , String url , Boolean bSession)
	{
		super(context , url , bSession);
	}
	
	public LoginManager(Context context ,
			String url, String encoding)
	{
		super(context , url , encoding);
	}
	
	@Override
	protected LoginBean paserJSON(String jsonString)
	{
		LoginBean _Data = null;
		DebugTools.showLogD(jsonString);
		// Compares with the empty string only, so a null argument is not filtered out here.
		if( !"".equals(jsonString))
		{
			_Data = JsonUtils.fromJson(jsonString , LoginBean.class);
		}
		return _Data;
	}
}
