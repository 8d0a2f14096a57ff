/*
 * Parses a JSON reply into a VipInquiryTagBean in the same way as the account tag manager. It has
 * two pass-through constructors to AbstractWebLoadManager and a paserJSON override.
 */
package com.lannelin.jkmore.httpmanager;

import android.content.Context;

import com.whty.wicity.core.StringUtil;
import com.lannelin.jkmore.app.emberinformation.VipInfoBean.VipInquiryTagBean;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.DebugTools;
import com.lannelin.jkmore.utils.JsonUtils;

public class Viptag_queryTagAccountVipBeanManager extends AbstractWebLoadManager<VipInquiryTagBean> {
    public Viptag_queryTagAccountVipBeanManager(Context context, String url, Boolean getSession) {
        super(context, url, getSession);
    }
    public Viptag_queryTagAccountVipBeanManager(Context context, String url, String encoding) {
        super(context, url, encoding);
    }
    @Override
    protected VipInquiryTagBean paserJSON(String jsonStr) {
        DebugTools.showLogE(jsonStr);
        // After logging the raw text, input that StringUtil.isNullOrEmpty flags skips parsing and
        // yields null.
        if (!StringUtil.isNullOrEmpty(jsonStr)) {
            return JsonUtils.fromJson(jsonStr, VipInquiryTagBean.class);
        }
        return null;
    }
}
