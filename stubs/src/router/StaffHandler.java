/*
 * Part of RouterServer, the stand-in for the shop's back end server (which can't be had): the
 * router methods for staff and colleagues.
 *
 * Staff are rows of "accounts" (see the seed's comments). Besides the role fields (account_level,
 * power_level, power, loginmode) this area reads and writes, each absent meaning the first value:
 *   state            1 working, 0 left (离职: account.delete / account.setdelete)
 *   audit            1 approved, 0 registered with an invite code and waiting (account.selfreglist),
 *                    2 rejected (account.reject)
 *   account_isactive 1 active, 0 invited by the boss and not yet activated (account.willactivity)
 *   sex ("1" 男, "0" 女), birthday (yyyyMMdd)
 * A store's own_power (the power of the staff of that store) is its store_id; the power of the
 * company-wide roles (boss, 门店运营) is the buyer_id.
 */
package router;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.List;
import java.util.Map;

public class StaffHandler implements Handler {

    public JsonObject handle(String method, Map<String, String> params, RouterData data) {
        if ("account.friendlist".equals(method)) {
            return friendList(params, data);
        }
        if ("account.selfreglist".equals(method)) {
            return accountList(params, data, "selfreg");
        }
        if ("account.willactivity".equals(method)) {
            return accountList(params, data, "invited");
        }
        if ("account.deletelist".equals(method)) {
            return accountList(params, data, "left");
        }
        if ("account.invitemanager".equals(method)) {
            return invite(params, data, 3);
        }
        if ("account.inviteoperation".equals(method)) {
            return invite(params, data, 2);
        }
        if ("account.delete".equals(method)) {
            return setLeft(data.find("accounts", "account_id", params.get("Account_id")), "删除成功");
        }
        if ("account.setdelete".equals(method)) {
            return setLeft(data.find("accounts", "phone", params.get("account_userphone")), "已设为离职");
        }
        if ("account.audit".equals(method)) {
            return setAudit(params, data, 1, "审核通过");
        }
        if ("account.reject".equals(method)) {
            return setAudit(params, data, 2, "已拒绝");
        }
        if ("account.personalinfo".equals(method)) {
            return personalInfo(params, data);
        }
        if ("account.selectoperation".equals(method)) {
            return selectOperation(params, data);
        }
        if ("account.update".equals(method)) {
            return update(params, data);
        }
        if ("account.contactaccount".equals(method)) {
            return contactAccount(params, data);
        }
        return null;
    }

    /**
     * account.friendlist (account_id, account_level, power optional): the working, approved and
     * active staff of the caller's company; with the power of one of its stores, only that
     * store's staff. Answers FellowBean / ColleagueBean: count and accountlist.
     */
    private JsonObject friendList(Map<String, String> params, RouterData data) {
        JsonObject me = data.find("accounts", "account_id", params.get("account_id"));
        if (me == null) {
            return RouterServer.fail("0002", "账号不存在");
        }
        String buyerId = RouterData.str(me, "buyer_id");
        JsonObject store = storeOf(data, buyerId, params.get("power"));
        JsonArray list = new JsonArray();
        for (JsonObject a : data.findAll("accounts", "buyer_id", buyerId)) {
            if (!"working".equals(status(a))) {
                continue;
            }
            if (store != null && !(RouterData.num(a, "power_level") == 3
                    && RouterData.str(a, "power").equals(RouterData.str(store, "store_id")))) {
                continue;
            }
            list.add(row(a, data));
        }
        return listAnswer(list);
    }

