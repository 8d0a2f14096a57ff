/*
 * Part of RouterServer, the stand-in for the shop's back end server (which can't be had): the
 * router methods for members.
 *
 * Data: "members" (vip_id, user_id, vip_nickname, vip_phone, vip_birthday yyyy-MM-dd, vip_icon,
 * account_id = the staff account the member belongs to, 0 = not yet handed to anyone, store_id,
 * buyer_id); "member_details" (vip_id, vip_sex 0 woman / 1 man, join_time); "vip_coupons" (the
 * coupons members hold: id, vip_id, coupon_title, state 0 unused / 1 used, use_time); "vip_tags"
 * (accountvip_id, tag_id: the tags of "tags" a member carries). A member belongs to one account
 * at a time, so its account-member link id (accountvip_id) is its vip_id.
 */
package router;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MemberHandler implements Handler {

    /** The address the server listens on (http://127.0.0.1:port), where it serves its QR codes. */
    private final String url;

    public MemberHandler(String url) {
        this.url = url;
    }

    public JsonObject handle(String method, Map<String, String> params, RouterData data) {
        if ("user.queryVipByAccount".equals(method)) {
            return queryVipByAccount(params, data);
        }
        if ("user.getVipByBuyer".equals(method)) {
            return getVipByBuyer(params, data);
        }
        if ("user.getVipInfo".equals(method)) {
            return getVipInfo(params, data);
        }
        if ("user.getConsumptionDetails".equals(method)) {
            return getConsumptionDetails(params, data);
        }
        if ("coupon.getMyCoupon".equals(method)) {
            return getMyCoupon(params, data);
        }
        if ("user.bindVipMore".equals(method)) {
            return bindVipMore(params, data);
        }
        if ("wechat.guideurl".equals(method)) {
            return guideurl(params, data);
        }
        return null;
    }

    /**
     * user.queryVipByAccount: account_id. The members of that account in "list" (VipListBean /
     * User_queryVipByAccountBean); none answers a failure without a list.
     */
    private JsonObject queryVipByAccount(Map<String, String> params, RouterData data) {
        List<JsonObject> members = data.findAll("members", "account_id", params.get("account_id"));
        if (members.isEmpty()) {
            return RouterServer.fail("0001", "您旗下还没有会员");
        }
        return memberList("查询成功", members, data);
    }

    /**
     * user.getVipByBuyer: power (the company, buyer id). Its members not yet handed to any staff
     * account; none answers a failure without a list.
     */
    private JsonObject getVipByBuyer(Map<String, String> params, RouterData data) {
        List<JsonObject> members = new ArrayList<JsonObject>();
        for (JsonObject member : data.findAll("members", "buyer_id", params.get("power"))) {
            if (RouterData.num(member, "account_id") == 0) {
                members.add(member);
            }
        }
        if (members.isEmpty()) {
            return RouterServer.fail("0001", "没有未分配的会员");
        }
        return memberList("查询成功", members, data);
    }

    private JsonObject memberList(String msg, List<JsonObject> members, RouterData data) {
        JsonArray list = new JsonArray();
        for (JsonObject member : members) {
            JsonObject o = new JsonObject();
            o.addProperty("accountvip_id", RouterData.num(member, "vip_id"));
            o.addProperty("vip_id", RouterData.num(member, "vip_id"));
            o.addProperty("user_id", RouterData.num(member, "user_id"));
            o.addProperty("vip_nickname", RouterData.str(member, "vip_nickname"));
            o.addProperty("vip_icon", RouterData.str(member, "vip_icon"));
            o.addProperty("account_id", RouterData.num(member, "account_id"));
            o.addProperty("bindaccount_id", RouterData.num(member, "account_id"));
            o.addProperty("buyer_id", RouterData.num(member, "buyer_id"));
            list.add(o);
        }
        JsonObject answer = RouterServer.ok(msg);
        answer.add("list", list);
        return answer;
    }

    /**
     * user.getVipInfo: vip_id. The member's record in "vip" (VipInfoBean.VipBean) and its tags in
     * "list" (tag_id, tag_name).
     */
    private JsonObject getVipInfo(Map<String, String> params, RouterData data) {
        JsonObject member = data.find("members", "vip_id", params.get("vip_id"));
        if (member == null) {
            return RouterServer.fail("0001", "会员不存在");
        }
        JsonArray tags = new JsonArray();
        for (JsonObject link : data.findAll("vip_tags", "accountvip_id", RouterData.str(member, "vip_id"))) {
            JsonObject tag = data.find("tags", "tag_id", RouterData.str(link, "tag_id"));
            if (tag != null) {
                JsonObject o = new JsonObject();
                o.addProperty("tag_id", RouterData.num(tag, "tag_id"));
                o.addProperty("tag_name", RouterData.str(tag, "tag_name"));
                tags.add(o);
            }
        }
        JsonObject answer = RouterServer.ok("查询成功");
        answer.add("vip", vip(member, data));
        answer.add("list", tags);
        return answer;
    }

    /**
     * user.getConsumptionDetails: vip_id. The member's record with its consumption (used coupons:
     * how many, the latest use) in "vip" (UserConsumptiondetailsBean.Vip).
     */
    private JsonObject getConsumptionDetails(Map<String, String> params, RouterData data) {
        JsonObject member = data.find("members", "vip_id", params.get("vip_id"));
        if (member == null) {
            return RouterServer.fail("0001", "会员不存在");
        }
        JsonObject answer = RouterServer.ok("查询成功");
        answer.add("vip", vip(member, data));
        return answer;
    }

    private JsonObject vip(JsonObject member, RouterData data) {
        JsonObject details = data.find("member_details", "vip_id", RouterData.str(member, "vip_id"));
        List<JsonObject> used = coupons(member, 1, data);
        long lastUse = 0;
        for (JsonObject coupon : used) {
            lastUse = Math.max(lastUse, time("yyyy-MM-dd HH:mm:ss", RouterData.str(coupon, "use_time")));
        }
        JsonObject o = new JsonObject();
        o.addProperty("accountvip_id", RouterData.num(member, "vip_id"));
        o.addProperty("user_id", RouterData.num(member, "user_id"));
        o.addProperty("vip_nickname", RouterData.str(member, "vip_nickname"));
        o.addProperty("vip_icon", RouterData.str(member, "vip_icon"));
        o.addProperty("vip_userphone", RouterData.str(member, "vip_phone"));
        o.addProperty("vip_birthday", time("yyyy-MM-dd", RouterData.str(member, "vip_birthday")));
        o.addProperty("vip_sex", RouterData.num(details, "vip_sex"));
        o.addProperty("join_time", RouterData.str(details, "join_time"));
        o.addProperty("account_id", RouterData.num(member, "account_id"));
        o.addProperty("bindaccount_id", RouterData.num(member, "account_id"));
        o.addProperty("buyer_id", RouterData.num(member, "buyer_id"));
        o.addProperty("coupon_num", coupons(member, 0, data).size());
        o.addProperty("total_verifycoupon", used.size());
        o.addProperty("total_activitytime", lastUse);
        return o;
    }

    /** The coupons the member holds in the given state (0 unused, 1 used). */
    private List<JsonObject> coupons(JsonObject member, int state, RouterData data) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject coupon : data.findAll("vip_coupons", "vip_id", RouterData.str(member, "vip_id"))) {
            if (RouterData.num(coupon, "state") == state) {
                found.add(coupon);
            }
        }
        return found;
    }

    /** Milliseconds of a date text in the given pattern (local time); 0 when empty or malformed. */
    private static long time(String pattern, String text) {
        try {
            return text.length() == 0 ? 0 : new SimpleDateFormat(pattern).parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * coupon.getMyCoupon: user_id, state (and optional power_level, power, buyer_id that narrow
     * nothing here). The coupons held by the member with that user id, in that state, in "list"
     * (each with its coupon's fields: coupon_str, s_start_time, s_end_time ...); the message tells
     * how many.
     */
    private JsonObject getMyCoupon(Map<String, String> params, RouterData data) {
        String state = params.get("state");
        JsonArray list = new JsonArray();
        for (JsonObject member : data.findAll("members", "user_id", params.get("user_id"))) {
            for (JsonObject coupon : data.findAll("vip_coupons", "vip_id", RouterData.str(member, "vip_id"))) {
                if (state == null || state.equals(RouterData.str(coupon, "state"))) {
                    JsonObject row = coupon.deepCopy();
                    JsonObject of = data.find("coupons", "coupon_id", RouterData.str(coupon, "coupon_id"));
                    if (of != null) {
                        for (Map.Entry<String, JsonElement> e : of.entrySet()) {
                            if (!row.has(e.getKey())) {
                                row.add(e.getKey(), e.getValue().deepCopy());
                            }
                        }
                    }
                    list.add(row);
                }
            }
        }
        JsonObject answer = RouterServer.ok("共有" + list.size() + "张优惠券");
        answer.add("list", list);
        return answer;
    }

    /**
     * user.bindVipMore: vip_ids (comma-separated), account_id (who hands them over), update_user
     * (the staff account that the app sends as the one receiving them). The members then belong
     * to update_user (and to its store when it is a store's account).
     */
    private JsonObject bindVipMore(Map<String, String> params, RouterData data) {
        String vipIds = params.get("vip_ids");
        if (vipIds == null || vipIds.trim().length() == 0) {
            return RouterServer.fail("0001", "请选择要分配的会员");
        }
        JsonObject clerk = data.find("accounts", "account_id", params.get("update_user"));
        if (clerk == null) {
            return RouterServer.fail("0002", "店员不存在");
        }
        List<JsonObject> members = new ArrayList<JsonObject>();
        for (String vipId : vipIds.split(",")) {
            JsonObject member = data.find("members", "vip_id", vipId.trim());
            if (member == null || RouterData.num(member, "buyer_id") != RouterData.num(clerk, "buyer_id")) {
                return RouterServer.fail("0003", "会员不存在: " + vipId);
            }
            members.add(member);
        }
        for (JsonObject member : members) {
            member.addProperty("account_id", RouterData.num(clerk, "account_id"));
            if (RouterData.num(clerk, "power_level") == 3) {
                member.addProperty("store_id", RouterData.num(clerk, "power"));
            }
            member.addProperty("update_user", params.get("account_id"));
        }
        return RouterServer.ok("分配成功");
    }

    /**
     * wechat.guideurl: account_id. The account's member-invite page (InvitationVipBean): its name,
     * its store's (or company's) name and the URL, on this server, of the PNG QR code of its page.
     */
    private JsonObject guideurl(Map<String, String> params, RouterData data) {
        JsonObject account = data.find("accounts", "account_id", params.get("account_id"));
        if (account == null || RouterData.num(account, "buyer_id") == 0) {
            return RouterServer.fail("0001", "账号不存在");
        }
        JsonObject buyer = data.find("buyers", "buyer_id", RouterData.str(account, "buyer_id"));
        String buyerName = RouterData.str(buyer, "buyer_name");
        String powerName = RouterData.num(account, "power_level") == 3
                ? RouterData.str(data.find("stores", "store_id", RouterData.str(account, "power")), "store_name")
                : buyerName;
        JsonObject answer = RouterServer.ok("查询成功");
        answer.addProperty("account_username", RouterData.str(account, "username"));
        answer.addProperty("power_name", powerName);
        answer.addProperty("guide_content", "扫码成为" + buyerName + "的会员");
        String page = "http://wap.shop.example/wechat/guide.do?buyer_id=" + RouterData.num(buyer, "buyer_id")
                + "&account_id=" + RouterData.num(account, "account_id");
        try {
            answer.addProperty("guide_url", url + "/qrcode?text=" + URLEncoder.encode(page, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return answer;
    }
}
