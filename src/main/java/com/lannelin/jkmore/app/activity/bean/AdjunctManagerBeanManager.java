/*
 * Loads data through AbstractWebLoadManager typed to AdjunctManagerBean; its three constructors
 * forward the context and URL, plus either a session flag or a page encoding, to the matching base
 * constructors.
 */
package com.lannelin.jkmore.app.activity.bean;

import android.content.Context;
import android.util.Log;

import com.lannelin.jkmore.utils.AbstractWebLoadManager;

public class AdjunctManagerBeanManager extends AbstractWebLoadManager<AdjunctManagerBean> {
    public AdjunctManagerBeanManager(Context context, String url, Boolean getSession) {
        super(context, url, getSession);
    }

    public AdjunctManagerBeanManager(Context context, String url) {
        super(context, url);
    }

    public AdjunctManagerBeanManager(Context context, String url, String pageEncode) {
        super(context, url, pageEncode);
    }

    @Override
    protected AdjunctManagerBean paserJSON(String json) {
        Log.d("AdjunctManagerBeanManag", json);
        return null;
    }
}
