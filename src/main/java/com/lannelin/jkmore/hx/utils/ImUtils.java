/*
 * Builds form-encoded requests for one server endpoint and starts them: sending a coupon to a VIP,
 * attaching an activity to a VIP, and fetching the account's VIP list. Each builder reads the
 * stored LOGININFO LoginBean, adds name-value pairs, lets UrlUtil.dealParams wrap them with a
 * method name, and encodes them as UTF-8. The matching request method creates an anonymous
 * AbstractWebLoadManager whose paserJSON turns the reply into a bean, registers the caller's
 * listener and starts it with that entity.
 */
package com.lannelin.jkmore.hx.utils;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannelin.jkmore.app.coupon.bean.ConnResult;
import com.lannelin.jkmore.bean.IMActivityBean;
import com.lannelin.jkmore.bean.IMSendConponBean;
import com.lannelin.jkmore.bean.LoginBean;
import com.lannelin.jkmore.bean.VipBean;
import com.lannelin.jkmore.http.utils.UrlUtil;
import com.lannelin.jkmore.http.utils.ZBasicNameValuePair;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.JsonUtils;
import com.lannelin.jkmore.utils.PreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.json.JSONObject;

public class ImUtils {

    /**
     * Requires a stored LOGININFO object, since bean and its objdate are dereferenced without
     * checks. The ids go out as decimal strings, so vip_id 12 becomes "12".
     */
    public static HttpEntity ImSendConpon(int conpon_id,int vip_id) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        LoginBean bean= PreferenceUtils.getInstance().getSettingObject("LOGININFO", LoginBean.class);
        int dy_account_id = bean.getObjdate().getDy_account_id();
        params.add(ZBasicNameValuePair.createBasicNameValuePair("account_id",dy_account_id + ""));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("vip_id",vip_id + ""));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("coupon_id", conpon_id + ""));

        // Stays null if UTF-8 is rejected; the exception is only printed, so callers may receive a
        // null entity.
        HttpEntity entity = null;
        try {
            entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, "coupon.getCoupon"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;

    }

    public static void requestIMSelectConpon(Context context, AbstractWebLoadManager.OnWebLoadListener<IMSendConponBean>
            listener, final int conpon_id, int vip_id) {
        AbstractWebLoadManager<IMSendConponBean> manager = new AbstractWebLoadManager<IMSendConponBean>
                (context, "http://wap.shop.example/oapi/router") {
            @Override
            protected IMSendConponBean paserJSON(String json) {
                IMSendConponBean  imSendConponBean ;
                // Only the exact empty string skips parsing and logs a message; any other value,
                // null included, goes to JsonUtils.
                if (!"".equals(json)) {
                    imSendConponBean = JsonUtils.fromJson(json, IMSendConponBean.class);
                } else {
                    imSendConponBean =null;
                    Log.i("test", "解析错误");
                }
                return imSendConponBean;
            }
        };
        // The listener is attached before startManager, so it is in place when the request begins.
        manager.setManagerListener(listener);
        manager.startManager(ImSendConpon(conpon_id,vip_id));
    }



    /**
     * Links an activity to a VIP: activity_id is sent as ext_id with a fixed ext_type of "1", and
     * the logged-in dy_account_id is sent as create_user.
     */
    public static HttpEntity ImSendHuodong(int activity_id, int vip_id) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        LoginBean bean=PreferenceUtils.getInstance().getSettingObject("LOGININFO", LoginBean.class);
        int dy_account_id = bean.getObjdate().getDy_account_id();
        params.add(ZBasicNameValuePair.createBasicNameValuePair("vip_id",vip_id + ""));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("ext_id", activity_id + ""));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("ext_type", "1"));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("create_user",dy_account_id + ""));
        HttpEntity entity = null;
        try {
            entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, "activity.addref"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

    public static void requestIMSelectActivity(Context context, AbstractWebLoadManager.OnWebLoadListener<IMActivityBean> listener, final int activity_id, int vip_id) {
        AbstractWebLoadManager<IMActivityBean> manager = new AbstractWebLoadManager<IMActivityBean>(context, "http://wap.shop.example/oapi/router") {
            @Override
            protected IMActivityBean paserJSON(String json) {
                IMActivityBean imActivityBean;
                // Same empty-string rule as the coupon parser.
                if (!"".equals(json)) {
                    imActivityBean = JsonUtils.fromJson(json, IMActivityBean.class);
                } else {
                    imActivityBean=null;
                    Log.i("test", "解析错误");
                }
                return imActivityBean;
            }
        };
        manager.setManagerListener(listener);
        manager.startManager(ImSendHuodong(activity_id,vip_id));
    }



    /**
     * Falls back to account_id when dy_account_id is 0. With dy_account_id 0 and account_id 57 the
     * request carries account_id "57"; with dy_account_id 9 it carries "9".
     */
    public static HttpEntity getVIPList() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        LoginBean bean=PreferenceUtils.getInstance().getSettingObject("LOGININFO", LoginBean.class);
        int dy_account_id=bean.getObjdate().getDy_account_id();
        if(dy_account_id!=0){
            params.add(ZBasicNameValuePair.createBasicNameValuePair("account_id",dy_account_id+""));
        }else{
            params.add(ZBasicNameValuePair.createBasicNameValuePair("account_id",bean.getObjdate().getAccount_id()+""));
        }
        HttpEntity entity = null;
        try {
            entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, "user.queryVipByAccount"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

    public static void requestGetVipList(Context context, AbstractWebLoadManager.OnWebLoadListener<ConnResult<List<VipBean>>>listener) {
        AbstractWebLoadManager<ConnResult<List<VipBean>>> manager = new AbstractWebLoadManager<ConnResult<List<VipBean>>>(context, "http://wap.shop.example/oapi/router") {
            @Override
            protected ConnResult<List<VipBean>> paserJSON(String json) {
                // Starts as null so that any exception below returns null, or a partly filled
                // result, instead of propagating.
                ConnResult<List<VipBean>> connResult = null;
                try {
                    Gson gson =new Gson();
                    // The anonymous TypeToken subclass keeps the generic type that erasure would
                    // drop, letting Gson build a ConnResult holding a VipBean list.
                    Type type = new TypeToken<ConnResult<List<VipBean>>>(){}.getType();
                    connResult = gson.fromJson(json, type);
                    // The list field is parsed separately and written into resultObject, replacing
                    // whatever the first pass produced. If list is absent, optString yields an
                    // empty string, Gson returns null, and resultObject ends up null.
                    JSONObject jsonObject = new JSONObject(json);
                    List<VipBean> couponList = gson.fromJson(jsonObject.optString("list"), new TypeToken<List<VipBean>>(){}.getType());
                    // If the first pass gave null, as Gson does for an empty reply, this
                    // assignment throws and the catch returns null.
                    connResult.resultObject = couponList;
                }catch(Exception e){}
                return connResult;
            }
        };

        manager.setManagerListener(listener);
        manager.startManager(getVIPList());
    }
}
