package com.lannelin.jkmore.httpmanager;

import android.content.Context;

import com.whty.wicity.core.StringUtil;
import com.lannelin.jkmore.bean.ClassifyListBean;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.DebugTools;
import com.lannelin.jkmore.utils.JsonUtils;

/**
 * Binds the classify-list reply to ClassifyListBean.
 */
public class ClassifyListManager extends AbstractWebLoadManager<ClassifyListBean>{

	public ClassifyListManager(Context paramContext,String paramString, Boolean bSession) {
		super(paramContext, paramString, bSession);
	}
	public ClassifyListManager(Context paramContext,
			String paramString1, String method) {
		super(paramContext, paramString1, method);
	}
	@Override
	protected ClassifyListBean paserJSON(String jsonString) {
		ClassifyListBean	resultdata = null;
		
		
		DebugTools.showLogE(jsonString);
		if (!StringUtil.isNullOrEmpty(jsonString)) {
			resultdata =JsonUtils.fromJson(jsonString, ClassifyListBean.class) ;
		}
		return resultdata;
	}

}
