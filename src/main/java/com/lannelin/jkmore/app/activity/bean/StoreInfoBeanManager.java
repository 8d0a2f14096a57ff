/*
 * Loads data through AbstractWebLoadManager and parses the body into a StoreInfoBean, with only
 * the session-flag constructor.
 */
package com.lannelin.jkmore.app.activity.bean;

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
    protected StoreInfoBean paserJSON(String s) {
        // The body is logged before the check, so an empty response still shows up in the log.
        Log.d("StoreInfoBeanManager", s);
        StoreInfoBean bean = null;
        // A null or empty body skips parsing and returns null.
        if(!StringUtil.isNullOrEmpty(s)){
            bean = JsonUtils.fromJson(s, StoreInfoBean.class);
        }
        return bean;
    }
}
