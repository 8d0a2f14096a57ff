/*
 * Parses a JSON reply into a Viptag_queryAccountVipTagBean by extending AbstractWebLoadManager.
 * The two constructors only pass their arguments up, and the paserJSON override does the parsing.
 */
package com.lannelin.jkmore.httpmanager;

import android.content.Context;

import com.whty.wicity.core.StringUtil;
import com.lannelin.jkmore.app.emberinformation.VipInfoBean.Viptag_queryAccountVipTagBean;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.DebugTools;
import com.lannelin.jkmore.utils.JsonUtils;

public class Viptag_queryAccountVipTagBeanManager extends AbstractWebLoadManager<Viptag_queryAccountVipTagBean> {
    public Viptag_queryAccountVipTagBeanManager(Context context, String url, Boolean getSession) {
        super(context, url, getSession);
    }
    public Viptag_queryAccountVipTagBeanManager(Context context, String url, String encoding) {
        super(context, url, encoding);
    }
    @Override
    protected Viptag_queryAccountVipTagBean paserJSON(String jsonStr) {
        DebugTools.showLogE(jsonStr);
        // The raw reply is logged first. Only input that StringUtil.isNullOrEmpty does not flag
        // reaches JsonUtils; otherwise the method returns null, so the parsed result can be
        // absent.
        if (!StringUtil.isNullOrEmpty(jsonStr)) {
            return JsonUtils.fromJson(jsonStr, Viptag_queryAccountVipTagBean.class);
        }
        return null;
    }
}
