/*
 * Builds a ColleagueBean from a JSON string, either by hand or by mapping the whole text. With
 * result_code "0000" it collects each accountlist element as a ColleagueBean.Accountlist. For any
 * other code, or when org.json throws, the whole text goes to JsonUtils.fromJson instead. The
 * final null return is reached only when StringUtil.isNullOrEmpty rejects the text.
 */
package com.lannelin.jkmore.httpmanager;

import android.content.Context;

import com.whty.wicity.core.StringUtil;
import com.lannelin.jkmore.bean.ColleagueBean;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.DebugTools;
import com.lannelin.jkmore.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ColleagueManager extends AbstractWebLoadManager<ColleagueBean>{

	

	public ColleagueManager(Context context,String url, Boolean bSession) {
		super(context, url, bSession);
	}
	public ColleagueManager(Context context,
			String url, String encoding) {
		super(context, url, encoding);
	}
	@Override
	protected ColleagueBean paserJSON(String jsonString) {
		ColleagueBean	resultdata = null;

		
		DebugTools.showLogE(jsonString);
		if (!StringUtil.isNullOrEmpty(jsonString)) {
			try
			{
				JSONObject jsonObj =  new JSONObject(jsonString);
				
				// Created after the JSONObject, so text that cannot be parsed goes straight to the
				// catch block and never touches this bean.
				resultdata =new ColleagueBean();
				String result_code =jsonObj.optString("result_code");
				 if (result_code.equals("0000"))
				 {
					 resultdata.setResult_code(jsonObj.optString("result_code",""));
					 
					 List<ColleagueBean.Accountlist>  resultlist = new ArrayList<ColleagueBean.Accountlist>(); 
					 
					 // getJSONArray throws when accountlist is missing or is not an array, which
					 // sends control to the catch block and its whole-text mapping.
					 JSONArray	resultlistJsonArray = jsonObj.getJSONArray("accountlist");
						for (int i = 0; i < resultlistJsonArray.length(); i++)
						{
							JSONObject resultlistJsonObject =resultlistJsonArray.getJSONObject(i) ;
							// Each element is turned back into JSON text because
							// JsonUtils.fromJson is given a string.
							String json_str = resultlistJsonObject.toString()	;
							ColleagueBean.Accountlist temp = JsonUtils.fromJson(json_str,
								 ColleagueBean.Accountlist.class);
							resultlist.add(temp);
						}
						resultdata.setAccountlist(resultlist);
						return resultdata;
					 
				 }
				 else
				 {
					 return 	JsonUtils.fromJson(jsonString,ColleagueBean.class) ;
				 }
			}
			catch(JSONException e )
			{
				e.printStackTrace();
				return 	JsonUtils.fromJson(jsonString,ColleagueBean.class) ;
			}
		}
		return resultdata;
	}

}
