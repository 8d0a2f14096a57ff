/*
 * Builds form-encoded requests for a shop's activity operations (add, update, detail, list, coupon
 * list and attaching coupons) and posts each one to a single router URL through an anonymous
 * AbstractWebLoadManager subclass. Each public request method pairs a private builder with a
 * paserJSON override. The builder collects name/value pairs and passes them to UrlUtil.dealParams
 * with an operation name such as "activity.detail". The paserJSON override turns the response text
 * into the type the listener is declared with. Several builders read the logged-in user stored
 * under "LOGININFO" in preferences, so a saved login must exist before those requests are made.
 */
package com.lannelin.jkmore.app.activity.conn;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lannelin.jkmore.app.activity.bean.ActivityBean;
import com.lannelin.jkmore.app.coupon.bean.ConnResult;
import com.lannelin.jkmore.app.coupon.bean.Coupon;
import com.lannelin.jkmore.base.BaseBean;
import com.lannelin.jkmore.base.framework.core.utils.StringUtil;
import com.lannelin.jkmore.base.framework.core.utils.TimeUtils;
import com.lannelin.jkmore.bean.LoginBean;
import com.lannelin.jkmore.http.utils.UrlUtil;
import com.lannelin.jkmore.http.utils.ZBasicNameValuePair;
import com.lannelin.jkmore.utils.AbstractWebLoadManager;
import com.lannelin.jkmore.utils.AbstractWebLoadManager.OnWebLoadListener;
import com.lannelin.jkmore.utils.JudgeIdentityUtils;
import com.lannelin.jkmore.utils.PreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

