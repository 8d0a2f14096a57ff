/*
 * Maps a JSON string to a BuyerOrder_getBuyerPaymentCodeBean in the paserJSON override, logging it
 * with DebugTools and then handing the whole text to JsonUtils.fromJson. The constructors forward
 * context, url and a session flag or an encoding unchanged to AbstractWebLoadManager.
 */
package com.lannelin.jkmore.httpmanager;

import android.content.Context;

import com.whty.wicity.core.StringUtil;
import com.lannelin.jkmore.bean.BuyerOrder_getBuyerPaymentCodeBean;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.DebugTools;
import com.lannelin.jkmore.utils.JsonUtils;

public class BuyerOrder_getBuyerPaymentCodeBeanManager extends AbstractWebLoadManager<BuyerOrder_getBuyerPaymentCodeBean>{

	public BuyerOrder_getBuyerPaymentCodeBeanManager(Context context,String url, Boolean bSession) {
		super(context, url, bSession);
	}
	public BuyerOrder_getBuyerPaymentCodeBeanManager(Context context,
			String url, String encoding) {
		super(context, url, encoding);
	}

	@Override
	protected BuyerOrder_getBuyerPaymentCodeBean paserJSON(String jsonString) {
		BuyerOrder_getBuyerPaymentCodeBean	resultdata = null;
		
		
		DebugTools.showLogE(jsonString);
		// Text that StringUtil.isNullOrEmpty rejects is not parsed, and the result stays null.
		if (!StringUtil.isNullOrEmpty(jsonString)) {
			resultdata =JsonUtils.fromJson(jsonString, BuyerOrder_getBuyerPaymentCodeBean.class) ;
		}
		return resultdata;
	}

}
