/*
 * Web loader that turns its response into a MembershipstyleBean. Both constructors just forward to
 * AbstractWebLoadManager, and paserJSON logs the raw text before parsing it.
 */
package com.lannelin.jkmore.app.MemberMember;

import android.content.Context;

import com.whty.wicity.core.StringUtil;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.DebugTools;
import com.lannelin.jkmore.utils.JsonUtils;

public class MembershipstyleManager extends AbstractWebLoadManager<MembershipstyleBean> {


    public MembershipstyleManager(Context context, String url, Boolean getSession) {
        super(context, url, getSession);
    }

    public MembershipstyleManager(Context context, String url,
                                          String contextType) {
        super(context, url, contextType);
    }

    @Override
    protected MembershipstyleBean paserJSON(String result) {
        DebugTools.showLogE(result);
        MembershipstyleBean resultentity = null;
        // A null or empty response yields null rather than an empty bean, so listeners must check
        // for null.
        if (!StringUtil.isNullOrEmpty(result)) {
            resultentity = JsonUtils.fromJson(result,
                    MembershipstyleBean.class);
        }
        return resultentity;
    }
}
