/*
 * Web loader that turns a response string into a CompanyHomeBean. The three constructors only
 * forward their arguments to AbstractWebLoadManager. paserJSON logs the raw text through
 * DebugTools, then returns null for null or empty input and otherwise returns the result of
 * JsonUtils.fromJson.
 */
package com.lannelin.jkmore.bean;

import android.content.Context;

import com.whty.wicity.core.StringUtil;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.DebugTools;
import com.lannelin.jkmore.utils.JsonUtils;

public class CompanyHomeBeanManager extends AbstractWebLoadManager<CompanyHomeBean> {
    public CompanyHomeBeanManager(Context context, String url, Boolean getSession) {
        super(context, url, getSession);
    }

    public CompanyHomeBeanManager(Context context, String url) {
        super(context, url);
    }

    public CompanyHomeBeanManager(Context context, String url, String encoding) {
        super(context, url, encoding);
    }

    @Override
    protected CompanyHomeBean paserJSON(String json) {
        DebugTools.showLogE(json);
        // Null or empty input gives null rather than an empty bean, so callers of the loader must
        // check for null.
        if (StringUtil.isNullOrEmpty(json)) {
            return null;
        } else {
            return JsonUtils.fromJson(json, CompanyHomeBean.class);
        }
    }

}
