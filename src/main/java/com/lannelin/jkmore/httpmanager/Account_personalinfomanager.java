/*
 * Maps a JSON string to an Account_personalinfoBean by handing the whole text to
 * JsonUtils.fromJson inside the paserJSON override. Both constructors just forward context, url
 * and either a session flag or an encoding to AbstractWebLoadManager.
 */
package com.lannelin.jkmore.httpmanager;

import android.content.Context;

import com.whty.wicity.core.StringUtil;
import com.lannelin.jkmore.bean.Account_personalinfoBean;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.DebugTools;
import com.lannelin.jkmore.utils.JsonUtils;

public class Account_personalinfomanager extends AbstractWebLoadManager<Account_personalinfoBean>{

	public Account_personalinfomanager(Context context,String url, Boolean bSession) {
		super(context, url, bSession);
	}
	public Account_personalinfomanager(Context context,
			String url, String encoding) {
		super(context, url, encoding);
	}

	@Override
	protected Account_personalinfoBean paserJSON(String jsonString) {
		Account_personalinfoBean	resultdata = null;
		
		
		DebugTools.showLogE(jsonString);
		// The mapping runs only when StringUtil.isNullOrEmpty is false; otherwise null is
		// returned.
		if (!StringUtil.isNullOrEmpty(jsonString)) {
			resultdata =JsonUtils.fromJson(jsonString, Account_personalinfoBean.class) ;
		}
		return resultdata;
	}

}
