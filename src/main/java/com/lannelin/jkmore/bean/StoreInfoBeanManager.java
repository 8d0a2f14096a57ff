/*
 * Turns a web response body into a StoreInfoBean for AbstractWebLoadManager, returning null when
 * the body is null or empty.
 */
package com.lannelin.jkmore.bean;

import android.content.Context;
import android.util.Log;

import com.whty.wicity.core.StringUtil;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.JsonUtils;

public class StoreInfoBeanManager extends AbstractWebLoadManager<StoreInfoBean> {
	public StoreInfoBeanManager(Context context, String url, Boolean getSession) {
		super(context, url, getSession);
	}

	@Override
	protected StoreInfoBean paserJSON(String json) {
		// String.valueOf logs the text "null" for a null body instead of passing null to Log.d.
		Log.d("StoreInfoBeanManager", String.valueOf(json));
		if (!StringUtil.isNullOrEmpty(json))
			return JsonUtils.fromJson(json, StoreInfoBean.class);
		return null;
	}
}
