/*
 * Turns a JSON string into a UserVipInfoBean, nested in VipInfoBean, with a single
 * JsonUtils.fromJson call in the paserJSON override. The constructors only forward context, url
 * and a session flag or an encoding to super.
 */
package com.lannelin.jkmore.httpmanager;

import android.content.Context;

import com.whty.wicity.core.StringUtil;
import com.lannelin.jkmore.app.emberinformation.VipInfoBean.UserVipInfoBean;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.DebugTools;
import com.lannelin.jkmore.utils.JsonUtils;

public class User_getVipInfoBeanManager extends AbstractWebLoadManager<UserVipInfoBean>{


	public User_getVipInfoBeanManager(Context context,String url, Boolean bSession) {
		super(context, url, bSession);
	}
	public User_getVipInfoBeanManager(Context context,
			String url, String encoding) {
		super(context, url, encoding);
	}

	@Override
	protected UserVipInfoBean paserJSON(String jsonString) {
		UserVipInfoBean	resultdata = null;
		
		
		DebugTools.showLogE(jsonString);
		// Null is returned when StringUtil.isNullOrEmpty holds for the text.
		if (!StringUtil.isNullOrEmpty(jsonString)) {
			resultdata =JsonUtils.fromJson(jsonString, UserVipInfoBean.class) ;
		}
		return resultdata;
	}

}
