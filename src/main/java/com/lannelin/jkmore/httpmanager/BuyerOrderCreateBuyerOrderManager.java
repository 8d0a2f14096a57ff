/*
 * Converts a JSON string into a BuyerOrderCreateBuyerOrderBean in the paserJSON override of
 * AbstractWebLoadManager, mapping the whole text at once with JsonUtils.fromJson. The two
 * constructors pass their arguments straight to super, one with a session flag and one with an
 * encoding.
 */
package com.lannelin.jkmore.httpmanager;

import android.content.Context;
import android.util.Log;

import com.whty.wicity.core.StringUtil;
import com.lannelin.jkmore.bean.BuyerOrderCreateBuyerOrderBean;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.DebugTools;
import com.lannelin.jkmore.utils.JsonUtils;

public class BuyerOrderCreateBuyerOrderManager extends AbstractWebLoadManager<BuyerOrderCreateBuyerOrderBean>{


	public BuyerOrderCreateBuyerOrderManager(Context context,String url, Boolean bSession) {
		super(context, url, bSession);
	}
	public BuyerOrderCreateBuyerOrderManager(Context context,
			String url, String encoding) {
		super(context, url, encoding);
	}
	@Override
	protected BuyerOrderCreateBuyerOrderBean paserJSON(String jsonString) {
		BuyerOrderCreateBuyerOrderBean	resultdata = null;
		
		
		DebugTools.showLogE(jsonString);
		// Also logs the raw text through android Log under a short tag, next to the DebugTools
		// log.
		Log.d("BuyerOrderCreateBuyerOr", jsonString);
		// Null is returned when StringUtil.isNullOrEmpty holds for the text.
		if (!StringUtil.isNullOrEmpty(jsonString)) {
			resultdata =JsonUtils.fromJson(jsonString, BuyerOrderCreateBuyerOrderBean.class) ;
		}
		return resultdata;
	}

}
