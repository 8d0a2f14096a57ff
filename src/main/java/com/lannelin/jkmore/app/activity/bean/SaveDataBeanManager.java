/*
 * Loads data through AbstractWebLoadManager and parses the body into a SaveDataBean, offering the
 * same three constructor forms as its sibling managers.
 */
package com.lannelin.jkmore.app.activity.bean;

import android.content.Context;
import android.util.Log;

import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.JsonUtils;

public class SaveDataBeanManager extends AbstractWebLoadManager<SaveDataBean> {
    public SaveDataBeanManager(Context context, String url, Boolean getSession) {
        super(context, url, getSession);
    }

    public SaveDataBeanManager(Context context, String url) {
        super(context, url);
    }

    public SaveDataBeanManager(Context context, String url, String pageEncode) {
        super(context, url, pageEncode);
    }

    @Override
    protected SaveDataBean paserJSON(String json) {
        Log.d("SaveDataBeanManager", json);
        // The body goes straight to JsonUtils, without the empty-body check that the sibling
        // managers make.
        return JsonUtils.fromJson(json, SaveDataBean.class);
    }
}
