/*
 * Part of RouterServer, the stand-in for the shop's back end server (which can't be had): the
 * router methods for main shell and Work tab.
 */
package router;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class MainHandler implements Handler {

    public JsonObject handle(String method, Map<String, String> params, RouterData data) {
        if ("statistics.getAccountStatistics".equals(method)) {
            return statistics(params, data);
        }
        return null;
    }

    /**
     * statistics.getAccountStatistics: power, power_level (the account's; power_level 3 = a
     * store, power its store id, else the company, power its buyer id). Answers the counts of
     * WorkStatisticsBean for that store or company, counted from the server's data: members who
     * joined (member_details.join_time), points its staff earned (integrals), coupons its members
     * received (vip_coupons.get_time) and had verified (verify_time or use_time), activities and
     * tasks created (create_time).
     */
    private JsonObject statistics(Map<String, String> params, RouterData data) {
        String power = params.get("power") == null ? "" : params.get("power");
        boolean store = "3".equals(params.get("power_level"));
        String buyerId = store ? RouterData.str(data.find("stores", "store_id", power), "buyer_id") : power;
        if (data.find("buyers", "buyer_id", buyerId) == null) {
            return RouterServer.fail("0001", "没有该商家或门店");
        }
        String today = day(0);
        String weekAgo = day(-6);
        String month = today.substring(0, 7);

        List<String> vipIds = new ArrayList<String>();
        int vipWeek = 0;
        int vipToday = 0;
        for (JsonObject member : data.findAll("members", "buyer_id", buyerId)) {
            if (store && !power.equals(RouterData.str(member, "store_id"))) {
                continue;
            }
            vipIds.add(RouterData.str(member, "vip_id"));
            String joined = date(RouterData.str(data.find("member_details", "vip_id", RouterData.str(member, "vip_id")), "join_time"));
            if (joined.compareTo(weekAgo) >= 0 && joined.compareTo(today) <= 0) {
                vipWeek++;
            }
            if (joined.equals(today)) {
                vipToday++;
            }
        }

        int pointsMonth = 0;
        int pointsToday = 0;
        for (JsonElement e : data.table("integrals")) {
            JsonObject integral = e.getAsJsonObject();
            JsonObject account = data.find("accounts", "account_id", RouterData.str(integral, "account_id"));
            if (!buyerId.equals(RouterData.str(account, "buyer_id"))
                    || store && !(RouterData.num(account, "power_level") == 3 && power.equals(RouterData.str(account, "power")))) {
                continue;
            }
            String finished = date(RouterData.str(integral, "finish_time"));
            if (finished.startsWith(month)) {
                pointsMonth += RouterData.num(integral, "integral_value");
            }
            if (finished.equals(today)) {
                pointsToday += RouterData.num(integral, "integral_value");
            }
        }

        int received = 0;
        int verified = 0;
        for (JsonElement e : data.table("vip_coupons")) {
            JsonObject held = e.getAsJsonObject();
            if (!vipIds.contains(RouterData.str(held, "vip_id"))) {
                continue;
            }
            String got = date(RouterData.str(held, "get_time"));
            if (got.compareTo(weekAgo) >= 0 && got.compareTo(today) <= 0) {
                received++;
            }
            String used = date(RouterData.str(held, "verify_time").length() > 0
                    ? RouterData.str(held, "verify_time") : RouterData.str(held, "use_time"));
            if (RouterData.num(held, "state") == 1 && used.compareTo(weekAgo) >= 0 && used.compareTo(today) <= 0) {
                verified++;
            }
        }

        int activitiesMonth = 0;
        int activitiesToday = 0;
        for (JsonObject activity : data.findAll("activities", "buyer_id", buyerId)) {
            String created = date(RouterData.str(activity, "create_time"));
            if (created.startsWith(month)) {
                activitiesMonth++;
            }
            if (created.equals(today)) {
                activitiesToday++;
            }
        }

        int tasksMonth = 0;
        int tasksToday = 0;
        for (JsonObject task : data.findAll("tasks", "buyer_id", buyerId)) {
            if (store && RouterData.num(task, "power_level") == 3 && !power.equals(RouterData.str(task, "power"))) {
                continue;
            }
            String created = date(RouterData.str(task, "create_time"));
            if (created.startsWith(month)) {
                tasksMonth++;
            }
            if (created.equals(today)) {
                tasksToday++;
            }
        }

        JsonObject answer = RouterServer.ok("查询成功");
        answer.addProperty("addvip_sevenday", vipWeek);
        answer.addProperty("addvip_today", vipToday);
        answer.addProperty("integral_month", pointsMonth);
        answer.addProperty("integral_today", pointsToday);
        answer.addProperty("coupon_receive", received);
        answer.addProperty("coupon_verify", verified);
        answer.addProperty("activity_month", activitiesMonth);
        answer.addProperty("activity_today", activitiesToday);
        answer.addProperty("task_month", tasksMonth);
        answer.addProperty("task_today", tasksToday);
        return answer;
    }

    /** Today plus the given days, yyyy-MM-dd. */
    private static String day(int plus) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, plus);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** A stored time (yyyy-MM-dd[ HH:mm:ss], or milliseconds) as yyyy-MM-dd; "" when absent. */
    private static String date(String time) {
        if (time.matches("\\d{11,}")) {
            return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long.parseLong(time)));
        }
        return time.length() >= 10 ? time.substring(0, 10) : "";
    }
}
