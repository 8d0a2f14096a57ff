/*
 * Loads a WaitListBean from a URL through AbstractWebLoadManager; this subclass supplies only the
 * parsing step.
 */
package com.lannelin.jkmore.app.activity.bean;

import android.content.Context;
import android.util.Log;

import com.lannelin.jkmore.base.framework.core.utils.StringUtil;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.JsonUtils;

public class WaitListBeanManager extends AbstractWebLoadManager<WaitListBean> {
    public WaitListBeanManager(Context context, String url, Boolean getSession) {
        super(context, url, getSession);
    }

    @Override
    protected WaitListBean paserJSON(String jsonString) {
        Log.d("WaitListBeanManager", String.valueOf(jsonString));
        // Null or empty text gives null; any other text goes to JsonUtils.fromJson.
        return !StringUtil.isNullOrEmpty(jsonString) ?
                JsonUtils.fromJson(jsonString, WaitListBean.class) : null;
    }
}
