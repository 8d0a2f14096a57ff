/*
 * Part of RouterServer, the stand-in for the shop's back end server (which can't be had): the
 * router methods of area A12 (chat): the campaigns given to a member from the chat (activity.addref,
 * posted by hx.utils.ImUtils). The chat's contacts (user.queryVipByAccount) are MemberHandler's and
 * the coupons it gives (coupon.getCoupon) CouponHandler's.
 */
package router;

import com.google.gson.JsonObject;

import java.util.Map;

public class ChatHandler implements Handler {

    public JsonObject handle(String method, Map<String, String> params, RouterData data) {
        if ("activity.addref".equals(method)) {
            return addRef(params, data);
        }
        return null;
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
