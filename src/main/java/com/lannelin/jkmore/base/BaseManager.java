/*
 * Web load manager that parses every reply into a BaseBean; its constructors forward to
 * AbstractWebLoadManager unchanged.
 */
package com.lannelin.jkmore.base;

import android.content.Context;
import android.util.Log;

import com.whty.wicity.core.StringUtil;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.DebugTools;
import com.lannelin.jkmore.utils.JsonUtils;

public class BaseManager extends AbstractWebLoadManager<BaseBean> {

	public BaseManager(Context context, String url, Boolean getSession) {
		super(context, url, getSession);
		
	}

	public BaseManager(Context context, String url, String encoding) {
		super(context, url, encoding);
	}

	@Override
	protected BaseBean paserJSON(String json) {
		Log.d("BaseManager", json);
		DebugTools.showLogE(json);
		// A null or empty reply yields null; otherwise JsonUtils maps the whole reply onto
		// BaseBean.
		return (!StringUtil.isNullOrEmpty(json))? JsonUtils.fromJson(json, BaseBean.class) : null;
	}

}
