/*
 * Builds an OrderListBean from a JSON string. The paging fields are read with org.json, and the
 * orderList array is mapped through JsonUtils.getArrayFromString. Fields are filled only when
 * result_code is "0000". Otherwise, or on a JSONException, the empty bean created before parsing
 * is returned.
 */
package com.lannelin.jkmore.httpmanager;

import android.content.Context;

import com.whty.wicity.core.StringUtil;
import com.lannelin.jkmore.bean.OrderListBean;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.DebugTools;
import com.lannelin.jkmore.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderListManager extends AbstractWebLoadManager<OrderListBean>{


	
	public OrderListManager(Context context,String url, Boolean bSession) {
		super(context, url, bSession);
	}
	public OrderListManager(Context context,
			String url, String encoding) {
		super(context, url, encoding);
	}
	
	@Override
	protected OrderListBean paserJSON(String jsonString) {
		OrderListBean	resultdata = null;
		
		
		DebugTools.showLogE(jsonString);
		if (!StringUtil.isNullOrEmpty(jsonString)) {
			resultdata =new OrderListBean();
			
			 try {
				JSONObject jsonObj =  new JSONObject(jsonString);
				String result_code =jsonObj.optString("result_code");
				 if (result_code.equals("0000"))
				 {
					 resultdata.setResult_code(jsonObj.optString("result_code",""));
					 // totalPage and totalSize fall back to 0 when they are absent or not numeric.
					 resultdata.setTotalPage( jsonObj.optInt("totalPage",0));
					 resultdata.setTotalSize(jsonObj.optInt("totalSize",0));

					// optString yields the array's JSON text, or "" when orderList is missing, and
					// that text is what getArrayFromString parses.
					String	orderlist_str = jsonObj.optString("orderList","").toString()	; 
					resultdata.setOrderList(JsonUtils.getArrayFromString(orderlist_str,  OrderListBean.OrderList.class));
				 }
				 
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			
			
		}
		return resultdata;
	}
}
