/*
 * Turns a JSON string into a StoreAddBean with one JsonUtils.fromJson call in the paserJSON
 * override. The two constructors just forward their arguments to AbstractWebLoadManager.
 */
package com.lannelin.jkmore.httpmanager;

import android.content.Context;

import com.whty.wicity.core.StringUtil;
import com.lannelin.jkmore.bean.StoreAddBean;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.DebugTools;
import com.lannelin.jkmore.utils.JsonUtils;

public class StoreAddBeanManager extends AbstractWebLoadManager<StoreAddBean>{

	

	public StoreAddBeanManager(Context context,String url, Boolean bSession) {
		super(context, url, bSession);
	}
	public StoreAddBeanManager(Context context,
			String url, String encoding) {
		super(context, url, encoding);
	}

	@Override
	protected StoreAddBean paserJSON(String jsonString) {
		StoreAddBean	resultdata = null;
		
		
		DebugTools.showLogE(jsonString);
		// When StringUtil.isNullOrEmpty is true, no mapping happens and null is returned.
		if (!StringUtil.isNullOrEmpty(jsonString)) {
			resultdata =JsonUtils.fromJson(jsonString, StoreAddBean.class) ;
		}
		return resultdata;
	}

}
