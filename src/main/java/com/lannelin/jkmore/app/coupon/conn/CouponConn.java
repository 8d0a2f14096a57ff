/*
 * Builds and sends the coupon and store requests, all to the same router URL. Each public request
 * method creates a one-off AbstractWebLoadManager whose paserJSON turns the reply into a BaseBean,
 * Coupon or ConnResult, attaches the caller's listener, then starts it with a form entity from a
 * private builder. The builders encode name-value pairs as UTF-8 forms through UrlUtil.dealParams,
 * which also takes the remote method name such as coupon.addCoupon. Most builders read the stored
 * login under the LOGININFO key to supply account or buyer ids. The list parsers read the envelope
 * first and then fill resultObject from a named JSON array.
 */
package com.lannelin.jkmore.app.coupon.conn;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannelin.jkmore.app.coupon.bean.ConnResult;
import com.lannelin.jkmore.app.coupon.bean.Coupon;
import com.lannelin.jkmore.app.coupon.bean.StoreBean;
import com.lannelin.jkmore.base.BaseBean;
import com.lannelin.jkmore.base.framework.core.utils.StringUtil;
import com.lannelin.jkmore.bean.LoginBean;
import com.lannelin.jkmore.http.utils.UrlUtil;
import com.lannelin.jkmore.http.utils.ZBasicNameValuePair;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.AbstractWebLoadManager.OnWebLoadListener;
import com.lannelin.jkmore.utils.PreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.json.JSONObject;

public class CouponConn {

	/**
	 * Created lazily by getInstance; the class keeps no other state, so every call builds its own
	 * manager and entity.
	 */
	private static CouponConn instance;

	private CouponConn() {};

	/**
	 * Returns the one shared instance, creating it on the first call.
	 */
	public static CouponConn getInstance() {
		if (instance == null) {
			instance = new CouponConn();
		}
		return instance;
	}

	/**
	 * Builds the add or update form from the bean and the stored login; the checks below leave
	 * unset fields out, and isAdd with activityId picks the remote method.
	 */
	private HttpEntity createQueryAddCoupon(Coupon bean, int activityId, boolean isAdd){
		HttpEntity httpEntity = null;
		// The stored login supplies the account_id written to create_user and update_user.
		LoginBean loginBean = PreferenceUtils.getInstance().getSettingObject("LOGININFO",
				LoginBean.class);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		
		// A coupon_id of 0 or below is left out, so a new coupon with no id sends none.
		if (bean.getCoupon_id() > 0) {
			params.add(ZBasicNameValuePair.createBasicNameValuePair("coupon_id", "" + bean.getCoupon_id()));
		}
		if (!StringUtil.isNullOrWhitespaces(bean.getCoupon_title())) {
			params.add(ZBasicNameValuePair.createBasicNameValuePair("coupon_title", bean.getCoupon_title()));
		}
		// The coupon_str field goes out under the coupon_condition key; the bean's own
		// coupon_condition field is not sent.
		if (!StringUtil.isNullOrWhitespaces(bean.getCoupon_str())){
			params.add(ZBasicNameValuePair.createBasicNameValuePair("coupon_condition", bean.getCoupon_str()));
		}
		if (!StringUtil.isNullOrWhitespaces(bean.getS_start_time())){
			params.add(ZBasicNameValuePair.createBasicNameValuePair("start_time", bean.getS_start_time()));
		}
		if (!StringUtil.isNullOrWhitespaces(bean.getS_end_time())){
			params.add(ZBasicNameValuePair.createBasicNameValuePair("end_time", bean.getS_end_time()));
		}
		// Counts are sent whenever above -2, so 0 and -1 go out as "0" and "-1"; only -2 or lower
		// leaves the key out.
		if (bean.getCoupon_total() > -2){
			params.add(ZBasicNameValuePair.createBasicNameValuePair("coupon_total", "" + bean.getCoupon_total()));
		}
		if (bean.getCoupon_pernum() > -2){
			params.add(ZBasicNameValuePair.createBasicNameValuePair("coupon_pernum", "" + bean.getCoupon_pernum()));
		}
		if (bean.getCoupon_minus_target() > -2){
			params.add(ZBasicNameValuePair.createBasicNameValuePair("coupon_minus_target", "" + bean.getCoupon_minus_target()));
		}
		if (bean.getCoupon_minus() > -2){
			params.add(ZBasicNameValuePair.createBasicNameValuePair("coupon_minus", "" + bean.getCoupon_minus()));
		}
		// Both create_user and update_user take the logged-in account_id, for adds and updates
		// alike.
		params.add(ZBasicNameValuePair.createBasicNameValuePair("create_user", "" + loginBean.getObjdate().getAccount_id()));
		params.add(ZBasicNameValuePair.createBasicNameValuePair("update_user", "" + loginBean.getObjdate().getAccount_id()));
		// coupon_channel is always sent, 0 included.
		params.add(ZBasicNameValuePair.createBasicNameValuePair("coupon_channel", bean.getCoupon_channel()+""));
		if (!StringUtil.isNullOrWhitespaces(bean.getStores())){
		    params.add(ZBasicNameValuePair.createBasicNameValuePair("stores", bean.getStores()));
		}
		
		// activity_id is sent only when positive; requestEditCoupon passes 0, so it never appears
		// on an update.
		if (activityId > 0){
			params.add(ZBasicNameValuePair.createBasicNameValuePair("activity_id", "" + activityId));
		}
		
		// With isAdd and activityId 5 the method is coupon.addCouponWithActivity; with isAdd and 0
		// it is coupon.addCoupon; with isAdd false it is coupon.updateCoupon whatever the id.
		try {
			if (isAdd){
				if (activityId > 0){
					httpEntity = new UrlEncodedFormEntity(
							UrlUtil.dealParams(params, "coupon.addCouponWithActivity"), "UTF-8");
				} else {
					httpEntity = new UrlEncodedFormEntity(
							UrlUtil.dealParams(params, "coupon.addCoupon"), "UTF-8");
				}
			} else {
				httpEntity = new UrlEncodedFormEntity(
						UrlUtil.dealParams(params, "coupon.updateCoupon"), "UTF-8");
			}
		} catch (UnsupportedEncodingException e) {
			// On an encoding failure the error is only printed and the returned entity stays null.
			e.printStackTrace();
		}
		return httpEntity;
	}
	
