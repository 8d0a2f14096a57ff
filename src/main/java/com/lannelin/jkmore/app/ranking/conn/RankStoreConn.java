/*
 * Builds and sends the store ranking request for one buyer. The private builder encodes buyer_id,
 * topDate and an optional type into a UTF-8 form body for the statistics.getStoreTop method, and
 * requestRankList posts it through an AbstractWebLoadManager. Its parser reads the reply envelope
 * with Gson, fills it with RankBean rows from the "list" key, and returns null on any failure. The
 * caller's listener is set before the request starts.
 */
package com.lannelin.jkmore.app.ranking.conn;

import android.content.Context;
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
 * 店铺排行榜
 */
public class RankStoreConn {
	/**
	 * Single shared instance, created on the first getInstance call and reused afterwards.
	 */
	private static RankStoreConn instance;
	private RankStoreConn() {
	}

	public static RankStoreConn getInstance() {
		if (instance == null) {
			instance = new RankStoreConn();
		}
		return instance;
	}
	private HttpEntity createQueryStatisticsGetAccountTop(int buyer_id,String topDate,int type) {
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		LoginBean person = PreferenceUtils.getInstance().getSettingObject(
				"LOGININFO", LoginBean.class);
		// buyer_id is always sent as decimal text, so 0 becomes "0".
		values.add(ZBasicNameValuePair.createBasicNameValuePair("buyer_id", ""+buyer_id));
		values.add(ZBasicNameValuePair.createBasicNameValuePair("topDate",
				topDate));
		// type goes out only when it is greater than 0.
		if (type>0) {
		values.add(ZBasicNameValuePair.createBasicNameValuePair("type", ""+type));
		}
		
		HttpEntity entity = null;
		try {
			entity = new UrlEncodedFormEntity(UrlUtil.dealParams(values,
					"statistics.getStoreTop"), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		
		return entity;
	}
	
	public void requestRankList(Context context,int buyer_id,String topDate,int type,AbstractWebLoadManager.OnWebLoadListener<ConnResult<List<RankBean>>> onWebLoadListener){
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
							// Rows come from the top-level "list" key. An error anywhere in
							// parsing, including a reply that is not a JSON object, makes the
							// method return null.
							List<RankBean> couponList =new Gson().fromJson(object.optString("list"), new TypeToken<List<RankBean>>(){}.getType());
							resultObject.resultObject = couponList;
						} catch (Exception e) {
							Log.e("json", "parse statistics.getStoreTop failed", e);
							resultObject = null;
						}
						return resultObject;
					}
				};
		abstractWebLoadManager.setManagerListener(onWebLoadListener);
		abstractWebLoadManager.startManager(createQueryStatisticsGetAccountTop(buyer_id, topDate, type));
	}
}
