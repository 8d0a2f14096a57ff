/*
 * Loads data through AbstractWebLoadManager and parses the body into an InvitationVipBean; only
 * the constructor with a session flag is offered.
 */
package com.lannelin.jkmore.app.activity.bean;

import android.content.Context;
import android.util.Log;

import com.whty.wicity.core.StringUtil;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.JsonUtils;

public class InvitationVipBeanManger extends AbstractWebLoadManager<InvitationVipBean> {

    public InvitationVipBeanManger(Context context, String url, Boolean getSession) {
        super(context, url, getSession);
    }

    @Override
    protected InvitationVipBean paserJSON(String s) {
        Log.d("InvitationVipBeanManger", s);
        InvitationVipBean bean = null;
        // A null or empty body yields null instead of a parsed bean.
        if(!StringUtil.isNullOrEmpty(s)){
            bean = JsonUtils.fromJson(s, InvitationVipBean.class);
        }
        return bean;
    }
}
