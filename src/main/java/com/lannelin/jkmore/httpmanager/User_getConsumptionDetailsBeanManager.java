/*
 * Maps a JSON string to a UserConsumptiondetailsBean, the type nested in VipInfoBean, by handing
 * the whole text to JsonUtils.fromJson in the paserJSON override. Both constructors forward their
 * arguments unchanged to AbstractWebLoadManager.
 */
package com.lannelin.jkmore.httpmanager;

import android.content.Context;

import com.whty.wicity.core.StringUtil;
import com.lannelin.jkmore.app.emberinformation.VipInfoBean.UserConsumptiondetailsBean;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.DebugTools;
import com.lannelin.jkmore.utils.JsonUtils;

public class User_getConsumptionDetailsBeanManager extends AbstractWebLoadManager<UserConsumptiondetailsBean>{

	
	public User_getConsumptionDetailsBeanManager(Context context,String url, Boolean bSession) {
		super(context, url, bSession);
	}
	public User_getConsumptionDetailsBeanManager(Context context,
			String url, String encoding) {
		super(context, url, encoding);
	}

	@Override
	protected UserConsumptiondetailsBean paserJSON(String jsonString) {
		UserConsumptiondetailsBean	resultdata = null;
		
		
		DebugTools.showLogE(jsonString);
		// Parsing runs only when StringUtil.isNullOrEmpty is false; otherwise the result stays
		// null.
		if (!StringUtil.isNullOrEmpty(jsonString)) {
			resultdata =JsonUtils.fromJson(jsonString, UserConsumptiondetailsBean.class) ;
		}
		return resultdata;
	}

}
