/*
 * Part of RouterServer, the stand-in for the shop's back end server (which can't be had): the
 * router methods for rankings, personal centre, settings, WeChat, company homepage.
 * Points (积分) come from the "integrals" records of each account; an account's fans (粉) are the
 * members bound to it; the growth value is the sum of its points.
 */
package router;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class SettingsHandler implements Handler {

    public JsonObject handle(String method, Map<String, String> params, RouterData data) {
        if ("statistics.getranktitle".equals(method)) {
            return rankTitle(params, data);
        } else if ("statistics.getAccountTop".equals(method)) {
            return accountTop(params, data);
        } else if ("statistics.getStoreTop".equals(method)) {
            return storeTop(params, data);
        } else if ("account.updatepwd".equals(method)) {
            JsonObject account = data.find("accounts", "phone", AccountHandler.decode(params.get("account_userphone")));
            if (account == null || !RouterData.str(account, "password").equals(AccountHandler.decode(params.get("account_password")))) {
                return RouterServer.fail("0001", "原密码错误");
            }
            account.addProperty("password", AccountHandler.decode(params.get("account_newpassword")));
            return RouterServer.ok("密码修改成功");
        } else if ("reply.add".equals(method)) {
            if (params.get("reply_content") == null || params.get("reply_content").trim().length() == 0) {
                return RouterServer.fail("0001", "反馈内容不能为空");
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("reply_id", data.newId("replies", "reply_id"));
            reply.addProperty("reply_type", params.get("reply_type"));
            reply.addProperty("create_user", params.get("create_user"));
            reply.addProperty("reply_content", params.get("reply_content"));
            data.table("replies").add(reply);
            return RouterServer.ok("感谢您的反馈");
        } else if ("account.changephone".equals(method)) {
            return changePhone(params, data);
        } else if ("integralaccount.getAccountTaskIntegeral".equals(method)) {
            return integrals(params, data);
        } else if ("growup.getGrowupLevel".equals(method)) {
            return growupLevel(params, data);
        } else if ("wechat.buyerwechat".equals(method)) {
            JsonObject buyer = data.find("buyers", "buyer_id", params.get("buyer_id"));
            if (buyer == null) {
                return RouterServer.fail("0001", "商家不存在");
            }
            JsonObject answer = RouterServer.ok("查询成功");
            answer.addProperty("buyer_id", RouterData.num(buyer, "buyer_id"));
            answer.addProperty("app_id", RouterData.str(buyer, "app_id"));
            answer.addProperty("app_secret", RouterData.str(buyer, "app_secret"));
            answer.addProperty("buyer_wechaturl", RouterData.str(buyer, "buyer_wechaturl"));
            answer.addProperty("buyer_wechat", RouterData.str(buyer, "app_id").length() > 0 ? 1 : 0);
            return answer;
        } else if ("wechat.updatebuyerwechat".equals(method)) {
            JsonObject buyer = data.find("buyers", "buyer_id", params.get("buyer_id"));
            if (buyer == null) {
                return RouterServer.fail("0001", "商家不存在");
            }
            if (params.containsKey("app_id")) {
                buyer.addProperty("app_id", params.get("app_id"));
                buyer.addProperty("app_secret", params.get("app_secret"));
            }
            if (params.containsKey("uploadFile")) {
                buyer.addProperty("buyer_wechaturl", params.get("uploadFile"));
            }
            return RouterServer.ok("保存成功");
        } else if ("wechat.buyerhomepage".equals(method)) {
            JsonObject buyer = data.find("buyers", "buyer_id", params.get("buyer_id"));
            if (buyer == null) {
                return RouterServer.fail("0001", "商家不存在");
            }
            JsonObject answer = RouterServer.ok("查询成功");
            answer.addProperty("buyer_name", RouterData.str(buyer, "buyer_name"));
            answer.addProperty("buyer_homeurl", RouterData.str(buyer, "buyer_homeurl"));
            answer.addProperty("buyer_homepageurl", RouterData.str(buyer, "buyer_homepageurl"));
            return answer;
        }
        return null;
    }

    /** The header of a ranking: the month and day of its date (yyyyMMdd) and the power's name. */
    private JsonObject rankTitle(Map<String, String> params, RouterData data) {
        String date = params.get("date");
        if (date == null || date.length() != 8) {
            return RouterServer.fail("0001", "日期有误");
        }
        JsonObject answer = RouterServer.ok("查询成功");
        answer.addProperty("power_name", powerName(params.get("power"), data));
        answer.addProperty("mouth", Integer.parseInt(date.substring(4, 6)));
        answer.addProperty("date", date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6));
        return answer;
    }

    private static String powerName(String power, RouterData data) {
        JsonObject store = data.find("stores", "store_id", power);
        return store != null ? RouterData.str(store, "store_name")
                : RouterData.str(data.find("buyers", "buyer_id", power), "buyer_name");
    }

    /**
     * The staff of a power (a store's clerks, or every account of a company), ranked by points
     * (ppage 1, the task board) or by fans (ppage 2, the fans board).
     */
    private JsonObject accountTop(Map<String, String> params, RouterData data) {
        String power = params.get("power");
        boolean store = data.find("stores", "store_id", power) != null;
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject account : rows(data, "accounts")) {
            boolean inScope = store ? RouterData.str(account, "power").equals(power)
                    : RouterData.str(account, "buyer_id").equals(power);
            if (!inScope) {
                continue;
            }
            String accountId = RouterData.str(account, "account_id");
            JsonObject row = new JsonObject();
            row.addProperty("account_id", RouterData.num(account, "account_id"));
            row.addProperty("account_icon", RouterData.str(account, "icon"));
            row.addProperty("account_username", RouterData.str(account, "username"));
            row.addProperty("store_name", RouterData.str(data.find("stores", "store_id", RouterData.str(account, "power")), "store_name"));
            row.addProperty("total_integral", points(accountId, data));
            row.addProperty("total_vip", data.findAll("members", "account_id", accountId).size());
            rows.add(row);
        }
        return ranked(rows, "2".equals(params.get("ppage")) ? "total_vip" : "total_integral");
    }

    /** The stores of a company ranked by their staff's points (type 1) or their members (type 2). */
    private JsonObject storeTop(Map<String, String> params, RouterData data) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonObject store : data.findAll("stores", "buyer_id", params.get("buyer_id"))) {
            String storeId = RouterData.str(store, "store_id");
            int total = 0;
            for (JsonObject account : data.findAll("accounts", "power", storeId)) {
                total += points(RouterData.str(account, "account_id"), data);
            }
            JsonObject row = new JsonObject();
            row.addProperty("account_username", RouterData.str(store, "store_name"));
            row.addProperty("store_name", RouterData.str(store, "store_name"));
            row.addProperty("account_icon", "");
            row.addProperty("total_integral", total);
            row.addProperty("total_vip", data.findAll("members", "store_id", storeId).size());
            rows.add(row);
        }
        return ranked(rows, "2".equals(params.get("type")) ? "total_vip" : "total_integral");
    }

    private static JsonObject ranked(List<JsonObject> rows, final String by) {
        Collections.sort(rows, new Comparator<JsonObject>() {
            public int compare(JsonObject a, JsonObject b) {
                return RouterData.num(b, by) - RouterData.num(a, by);
            }
        });
        JsonArray list = new JsonArray();
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).addProperty("top", i + 1);
            list.add(rows.get(i));
        }
        JsonObject answer = RouterServer.ok("查询成功");
        answer.add("list", list);
        return answer;
    }

    static int points(String accountId, RouterData data) {
        int total = 0;
        for (JsonObject record : data.findAll("integrals", "account_id", accountId)) {
            total += RouterData.num(record, "integral_value");
        }
        return total;
    }

    /**
     * My points: all-time total, the total between start_time and end_time (yyyyMMdd) and those
     * records.
     */
    private JsonObject integrals(Map<String, String> params, RouterData data) {
        String start = params.get("start_time") == null ? "" : params.get("start_time");
        String end = params.get("end_time") == null ? "" : params.get("end_time");
        JsonArray list = new JsonArray();
        int inRange = 0;
        for (JsonObject record : data.findAll("integrals", "account_id", params.get("account_id"))) {
            String day = RouterData.str(record, "finish_time").replace("-", "");
            if ((start.length() == 0 || day.compareTo(start) >= 0) && (end.length() == 0 || day.compareTo(end) <= 0)) {
                list.add(record.deepCopy());
                inRange += RouterData.num(record, "integral_value");
            }
        }
        JsonObject answer = RouterServer.ok("查询成功");
        answer.addProperty("total_integral", points(params.get("account_id"), data));
        answer.addProperty("integral", inRange);
        answer.add("list", list);
        return answer;
    }

    /** My level: the growth value (all my points), its level and the next level to reach. */
    private JsonObject growupLevel(Map<String, String> params, RouterData data) {
        int value = points(params.get("account_id"), data);
        int level = 0;
        JsonObject next = null;
        for (JsonObject l : rows(data, "growup_levels")) {
            if (value >= RouterData.num(l, "growup_startvalue")) {
                level = Math.max(level, RouterData.num(l, "growup_level"));
            } else if (next == null || RouterData.num(l, "growup_startvalue") < RouterData.num(next, "growup_startvalue")) {
                next = l;
            }
        }
        JsonArray list = new JsonArray();
        if (next != null) {
            list.add(next.deepCopy());
        }
        JsonObject answer = RouterServer.ok("查询成功");
        answer.addProperty("growup_totalvalue", value);
        answer.addProperty("growup_level", level);
        answer.add("list", list);
        return answer;
    }

    /** account.changephone: the new phone with the SMS code that account.sendcode sent to it. */
    private JsonObject changePhone(Map<String, String> params, RouterData data) {
        String phone = AccountHandler.decode(params.get("newphone"));
        JsonObject code = AccountHandler.latestCode(phone, data);
        if (code == null || !RouterData.str(code, "code").equals(params.get("sms_code"))) {
            return RouterServer.fail("0001", "验证码错误");
        }
        if (data.find("accounts", "phone", phone) != null) {
            return RouterServer.fail("0002", "该手机号已注册");
        }
        JsonObject account = data.find("accounts", "account_id", params.get("account_id"));
        if (account == null) {
            return RouterServer.fail("0003", "账号不存在");
        }
        account.addProperty("phone", phone);
        return RouterServer.ok("手机号修改成功");
    }

    private static List<JsonObject> rows(RouterData data, String table) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonElement row : data.table(table)) {
            rows.add(row.getAsJsonObject());
        }
        return rows;
    }
}
