/*
 * Part of RouterServer, the stand-in for the shop's back end server (which can't be had): the
 * router methods of area A1 (start and accounts).
 */
package router;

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

        JsonObject answer = RouterServer.ok("登录成功");
        answer.add("objdate", o);
        return answer;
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
