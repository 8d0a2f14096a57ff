/*
 * Loads a WorkStatisticsBean from a URL through AbstractWebLoadManager, and supplies only the
 * parsing step.
 */
package com.lannelin.jkmore.app.activity.bean;

import android.content.Context;

import com.whty.wicity.core.StringUtil;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.DebugTools;
import com.lannelin.jkmore.utils.JsonUtils;

public class WorkStatisticsBeanManager extends AbstractWebLoadManager<WorkStatisticsBean> {

    public WorkStatisticsBeanManager(Context context, String url, Boolean getSession) {
        super(context, url, getSession);
    }

    @Override
    protected WorkStatisticsBean paserJSON(String jsonString) {
        // Logs the raw text before parsing; null or empty text then gives null, and any other text
        // goes to JsonUtils.fromJson.
        DebugTools.showLogE(jsonString);
        return !StringUtil.isNullOrEmpty(jsonString) ?
                JsonUtils.fromJson(jsonString, WorkStatisticsBean.class) : null;
    }
}