public class ActivityConn {
    /**
     * Created on the first getInstance call; the private constructor stops other classes from
     * making further instances.
     */
    private static ActivityConn instance;
    private ActivityConn() {

    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static ActivityConn getInstance() {
        if (instance == null) {
            instance = new ActivityConn();
        }
        return instance;
    }

    /**
     * Builds the body for activity.add or activity.update. Each text field is sent only when it is
     * not null and not blank, so a blank field in the bean is left out of the request rather than
     * sent empty. The image is checked only for null, so an empty image value is still sent.
     */
    private HttpEntity createQueryAddActivity(ActivityBean bean, boolean isUpdate) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        if (!StringUtil.isNullOrWhitespaces(bean.getActivity_name())) {
            params.add(ZBasicNameValuePair.createBasicNameValuePair("activity_name", bean.getActivity_name()));
        }
        if (!StringUtil.isNullOrWhitespaces(bean.getActivity_content())) {
            params.add(ZBasicNameValuePair.createBasicNameValuePair("activity_content", bean.getActivity_content()));
        }
        if (!StringUtil.isNullOrWhitespaces(bean.getActivity_about())) {
            params.add(ZBasicNameValuePair.createBasicNameValuePair("activity_about", bean.getActivity_about()));
        }
        if (bean.getActivity_image() != null) {
            params.add(ZBasicNameValuePair.createBasicNameValuePair("images", bean.getActivity_image()));
        }
        // The two date checks differ. Start needs a positive value earlier than end, while end
        // only needs a positive value later than start. With start 0 and end 500, start is skipped
        // but end is still sent. With start 1000 and end 500, neither is sent.
        if (bean.getActivity_starttime() > 0 && bean.getActivity_endtime() > bean.getActivity_starttime()) {
            // The hyphens are stripped from the formatted year-month-day date, so the server
            // receives its parts run together as one token.
            String start_time = TimeUtils.formatDateYMDByLong(bean.getActivity_starttime()).replace("-", "");
            params.add(ZBasicNameValuePair.createBasicNameValuePair("activity_starttime", start_time));
            Log.d("ActivityConn", start_time);
            Log.d("ActivityConn", "bean.getActivity_starttime():" + bean.getActivity_starttime());
        }
        if (bean.getActivity_endtime() > 0 && bean.getActivity_starttime() < bean.getActivity_endtime()) {
            String end_time = TimeUtils.formatDateYMDByLong(bean.getActivity_endtime()).replace("-", "");
            params.add(ZBasicNameValuePair.createBasicNameValuePair("activity_endtime", end_time));
            Log.d("ActivityConn", end_time);
            Log.d("ActivityConn", "bean.getActivity_endtime():" + bean.getActivity_endtime());
        }
        if (!StringUtil.isNullOrWhitespaces(bean.getActivity_url())) {
            params.add(ZBasicNameValuePair.createBasicNameValuePair("activity_url", bean.getActivity_url()));
        }
        // A stored login is a precondition, since getObjdate() is called on the loaded bean
        // directly. Its account id fills both create_user and update_user, for updates as well as
        // adds.
        LoginBean loginBean = PreferenceUtils.getInstance().getSettingObject("LOGININFO", LoginBean.class);
        params.add(ZBasicNameValuePair.createBasicNameValuePair("create_user", "" + loginBean.getObjdate().getAccount_id()));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("update_user", "" + loginBean.getObjdate().getAccount_id()));
        // Only types 1 and 2 are forwarded; any other value leaves activity_type out of the
        // request.
        if (bean.getActivity_type() == 1) {
            params.add(ZBasicNameValuePair.createBasicNameValuePair("activity_type", "1"));
        } else if (bean.getActivity_type() == 2) {
            params.add(ZBasicNameValuePair.createBasicNameValuePair("activity_type", "2"));
        }
        // The id is sent only on update, where it selects which existing activity the server
        // changes.
        if (isUpdate) {
            params.add(ZBasicNameValuePair.createBasicNameValuePair("activity_id", "" + bean.getActivity_id()));
        }
        // Stays null if the UTF-8 form entity cannot be built, and that null is what the caller
        // passes to startManager.
        HttpEntity entity = null;
        try {
            // Add and update send the same fields (update also the activity_id); only the
            // operation name differs.
            if (isUpdate) {
                entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, "activity.update"),
                        HTTP.UTF_8);
            } else {
                entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, "activity.add"),
                        HTTP.UTF_8);
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Sends an add or an update, chosen by isupdate, and gives the listener an ActivityBean. The
     * whole top-level response is mapped onto ActivityBean by Gson. The status fields are then
     * copied from the root object explicitly.
     */
    public void requestEditActivity(Context context, final ActivityBean activity, OnWebLoadListener<ActivityBean> onWebLoadListener, boolean isupdate) {
        AbstractWebLoadManager<ActivityBean> manager = new AbstractWebLoadManager<ActivityBean>(
                context,
                "https://wap.shop.example/oapi/router") {

            @Override
            protected ActivityBean paserJSON(String json) {
                ActivityBean bean = null;
                JSONObject root;
                try {
                    root = new JSONObject(json);
                    bean = new Gson().fromJson(json, ActivityBean.class);
                    // Falls back to an empty bean so the status fields below still have an object
                    // to be written into.
                    if (bean == null) {
                        bean = new ActivityBean();
                    }
                    // org.json optString returns an empty string for a missing key, so absent
                    // status fields end up as "" rather than null.
                    bean.setCode(root.optString("code"));
                    bean.setMessage(root.optString("message"));
                    bean.setSolution(root.optString("solution"));
                    bean.setResult_code(root.optString("result_code"));
                    bean.setResult_msg(root.optString("result_msg"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return bean;
            }
        };
        manager.setManagerListener(onWebLoadListener);
        // The body is built at send time, so the bean and the stored login are read when this
        // method is called.
        manager.startManager(createQueryAddActivity(activity, isupdate));
    }


    /**
     * Sends only the activity id, under the activity.detail operation.
     */
    private HttpEntity createQueryActivityDetail(String activity_id) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(ZBasicNameValuePair.createBasicNameValuePair("activity_id", activity_id));
        HttpEntity entity = null;
        try {
            entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, "activity.detail"), HTTP.UTF_8);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }
    /**
     * The activity object sits nested under the "activity" key rather than at the top level. If
     * that key is missing, optString yields "", Gson returns null for empty input, and the
     * empty-bean fallback takes over. Status fields are still read from the root.
     */
    public void requestActivityDetail(Context context, String activity_id, OnWebLoadListener<ActivityBean> onWebLoadListener) {
        AbstractWebLoadManager<ActivityBean> manager = new AbstractWebLoadManager<ActivityBean>(
                context,
                "https://wap.shop.example/oapi/router") {

            @Override
            protected ActivityBean paserJSON(String json) {
                ActivityBean bean = null;
                JSONObject root;
                try {
                    root = new JSONObject(json);
                    bean = new Gson().fromJson(root.optString("activity"), ActivityBean.class);
                    if (bean == null) {
                        bean = new ActivityBean();
                    }
                    bean.setCode(root.optString("code"));
                    bean.setMessage(root.optString("message"));
                    bean.setSolution(root.optString("solution"));
                    bean.setResult_code(root.optString("result_code"));
                    bean.setResult_msg(root.optString("result_msg"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return bean;
            }
        };
        manager.setManagerListener(onWebLoadListener);
        manager.startManager(createQueryActivityDetail(activity_id));
    }

    /**
     * Fetches activities and gives the listener a ConnResult. Gson first fills the ConnResult's
     * own fields from the whole response. The "list" array is then parsed separately into
     * ActivityBean items and stored in resultObject, replacing whatever the first pass put there.
     */
    public void requestActivityList(Context context, String activity_types, String return_code, OnWebLoadListener<ConnResult<List<ActivityBean>>> onWebLoadListener, String state) {
        AbstractWebLoadManager<ConnResult<List<ActivityBean>>> manager = new AbstractWebLoadManager<ConnResult<List<ActivityBean>>>(
                context,
                "https://wap.shop.example/oapi/router") {

            @Override
            protected ConnResult<List<ActivityBean>> paserJSON(String json) {
                ConnResult<List<ActivityBean>> bean = null;
                try {
                    bean = new Gson().fromJson(json, new TypeToken<ConnResult<List<Coupon>>>() {
                    }.getType());
                    JSONObject root = new JSONObject(json);
                    // A missing "list" key gives "", which Gson turns into null, so resultObject
                    // is then null rather than an empty list.
                    List<ActivityBean> couponList = new Gson().fromJson(root.optString("list"), new TypeToken<List<ActivityBean>>() {
                    }.getType());
                    bean.resultObject = couponList;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return bean;
            }
        };
        manager.setManagerListener(onWebLoadListener);
        manager.startManager(createQueryActivityList(activity_types, return_code,state));
    }

    /**
     * Chooses the account to query. A non-zero dy_account_id is sent in place of account_id; when
     * it is 0 the plain account_id is used. The state sent is the fixed value "4,5" in every
     * branch.
     */
    private HttpEntity createQueryActivityList(String activity_types, String return_code,String state) {

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        LoginBean loginBean = PreferenceUtils.getInstance().getSettingObject("LOGININFO", LoginBean.class);
        if (loginBean.getObjdate().getDy_account_id() != 0) {
            params.add(ZBasicNameValuePair.createBasicNameValuePair("account_id", "" + loginBean.getObjdate().getDy_account_id()));
            if (JudgeIdentityUtils.Clerk.equals(JudgeIdentityUtils.getIdentity(loginBean))) {
                params.add(ZBasicNameValuePair.createBasicNameValuePair("state", "4,5"));
            } else {
                params.add(ZBasicNameValuePair.createBasicNameValuePair("state", "4,5"));
            }
        } else {
            params.add(ZBasicNameValuePair.createBasicNameValuePair("account_id", "" + loginBean.getObjdate().getAccount_id()));
            params.add(ZBasicNameValuePair.createBasicNameValuePair("state", "4,5"));
        }
        // activity_types is left out when blank. return_code defaults to "1" when blank: null or "
        // " sends "1", and "2" sends "2".
        if (!StringUtil.isNullOrWhitespaces(activity_types)) {
            params.add(ZBasicNameValuePair.createBasicNameValuePair("activity_types", activity_types));
        }
        params.add(ZBasicNameValuePair.createBasicNameValuePair("return_code", StringUtil.isNullOrWhitespaces(return_code) ? "1" : return_code));

        HttpEntity entity = null;
        try {
            entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, "activity.activitylist"), HTTP.UTF_8);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }
    /**
     * Sends only the activity id, under the activity.couponlist operation.
     */
    private HttpEntity createQueryActivityCouponList(String activity_id ) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(ZBasicNameValuePair.createBasicNameValuePair("activity_id", activity_id));
        HttpEntity entity = null;
        try {
            entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, "activity.couponlist"), HTTP.UTF_8);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }

    /**
     * Fetches the coupons attached to one activity. It uses the same two-pass parse as the
     * activity list: Gson fills the ConnResult fields, then the "list" array is parsed into Coupon
     * items. Any exception leaves the result as it stood, which is null if the first pass failed.
     */
    public void requestCouponActivityList (Context context,String activity_id, OnWebLoadListener<ConnResult<List<Coupon>>> onWebLoadListener) {
        AbstractWebLoadManager<ConnResult<List<Coupon>>> manager = new AbstractWebLoadManager<ConnResult<List<Coupon>>>(
                context,
                "https://wap.shop.example/oapi/router") {

            @Override
            protected ConnResult<List<Coupon>> paserJSON(String json) {
                ConnResult<List<Coupon>> bean = null;
                try {
                    bean = new Gson().fromJson(json, new TypeToken<ConnResult<List<Coupon>>>() {
                    }.getType());
                    JSONObject root = new JSONObject(json);
                    List<Coupon> couponList = new Gson().fromJson(root.optString("list"), new TypeToken<List<Coupon>>() {
                    }.getType());
                    bean.resultObject = couponList;
                } catch (Exception e) {

                }
                return bean;
            }
        };
        manager.setManagerListener(onWebLoadListener);
        manager.startManager(createQueryActivityCouponList(activity_id));
    }
    /**
     * The response is parsed straight into a BaseBean with no fallback object. Note that
     * activityAddCoupon takes the coupons before the activity id, the reverse of this method's
     * parameters.
     */
    public void requestAddCoupon (Context context,String activityId,String coupons, OnWebLoadListener<BaseBean> onWebLoadListener) {
        AbstractWebLoadManager<BaseBean> manager = new AbstractWebLoadManager<BaseBean>(context, "https://wap.shop.example/oapi/router") {

            @Override
            protected BaseBean paserJSON(String json) {
                return new Gson().fromJson(json, BaseBean.class);
            }
        };
        manager.setManagerListener(onWebLoadListener);
        manager.startManager(activityAddCoupon(coupons, activityId));
    }
    /**
     * Attaches coupons to an activity. The coupons string is sent unchanged under coupon_ids, with
     * no blank check. The logged-in account id fills update_user, so a stored login is required
     * here too.
     */
    private HttpEntity activityAddCoupon(String coupons, String activity_id) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(ZBasicNameValuePair.createBasicNameValuePair("coupon_ids", coupons));
        params.add(ZBasicNameValuePair.createBasicNameValuePair("activity_id", activity_id));
        LoginBean loginBean = PreferenceUtils.getInstance().getSettingObject("LOGININFO", LoginBean.class);
        params.add(ZBasicNameValuePair.createBasicNameValuePair("update_user", "" + loginBean.getObjdate().getAccount_id()));
        HttpEntity entity = null;
        try {
            entity = new UrlEncodedFormEntity(UrlUtil.dealParams(params, "activity.addcoupon"), HTTP.UTF_8);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return entity;
    }
}
