/*
 * Fetches an account's task-integral records for a time window and turns the server reply into an
 * IntegralBean. getInstance hands out one shared instance. createQuerylntergrationCoon builds a
 * UTF-8 form body, and requestlntergrationCoon passes it to an AbstractWebLoadManager whose
 * paserJSON override parses the response text. The parsed bean reaches the caller through the
 * supplied OnWebLoadListener.
 */
package com.lannelin.jkmore.app.personalcenter.conn;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannelin.jkmore.app.personalcenter.personalbean.IntegralBean;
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

public class IntergrationCoon {

    private static IntergrationCoon intergrationCoon;

    private IntergrationCoon() {
    }

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call; the class holds no other state.
     */
    public static IntergrationCoon getInstance() {
        if (intergrationCoon == null) {
            intergrationCoon = new IntergrationCoon();
        }

        return intergrationCoon;

    }

    /**
     * Puts account_id, start_time and end_time into the form body, then lets UrlUtil.dealParams
     * wrap them with the router method name before UTF-8 form encoding. If the encoding is
     * rejected, the exception is printed and null is returned as the entity.
     */
    private HttpEntity createQuerylntergrationCoon(int account_id, String start_time, String end_time) {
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


    public void requestlntergrationCoon(Context context, int account_id, String start_time, String end_time, AbstractWebLoadManager.OnWebLoadListener<IntegralBean> listener) {
        AbstractWebLoadManager<IntegralBean> manager = new AbstractWebLoadManager<IntegralBean>(
                context, "http://wap.app-server.example/oapi/router"
        ) {
            @Override
            protected IntegralBean paserJSON(String json) {
                Log.e("json", json);

                IntegralBean connResult = null;

                try {

                    // The whole body is parsed first and then replaced by the object under the
                    // list key. If building the JSONObject or parsing list throws, the empty catch
                    // keeps the whole-body result, which is itself null when the first parse
                    // threw.
                    Gson gson = new Gson();

                    connResult = gson.fromJson(json, new TypeToken<IntegralBean>() {
                    }.getType());

                    JSONObject jsonObject = new JSONObject(json);

                    connResult = gson.fromJson(jsonObject.optString("list"),
                            new TypeToken<IntegralBean>() {
                            }.getType());

                } catch (Exception e) {

                }

                return connResult;
            }
        };
        manager.setManagerListener(listener);
        manager.startManager(createQuerylntergrationCoon(account_id, start_time, end_time));
    }

}
