package com.lannelin.jkmore.httpmanager;

import android.content.Context;

import com.whty.wicity.core.StringUtil;
import com.lannelin.jkmore.bean.StoreAddBean;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.DebugTools;
import com.lannelin.jkmore.utils.JsonUtils;

/**
 * Binds the store-add reply to StoreAddBean.
 */
public class StoreAddBeanManager extends AbstractWebLoadManager<StoreAddBean>{

	

	public StoreAddBeanManager(Context paramContext,String paramString, Boolean bSession) {
		super(paramContext, paramString, bSession);
	}
	public StoreAddBeanManager(Context paramContext,
			String paramString1, String method) {
		super(paramContext, paramString1, method);
	}

	@Override
	protected StoreAddBean paserJSON(String jsonString) {
		StoreAddBean	resultdata = null;
		
		
		DebugTools.showLogE(jsonString);
		if (!StringUtil.isNullOrEmpty(jsonString)) {
			resultdata =JsonUtils.fromJson(jsonString, StoreAddBean.class) ;
		}
		return resultdata;
	}

}
