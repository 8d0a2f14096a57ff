/*
 * Maps a JSON string to a ClassifyListBean with a single JsonUtils.fromJson call in the paserJSON
 * override. The two constructors only forward their arguments to AbstractWebLoadManager.
 */
package com.lannelin.jkmore.httpmanager;

import android.content.Context;

import com.whty.wicity.core.StringUtil;
import com.lannelin.jkmore.bean.ClassifyListBean;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.DebugTools;
import com.lannelin.jkmore.utils.JsonUtils;

public class ClassifyListManager extends AbstractWebLoadManager<ClassifyListBean>{

	public ClassifyListManager(Context context,String url, Boolean bSession) {
		super(context, url, bSession);
	}
	public ClassifyListManager(Context context,
			String url, String encoding) {
		super(context, url, encoding);
	}
	@Override
	protected ClassifyListBean paserJSON(String jsonString) {
		ClassifyListBean	resultdata = null;
		
		
		DebugTools.showLogE(jsonString);
		// When StringUtil.isNullOrEmpty is true, the result stays null.
		if (!StringUtil.isNullOrEmpty(jsonString)) {
			resultdata =JsonUtils.fromJson(jsonString, ClassifyListBean.class) ;
		}
		return resultdata;
	}

}
