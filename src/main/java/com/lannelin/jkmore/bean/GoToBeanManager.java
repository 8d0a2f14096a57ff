/*
 * Web loader that turns a response string into a GoToBean. The constructors only forward their
 * arguments to AbstractWebLoadManager. paserJSON writes the raw text to the Android debug log,
 * returns null for null or empty input, and otherwise returns the result of JsonUtils.fromJson.
 */
package com.lannelin.jkmore.bean;

import android.content.Context;
import android.util.Log;

import com.whty.wicity.core.StringUtil;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.JsonUtils;

public class GoToBeanManager extends AbstractWebLoadManager<GoToBean> {

    public GoToBeanManager(Context context, String url, Boolean getSession) {
        super(context, url, getSession);
    }

    public GoToBeanManager(Context context, String url) {
        super(context, url);
    }

    public GoToBeanManager(Context context, String url, String encoding) {
        super(context, url, encoding);
    }

    @Override
    protected GoToBean paserJSON(String json) {
        Log.d("GoToBeanManager",json);
        // Empty or null input gives null rather than an empty GoToBean, so callers must check the
        // result.
        if (StringUtil.isNullOrEmpty(json)) {
            return null;
        } else {
            return JsonUtils.fromJson(json, GoToBean.class);
        }
    }
}
