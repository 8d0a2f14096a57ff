/*
 * Turns a JSON string into an AccountInviteBean by overriding paserJSON from
 * AbstractWebLoadManager. The two constructors only forward their arguments to super: one passes a
 * session flag and the other an encoding. The whole text is logged and then mapped in one
 * JsonUtils.fromJson call.
 */
package com.lannelin.jkmore.httpmanager;

import android.content.Context;
import android.util.Log;

import com.whty.wicity.core.StringUtil;
import com.lannelin.jkmore.bean.AccountInviteBean;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.DebugTools;
import com.lannelin.jkmore.utils.JsonUtils;

public class AccountInviteManager extends AbstractWebLoadManager<AccountInviteBean>
{

	public AccountInviteManager(Context context,String url, Boolean bSession) {
		super(context, url, bSession);
	}
	public AccountInviteManager(Context context,
			String url, String encoding) {
		super(context, url, encoding);
	}
	@Override
	protected AccountInviteBean paserJSON(String jsonString) {
		AccountInviteBean	resultdata = null;
		
		

		DebugTools.showLogE(jsonString);
		// Logs the raw text a second time, through android Log under its own tag.
		Log.d("AccountInviteManager", jsonString);
		// When StringUtil.isNullOrEmpty reports true, parsing is skipped and null is returned.
		if (!StringUtil.isNullOrEmpty(jsonString)) {
			resultdata =JsonUtils.fromJson(jsonString, AccountInviteBean.class) ;
		}
		return resultdata;
	}

}
