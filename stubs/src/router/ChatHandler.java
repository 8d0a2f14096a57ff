/*
 * Part of RouterServer, the stand-in for the shop's back end server (which can't be had): the
 * router methods of area A12 (chat): the chat's contacts (user.queryVipByAccount) and the coupons
 * and campaigns given to a member from the chat (coupon.getCoupon, activity.addref, posted by
 * hx.utils.ImUtils).
 */
package router;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;

public class ChatHandler implements Handler {

    public JsonObject handle(String method, Map<String, String> params, RouterData data) {
        if ("user.queryVipByAccount".equals(method)) {
            return queryVipByAccount(params, data);
        }
        if ("coupon.getCoupon".equals(method)) {
            return getCoupon(params, data);
        }
        if ("activity.addref".equals(method)) {
            return addRef(params, data);
        }
        return null;
    }

    /** user.queryVipByAccount: account_id; the members bound to the account, in "list" (VipBean). */
    private JsonObject queryVipByAccount(Map<String, String> params, RouterData data) {
        JsonArray list = new JsonArray();
        for (JsonObject member : data.findAll("members", "account_id", params.get("account_id"))) {
            list.add(member.deepCopy());
        }
        JsonObject answer = RouterServer.ok("查询成功");
        answer.add("list", list);
        return answer;
    }

    /**
     * coupon.getCoupon: account_id gives the coupon coupon_id to the member vip_id. Keeps the
     * member's coupon in "vip_coupons" and answers its coupon_ref (IMSendConponBean).
     */
    private JsonObject getCoupon(Map<String, String> params, RouterData data) {
        if (data.find("members", "vip_id", params.get("vip_id")) == null) {
            return RouterServer.fail("0001", "会员不存在");
        }
        JsonObject coupon = data.find("coupons", "coupon_id", params.get("coupon_id"));
        if (coupon == null) {
            return RouterServer.fail("0002", "优惠券不存在");
        }
        int ref = data.newId("vip_coupons", "id");
        JsonObject p = asObject(params);
        JsonObject row = new JsonObject();
        // the member now holds it, unused (the shape of MemberHandler's vip_coupons rows)
        row.addProperty("id", ref);
        row.addProperty("coupon_ref", ref);
        row.addProperty("coupon_title", RouterData.str(coupon, "coupon_title"));
        row.addProperty("state", 0);
        row.addProperty("use_time", "");
        row.addProperty("coupon_id", RouterData.num(p, "coupon_id"));
        row.addProperty("vip_id", RouterData.num(p, "vip_id"));
        row.addProperty("account_id", RouterData.num(p, "account_id"));
        data.table("vip_coupons").add(row);
        JsonObject answer = RouterServer.ok("发送成功");
        answer.addProperty("coupon_ref", ref);
        return answer;
    }

    /**
     * activity.addref: create_user sends the campaign ext_id (ext_type 1) to the member vip_id.
     * Keeps the reference in "activity_refs" and answers its activityref_id (IMActivityBean).
     */
    private JsonObject addRef(Map<String, String> params, RouterData data) {
        if (data.find("members", "vip_id", params.get("vip_id")) == null) {
            return RouterServer.fail("0001", "会员不存在");
        }
        if (data.find("activities", "activity_id", params.get("ext_id")) == null) {
            return RouterServer.fail("0002", "活动不存在");
        }
        int id = data.newId("activity_refs", "activityref_id");
        JsonObject p = asObject(params);
        JsonObject row = new JsonObject();
        row.addProperty("activityref_id", id);
        row.addProperty("activity_id", RouterData.num(p, "ext_id"));
        row.addProperty("ext_type", RouterData.num(p, "ext_type"));
        row.addProperty("vip_id", RouterData.num(p, "vip_id"));
        row.addProperty("create_user", RouterData.num(p, "create_user"));
        data.table("activity_refs").add(row);
        JsonObject answer = RouterServer.ok("发送成功");
        answer.addProperty("activityref_id", id);
        return answer;
    }

    /** The form fields as a JSON object, to read them with RouterData.num / str. */
    private static JsonObject asObject(Map<String, String> params) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, String> e : params.entrySet()) {
            o.addProperty(e.getKey(), e.getValue());
        }
        return o;
    }
}
