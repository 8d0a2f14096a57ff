/*
 * Connects the WeChat query to `AbstractWebLoadManager`: the base class loads the response text,
 * and `paserJSON` turns it into a `WechatBean`. The raw text is logged through both `Log` and
 * `DebugTools` before it is parsed.
 */
package com.lannelin.jkmore.app.WechatSetUp.Wechat;

import android.content.Context;
import android.util.Log;

import com.whty.wicity.core.StringUtil;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.DebugTools;
import com.lannelin.jkmore.utils.JsonUtils;

/**
 * 微信管理类
 */
public class WechatManager extends AbstractWebLoadManager<WechatBean> {

	public WechatManager(Context context, String url, Boolean getSession) {
		super(context, url, getSession);

	}

	public WechatManager(Context context, String url, String encoding) {
		super(context, url, encoding);

	}

	@Override
	protected WechatBean paserJSON(String json) {
		Log.d("WechatBean",json);

		DebugTools.showLogE(json);
		// Null or empty response text yields null. The activity's completion callback ignores a
		// null result apart from closing the dialog.
		if (!StringUtil.isNullOrEmpty(json)) {
			return JsonUtils.fromJson(json, WechatBean.class);
		}
		return null;
	}
}
