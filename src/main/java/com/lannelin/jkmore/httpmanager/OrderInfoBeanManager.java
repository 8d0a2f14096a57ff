package com.lannelin.jkmore.httpmanager;

import android.content.Context;

import com.whty.wicity.core.StringUtil;
import com.lannelin.jkmore.bean.OrderInfoBean;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.DebugTools;
import com.lannelin.jkmore.utils.JsonUtils;

/**
 * Binds the order-info reply to OrderInfoBean.
 */
public class OrderInfoBeanManager extends AbstractWebLoadManager<OrderInfoBean>{
	public OrderInfoBeanManager(Context paramContext,String paramString, Boolean bSession) {
		super(paramContext, paramString, bSession);
	}
	public OrderInfoBeanManager(Context paramContext,
			String apiMethod, String string) {
		super(paramContext, apiMethod, string);
	}



	
	@Override
	protected OrderInfoBean paserJSON(String jsonString) {
		OrderInfoBean	resultdata = null;
		
		
		DebugTools.showLogE(jsonString);
		if (!StringUtil.isNullOrEmpty(jsonString)) {
			resultdata =JsonUtils.fromJson(jsonString, OrderInfoBean.class) ;
		}
		return resultdata;
	}
}