	/**
     * 添加优惠券
     * 
     * @param context
     * @param bean
     * @param onWebLoadListener
     */
    public void requestAddCoupon(Context context, int activityId,
            Coupon bean,
            final OnWebLoadListener<BaseBean> onWebLoadListener) {
        // The whole reply is parsed into a BaseBean, so only the shared status fields reach the
        // listener.
        AbstractWebLoadManager<BaseBean> manager = new AbstractWebLoadManager<BaseBean>(
                context,
                "http://api.example/oapi/router") {

            @Override
            protected BaseBean paserJSON(String jsonString) {
                Gson gson = new Gson();
                return gson.fromJson(jsonString, BaseBean.class);
            }
        };
        // The listener is attached before startManager, so it is set when the request begins.
        manager.setManagerListener(onWebLoadListener);
        HttpEntity entity = createQueryAddCoupon(bean, activityId, true);
        manager.startManager(entity);
    }
    
    /**
     * 编辑优惠券接口
     * 
     * @param context
     * @param bean
     * @param onWebLoadListener
     */
    public void requestEditCoupon(Context context,
    		Coupon bean,
    		final OnWebLoadListener<BaseBean> onWebLoadListener){
    	AbstractWebLoadManager<BaseBean> manager = new AbstractWebLoadManager<BaseBean>(
    			context, "http://api.example/oapi/router"){

			@Override
			protected BaseBean paserJSON(String jsonString) {
				Gson gson = new Gson();
				return gson.fromJson(jsonString, BaseBean.class);
			}
    	};
    	manager.setManagerListener(onWebLoadListener);
    	// Passing activity 0 with isAdd false always routes to coupon.updateCoupon with no
    	// activity_id.
    	HttpEntity entity = createQueryAddCoupon(bean, 0, false);
    	manager.startManager(entity);
    }
    
