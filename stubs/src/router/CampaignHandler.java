/*
 * Part of RouterServer, the stand-in for the shop's back end server (which can't be had): the
 * router methods for campaigns.
 *
 * Data: "activities" (campaigns of a company (buyer), the ActivityBean fields plus buyer_id,
 * create_user, update_user; activity_type 1 red packet, 2 outside link, 4 text material, 6
 * birthday greeting template; state 0 offline, 4 not started, 5 running; times in ms),
 * "coupons" (a coupon's activity_id names the campaign it is linked to, 0 for none) and
 * "activity_refs" (a campaign sent to a member in a chat).
 */
package router;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class CampaignHandler implements Handler {

    public JsonObject handle(String method, Map<String, String> params, RouterData data) {
        if ("activity.activitylist".equals(method)) {
            return activityList(params, data);
        }
        if ("activity.detail".equals(method)) {
            return detail(params, data);
        }
        if ("activity.offLine".equals(method)) {
            return offLine(params, data);
        }
        if ("activity.add".equals(method)) {
            return add(params, data);
        }
        if ("activity.update".equals(method)) {
            return update(params, data);
        }
        if ("activity.couponlist".equals(method)) {
            return couponList(params, data);
        }
        if ("coupon.getCouponListNoActivity".equals(method)) {
            return couponListNoActivity(params, data);
        }
        if ("activity.addcoupon".equals(method)) {
            return addCoupon(params, data);
        }
        if ("activity.addref".equals(method)) {
            return addRef(params, data);
        }
        return null;
    }

    /**
     * activity.activitylist: account_id, activity_types and state (comma lists), return_code.
     * The campaigns of the account's company of those types and states, under "list".
     */
    private JsonObject activityList(Map<String, String> params, RouterData data) {
        JsonObject account = data.find("accounts", "account_id", params.get("account_id"));
        if (account == null) {
            return RouterServer.fail("0002", "账号不存在");
        }
        List<String> types = split(params.get("activity_types"));
        List<String> states = split(params.get("state"));
        JsonArray list = new JsonArray();
        for (JsonObject activity : data.findAll("activities", "buyer_id", RouterData.str(account, "buyer_id"))) {
            if ((types.isEmpty() || types.contains(RouterData.str(activity, "activity_type")))
                    && (states.isEmpty() || states.contains(RouterData.str(activity, "state")))) {
                list.add(activity.deepCopy());
            }
        }
        JsonObject answer = RouterServer.ok("查询成功");
        answer.addProperty("count", list.size());
        answer.add("list", list);
        return answer;
    }

    /** activity.detail: activity_id. The campaign under "activity". */
    private JsonObject detail(Map<String, String> params, RouterData data) {
        JsonObject activity = data.find("activities", "activity_id", params.get("activity_id"));
        if (activity == null) {
            return RouterServer.fail("0001", "活动不存在");
        }
        JsonObject answer = RouterServer.ok("查询成功");
        answer.add("activity", activity.deepCopy());
        return answer;
    }

    /** activity.offLine: activity_id, update_user. Takes the campaign offline (state 0). */
    private JsonObject offLine(Map<String, String> params, RouterData data) {
        JsonObject activity = data.find("activities", "activity_id", params.get("activity_id"));
        if (activity == null) {
            return RouterServer.fail("0001", "活动不存在");
        }
        if (RouterData.num(activity, "state") == 0) {
            return RouterServer.fail("0003", "活动已下线");
        }
        activity.addProperty("state", 0);
        activity.addProperty("update_user", num(params.get("update_user")));
        JsonObject answer = RouterServer.ok("下线成功");
        answer.addProperty("activity_id", RouterData.num(activity, "activity_id"));
        answer.addProperty("update_user", num(params.get("update_user")));
        return answer;
    }

    /**
     * activity.add: activity_name (required), activity_content, activity_about, images,
     * activity_starttime / activity_endtime (yyyyMMdd), activity_url, activity_type, create_user,
     * update_user. Answers the new campaign's fields, activity_id among them.
     */
    private JsonObject add(Map<String, String> params, RouterData data) {
        JsonObject account = data.find("accounts", "account_id", params.get("create_user"));
        if (account == null) {
            return RouterServer.fail("0002", "账号不存在");
        }
        if (blank(params.get("activity_name"))) {
            return RouterServer.fail("0004", "请填写活动名称");
        }
        JsonObject activity = new JsonObject();
        activity.addProperty("activity_id", data.newId("activities", "activity_id"));
        activity.addProperty("buyer_id", RouterData.num(account, "buyer_id"));
        activity.addProperty("activity_type", blank(params.get("activity_type")) ? 1 : num(params.get("activity_type")));
        activity.addProperty("create_user", RouterData.num(account, "account_id"));
        activity.addProperty("create_username", RouterData.str(account, "username"));
        activity.addProperty("create_time", System.currentTimeMillis());
        set(activity, params);
        long start = activity.get("activity_starttime") == null ? 0 : activity.get("activity_starttime").getAsLong();
        activity.addProperty("state", start > System.currentTimeMillis() ? 4 : 5);
        data.table("activities").add(activity);
        JsonObject answer = RouterServer.ok("活动创建成功");
        copy(activity, answer);
        return answer;
    }

    /** activity.update: activity_id and the fields of activity.add; changes those sent. */
    private JsonObject update(Map<String, String> params, RouterData data) {
        JsonObject activity = data.find("activities", "activity_id", params.get("activity_id"));
        if (activity == null) {
            return RouterServer.fail("0001", "活动不存在");
        }
        if (blank(params.get("activity_name"))) {
            return RouterServer.fail("0004", "请填写活动名称");
        }
        if (!blank(params.get("activity_type"))) {
            activity.addProperty("activity_type", num(params.get("activity_type")));
        }
        set(activity, params);
        JsonObject answer = RouterServer.ok("活动修改成功");
        copy(activity, answer);
        return answer;
    }

    /** The fields that activity.add and activity.update take as they are sent. */
    private static void set(JsonObject activity, Map<String, String> params) {
        for (String field : new String[]{"activity_name", "activity_content", "activity_about", "activity_url"}) {
            if (!blank(params.get(field))) {
                activity.addProperty(field, params.get(field));
            }
        }
        if (!blank(params.get("images"))) {
            activity.addProperty("activity_image", params.get("images"));
        }
        for (String field : new String[]{"activity_starttime", "activity_endtime"}) {
            if (!blank(params.get(field))) {
                activity.addProperty(field, day(params.get(field)));
            }
        }
        if (!blank(params.get("update_user"))) {
            activity.addProperty("update_user", num(params.get("update_user")));
        }
    }

    /**
     * activity.couponlist: activity_id. The coupons linked to the campaign, under "list", each
     * with its dates as verify_starttime / verify_endtime (ms).
     */
    private JsonObject couponList(Map<String, String> params, RouterData data) {
        JsonArray list = new JsonArray();
        for (JsonObject coupon : data.findAll("coupons", "activity_id", params.get("activity_id"))) {
            JsonObject copy = coupon.deepCopy();
            copy.addProperty("verify_starttime", day(RouterData.str(coupon, "s_start_time").replace("-", "")));
            copy.addProperty("verify_endtime", day(RouterData.str(coupon, "s_end_time").replace("-", "")));
            list.add(copy);
        }
        JsonObject answer = RouterServer.ok("查询成功");
        answer.addProperty("count", list.size());
        answer.add("list", list);
        return answer;
    }

    /**
     * coupon.getCouponListNoActivity: account_id. The valid coupons (state 4 or 5) of the
     * account's company that no campaign holds yet, under "list".
     */
    private JsonObject couponListNoActivity(Map<String, String> params, RouterData data) {
        JsonObject account = data.find("accounts", "account_id", params.get("account_id"));
        if (account == null) {
            return RouterServer.fail("0002", "账号不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonObject coupon : data.findAll("coupons", "buyer_id", RouterData.str(account, "buyer_id"))) {
            int state = RouterData.num(coupon, "state");
            if (RouterData.num(coupon, "activity_id") == 0 && (state == 4 || state == 5)) {
                list.add(coupon.deepCopy());
            }
        }
        JsonObject answer = RouterServer.ok("查询成功");
        answer.addProperty("count", list.size());
        answer.add("list", list);
        return answer;
    }

    /** activity.addcoupon: coupon_ids ("12,15"), activity_id, update_user. Links the coupons. */
    private JsonObject addCoupon(Map<String, String> params, RouterData data) {
        JsonObject activity = data.find("activities", "activity_id", params.get("activity_id"));
        if (activity == null) {
            return RouterServer.fail("0001", "活动不存在");
        }
        List<String> ids = split(params.get("coupon_ids"));
        if (ids.isEmpty()) {
            return RouterServer.fail("0005", "请选择优惠券");
        }
        for (String id : ids) {
            JsonObject coupon = data.find("coupons", "coupon_id", id);
            if (coupon == null || RouterData.num(coupon, "buyer_id") != RouterData.num(activity, "buyer_id")) {
                return RouterServer.fail("0006", "优惠券不存在");
            }
        }
        for (String id : ids) {
            data.find("coupons", "coupon_id", id).addProperty("activity_id", RouterData.num(activity, "activity_id"));
        }
        return RouterServer.ok("关联成功");
    }

    /**
     * activity.addref: vip_id, ext_id (the campaign), ext_type, create_user. Records the campaign
     * sent to the member; answers activityref_id and is_notice.
     */
    private JsonObject addRef(Map<String, String> params, RouterData data) {
        if (data.find("members", "vip_id", params.get("vip_id")) == null) {
            return RouterServer.fail("0007", "会员不存在");
        }
        JsonObject activity = data.find("activities", "activity_id", params.get("ext_id"));
        if (activity == null) {
            return RouterServer.fail("0001", "活动不存在");
        }
        JsonObject ref = new JsonObject();
        int id = data.newId("activity_refs", "activityref_id");
        ref.addProperty("activityref_id", id);
        ref.addProperty("vip_id", num(params.get("vip_id")));
        ref.addProperty("ext_id", RouterData.num(activity, "activity_id"));
        ref.addProperty("ext_type", params.get("ext_type"));
        ref.addProperty("create_user", params.get("create_user"));
        ref.addProperty("create_time", System.currentTimeMillis());
        data.table("activity_refs").add(ref);
        JsonObject answer = RouterServer.ok("发送成功");
        answer.addProperty("activityref_id", id);
        answer.addProperty("is_notice", 0);
        return answer;
    }

    private static void copy(JsonObject from, JsonObject to) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            to.add(e.getKey(), e.getValue().deepCopy());
        }
    }

    private static int num(String s) {
        return blank(s) ? 0 : Integer.parseInt(s.trim());
    }

    private static boolean blank(String s) {
        return s == null || s.trim().length() == 0;
    }

    private static List<String> split(String s) {
        return blank(s) ? Arrays.<String>asList() : Arrays.asList(s.replace(" ", "").split(","));
    }

    /** A yyyyMMdd day (as the app sends it) as ms, local midnight as the app reads it. */
    private static long day(String yyyyMMdd) {
        try {
            return new SimpleDateFormat("yyyyMMdd").parse(yyyyMMdd).getTime();
        } catch (ParseException e) {
            throw new IllegalArgumentException("not a yyyyMMdd day: " + yyyyMMdd);
        }
    }
}
