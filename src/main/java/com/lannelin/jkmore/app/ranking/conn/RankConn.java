/*
 * Builds and sends the account ranking request. createQueryStatisticsGetAccountTop turns the
 * filters into a UTF-8 form body for the statistics.getAccountTop method. requestRankList posts
 * that body through an AbstractWebLoadManager whose parser turns the reply into a ConnResult
 * holding a list of RankBean, and it registers the caller's listener on the manager before
 * starting it. The parser returns null when the reply cannot be parsed. Building the body reads
 * the saved LOGININFO login, so a login must already be stored when a request starts.
 */
package com.lannelin.jkmore.app.ranking.conn;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannelin.jkmore.app.coupon.bean.ConnResult;
import com.lannelin.jkmore.app.coupon.bean.Coupon;
import com.lannelin.jkmore.app.ranking.javabean.RankBean;
import com.lannelin.jkmore.bean.LoginBean;
import com.lannelin.jkmore.http.utils.UrlUtil;
import com.lannelin.jkmore.http.utils.ZBasicNameValuePair;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.PreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.json.JSONObject;

/**
 * 排行榜
 */
public class RankConn {
	/**
	 * Single shared instance, created on the first getInstance call and returned by every later
	 * call.
	 */
	private static  RankConn instance;
	private RankConn() {
	}

	public static  RankConn getInstance() {
		if (instance == null) {
			instance = new  RankConn();
		}
		return instance;
	}
	private HttpEntity createQueryStatisticsGetAccountTop(String power,String topDate,int type,int ppage,int account_id) {
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		LoginBean person = PreferenceUtils.getInstance().getSettingObject(
				"LOGININFO", LoginBean.class);
		values.add(ZBasicNameValuePair.createBasicNameValuePair("power", power));
		values.add(ZBasicNameValuePair.createBasicNameValuePair("topDate",
				topDate));
		// type is sent only when it is positive; 0 or a negative value leaves the parameter out.
		if (type>0) {
		values.add(ZBasicNameValuePair.createBasicNameValuePair("type", ""+type));
		}
		// Page numbers start at 1: ppage 0 or -3 is sent as "1", while ppage 4 is sent as "4".
		if (ppage<=0) {
		values.add(ZBasicNameValuePair.createBasicNameValuePair("ppage", ""+1));
		}else{
		values.add(ZBasicNameValuePair.createBasicNameValuePair("ppage", ""+ppage));
		}
		// account_id is added only when the saved login has a nonzero dy_account_id, and the value
		// sent is the account_id argument, not the saved one.
		if (!TextUtils.isEmpty(Integer.toString(person.getObjdate().getDy_account_id()))
				&& person.getObjdate().getDy_account_id() != 0) {
			values.add(ZBasicNameValuePair.createBasicNameValuePair("account_id",
					""+account_id));
		}
		
			HttpEntity entity = null;
			try {
				// dealParams gets the parameter list together with the method name
				// statistics.getAccountTop before form encoding; entity stays null only if the
				// UTF-8 encoding is rejected.
				entity = new UrlEncodedFormEntity(UrlUtil.dealParams(values,
						"statistics.getAccountTop"), "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		
	
		return entity;
	}
	public void requestRankList(Context context,String power,String topDate,int type,int ppage,int account_id,AbstractWebLoadManager.OnWebLoadListener<ConnResult<List<RankBean>>> onWebLoadListener){
		AbstractWebLoadManager<ConnResult<List<RankBean>>> abstractWebLoadManager = 
				new AbstractWebLoadManager<ConnResult<List<RankBean>>>(context, "http://wap.example/oapi/router") {
			@Override
			protected ConnResult<List<RankBean>> paserJSON(String json) {
				Log.e("json", json);
				ConnResult<List<RankBean>> resultObject = null;
				try {
					resultObject = new Gson().fromJson(json,
							new TypeToken<ConnResult<List<Coupon>>>() {
									}.getType());
					JSONObject object = new JSONObject(json);
					// The ranking rows are read from the top-level "list" key and stored in the
					// envelope's resultObject. A missing key or any parse error lands in the
					// catch, and the method returns null.
					List<RankBean> couponList =new Gson().fromJson(object.optString("list"), new TypeToken<List<RankBean>>(){}.getType());
					resultObject.resultObject = couponList;
				} catch (Exception e) {
					Log.e("json", "parse statistics.getAccountTop failed", e);
					resultObject = null;
				}
				return resultObject;
			}
		};
		abstractWebLoadManager.setManagerListener(onWebLoadListener);
		// The form body is built at call time, so the login is read when the request starts.
		abstractWebLoadManager.startManager(createQueryStatisticsGetAccountTop(power, topDate, type, ppage, account_id));
	}
}