    /**
     * 根据coupon_id查询优惠券
     * @param context
     * @param coupon_id
     * @param onWebLoadListener
     */
    public void requestCouponByAccount(Context context, String coupon_id, final OnWebLoadListener<Coupon> onWebLoadListener){
    	// The record is read from the nested coupon object, while the status fields are read from
    	// the top level.
    	AbstractWebLoadManager<Coupon> manager = new AbstractWebLoadManager<Coupon>(
    			context, "http://api.example/oapi/router"){

			@Override
			protected Coupon paserJSON(String jsonString) {
				Coupon bean = null;
				try{
					// optString gives an empty string for a missing coupon key, Gson maps that to
					// null, and an empty Coupon is then made to carry the status fields.
					JSONObject root = new JSONObject(jsonString);
					Gson gson = new Gson();
					bean = gson.fromJson(root.optString("coupon"), Coupon.class);
					if (bean == null){
						bean = new Coupon();
					}
					// Status fields are copied by hand from the root, because Gson parsed only the
					// nested coupon object.
					bean.setCode(root.optString("code"));
					bean.setMessage(root.optString("message"));
					bean.setSolution(root.optString("solution"));
					bean.setResult_code(root.optString("result_code"));
					bean.setResult_msg(root.optString("result_msg"));
					return bean;
				}catch(Exception e){}
				return bean;
			}
    	};
    	manager.setManagerListener(onWebLoadListener);
    	HttpEntity entity = createQueryCouponByAccount(coupon_id);
    	manager.startManager(entity);
    }
    
    /**
     * Sends only the given coupon_id string to coupon.queryCouponByAccount and reads no stored
     * login.
     */
    private HttpEntity createQueryCouponByAccount(String coupon_id){
    	HttpEntity entity = null;
    	List<NameValuePair> params = new ArrayList<NameValuePair>();
    	params.add(ZBasicNameValuePair.createBasicNameValuePair("coupon_id", coupon_id));
    	
    	try {
			entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, 
					"coupon.queryCouponByAccount"), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
    	return entity;
    }
    
