/*
 * Maps a JSON string to a RegisterBean with JsonUtils.fromJson, after logging it through
 * DebugTools.showLogD.
 */
package com.lannelin.jkmore.httpmanager;

import android.content.Context;

import com.lannelin.jkmore.bean.RegisterBean;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.DebugTools;
import com.lannelin.jkmore.utils.JsonUtils;

public class RegisterManager extends AbstractWebLoadManager<RegisterBean>
{
	
	public RegisterManager(Context context ,
			String url, Boolean bSession)
	{
		super(context , url , bSession);
	}
	
	/**
	 * Overload for a primitive flag, which it boxes with Boolean.valueOf. A call with a literal
	 * true or false picks this overload, because Java prefers it to the one that needs boxing.
	 */
	public RegisterManager(Context context ,
			String url, boolean bSession)
	{
		super(context , url , Boolean.valueOf(bSession));
	}
	
	@Override
	protected RegisterBean paserJSON(String jsonString)
	{
		RegisterBean _Data = null;
		DebugTools.showLogD(jsonString);
		// Only the empty string is skipped; a null argument is passed on.
		if( !"".equals(jsonString))
		{
			_Data = JsonUtils.fromJson(jsonString , RegisterBean.class);
		}
		return _Data;
	}
}