    /**
     * account.selfreglist / willactivity / deletelist (account_id): the caller's company's staff
     * waiting for approval, invited and not yet active, or gone.
     */
    private JsonObject accountList(Map<String, String> params, RouterData data, String which) {
        JsonObject me = data.find("accounts", "account_id", params.get("account_id"));
        if (me == null) {
            return RouterServer.fail("0002", "账号不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonObject a : data.findAll("accounts", "buyer_id", RouterData.str(me, "buyer_id"))) {
            if (which.equals(status(a))) {
                list.add(row(a, data));
            }
        }
        return listAnswer(list);
    }

    /**
     * account.invitemanager (a clerk: account_level 3) and account.inviteoperation (an operator:
     * account_level 2): account_userphone (Base64), account_username, power, power_level,
     * buyer_id, create_user. Adds the account, invited and not yet active; objdate is its id.
     */
    private JsonObject invite(Map<String, String> params, RouterData data, int accountLevel) {
        String phone = decode(params.get("account_userphone"));
        String name = params.get("account_username");
        String buyerId = params.get("buyer_id");
        int powerLevel = RouterData.num(object("power_level", params.get("power_level")), "power_level");
        if (phone == null || phone.trim().length() == 0 || name == null || name.trim().length() == 0) {
            return RouterServer.fail("0001", "请填写姓名和手机号");
        }
        if (data.find("buyers", "buyer_id", buyerId) == null) {
            return RouterServer.fail("0002", "企业不存在");
        }
        for (JsonObject a : data.findAll("accounts", "phone", phone.trim())) {
            if (!"left".equals(status(a))) {
                return RouterServer.fail("0004", "该手机号已是员工账号");
            }
        }
        String power;
        if (powerLevel == 3) {
            JsonObject store = storeOf(data, buyerId, params.get("power"));
            if (store == null) {
                return RouterServer.fail("0003", "请选择门店");
            }
            power = RouterData.str(store, "store_id");
        } else {
            powerLevel = 2;
            power = buyerId;
        }
        int id = data.newId("accounts", "account_id");
        JsonObject a = new JsonObject();
        a.addProperty("account_id", id);
        a.addProperty("phone", phone.trim());
        a.addProperty("password", "");
        a.addProperty("username", name.trim());
        a.addProperty("loginname", name.trim());
        a.addProperty("loginmode", accountLevel == 3 ? 2 : 3);
        a.addProperty("account_level", accountLevel);
        a.addProperty("power", power);
        a.addProperty("power_level", powerLevel);
        a.addProperty("buyer_id", Integer.parseInt(buyerId));
        a.addProperty("is_buyer", 0);
        a.addProperty("user_id", 1000 + id);
        a.addProperty("icon", "");
        a.addProperty("growup_level", 1);
        a.addProperty("account_isactive", 0);
        a.addProperty("create_user", RouterData.num(object("u", params.get("create_user")), "u"));
        data.table("accounts").add(a);
        JsonObject answer = RouterServer.ok("邀请成功");
        answer.addProperty("objdate", id);
        return answer;
    }

    /** account.delete (Account_id) and account.setdelete (account_userphone): the account leaves. */
    private JsonObject setLeft(JsonObject account, String msg) {
        if (account == null) {
            return RouterServer.fail("0002", "账号不存在");
        }
        account.addProperty("state", 0);
        return RouterServer.ok(msg);
    }

    /** account.audit (account_id, update_user) / account.reject (account_id) of a waiting account. */
    private JsonObject setAudit(Map<String, String> params, RouterData data, int audit, String msg) {
        JsonObject account = data.find("accounts", "account_id", params.get("account_id"));
        if (account == null) {
            return RouterServer.fail("0002", "账号不存在");
        }
        if (!"selfreg".equals(status(account))) {
            return RouterServer.fail("0005", "该员工不在待审核列表中");
        }
        account.addProperty("audit", audit);
        return RouterServer.ok(msg);
    }

    /** account.personalinfo (account_id): Account_personalinfoBean's person. */
    private JsonObject personalInfo(Map<String, String> params, RouterData data) {
        JsonObject a = data.find("accounts", "account_id", params.get("account_id"));
        if (a == null) {
            return RouterServer.fail("0002", "账号不存在");
        }
        JsonObject p = new JsonObject();
        p.addProperty("account_id", RouterData.str(a, "account_id"));
        p.addProperty("dy_account_id", RouterData.num(a, "account_id"));
        p.addProperty("account_level", RouterData.num(a, "account_level"));
        p.addProperty("power_level", RouterData.num(a, "power_level"));
        p.addProperty("powername", roleName(a));
        p.addProperty("username", RouterData.str(a, "username"));
        p.addProperty("phone", RouterData.str(a, "phone"));
        p.addProperty("icon", RouterData.str(a, "icon"));
        p.addProperty("growup_level", RouterData.str(a, "growup_level"));
        p.addProperty("integral", SettingsHandler.points(RouterData.str(a, "account_id"), data));
        String sex = RouterData.str(a, "sex");
        p.addProperty("sex", "1".equals(sex) ? "男" : "0".equals(sex) ? "女" : "");
        p.addProperty("birthday", birthdayMillis(RouterData.str(a, "birthday")));
        p.addProperty("storename", placeName(a, data));
        JsonObject answer = RouterServer.ok("查询成功");
        answer.add("person", p);
        return answer;
    }

    /**
     * account.selectoperation (account_id, create_user, power_level, account_level): a new role.
     * The company-wide roles (power_level 2) get the company as power; a store role keeps the
     * account's store, or gets the company's first one when it had none.
     */
    private JsonObject selectOperation(Map<String, String> params, RouterData data) {
        JsonObject a = data.find("accounts", "account_id", params.get("account_id"));
        if (a == null) {
            return RouterServer.fail("0002", "账号不存在");
        }
        int accountLevel = RouterData.num(object("v", params.get("account_level")), "v");
        int powerLevel = RouterData.num(object("v", params.get("power_level")), "v");
        if (accountLevel < 2 || accountLevel > 3 || powerLevel < 2 || powerLevel > 3
                || (accountLevel == 3 && powerLevel != 3)) {
            return RouterServer.fail("0001", "角色不正确");
        }
        String buyerId = RouterData.str(a, "buyer_id");
        String power = buyerId;
        if (powerLevel == 3) {
            JsonObject store = storeOf(data, buyerId, RouterData.str(a, "power"));
            if (store == null) {
                List<JsonObject> stores = data.findAll("stores", "buyer_id", buyerId);
                if (stores.isEmpty()) {
                    return RouterServer.fail("0003", "企业还没有门店");
                }
                store = stores.get(0);
            }
            power = RouterData.str(store, "store_id");
        }
        a.addProperty("account_level", accountLevel);
        a.addProperty("power_level", powerLevel);
        a.addProperty("power", power);
        a.addProperty("loginmode", accountLevel == 3 ? 2 : 3);
        return RouterServer.ok("设置成功");
    }

    /**
     * account.update (account_id; account_sex, birthday yyyyMMdd, account_username when sent;
     * Staff_1_Activity sends "null" for a birthday not picked):
     * the account's own details. account_userphone, when sent, is the account's own phone.
     */
    private JsonObject update(Map<String, String> params, RouterData data) {
        JsonObject a = data.find("accounts", "account_id", params.get("account_id"));
        if (a == null) {
            return RouterServer.fail("0002", "账号不存在");
        }
        // the app sends 1 男, 2 女, and 0 when none was picked (Staff_1_Activity)
        String sex = params.get("account_sex");
        if ("1".equals(sex) || "2".equals(sex)) {
            a.addProperty("sex", "1".equals(sex) ? "1" : "0");
        }
        if (params.containsKey("birthday") && !"null".equals(params.get("birthday"))) {
            a.addProperty("birthday", params.get("birthday").replace("-", ""));
        }
        String name = params.get("account_username");
        if (name != null && name.trim().length() > 0 && !"null".equals(name)) {
            a.addProperty("username", name.trim());
            a.addProperty("loginname", name.trim());
        }
        return RouterServer.ok("修改成功");
    }

    /** account.contactaccount (account_id, own_power): the account works in that store now. */
    private JsonObject contactAccount(Map<String, String> params, RouterData data) {
        JsonObject a = data.find("accounts", "account_id", params.get("account_id"));
        if (a == null) {
            return RouterServer.fail("0002", "账号不存在");
        }
        JsonObject store = storeOf(data, RouterData.str(a, "buyer_id"), params.get("own_power"));
        if (store == null) {
            return RouterServer.fail("0003", "门店不存在");
        }
        a.addProperty("power", RouterData.str(store, "store_id"));
        a.addProperty("power_level", 3);
        return RouterServer.ok("关联成功");
    }

    // ---------------------------------------------------------------- helpers

    /** left, selfreg (waiting for approval), rejected, invited (not yet active) or working. */
    private static String status(JsonObject a) {
        if (has(a, "state") && RouterData.num(a, "state") == 0) {
            return "left";
        }
        if (has(a, "audit") && RouterData.num(a, "audit") == 0) {
            return "selfreg";
        }
        if (has(a, "audit") && RouterData.num(a, "audit") == 2) {
            return "rejected";
        }
        if (has(a, "account_isactive") && RouterData.num(a, "account_isactive") == 0) {
            return "invited";
        }
        return "working";
    }

    private static boolean has(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e != null && !e.isJsonNull();
    }

    /** The company's store whose own_power (store_id) is power; null if none. */
    private static JsonObject storeOf(RouterData data, String buyerId, String power) {
        JsonObject store = data.find("stores", "store_id", power);
        return store != null && RouterData.str(store, "buyer_id").equals(buyerId) ? store : null;
    }

    /** 老板, 门店运营, 店铺运营 or 店员, as JudgeIdentityUtils reads the levels. */
    private static String roleName(JsonObject a) {
        int accountLevel = RouterData.num(a, "account_level");
        int powerLevel = RouterData.num(a, "power_level");
        return accountLevel == 1 ? "老板" : accountLevel == 2 && powerLevel == 2 ? "门店运营"
                : accountLevel == 2 && powerLevel == 3 ? "店铺运营" : "店员";
    }

    /** The store of a store role, else the company's name. */
    private static String placeName(JsonObject a, RouterData data) {
        if (RouterData.num(a, "power_level") == 3) {
            return RouterData.str(data.find("stores", "store_id", RouterData.str(a, "power")), "store_name");
        }
        return RouterData.str(data.find("buyers", "buyer_id", RouterData.str(a, "buyer_id")), "buyer_name");
    }

    /** One row of FellowBean / ColleagueBean / WaitListBean's accountlist. */
    private static JsonObject row(JsonObject a, RouterData data) {
        JsonObject o = new JsonObject();
        o.addProperty("account_id", RouterData.num(a, "account_id"));
        o.addProperty("account_username", RouterData.str(a, "username"));
        o.addProperty("account_loginname", RouterData.str(a, "loginname"));
        o.addProperty("account_userphone", RouterData.str(a, "phone"));
        o.addProperty("account_icon", RouterData.str(a, "icon"));
        o.addProperty("account_level", RouterData.num(a, "account_level"));
        o.addProperty("power", RouterData.str(a, "power"));
        o.addProperty("power_level", RouterData.num(a, "power_level"));
        o.addProperty("buyer_id", RouterData.num(a, "buyer_id"));
        o.addProperty("user_id", RouterData.num(a, "user_id"));
        o.addProperty("is_buyer", RouterData.num(a, "is_buyer"));
        o.addProperty("state", has(a, "state") ? RouterData.num(a, "state") : 1);
        o.addProperty("account_isactive", has(a, "account_isactive") ? RouterData.num(a, "account_isactive") : 1);
        o.addProperty("store_name", placeName(a, data));
        return o;
    }

    private static JsonObject listAnswer(JsonArray list) {
        JsonObject answer = RouterServer.ok("查询成功");
        answer.addProperty("count", list.size());
        answer.add("accountlist", list);
        return answer;
    }

    /** A one-field object, to read a form value with RouterData.num. */
    private static JsonObject object(String field, String value) {
        JsonObject o = new JsonObject();
        if (value != null) {
            o.addProperty(field, value.trim());
        }
        return o;
    }

    /** yyyyMMdd to milliseconds (local time), 0 when absent. */
    private static long birthdayMillis(String yyyyMMdd) {
        if (yyyyMMdd.length() != 8) {
            return 0;
        }
        try {
            return new SimpleDateFormat("yyyyMMdd").parse(yyyyMMdd).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** Base64 text to its UTF-8 string; null when absent or not Base64. */
    private static String decode(String base64) {
        if (base64 == null) {
            return null;
        }
        try {
            return new String(Base64.getMimeDecoder().decode(base64), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
