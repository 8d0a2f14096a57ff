/*
 * Starts two background POST requests, one for the store details and one for the store list. Each
 * goes through a manager subclass with a shared listener. When the result code is "0000", the
 * listener saves the parsed data in the static fields storeBean and storelist. The responses
 * arrive asynchronously, so those fields stay null, or keep earlier values, until the callback
 * runs. A response with any other code is ignored. Start, cancel and error events are only logged.
 */
package com.lannelin.jkmore.utils;

import android.content.Context;
import android.util.Log;

import com.lannelin.jkmore.app.activity.bean.StoreInfoBean;
import com.lannelin.jkmore.app.activity.bean.StoreInfoBeanManager;
import com.lannelin.jkmore.bean.StoreListBean;
import com.lannelin.jkmore.http.utils.UrlUtil;
import com.lannelin.jkmore.http.utils.ZBasicNameValuePair;
import com.lannelin.jkmore.httpmanager.StoreListManager;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;

/**
 * @Title: ToNetUtils
 * @Package com.lannelin.jkmore.utils
 * @Description 网络请求
 */
public class ToNetUtils {
    public static StoreInfoBean.StoreBean storeBean;
    public static List<StoreListBean.Storelist> storelist;
    /**
     * Public and shared, so every initStoreInfo call reports to this same instance.
     */
    public static AbstractWebLoadManager.OnWebLoadListener<StoreInfoBean> storeBeanManagerListenter = new AbstractWebLoadManager.OnWebLoadListener<StoreInfoBean>() {
        public void OnStart() {
            Log.d("StoreDetailActivity", "开始连接");
        }

        public void OnCancel() {
            Log.d("StoreDetailActivity", "连接取消");

        }

        public void OnError(String error) {
            Log.d("StoreDetailActivity", "连接失败" + error);

        }

        // Runs on the main thread after parsing; if the result code is not "0000", storeBean is
        // left unchanged.
        public void OnPaserComplete(StoreInfoBean storeInfoBean) {
            if ("0000".equals(storeInfoBean.getResult_code())) {
                StoreInfoBean.StoreBean store = storeInfoBean.getStore();
                ToNetUtils.storeBean = store;
            }
        }
    };

    /**
     * @Title: initStoreInfo
     * @class: ToNetUtils
     * @Description: http获取商家信息
     * @return void
     */
    public static void  initStoreInfo(Context context,String role) {

        // The third argument is false, which leaves the session-capturing flag off for this
        // request.
        StoreInfoBeanManager storeInfoManager = new StoreInfoBeanManager(context, "http://api.example/oapi/router", false);
        storeInfoManager.setManagerListener(storeBeanManagerListenter);
        // Returns right after sending; storeBean is filled later by storeBeanManagerListenter.
        storeInfoManager.startManager(getStoreInfoEntity(context,role));
        Log.d("StoreDetailActivity", "storeInfoManager:" + storeInfoManager);
    }

    public static HttpEntity getStoreInfoEntity(Context context,String role) {
        List<NameValuePair> params = new ArrayList();
        params.add(ZBasicNameValuePair.createBasicNameValuePair("power", role));
        HttpEntity entity = null;

        try {
            // UrlUtil.dealParams receives the parameters together with the method name
            // "store.info". If the encoding is unsupported, null is returned and passed on as the
            // request body.
            entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, "store.info", context), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return entity;
    }

    private static AbstractWebLoadManager.OnWebLoadListener<StoreListBean> getStoreListManagerListenter = new AbstractWebLoadManager.OnWebLoadListener<StoreListBean>() {
        public void OnStart() {
            Log.d("CompanyHomeActivity", "开始连接");
        }

        public void OnCancel() {
            Log.d("CompanyHomeActivity", "连接取消");
        }

        public void OnError(String error) {
            Log.d("CompanyHomeActivity", "连接失败" + error);
        }

        public void OnPaserComplete(StoreListBean storeListBean) {
            if ("0000".equals(storeListBean.getResult_code())) {
                // Replaces the whole list reference rather than merging with an earlier list.
                ToNetUtils.storelist = storeListBean.getStorelist();
            }

        }
    };


    /**
    * @Title: initStoreList
    * @class: ToNetUtils
    * @Description: http获取商家信息列表
    * @return void
    */
    public static void initStoreList(Context context,String account_level) {
        StoreListManager storeListManager = new StoreListManager(context, "http://api.example/oapi/router", Boolean.valueOf(false));
        storeListManager.setManagerListener(getStoreListManagerListenter);
        // The value received as account_level is sent as the buyer_id form field.
        storeListManager.startManager(getStoreListEntity(context,account_level));
        Log.d("CompanyHomeActivity", "storeListManager:" + storeListManager);
    }

    private static HttpEntity getStoreListEntity(Context context,String buyer_id) {
        List<NameValuePair> params = new ArrayList();
        params.add(ZBasicNameValuePair.createBasicNameValuePair("buyer_id", buyer_id));
        HttpEntity entity = null;

        try {
            // Same form building as getStoreInfoEntity, but with the method name
            // "store.storelist".
            entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, "store.storelist", context), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return entity;
    }
}
