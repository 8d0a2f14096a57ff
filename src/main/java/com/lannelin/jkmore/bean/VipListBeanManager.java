/*
 * Parses a web response body into a VipListBean for AbstractWebLoadManager, logging the body twice
 * when present and returning null when it is null or empty.
 */
package com.lannelin.jkmore.bean;

import android.content.Context;
import android.util.Log;

import com.whty.wicity.core.StringUtil;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.DebugTools;
import com.lannelin.jkmore.utils.JsonUtils;

public class VipListBeanManager extends AbstractWebLoadManager<VipListBean> {
    /**
     * The two constructors only pass either an encoding string or a getSession flag on to the base
     * class.
     */
    public VipListBeanManager(Context context, String url, String encoding) {
        super(context, url, encoding);
    }

    public VipListBeanManager(Context context, String url, Boolean getSession) {
        super(context, url, getSession);
    }

    @Override
    protected VipListBean paserJSON(String json) {
        if (!StringUtil.isNullOrEmpty(json)) {
            DebugTools.showLogE(json);
            Log.d("VipListBeanManager", json);
            return JsonUtils.fromJson(json, VipListBean.class);
        }
        return null;
    }
}
