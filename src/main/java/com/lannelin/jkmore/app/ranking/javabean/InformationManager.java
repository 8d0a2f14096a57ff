/*
 * Web load manager whose parser turns a reply string into a HeaderInformationBean; both
 * constructors only pass their arguments to AbstractWebLoadManager.
 */
package com.lannelin.jkmore.app.ranking.javabean;

import android.content.Context;
import android.util.Log;

import com.whty.wicity.core.StringUtil;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.DebugTools;
import com.lannelin.jkmore.utils.JsonUtils;

public class InformationManager extends AbstractWebLoadManager<HeaderInformationBean> {

	public InformationManager(Context context, String url, Boolean getSession) {
		super(context, url, getSession);
		
	}

	public InformationManager(Context context, String url, String encoding) {
		super(context, url, encoding);
	}

	@Override
	protected HeaderInformationBean paserJSON(String json) {
		Log.d("WechatBean", json);
		DebugTools.showLogE(json);
		// A null or empty reply returns null without parsing. Otherwise the reply is logged and
		// then mapped in full by JsonUtils onto HeaderInformationBean.
		return (!StringUtil.isNullOrEmpty(json))? JsonUtils.fromJson(json, HeaderInformationBean.class) : null;
	}

}
