/*
 * Builds a StoreListBean from a JSON string, and returns null unless the response reports success.
 * With result_code "0000" it copies result_code and result_msg and maps the storelist array
 * through JsonUtils.getArrayFromString. Any other code, a JSONException, or text that
 * StringUtil.isNullOrEmpty rejects yields null.
 */
package com.lannelin.jkmore.httpmanager;

import android.content.Context;
import android.util.Log;

import com.lannelin.jkmore.base.framework.core.utils.StringUtil;
import com.lannelin.jkmore.bean.StoreListBean;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.DebugTools;
import com.lannelin.jkmore.utils.JsonUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreListManager extends AbstractWebLoadManager<StoreListBean>{


	public StoreListManager(Context context,String url, Boolean bSession) {
		super(context, url, bSession);
	}
	public StoreListManager(Context context,
			String url, String encoding) {
		super(context, url, encoding);
	}

	@Override
	protected StoreListBean paserJSON(String jsonString) {
		StoreListBean	resultdata = null;
		
		Log.d("StoreListManager", jsonString);
		DebugTools.showLogE(jsonString);
		// This StringUtil is the one from the app's base framework package.
		if (!StringUtil.isNullOrEmpty(jsonString)) {
			
			 try {
				JSONObject jsonObj =  new JSONObject(jsonString);
				String result_code =jsonObj.optString("result_code");
				 if (result_code.equals("0000"))
				 {
					 // The bean is created only on the success path, so a non-null result always
					 // carries result_code "0000".
					 resultdata =new StoreListBean();
					 
					 
					 resultdata.setResult_code(jsonObj.optString("result_code",""));
					 resultdata.setResult_msg(jsonObj.optString("result_msg",""));
					 
					
					// A missing storelist passes "" to getArrayFromString.
					String	resultlist_str = jsonObj.optString("storelist","");
					List<StoreListBean.Storelist>  resultlist= JsonUtils.getArrayFromString(resultlist_str, StoreListBean.Storelist.class);
					resultdata.setStorelist(resultlist);
				 }
				 else
				 {
					 return null;
				 }
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
			
			
			
		}
		return resultdata;
	}

}
