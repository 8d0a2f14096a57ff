/*
 * Sends an account tag query for one accountvip_id and hands the parsed VipInquiryTagBean to the
 * caller's listener. viprequestTag builds a fresh AbstractWebLoadManager for the router endpoint,
 * overrides its JSON parsing, attaches the listener and starts the manager with the form body from
 * vipTagQuery. Callers reach the class through getInstance, which shares one instance.
 */
package com.lannelin.jkmore.app.emberinformation.VipInfoBean;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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

public class VipInquiryTagCoon {
    private static VipInquiryTagCoon  vipInquiryTagCoon;

    private VipInquiryTagCoon(){
    }

    /**
     * Creates the instance on the first call and returns that same object on later calls.
     */
    public static VipInquiryTagCoon getInstance(){
        if (vipInquiryTagCoon == null){
            vipInquiryTagCoon =  new VipInquiryTagCoon();
        }
        return vipInquiryTagCoon;
    }

    private HttpEntity vipTagQuery(int accountvip_id){
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        LoginBean loginBean = PreferenceUtils.getInstance().getSettingObject(
                "LOGININFO", LoginBean.class);
        // The id is turned into text by string concatenation, so 42 is sent as "42".
        params.add(ZBasicNameValuePair.createBasicNameValuePair("accountvip_id",accountvip_id+""));
        HttpEntity httpEntity = null;
        try {
            // The parameters go through UrlUtil.dealParams with the method name
            // viptag.queryAccountTag before being form-encoded as UTF-8.
            httpEntity = new UrlEncodedFormEntity(
                    UrlUtil.dealParams(params, "viptag.queryAccountTag"),"UTF-8");
        } catch (UnsupportedEncodingException e) {
            // On an encoding error the stack trace is printed and httpEntity stays null, and that
            // null is returned.
            e.printStackTrace();
        }
        return httpEntity;
    }

    public void viprequestTag(final Context context, int accountvip_id,AbstractWebLoadManager.OnWebLoadListener<VipInquiryTagBean> onWebLoadListener){
        AbstractWebLoadManager<VipInquiryTagBean> vipInquiryTagBeanAbstractWebLoadManager = new AbstractWebLoadManager<VipInquiryTagBean>(context, "https://wap.service.example/oapi/router") {
            @Override
            protected VipInquiryTagBean paserJSON(String result) {
                Log.e("json",result);

                VipInquiryTagBean vipInquiryTagBean = null;
                try {
                    vipInquiryTagBean = new Gson().fromJson(result, new TypeToken<VipInquiryTagBean>() {}.getType());
                    JSONObject jsonObject = new JSONObject(result);
                    // The value under list is taken as a string and parsed again as a whole
                    // VipInquiryTagBean; when this succeeds, the second result replaces the first.
                    vipInquiryTagBean = new Gson().fromJson(jsonObject.optString("list"), new TypeToken<VipInquiryTagBean>() {}.getType());

                }catch (Exception ex){
                    Log.e("json", "viptag.queryAccountTag parse failed", ex);
                }
                // A parse error is logged. When only the nested parse fails, the bean of the first
                // parse is returned; when that fails too, null.
                return vipInquiryTagBean;
            }
        };

        vipInquiryTagBeanAbstractWebLoadManager.setManagerListener(onWebLoadListener);
        // vipTagQuery runs here, on the calling thread, before startManager receives its result.
        vipInquiryTagBeanAbstractWebLoadManager.startManager(vipTagQuery(accountvip_id));
    }
}
