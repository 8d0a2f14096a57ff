/*
 * Loads data through AbstractWebLoadManager and parses the body into a FellowBean; the three
 * constructors forward a session flag, nothing extra, or a page encoding to the base class.
 */
package com.lannelin.jkmore.app.activity.bean;

import android.content.Context;
import android.util.Log;

import com.whty.wicity.core.StringUtil;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.JsonUtils;

public class FellowBeanManager extends AbstractWebLoadManager<FellowBean> {
    public FellowBeanManager(Context context, String url, Boolean getSession) {
        super(context, url, getSession);
    }

    public FellowBeanManager(Context context, String url) {
        super(context, url);
    }

    public FellowBeanManager(Context context, String url, String pageEncode) {
        super(context, url, pageEncode);
    }

    @Override
    protected FellowBean paserJSON(String json) {
        Log.d("FellowBeanManager", json);
        FellowBean bean = null;
        // A null or empty body returns null without calling JsonUtils.
        if (!StringUtil.isNullOrEmpty(json)) {
            bean = JsonUtils.fromJson(json, FellowBean.class);
        }
        return bean;
    }
}