    /**
     * Serves two lists: the my-coupon list and the no-activity list, both keyed by one account id
     * from the stored login.
     */
    private HttpEntity createQueryGetMyCoupon(boolean isState){
    	HttpEntity entity = null;
    	List<NameValuePair> params = new ArrayList<NameValuePair>();
    	LoginBean bean = PreferenceUtils.getInstance().getSettingObject("LOGININFO", LoginBean.class);
    	int dy_account_id = bean.getObjdate().getDy_account_id();
    	int account_id = bean.getObjdate().getAccount_id();
    	// A non-zero dy_account_id takes precedence; for example dy_account_id 0 with account_id
    	// 12 sends account_id=12.
    	if (dy_account_id != 0){
    		params.add(ZBasicNameValuePair.createBasicNameValuePair("account_id", ""+dy_account_id));
    	} else {
    		params.add(ZBasicNameValuePair.createBasicNameValuePair("account_id", ""+account_id));
    	}
    	
    	try {
    		String api_url = "";
    		// true asks coupon.getCouponListByPower for states "4,5" with no channel; false asks
    		// coupon.getCouponListNoActivity with the account id alone.
    		if (isState){
    			params.add(ZBasicNameValuePair.createBasicNameValuePair("state", "4,5"));
    			api_url = "coupon.getCouponListByPower";
    		} else {
    			api_url = "coupon.getCouponListNoActivity";
    		}
			entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, 
					api_url), "UTF-8");
		}catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
    	return entity;
    }
    
    /**
     * "我的优惠券"——优惠券领取列表
     * @param context
     * @param onWebLoadListener
     */
    public void requestCouponGetMyCoupon(Context context, final OnWebLoadListener<ConnResult<List<Coupon>>> onWebLoadListener){
    	AbstractWebLoadManager<ConnResult<List<Coupon>>> manager = new AbstractWebLoadManager<ConnResult<List<Coupon>>>(
    			context, "http://api.example/oapi/router"){

			@Override
			protected ConnResult<List<Coupon>> paserJSON(String jsonString) {
				ConnResult<List<Coupon>> bean = null;
				try{
					// The first parse fills the envelope (status fields, count, cp, next); the
					// second reads the list array into resultObject.
					Gson gson = new Gson();
					bean = gson.fromJson(jsonString, new TypeToken<ConnResult<List<Coupon>>>() {
					}.getType());
					JSONObject root = new JSONObject(jsonString);
					// A missing list key gives an empty string, so resultObject ends up null
					// rather than an empty list.
					List<Coupon> couponList = gson.fromJson(root.optString("list"), new TypeToken<List<Coupon>>() {}.getType());
					bean.resultObject = couponList;
				}catch(Exception e){}
				return bean;
			}
    	};
    	manager.setManagerListener(onWebLoadListener);
    	// isState true selects coupon.getCouponListByPower with states 4 and 5.
    	HttpEntity entity = createQueryGetMyCoupon(true);
    	manager.startManager(entity);
    }
    
    /**
     * Lists stores for the logged-in buyer_id through store.storelist.
     */
    private HttpEntity createQueryStoreList(){
    	HttpEntity entity = null;
    	List<NameValuePair> params = new ArrayList<NameValuePair>();
    	LoginBean bean = PreferenceUtils.getInstance().getSettingObject("LOGININFO", LoginBean.class);
    	params.add(ZBasicNameValuePair.createBasicNameValuePair("buyer_id", "" + bean.getObjdate().getBuyer_id()));
    	
    	try {
    		entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params,
    				"store.storelist"), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
    	return entity;
    }
    
    /**
     * 获取商家列表
     * 
     * @param context
     * @param onWebLoadListener
     */
    public void requestStoreList(Context context, final OnWebLoadListener<ConnResult<List<StoreBean>>> onWebLoadListener){
    	AbstractWebLoadManager<ConnResult<List<StoreBean>>> manager = new AbstractWebLoadManager<ConnResult<List<StoreBean>>>(
    			context, "http://api.example/oapi/router"){

			@Override
			protected ConnResult<List<StoreBean>> paserJSON(String jsonString) {
				ConnResult<List<StoreBean>> bean = null;
				try{
					Gson gson = new Gson();
					// This parse supplies only the envelope fields; resultObject is replaced next
					// with the storelist array read as StoreBean.
					bean = gson.fromJson(jsonString, new TypeToken<ConnResult<List<Coupon>>>() {
					}.getType());
					JSONObject root = new JSONObject(jsonString);
					// Stores come from the storelist key here, unlike the list key the other list
					// replies use.
					List<StoreBean> couponList = gson.fromJson(root.optString("storelist"), new TypeToken<List<StoreBean>>(){}.getType());
					bean.resultObject = couponList;
				}catch (Exception e) {}
				return bean;
			}
    	};
    	manager.setManagerListener(onWebLoadListener);
    	HttpEntity entity = createQueryStoreList();
    	manager.startManager(entity);
    }
    
    /**
     * Sends the numeric coupon_id to coupon.getCouponStore; no login is read.
     */
    private HttpEntity createQueryCouponStoreList(int coupon_id){
    	HttpEntity entity = null;
    	List<NameValuePair> params = new ArrayList<NameValuePair>();
    	params.add(ZBasicNameValuePair.createBasicNameValuePair("coupon_id", coupon_id+""));
    	
    	try{
    		entity = new UrlEncodedFormEntity(
    				UrlUtil.dealParams(params, 
    						"coupon.getCouponStore"), "UTF-8");
    		
    	}catch (UnsupportedEncodingException e){
    		e.printStackTrace();
    	}
    	return entity;
    }
    
    /**
     * 
     * 获取优惠券适用商家列表
     * 
     * @param context
     * @param coupon_id
     * @param onWebLoadListener
     */
    public void requestCouponStoreList(Context context, int coupon_id, OnWebLoadListener<ConnResult<List<StoreBean>>> onWebLoadListener){
        AbstractWebLoadManager<ConnResult<List<StoreBean>>> manager = new AbstractWebLoadManager<ConnResult<List<StoreBean>>>(
                context, "http://api.example/oapi/router"){

            @Override
			protected ConnResult<List<StoreBean>> paserJSON(String jsonString) {
				ConnResult<List<StoreBean>> bean = null;
				try{
					Gson gson = new Gson();
					bean = gson.fromJson(jsonString, new TypeToken<ConnResult<List<Coupon>>>() {
					}.getType());
					JSONObject root = new JSONObject(jsonString);
					// Here the stores are read from the list key, and a missing key leaves
					// resultObject null.
					List<StoreBean> couponList = gson.fromJson(root.optString("list"), new TypeToken<List<StoreBean>>(){}.getType());
					bean.resultObject = couponList;
				}catch (Exception e) {}
				return bean;
			}
        };
        manager.setManagerListener(onWebLoadListener);
        HttpEntity entity = createQueryCouponStoreList(coupon_id);
        manager.startManager(entity);
    }
    
    /**
     * 获取未匹配活动的优惠券列表
     */
    public void requestCouponListNoActivity(Context context, final OnWebLoadListener<ConnResult<List<Coupon>>> onWebLoadListener){
    	AbstractWebLoadManager<ConnResult<List<Coupon>>> manager = new AbstractWebLoadManager<ConnResult<List<Coupon>>>(
        		context, "http://api.example/oapi/router"){

			@Override
			protected ConnResult<List<Coupon>> paserJSON(String jsonString) {
				
				ConnResult<List<Coupon>> bean = null;
				try{
					Gson gson = new Gson();
					bean = gson.fromJson(jsonString, new TypeToken<ConnResult<List<Coupon>>>() {
					}.getType());
					JSONObject root = new JSONObject(jsonString);
					List<Coupon> couponList = gson.fromJson(root.optString("list"), new TypeToken<List<Coupon>>(){}.getType());
					bean.resultObject = couponList;
				}catch (Exception e) {}
				return bean;
			}
        };
        manager.setManagerListener(onWebLoadListener);
        // Reuses the my-coupon builder with isState false, so the request goes to
        // coupon.getCouponListNoActivity.
        HttpEntity createQueryCouponListBean = createQueryGetMyCoupon(false);
        manager.startManager(createQueryCouponListBean);
    }
    
    /**
     * Uses the same account_id choice as createQueryGetMyCoupon, plus the caller's single channel
     * and state, both sent even when 0, to coupon.getCouponListByPower.
     */
    private HttpEntity createQueryCouponByPower(int coupon_channel, int state){
    	HttpEntity entity = null;
    	LoginBean logInfo = PreferenceUtils.getInstance().getSettingObject("LOGININFO", LoginBean.class);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		int dy_account_id = logInfo.getObjdate().getDy_account_id();
		int account_id = logInfo.getObjdate().getAccount_id();
		if (dy_account_id != 0) {
			params.add(ZBasicNameValuePair.createBasicNameValuePair("account_id", "" + dy_account_id));
		} else {
			params.add(ZBasicNameValuePair.createBasicNameValuePair("account_id", "" + account_id));
		}
		params.add(ZBasicNameValuePair.createBasicNameValuePair("coupon_channel", ""+coupon_channel));
		params.add(ZBasicNameValuePair.createBasicNameValuePair("state", ""+state));
		
		try {
			entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, "coupon.getCouponListByPower"), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
    	return entity;
    }
    
    /**
     * 获取优惠券列表（商家可用）
     */
    public void requestCouponListByPower(Context context, final OnWebLoadListener<ConnResult<List<Coupon>>> onWebLoadListener, int coupon_channel, int state){
    	// The listener comes before the filters in this signature; the reply is parsed the same
    	// way as in requestCouponListNoActivity.
    	AbstractWebLoadManager<ConnResult<List<Coupon>>> manager = new AbstractWebLoadManager<ConnResult<List<Coupon>>>(
        		context, "http://api.example/oapi/router"){

			@Override
			protected ConnResult<List<Coupon>> paserJSON(String jsonString) {
				
				ConnResult<List<Coupon>> bean = null;
				try{
					Gson gson = new Gson();
					bean = gson.fromJson(jsonString, new TypeToken<ConnResult<List<Coupon>>>() {
					}.getType());
					JSONObject root = new JSONObject(jsonString);
					List<Coupon> couponList = gson.fromJson(root.optString("list"), new TypeToken<List<Coupon>>(){}.getType());
					bean.resultObject = couponList;
				}catch (Exception e) {}
				return bean;
			}
        };
        manager.setManagerListener(onWebLoadListener);
        HttpEntity createQueryCouponListBean = createQueryCouponByPower(coupon_channel, state);
        manager.startManager(createQueryCouponListBean);
    }
}
