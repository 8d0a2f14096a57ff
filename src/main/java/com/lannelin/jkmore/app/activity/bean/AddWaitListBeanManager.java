/*
 * Loads data through AbstractWebLoadManager and parses the response body into an AddWaitListBean.
 */
package com.lannelin.jkmore.app.activity.bean;

import android.content.Context;
import android.util.Log;

import com.whty.wicity.core.StringUtil;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.JsonUtils;

public class AddWaitListBeanManager extends AbstractWebLoadManager<AddWaitListBean> {
	public AddWaitListBeanManager(Context context, String url, Boolean getSession) {
		super(context, url, getSession);
	}

	@Override
	protected AddWaitListBean paserJSON(String json) {
		Log.d("AddWaitListBeanManager", json);
		AddWaitListBean bean = null;
		// A null or empty body skips JsonUtils and returns null, so callers must be ready to
		// receive no bean.
		if(!StringUtil.isNullOrEmpty(json)) {
			bean = JsonUtils.fromJson(json, AddWaitListBean.class);
		}
		return bean;
	}
}
