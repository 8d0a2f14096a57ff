/*
 * Builds a ClassifyAlllistBean from a JSON string by hand with org.json, instead of mapping the
 * text as a whole. The bean is filled only when result_code is "0000". In that case each element
 * of the resultlist array becomes a Resultlist, and its parentclassify object and sonclassifylist
 * array are mapped through JsonUtils. Any other code, or a JSONException, still returns the bean
 * created before parsing.
 */
package com.lannelin.jkmore.httpmanager;

import android.content.Context;

import com.whty.wicity.core.StringUtil;
import com.lannelin.jkmore.bean.ClassifyAlllistBean;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.DebugTools;
import com.lannelin.jkmore.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ClassifyAlllistManager extends AbstractWebLoadManager<ClassifyAlllistBean>{

	public ClassifyAlllistManager(Context context,String url, Boolean bSession) {
		super(context, url, bSession);
	}
	public ClassifyAlllistManager(Context context,
			String url, String encoding) {
		super(context, url, encoding);
	}

	@Override
	protected ClassifyAlllistBean paserJSON(String jsonString) {
		ClassifyAlllistBean	resultdata = null;
		
		
		DebugTools.showLogE(jsonString);
		if (!StringUtil.isNullOrEmpty(jsonString)) {
			// Created before the try block, so invalid JSON or a missing resultlist returns this
			// bean with only the fields set up to that point.
			resultdata =new ClassifyAlllistBean();
			
			 try {
				JSONObject jsonObj =  new JSONObject(jsonString);
				String result_code =jsonObj.optString("result_code");
				 // Example: {"result_code":"0001"} skips this block and returns a bean with
				 // neither result_code nor the list set.
				 if (result_code.equals("0000"))
				 {
					 resultdata.setResult_code(jsonObj.optString("result_code",""));
					 
					List<ClassifyAlllistBean.Resultlist>   resultlist = new ArrayList<ClassifyAlllistBean.Resultlist>(); 
					JSONArray	resultlistJsonArray = jsonObj.getJSONArray("resultlist");
					for (int i = 0; i < resultlistJsonArray.length(); i++) {
						ClassifyAlllistBean.Resultlist classifyAlllistBean_resultlist = new ClassifyAlllistBean.Resultlist();
						
						JSONObject resultlistJsonObject =resultlistJsonArray.getJSONObject(i) ;
						// optString returns a nested object as its JSON text, or "" when the key
						// is absent, and that text is mapped to Parentclassify.
						String parentclassify_str = resultlistJsonObject.optString("parentclassify","").toString()	;
						ClassifyAlllistBean.Resultlist.Parentclassify parentclassify =  JsonUtils.fromJson(parentclassify_str, ClassifyAlllistBean.Resultlist.Parentclassify.class);
						classifyAlllistBean_resultlist.setParentclassify(parentclassify);
						
						String sonclassifylist_str = resultlistJsonObject.optString("sonclassifylist","").toString()	;
						List<ClassifyAlllistBean.Resultlist.Sonclassifylist> sonclassifylist =  JsonUtils.getArrayFromString(sonclassifylist_str, ClassifyAlllistBean.Resultlist.Sonclassifylist.class);
						classifyAlllistBean_resultlist.setSonclassifylist(sonclassifylist);
						resultlist.add(classifyAlllistBean_resultlist);
					}
					// The list is set only after the loop ends, so an exception on any element
					// leaves it unset while result_code is already set.
					resultdata.setResultlist(resultlist);
				 }
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			
			
		}
		return resultdata;
	}

}
