/*
 * Maps a JSON string to a RecommendListBean by passing the whole text to JsonUtils.fromJson inside
 * the paserJSON override. The constructors only forward context, url and a session flag or an
 * encoding to AbstractWebLoadManager.
 */
package com.lannelin.jkmore.httpmanager;

import android.content.Context;

import com.whty.wicity.core.StringUtil;
import com.lannelin.jkmore.bean.RecommendListBean;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.DebugTools;
import com.lannelin.jkmore.utils.JsonUtils;

public class RecommendListBeanManager extends AbstractWebLoadManager<RecommendListBean>{

	public RecommendListBeanManager(Context context,String url, Boolean bSession) {
		super(context, url, bSession);
	}
	public RecommendListBeanManager(Context context,
			String url, String encoding) {
		super(context, url, encoding);
	}

	@Override
	protected RecommendListBean paserJSON(String jsonString) {
		RecommendListBean	resultdata = null; 
		
		
		DebugTools.showLogE(jsonString);
		// Text rejected by StringUtil.isNullOrEmpty leaves the result null.
		if (!StringUtil.isNullOrEmpty(jsonString)) {
			resultdata =JsonUtils.fromJson(jsonString, RecommendListBean.class) ;
		}
		return resultdata;
	}

}
