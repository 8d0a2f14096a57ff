/*
 * Part of RouterServer, the stand-in for the shop's back end server (which can't be had): the
 * router methods for start and accounts. Accounts made here are rows of "accounts" as
 * StaffHandler reads them (see the seed's "_staff"); the outlet types a new company picks from are
 * the rows of "outlet_types".
 */
package router;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AccountHandler implements Handler {
    private static final SecureRandom RANDOM = new SecureRandom();

    public JsonObject handle(String method, Map<String, String> params, RouterData data) {
        if ("account.login".equals(method)) {
            return login(params, data);
        } else if ("account.sendcode".equals(method)) {
            return sendCode(params, data);
        } else if ("account.reg".equals(method)) {
            return register(params, data);
        } else if ("account.activation".equals(method)) {
            return activation(params, data);
        } else if ("account.outlettype".equals(method)) {
            return outletTypes(data);
        } else if ("account.secondreg".equals(method)) {
            return secondReg(params, data);
        } else if ("account.check".equals(method)) {
            return check(params, data);
        } else if ("reset.pwd".equals(method)) {
            return resetPassword(params, data);
        }
        return null;
    }

    /**
     * account.login: loginstring (the phone) and account_password arrive Base64-encoded. Answers
     * the LoginBean shape: result_code, result_msg and objdate with the account's fields.
     */
    private JsonObject login(Map<String, String> params, RouterData data) {
        String phone = decode(params.get("loginstring"));
        String password = decode(params.get("account_password"));
        JsonObject account = data.find("accounts", "phone", phone);
        if (account == null) {
            return RouterServer.fail("0002", "账号不存在");
        }
        if (!RouterData.str(account, "password").equals(password)) {
            return RouterServer.fail("0001", "用户名或密码错误");
        }
        return loginAnswer(account, data, "登录成功");
    }

    /** The LoginBean answer of the account, with a new session. */
    private static JsonObject loginAnswer(JsonObject account, RouterData data, String msg) {
        String sessionId = UUID.randomUUID().toString().replace("-", "");
        account.addProperty("sessionId", sessionId);

        int buyerId = RouterData.num(account, "buyer_id");
        JsonObject buyer = buyerId == 0 ? null : data.find("buyers", "buyer_id", String.valueOf(buyerId));
        String buyerName = RouterData.str(buyer, "buyer_name");
        String power = RouterData.str(account, "power");
        int powerLevel = RouterData.num(account, "power_level");
        // power names a store when power_level is 3, else the company (buyer)
        String powerName = powerLevel == 3
                ? RouterData.str(data.find("stores", "store_id", power), "store_name") : buyerName;

        JsonObject o = new JsonObject();
        o.addProperty("sessionId", sessionId);
        o.addProperty("loginmode", RouterData.num(account, "loginmode"));
        o.addProperty("account_id", RouterData.num(account, "account_id"));
        o.addProperty("loginname", RouterData.str(account, "loginname"));
        o.addProperty("account_level", RouterData.num(account, "account_level"));
        o.addProperty("power", power);
        o.addProperty("power_level", powerLevel);
        o.addProperty("entitys_name", buyerName);
        o.addProperty("power_name", powerName);
        // a single-role account: the dy_ fields repeat the account's own
        o.addProperty("dy_account_id", RouterData.num(account, "account_id"));
        o.addProperty("dy_loginname", RouterData.str(account, "loginname"));
        o.addProperty("dy_account_level", RouterData.num(account, "account_level"));
        o.addProperty("dy_power", power);
        o.addProperty("dy_power_level", powerLevel);
        o.addProperty("dy_entitys_name", buyerName);
        o.addProperty("dy_power_name", powerName);
        o.addProperty("icon", RouterData.str(account, "icon"));
        o.addProperty("growup_level", RouterData.num(account, "growup_level"));
        o.addProperty("userphone", RouterData.str(account, "phone"));
        o.addProperty("user_id", RouterData.num(account, "user_id"));
        o.addProperty("is_buyer", RouterData.num(account, "is_buyer"));
        o.addProperty("buyer_id", buyerId);
        o.addProperty("buyer_mode", RouterData.num(buyer, "buyer_mode"));
        o.addProperty("buyer_name", buyerName);
        o.addProperty("username", RouterData.str(account, "username"));

        JsonObject answer = RouterServer.ok(msg);
        answer.add("objdate", o);
        return answer;
    }

    /**
     * account.reg (Register_Activity, a boss): account_userphone and account_password (Base64),
     * account_loginname, code (the last code sent to the phone, type 1). Adds a boss account
     * without a company yet (buyer_id 0: account.secondreg makes it); RegisterBean's objdate
     * is its id.
     */
    private JsonObject register(Map<String, String> params, RouterData data) {
        String phone = decode(params.get("account_userphone"));
        String password = decode(params.get("account_password"));
        JsonObject wrong = checkNewAccount(phone, password, "1", params.get("code"), data);
        if (wrong != null) {
            return wrong;
        }
        String name = params.get("account_loginname");
        JsonObject a = newAccount(data, phone, password, name == null ? "" : name.trim());
        a.addProperty("loginmode", 3);
        a.addProperty("account_level", 1);
        a.addProperty("power", "");
        a.addProperty("power_level", 2);
        a.addProperty("buyer_id", 0);
        data.table("accounts").add(a);
        JsonObject answer = RouterServer.ok("注册成功");
        answer.addProperty("objdate", RouterData.str(a, "account_id"));
        return answer;
    }

    /**
     * account.activation (Register_Activity, staff): account_userphone and account_password
     * (Base64), invite_code (a store's), sms_code (type 1). Adds a clerk of that store who waits
     * for the boss's approval (audit 0, as StaffHandler reads it); StaffRegistBean's objdate is
     * its id (Staff_1_Activity then sends the name, sex and birthday with account.update).
     */
    private JsonObject activation(Map<String, String> params, RouterData data) {
        String phone = decode(params.get("account_userphone"));
        String password = decode(params.get("account_password"));
        JsonObject wrong = checkNewAccount(phone, password, "1", params.get("sms_code"), data);
        if (wrong != null) {
            return wrong;
        }
        String inviteCode = params.get("invite_code");
        JsonObject store = inviteCode == null || inviteCode.trim().length() == 0 ? null
                : data.find("stores", "invite_code", inviteCode.trim());
        if (store == null) {
            return RouterServer.fail("0006", "邀请码不正确");
        }
        JsonObject a = newAccount(data, phone, password, "");
        a.addProperty("loginmode", 2);
        a.addProperty("account_level", 3);
        a.addProperty("power", RouterData.str(store, "store_id"));
        a.addProperty("power_level", 3);
        a.addProperty("buyer_id", RouterData.num(store, "buyer_id"));
        a.addProperty("audit", 0);
        data.table("accounts").add(a);
        JsonObject answer = RouterServer.ok("注册成功，请等待审核");
        answer.addProperty("objdate", RouterData.num(a, "account_id"));
        return answer;
    }

    /** account.outlettype: the outlet types (企业性质) as a bare array, as GetOutLetManager reads it. */
    private JsonObject outletTypes(RouterData data) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.table("outlet_types")) {
            JsonObject t = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("outlet_typeid", RouterData.num(t, "outlet_typeid"));
            o.addProperty("outlet_typename", RouterData.str(t, "outlet_typename"));
            list.add(o);
        }
        return RouterServer.array(list);
    }

    /**
     * account.secondreg (Boss_1_Activity): account_id, name (the company's) and outlet_level (an
     * outlet type id). Makes the boss's company (a buyer on trial: buyer_mode 2, which opens
     * Course_First_Time_Activity on the main screen) and answers the boss's LoginBean.
     */
    private JsonObject secondReg(Map<String, String> params, RouterData data) {
        JsonObject account = data.find("accounts", "account_id", params.get("account_id"));
        if (account == null) {
            return RouterServer.fail("0002", "账号不存在");
        }
        if (RouterData.num(account, "buyer_id") != 0) {
            return RouterServer.fail("0007", "该账号已入驻");
        }
        String name = params.get("name");
        if (name == null || name.trim().length() == 0) {
            return RouterServer.fail("0001", "请输入企业名称");
        }
        JsonObject outletType = data.find("outlet_types", "outlet_typeid", params.get("outlet_level"));
        if (outletType == null) {
            return RouterServer.fail("0008", "请选择企业性质");
        }
        int buyerId = data.newId("buyers", "buyer_id");
        JsonObject buyer = new JsonObject();
        buyer.addProperty("buyer_id", buyerId);
        buyer.addProperty("buyer_name", name.trim());
        buyer.addProperty("buyer_mode", 2);
        buyer.addProperty("account_id", RouterData.num(account, "account_id"));
        buyer.addProperty("outlet_level", RouterData.num(outletType, "outlet_typeid"));
        data.table("buyers").add(buyer);
        account.addProperty("buyer_id", buyerId);
        account.addProperty("power", String.valueOf(buyerId));
        account.addProperty("is_buyer", 1);
        return loginAnswer(account, data, "入驻成功");
    }

    /** account.check (free trial): account_userphone (Base64) and sms_code, the last code of type 3. */
    private JsonObject check(Map<String, String> params, RouterData data) {
        String phone = decode(params.get("account_userphone"));
        if (!codeMatches(phone, "3", params.get("sms_code"), data)) {
            return RouterServer.fail("0005", "验证码错误");
        }
        return RouterServer.ok("验证成功");
    }

    /** reset.pwd: account_userphone and account_password (Base64), code (the last of type 2). */
    private JsonObject resetPassword(Map<String, String> params, RouterData data) {
        String phone = decode(params.get("account_userphone"));
        String password = decode(params.get("account_password"));
        JsonObject account = data.find("accounts", "phone", phone);
        if (account == null) {
            return RouterServer.fail("0002", "该手机号未注册");
        }
        if (!codeMatches(phone, "2", params.get("code"), data)) {
            return RouterServer.fail("0005", "验证码错误");
        }
        if (password == null || password.length() < 6) {
            return RouterServer.fail("0001", "密码长度不足");
        }
        account.addProperty("password", password);
        return RouterServer.ok("密码重置成功");
    }

    /** Why a new account of that phone cannot be made with the code, null when it can. */
    private static JsonObject checkNewAccount(String phone, String password, String type, String code,
            RouterData data) {
        if (phone == null || phone.length() != 11) {
            return RouterServer.fail("0001", "手机号码有误");
        }
        if (data.find("accounts", "phone", phone) != null) {
            return RouterServer.fail("0003", "该手机号已注册");
        }
        if (!codeMatches(phone, type, code, data)) {
            return RouterServer.fail("0005", "验证码错误");
        }
        if (password == null || password.length() < 6) {
            return RouterServer.fail("0001", "密码长度不足");
        }
        return null;
    }

    /** Whether code is the last code sent to the phone, and was sent for that send_type. */
    private static boolean codeMatches(String phone, String type, String code, RouterData data) {
        JsonObject sms = phone == null ? null : latestCode(phone, data);
        return sms != null && type.equals(RouterData.str(sms, "send_type"))
                && RouterData.str(sms, "code").equals(code == null ? "" : code.trim());
    }

    /** A new account row of the phone (not yet added), the role fields left to the caller. */
    private static JsonObject newAccount(RouterData data, String phone, String password, String name) {
        int id = data.newId("accounts", "account_id");
        JsonObject a = new JsonObject();
        a.addProperty("account_id", id);
        a.addProperty("phone", phone);
        a.addProperty("password", password);
        a.addProperty("username", name);
        a.addProperty("loginname", name);
        a.addProperty("is_buyer", 0);
        a.addProperty("user_id", 1000 + id);
        a.addProperty("icon", "");
        a.addProperty("growup_level", 1);
        return a;
    }

    /**
     * account.sendcode: a new 6-digit code for account_userphone (Base64) and send_type (1 boss
     * registration, 2 reset password, 3 free trial, 5 change phone). The SMS gateway's stand-in
     * is this server's output: the code is printed there. Registration, trial and a new phone need
     * a phone that has no account; a reset needs one that has.
     */
    private JsonObject sendCode(Map<String, String> params, RouterData data) {
        String phone = decode(params.get("account_userphone"));
        String type = params.get("send_type");
        if (phone == null || phone.length() != 11) {
            return RouterServer.fail("0001", "手机号码有误");
        }
        boolean registered = data.find("accounts", "phone", phone) != null;
        if ("2".equals(type) && !registered) {
            return RouterServer.fail("0002", "该手机号未注册");
        }
        if (!"2".equals(type) && registered) {
            return RouterServer.fail("0003", "该手机号已注册");
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        JsonObject sms = new JsonObject();
        sms.addProperty("phone", phone);
        sms.addProperty("send_type", type);
        sms.addProperty("code", code);
        data.table("smscodes").add(sms);
        System.out.println("[sms] " + phone + " type " + type + " code " + code);
        return RouterServer.ok("验证码已发送");
    }

    /** The last code sent to the phone, null when none was. */
    static JsonObject latestCode(String phone, RouterData data) {
        List<JsonObject> codes = data.findAll("smscodes", "phone", phone);
        return codes.isEmpty() ? null : codes.get(codes.size() - 1);
    }

    /** Base64 text to its UTF-8 string; null when absent or not Base64. */
    static String decode(String base64) {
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
