/*
 * Requests an employee's growth-level data for one account and converts the reply into a
 * StaffIntergRationBean. getInstance supplies one shared instance. createQueryPersonalIntergration
 * builds a UTF-8 form body carrying only account_id for the growup.getGrowupLevel router method.
 * requestStaffIntergration hands that body to an AbstractWebLoadManager whose paserJSON override
 * parses the reply before the listener receives the bean.
 */
package com.lannelin.jkmore.app.personalcenter.conn;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannelin.jkmore.app.personalcenter.personalbean.StaffIntergRationBean;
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
 * （员工）个人中心
 */

public class StaffIntergration {

    private static StaffIntergration personalIntergration;

    private StaffIntergration() {
    }

    public static StaffIntergration getInstance() {
        if (personalIntergration == null) {
            personalIntergration = new StaffIntergration();
        }

        return personalIntergration;

    }

    /**
     * Unlike the integral queries, this one sends no time window. If UTF-8 encoding throws, the
     * trace is printed and a null entity is passed on to startManager.
     */
    private HttpEntity createQueryPersonalIntergration(int account_id) {
        HttpEntity entity = null;
        List<NameValuePair> params = new ArrayList<NameValuePair>();

        LoginBean loginobj = PreferenceUtils.getInstance().getSettingObject("LOGININFO",
                LoginBean.class);

        // 设置请求参数
        params.add(ZBasicNameValuePair.createBasicNameValuePair("account_id", "" + account_id));
        try {
            entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params,
                    "growup.getGrowupLevel"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;

    }


    public void requestStaffIntergration(Context context, int account_id, AbstractWebLoadManager.OnWebLoadListener<StaffIntergRationBean> listener) {
        AbstractWebLoadManager<StaffIntergRationBean> manager = new AbstractWebLoadManager<StaffIntergRationBean>(
                context, "http://wap.app-server.example/oapi/router"
        ) {
            @Override
            protected StaffIntergRationBean paserJSON(String json) {
                // The raw reply is written to the log at error level under the tag json.
                Log.e("json", json);


                StaffIntergRationBean connResult = null;

                try {

                    Gson gson = new Gson();

                    // The first pass reads the whole body and the second replaces it with the
                    // object under list. An exception after the first pass leaves the whole-body
                    // result in place, and one during the first pass leaves null, because the
                    // catch block does nothing.
                    connResult = gson.fromJson(json, new TypeToken<StaffIntergRationBean>() {
                    }.getType());

                    JSONObject jsonObject = new JSONObject(json);

                    connResult = gson.fromJson(jsonObject.optString("list"),
                            new TypeToken<StaffIntergRationBean>() {
                            }.getType());

                } catch (Exception e) {

                }


                return connResult;
            }
        };
        manager.setManagerListener(listener);
        manager.startManager(createQueryPersonalIntergration(account_id));
    }

}
