/*
 * Fetches an account's integral records for a time window and delivers them as a ConnResult whose
 * resultObject holds PersonBean items. getInstance hands out one shared instance.
 * createQueryPersonalIntegrCoon builds the UTF-8 form body for the same router method that
 * IntergrationCoon calls. requestpersoanlStaffIntergration runs that body through an
 * AbstractWebLoadManager whose paserJSON override converts the reply before it reaches the
 * listener.
 */
package com.lannelin.jkmore.app.personalcenter.conn;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannelin.jkmore.app.coupon.bean.ConnResult;
import com.lannelin.jkmore.app.coupon.bean.Coupon;
import com.lannelin.jkmore.app.personalcenter.personalbean.PersonBean;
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
 * <p/>
 * 个人中心
 */

public class PersonalIntegrCoon {

    private static PersonalIntegrCoon personalIntergcoon;

    private PersonalIntegrCoon() {
    }

    /**
     * Lazily creates the one instance and returns it on every call after that.
     */
    public static PersonalIntegrCoon getInstance() {
        if (personalIntergcoon == null) {
            personalIntergcoon = new PersonalIntegrCoon();
        }

        return personalIntergcoon;

    }

    /**
     * account_id is sent as its decimal text, so 42 becomes "42", and the two time strings are
     * sent unchanged. On UnsupportedEncodingException the stack trace is printed and a null entity
     * is returned.
     */
    private HttpEntity createQueryPersonalIntegrCoon(int account_id, String start_time, String end_time) {
        HttpEntity entity = null;
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        LoginBean loginobj = PreferenceUtils.getInstance().getSettingObject("LOGININFO",
                LoginBean.class);

        // 设置请求参数
        params.add(ZBasicNameValuePair.createBasicNameValuePair("account_id", "" + account_id));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("start_time", start_time));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("end_time", end_time));
        try {
            entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params,
                    "integralaccount.getAccountTaskIntegeral"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;

    }

    public void requestpersoanlStaffIntergration(Context context, int account_id, String start_time, String end_time, AbstractWebLoadManager.OnWebLoadListener<ConnResult<List<PersonBean>>> listener) {
        AbstractWebLoadManager<ConnResult<List<PersonBean>>> manager = new AbstractWebLoadManager<ConnResult<List<PersonBean>>>(
                context, "http://wap.app-server.example/oapi/router"
        ) {
            @Override
            protected ConnResult<List<PersonBean>> paserJSON(String json) {
                Log.e("json", json);

                ConnResult<List<PersonBean>> connResult = null;

                try {

                    Gson gson = new Gson();

                    // Parsing takes two passes. The whole body fills the ConnResult envelope, then
                    // the value under list is parsed on its own as a PersonBean list and stored in
                    // resultObject, so the items always come from list whatever the first pass put
                    // there.
                    connResult = gson.fromJson(json, new TypeToken<ConnResult<List<Coupon>>>() {
                    }.getType());

                    JSONObject jsonObject = new JSONObject(json);

                    List<PersonBean> couponList = gson.fromJson(jsonObject.optString("list"),
                            new TypeToken<List<PersonBean>>() {
                            }.getType());

                    connResult.resultObject = couponList;

                } catch (Exception e) {
                    Log.e("json", "paserJSON error", e);
                    connResult = null;
                }

                return connResult;
            }
        };
        manager.setManagerListener(listener);
        manager.startManager(createQueryPersonalIntegrCoon(account_id, start_time, end_time));
    }

}
