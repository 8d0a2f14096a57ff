/*
 * Part of RouterServer, the stand-in for the shop's back end server (which can't be had): the
 * router methods for coupons and scanning.
 *
 * Tables: "coupons" (a company's coupons, the fields of app.coupon.bean.Coupon; state 4 未开始 when
 * the start date lies ahead, 5 进行中, 6 已下线; stores = the chosen stores' own_power values,
 * comma-separated, empty for every store; activity_id > 0 when made for a campaign) and
 * "vip_coupons" (coupons a member holds: coupon_ref, coupon_id, vip_id, account_id of the sender,
 * the code the member shows, state 0 unused / 1 used).
 */
package router;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class CouponHandler implements Handler {

    private static final int NOT_STARTED = 4;
    private static final int RUNNING = 5;
    private static final int OFFLINE = 6;

    private static final SecureRandom RANDOM = new SecureRandom();

    public JsonObject handle(String method, Map<String, String> params, RouterData data) {
        if ("coupon.getCouponListByPower".equals(method)) {
            return listByPower(params, data);
        }
        if ("coupon.getCouponListNoActivity".equals(method)) {
            return listNoActivity(params, data);
        }
        if ("coupon.queryCouponByAccount".equals(method)) {
            return query(params, data);
        }
        if ("coupon.getCouponStore".equals(method)) {
            return couponStores(params, data);
        }
        if ("coupon.addCoupon".equals(method) || "coupon.addCouponWithActivity".equals(method)) {
            return add(params, data, "coupon.addCouponWithActivity".equals(method));
        }
        if ("coupon.updateCoupon".equals(method)) {
            return update(params, data);
        }
        if ("coupon.couponOffline".equals(method)) {
            return offline(params, data);
        }
        if ("coupon.getCoupon".equals(method)) {
            return getCoupon(params, data);
        }
        if ("coupon.verifyCoupon".equals(method)) {
            return verify(params, data);
        }
        return null;
    }

    /**
     * coupon.getCouponListByPower: account_id, state (one state or a comma list), coupon_channel
     * (optional). The coupons the account may use: its company's, and for a store account (power
     * level 3) only those open to its store. Answers {"list": [Coupon...]}.
     */
    private JsonObject listByPower(Map<String, String> params, RouterData data) {
        JsonObject account = data.find("accounts", "account_id", params.get("account_id"));
        if (account == null) {
            return RouterServer.fail("0001", "账号不存在");
        }
        List<String> states = split(params.get("state"));
        String channel = params.get("coupon_channel");
        JsonArray list = new JsonArray();
        for (JsonObject coupon : visible(account, data)) {
            if (!states.isEmpty() && !states.contains(RouterData.str(coupon, "state"))) {
                continue;
            }
            if (channel != null && channel.length() > 0 && !channel.equals(RouterData.str(coupon, "coupon_channel"))) {
                continue;
            }
            list.add(coupon.deepCopy());
        }
        JsonObject answer = RouterServer.ok("查询成功");
        answer.add("list", list);
        return answer;
    }

    /** coupon.getCouponListNoActivity: account_id. The account's live coupons not tied to a campaign. */
    private JsonObject listNoActivity(Map<String, String> params, RouterData data) {
        JsonObject account = data.find("accounts", "account_id", params.get("account_id"));
        if (account == null) {
            return RouterServer.fail("0001", "账号不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonObject coupon : visible(account, data)) {
            int state = RouterData.num(coupon, "state");
            if ((state == NOT_STARTED || state == RUNNING) && RouterData.num(coupon, "activity_id") == 0) {
                list.add(coupon.deepCopy());
            }
        }
        JsonObject answer = RouterServer.ok("查询成功");
        answer.add("list", list);
        return answer;
    }

    /** coupon.queryCouponByAccount: coupon_id. Answers {"coupon": Coupon}. */
    private JsonObject query(Map<String, String> params, RouterData data) {
        JsonObject coupon = data.find("coupons", "coupon_id", params.get("coupon_id"));
        if (coupon == null) {
            return RouterServer.fail("0001", "优惠券不存在");
        }
        JsonObject answer = RouterServer.ok("查询成功");
        answer.add("coupon", coupon.deepCopy());
        return answer;
    }

    /** coupon.getCouponStore: coupon_id. The stores the coupon is good in, as {"list": [StoreBean...]}. */
    private JsonObject couponStores(Map<String, String> params, RouterData data) {
        JsonObject coupon = data.find("coupons", "coupon_id", params.get("coupon_id"));
        if (coupon == null) {
            return RouterServer.fail("0001", "优惠券不存在");
        }
        List<String> chosen = split(RouterData.str(coupon, "stores"));
        JsonArray list = new JsonArray();
        for (JsonObject store : data.findAll("stores", "buyer_id", RouterData.str(coupon, "buyer_id"))) {
            if (chosen.isEmpty() || chosen.contains(RouterData.str(store, "store_id"))) {
                list.add(storeBean(store));
            }
        }
        JsonObject answer = RouterServer.ok("查询成功");
        answer.add("list", list);
        return answer;
    }

    /**
     * coupon.addCoupon / coupon.addCouponWithActivity: the coupon's fields (the usage text comes
     * as coupon_condition, the dates as yyyyMMdd), create_user, stores, coupon_channel and, for
     * the campaign form, activity_id.
     */
    private JsonObject add(Map<String, String> params, RouterData data, boolean withActivity) {
        JsonObject account = data.find("accounts", "account_id", params.get("create_user"));
        if (account == null || RouterData.num(account, "buyer_id") == 0) {
            return RouterServer.fail("0001", "账号没有所属企业");
        }
        String missing = missing(params, null);
        if (missing != null) {
            return RouterServer.fail("0002", missing);
        }
        if (withActivity && num(params.get("activity_id")) <= 0) {
            return RouterServer.fail("0002", "缺少活动");
        }
        JsonObject coupon = new JsonObject();
        coupon.addProperty("coupon_id", data.newId("coupons", "coupon_id"));
        coupon.addProperty("buyer_id", RouterData.num(account, "buyer_id"));
        coupon.addProperty("coupon_channel", num(params.get("coupon_channel")));
        coupon.addProperty("activity_id", withActivity ? num(params.get("activity_id")) : 0);
        coupon.addProperty("stores", params.containsKey("stores") ? params.get("stores") : "");
        coupon.addProperty("create_user", RouterData.num(account, "account_id"));
        apply(coupon, params);
        data.table("coupons").add(coupon);
        return RouterServer.ok("添加优惠券成功");
    }

    /** coupon.updateCoupon: coupon_id and the fields to change (stores only when sent). */
    private JsonObject update(Map<String, String> params, RouterData data) {
        JsonObject coupon = data.find("coupons", "coupon_id", params.get("coupon_id"));
        if (coupon == null) {
            return RouterServer.fail("0001", "优惠券不存在");
        }
        String missing = missing(params, coupon);
        if (missing != null) {
            return RouterServer.fail("0002", missing);
        }
        if (params.containsKey("coupon_channel")) {
            coupon.addProperty("coupon_channel", num(params.get("coupon_channel")));
        }
        if (params.containsKey("stores")) {
            coupon.addProperty("stores", params.get("stores"));
        }
        apply(coupon, params);
        return RouterServer.ok("修改优惠券成功");
    }

    /** coupon.couponOffline: coupon_id, update_user. */
    private JsonObject offline(Map<String, String> params, RouterData data) {
        JsonObject coupon = data.find("coupons", "coupon_id", params.get("coupon_id"));
        if (coupon == null) {
            return RouterServer.fail("0001", "优惠券不存在");
        }
        if (RouterData.num(coupon, "state") == OFFLINE) {
            return RouterServer.fail("0002", "该卡券已下线");
        }
        coupon.addProperty("state", OFFLINE);
        coupon.addProperty("update_user", num(params.get("update_user")));
        return RouterServer.ok("下线成功");
    }

    /**
     * coupon.getCoupon: account_id (the sender), vip_id, coupon_id. The member receives one coupon
     * with its own code; answers the new coupon_ref.
     */
    private JsonObject getCoupon(Map<String, String> params, RouterData data) {
        JsonObject coupon = data.find("coupons", "coupon_id", params.get("coupon_id"));
        if (coupon == null) {
            return RouterServer.fail("0001", "优惠券不存在");
        }
        if (RouterData.num(coupon, "state") != RUNNING) {
            return RouterServer.fail("0002", "该优惠券当前不可领取");
        }
        JsonObject member = data.find("members", "vip_id", params.get("vip_id"));
        if (member == null || RouterData.num(member, "buyer_id") != RouterData.num(coupon, "buyer_id")) {
            return RouterServer.fail("0003", "会员不存在");
        }
        List<JsonObject> handed = data.findAll("vip_coupons", "coupon_id", RouterData.str(coupon, "coupon_id"));
        int total = RouterData.num(coupon, "coupon_total");
        if (total > 0 && handed.size() >= total) {
            return RouterServer.fail("0004", "优惠券已发完");
        }
        int perNum = RouterData.num(coupon, "coupon_pernum");
        int held = 0;
        for (JsonObject h : handed) {
            if (RouterData.str(h, "vip_id").equals(RouterData.str(member, "vip_id"))) {
                held++;
            }
        }
        if (perNum > 0 && held >= perNum) {
            return RouterServer.fail("0005", "该会员已达到每人限领数量");
        }
        int ref = data.newId("vip_coupons", "coupon_ref");
        JsonObject row = new JsonObject();
        row.addProperty("id", ref);
        row.addProperty("coupon_ref", ref);
        row.addProperty("coupon_id", RouterData.num(coupon, "coupon_id"));
        row.addProperty("coupon_title", RouterData.str(coupon, "coupon_title"));
        row.addProperty("use_time", "");
        row.addProperty("get_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        row.addProperty("vip_id", RouterData.num(member, "vip_id"));
        row.addProperty("account_id", num(params.get("account_id")));
        row.addProperty("code", newCode(data));
        row.addProperty("state", 0);
        data.table("vip_coupons").add(row);
        JsonObject answer = RouterServer.ok("发送成功");
        answer.addProperty("coupon_ref", ref);
        return answer;
    }

    /**
     * coupon.verifyCoupon: account_id, Coupon_code. Marks the member's coupon used when the
     * account's company (and, for a store account, its store) may take it.
     */
    private JsonObject verify(Map<String, String> params, RouterData data) {
        JsonObject account = data.find("accounts", "account_id", params.get("account_id"));
        if (account == null) {
            return RouterServer.fail("0001", "账号不存在");
        }
        String code = params.get("Coupon_code") == null ? "" : params.get("Coupon_code").trim();
        JsonObject held = data.find("vip_coupons", "code", code);
        if (held == null) {
            return RouterServer.fail("0002", "券码不存在");
        }
        if (RouterData.num(held, "state") == 1) {
            return RouterServer.fail("0003", "该券已使用");
        }
        JsonObject coupon = data.find("coupons", "coupon_id", RouterData.str(held, "coupon_id"));
        if (coupon == null || !visible(account, data).contains(coupon)) {
            return RouterServer.fail("0004", "该券不适用于本店");
        }
        if (RouterData.num(coupon, "state") == OFFLINE) {
            return RouterServer.fail("0005", "该券已下线");
        }
        held.addProperty("state", 1);
        held.addProperty("verify_account", RouterData.num(account, "account_id"));
        held.addProperty("verify_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        return RouterServer.ok("核销成功：" + RouterData.str(coupon, "coupon_title"));
    }

    /** A store as StoreBean reads it; own_power is the store's power value (its id). */
    private static JsonObject storeBean(JsonObject store) {
        JsonObject o = new JsonObject();
        o.addProperty("store_id", RouterData.num(store, "store_id"));
        o.addProperty("store_name", RouterData.str(store, "store_name"));
        o.addProperty("own_power", RouterData.str(store, "store_id"));
        return o;
    }

    /** The coupons of the account's company, for a store account only those open to its store. */
    private static List<JsonObject> visible(JsonObject account, RouterData data) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        String store = RouterData.num(account, "power_level") == 3 ? RouterData.str(account, "power") : null;
        for (JsonObject coupon : data.findAll("coupons", "buyer_id", RouterData.str(account, "buyer_id"))) {
            List<String> stores = split(RouterData.str(coupon, "stores"));
            if (store == null || stores.isEmpty() || stores.contains(store)) {
                out.add(coupon);
            }
        }
        return out;
    }

    /** The first required field missing from the form (and from the coupon when updating). */
    private static String missing(Map<String, String> params, JsonObject coupon) {
        if (blank(params.get("coupon_title")) && blank(RouterData.str(coupon, "coupon_title"))) {
            return "请输入优惠券名称";
        }
        if (blank(params.get("start_time")) && blank(RouterData.str(coupon, "s_start_time"))
                || blank(params.get("end_time")) && blank(RouterData.str(coupon, "s_end_time"))) {
            return "请选择有效日期";
        }
        return null;
    }

    /** Copies the sent coupon fields onto the row and works out its condition text and state. */
    private static void apply(JsonObject coupon, Map<String, String> params) {
        if (!blank(params.get("coupon_title"))) {
            coupon.addProperty("coupon_title", params.get("coupon_title"));
        }
        if (params.containsKey("coupon_condition")) {
            coupon.addProperty("coupon_str", params.get("coupon_condition"));
        }
        if (!blank(params.get("start_time"))) {
            coupon.addProperty("s_start_time", day(params.get("start_time")));
        }
        if (!blank(params.get("end_time"))) {
            coupon.addProperty("s_end_time", day(params.get("end_time")));
        }
        String[] numbers = {"coupon_total", "coupon_pernum", "coupon_minus_target", "coupon_minus"};
        for (String field : numbers) {
            if (params.containsKey(field)) {
                coupon.addProperty(field, num(params.get(field)));
            }
        }
        if (params.containsKey("update_user")) {
            coupon.addProperty("update_user", num(params.get("update_user")));
        }
        int minus = RouterData.num(coupon, "coupon_minus");
        int target = RouterData.num(coupon, "coupon_minus_target");
        coupon.addProperty("coupon_condition", target > 0 ? minus + "元代金券，订单满" + target + "元可用" : minus + "元代金券");
        if (RouterData.num(coupon, "state") != OFFLINE) {
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            coupon.addProperty("state", RouterData.str(coupon, "s_start_time").compareTo(today) > 0 ? NOT_STARTED : RUNNING);
        }
    }

    /** A new 12-digit code no member coupon has yet. */
    private static String newCode(RouterData data) {
        while (true) {
            String code = String.valueOf(100000000000L + (long) (RANDOM.nextDouble() * 900000000000L));
            if (data.find("vip_coupons", "code", code) == null) {
                return code;
            }
        }
    }

    /** yyyyMMdd as yyyy-MM-dd; other text as sent. */
    private static String day(String s) {
        return s.matches("\\d{8}") ? s.substring(0, 4) + "-" + s.substring(4, 6) + "-" + s.substring(6) : s;
    }

    private static List<String> split(String s) {
        List<String> out = new ArrayList<String>();
        if (s != null) {
            for (String part : Arrays.asList(s.split(","))) {
                if (part.trim().length() > 0) {
                    out.add(part.trim());
                }
            }
        }
        return out;
    }

    private static boolean blank(String s) {
        return s == null || s.trim().length() == 0;
    }

    private static int num(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
