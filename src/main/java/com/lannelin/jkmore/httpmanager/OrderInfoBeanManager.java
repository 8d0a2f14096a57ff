/*
 * Turns a JSON string into an OrderInfoBean by handing the whole text to JsonUtils.fromJson in the
 * paserJSON override. The two constructors forward their arguments unchanged to
 * AbstractWebLoadManager.
 */
package com.lannelin.jkmore.httpmanager;

import android.content.Context;

import com.whty.wicity.core.StringUtil;
import com.lannelin.jkmore.bean.OrderInfoBean;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.DebugTools;
import com.lannelin.jkmore.utils.JsonUtils;

public class OrderInfoBeanManager extends AbstractWebLoadManager<OrderInfoBean>{
	public OrderInfoBeanManager(Context context,String url, Boolean bSession) {
		super(context, url, bSession);
	}
	public OrderInfoBeanManager(Context context,
			String url, String encoding) {
		super(context, url, encoding);
	}



	
	@Override
	protected OrderInfoBean paserJSON(String jsonString) {
		OrderInfoBean	resultdata = null;
		
		
		DebugTools.showLogE(jsonString);
		// Null is returned when StringUtil.isNullOrEmpty reports the text as empty.
		if (!StringUtil.isNullOrEmpty(jsonString)) {
			resultdata =JsonUtils.fromJson(jsonString, OrderInfoBean.class) ;
		}
		return resultdata;
	}
}
