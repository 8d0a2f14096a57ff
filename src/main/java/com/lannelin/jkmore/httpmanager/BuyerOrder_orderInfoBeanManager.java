/*
 * Turns a JSON string into a BuyerOrder_orderInfoBean by passing the whole text to
 * JsonUtils.fromJson in the paserJSON override. Both constructors forward their arguments
 * unchanged to AbstractWebLoadManager.
 */
package com.lannelin.jkmore.httpmanager;

import android.content.Context;

import com.whty.wicity.core.StringUtil;
import com.lannelin.jkmore.bean.BuyerOrder_orderInfoBean;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.DebugTools;
import com.lannelin.jkmore.utils.JsonUtils;

public class BuyerOrder_orderInfoBeanManager extends AbstractWebLoadManager<BuyerOrder_orderInfoBean>{

	public BuyerOrder_orderInfoBeanManager(Context context,String url, Boolean bSession) {
		super(context, url, bSession);
	}
	public BuyerOrder_orderInfoBeanManager(Context context,
			String url, String encoding) {
		super(context, url, encoding);
	}

	@Override
	protected BuyerOrder_orderInfoBean paserJSON(String jsonString) {
		BuyerOrder_orderInfoBean resultdata = null;
		
		
		DebugTools.showLogE(jsonString);
		// Skips the mapping and returns null when StringUtil.isNullOrEmpty is true for the text.
		if (!StringUtil.isNullOrEmpty(jsonString)) {
			resultdata =JsonUtils.fromJson(jsonString, BuyerOrder_orderInfoBean.class) ;
		}
		return resultdata;
	}

}
