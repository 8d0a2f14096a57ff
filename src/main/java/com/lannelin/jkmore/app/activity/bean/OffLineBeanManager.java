/*
 * Loads data through AbstractWebLoadManager and parses the body into an OfflineBean, with
 * constructors that forward a session flag, nothing extra, or an output encoding.
 */
package com.lannelin.jkmore.app.activity.bean;

import android.content.Context;
import android.util.Log;

import com.whty.wicity.core.StringUtil;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.JsonUtils;

/**
 * Extends the raw AbstractWebLoadManager type, so paserJSON returns Object and listeners must cast
 * the result to OfflineBean.
 */
public class OffLineBeanManager extends AbstractWebLoadManager {
	
	public OffLineBeanManager(Context context, String url, Boolean getSession) {
		super(context, url, getSession);
	}
	 
	public OffLineBeanManager(Context context, String url) {
		super(context, url);
	}
	
	public OffLineBeanManager(Context context, String url, String outputEncoding) {
		super(context, url, outputEncoding);
	}

	@Override
	protected Object paserJSON(String json) {
		Log.d("OffLineBeanManager", json);
		OfflineBean beans = null;
		if(!StringUtil.isNullOrEmpty(json)) {
			beans = JsonUtils.fromJson(json, OfflineBean.class);
		}
		return beans;
	}
}
