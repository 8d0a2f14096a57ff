/*
 * Maps a JSON string to a User_queryVipByAccountBean by passing the whole text to
 * JsonUtils.fromJson inside the paserJSON override. The two constructors forward their arguments,
 * a session flag or an encoding, straight to AbstractWebLoadManager.
 */
package com.lannelin.jkmore.httpmanager;

import android.content.Context;

import com.whty.wicity.core.StringUtil;
import com.lannelin.jkmore.bean.User_queryVipByAccountBean;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.DebugTools;
import com.lannelin.jkmore.utils.JsonUtils;

public class User_queryVipByAccountBeanManager extends AbstractWebLoadManager<User_queryVipByAccountBean>{


	public User_queryVipByAccountBeanManager(Context context,String url, Boolean bSession) {
		super(context, url, bSession);
	}
	public User_queryVipByAccountBeanManager(Context context,
			String url, String encoding) {
		super(context, url, encoding);
	}

	@Override
	protected User_queryVipByAccountBean paserJSON(String jsonString) {
		User_queryVipByAccountBean	resultdata = null;
		
		
		DebugTools.showLogE(jsonString);
		// Skips the mapping and returns null when StringUtil.isNullOrEmpty reports the text as
		// empty.
		if (!StringUtil.isNullOrEmpty(jsonString)) {
			resultdata =JsonUtils.fromJson(jsonString, User_queryVipByAccountBean.class) ;
		}
		return resultdata;
	}

}
