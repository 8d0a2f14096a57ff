/*
 * Part of RouterServer, the stand-in for the shop's back end server (which can't be had): the
 * router methods for tags and member card.
 * Data: "tags" (tag_id, tag_name, buyer_id, account_id: 0 or absent = a system tag, else the
 * account that made it), "vip_tags" (accountvip_id, tag_id: a member has a tag), "cards" (the
 * member card of a company: the MembershipstyleBean fields, times in seconds).
 */
package router;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TagHandler implements Handler {

    /** buyer.updatecard: a card may be changed once in this many seconds (30 days). */
    private static final int CARD_CHANGE_INTERVAL = 30 * 24 * 3600;

    public JsonObject handle(String method, Map<String, String> params, RouterData data) {
        if ("viptag.queryAccountTag".equals(method)) {
            return queryAccountTag(params, data);
        }
        if ("viptag.queryVipTagList".equals(method)) {
            return queryVipTagList(params, data);
        }
        if ("viptag.vipAddExistTag".equals(method)) {
            return vipAddExistTag(params, data);
        }
        if ("viptag.vipDeleteExistTag".equals(method)) {
            return vipDeleteExistTag(params, data);
        }
        if ("viptag.vipAddNewTag".equals(method)) {
            return vipAddNewTag(params, data);
        }
        if ("buyer.selectcard".equals(method)) {
            return selectcard(params, data);
        }
        if ("buyer.updatecard".equals(method)) {
            return updatecard(params, data);
        }
        return null;
    }

    /**
     * viptag.queryAccountTag (account_id): the tags the account may give (VipInquiryTagBean): the
     * system tags and the account's own, each with tag_id, tag_name and account_id (0 = system).
     */
    private JsonObject queryAccountTag(Map<String, String> params, RouterData data) {
        int accountId = parseInt(params.get("account_id"));
        if (data.find("accounts", "account_id", String.valueOf(accountId)) == null) {
            return RouterServer.fail("0002", "账号不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : data.table("tags")) {
            JsonObject tag = e.getAsJsonObject();
            int owner = RouterData.num(tag, "account_id");
            if (owner == 0 || owner == accountId) {
                JsonObject o = new JsonObject();
                o.addProperty("tag_id", RouterData.num(tag, "tag_id"));
                o.addProperty("tag_name", RouterData.str(tag, "tag_name"));
                o.addProperty("account_id", owner);
                list.add(o);
            }
        }
        JsonObject answer = RouterServer.ok("查询成功");
        answer.add("list", list);
        return answer;
    }

    /**
     * viptag.queryVipTagList (account_id): the tags made by that account, account 0 giving the
     * system tags (Viptag_queryAccountVipTagBean: list of tag_id, tag_name).
     */
    private JsonObject queryVipTagList(Map<String, String> params, RouterData data) {
        int accountId = parseInt(params.get("account_id"));
        JsonArray list = new JsonArray();
        for (JsonElement e : data.table("tags")) {
            JsonObject tag = e.getAsJsonObject();
            if (RouterData.num(tag, "account_id") == accountId) {
                JsonObject o = new JsonObject();
                o.addProperty("tag_id", RouterData.num(tag, "tag_id"));
                o.addProperty("tag_name", RouterData.str(tag, "tag_name"));
                list.add(o);
            }
        }
        JsonObject answer = RouterServer.ok("查询成功");
        answer.add("list", list);
        return answer;
    }

    /** viptag.vipAddExistTag (accountvip_ids, account_id, tag_id): gives the members a tag. */
    private JsonObject vipAddExistTag(Map<String, String> params, RouterData data) {
        String tagId = String.valueOf(parseInt(params.get("tag_id")));
        if (data.find("tags", "tag_id", tagId) == null) {
            return RouterServer.fail("0003", "标签不存在");
        }
        List<String> members = members(params.get("accountvip_ids"), data);
        if (members == null) {
            return RouterServer.fail("0004", "会员不存在");
        }
        for (String member : members) {
            link(data, member, tagId);
        }
        return RouterServer.ok("添加成功");
    }

    /** viptag.vipDeleteExistTag (accountvip_ids, account_id, tag_id): takes a tag off the members. */
    private JsonObject vipDeleteExistTag(Map<String, String> params, RouterData data) {
        String tagId = String.valueOf(parseInt(params.get("tag_id")));
        List<String> members = members(params.get("accountvip_ids"), data);
        if (members == null) {
            return RouterServer.fail("0004", "会员不存在");
        }
        boolean removed = false;
        Iterator<JsonElement> rows = data.table("vip_tags").iterator();
        while (rows.hasNext()) {
            JsonObject row = rows.next().getAsJsonObject();
            if (members.contains(RouterData.str(row, "accountvip_id")) && tagId.equals(RouterData.str(row, "tag_id"))) {
                rows.remove();
                removed = true;
            }
        }
        if (!removed) {
            return RouterServer.fail("0005", "会员没有这个标签");
        }
        return RouterServer.ok("删除成功");
    }

    /**
     * viptag.vipAddNewTag (accountvip_ids, account_id, tag_name): the account makes a tag of its
     * own and gives it to the members (none when accountvip_ids is empty); answers its tag_id
     * (RegisterBean).
     */
    private JsonObject vipAddNewTag(Map<String, String> params, RouterData data) {
        String name = params.get("tag_name") == null ? "" : params.get("tag_name").trim();
        if (name.length() == 0) {
            return RouterServer.fail("0006", "标签名称不能为空");
        }
        JsonObject account = data.find("accounts", "account_id", String.valueOf(parseInt(params.get("account_id"))));
        if (account == null) {
            return RouterServer.fail("0002", "账号不存在");
        }
        String ids = params.get("accountvip_ids") == null ? "" : params.get("accountvip_ids").trim();
        List<String> members = ids.length() == 0 ? new ArrayList<String>() : members(ids, data);
        if (members == null) {
            return RouterServer.fail("0004", "会员不存在");
        }
        int tagId = data.newId("tags", "tag_id");
        JsonObject tag = new JsonObject();
        tag.addProperty("tag_id", tagId);
        tag.addProperty("tag_name", name);
        tag.addProperty("buyer_id", RouterData.num(account, "buyer_id"));
        tag.addProperty("account_id", RouterData.num(account, "account_id"));
        data.table("tags").add(tag);
        for (String member : members) {
            link(data, member, String.valueOf(tagId));
        }
        JsonObject answer = RouterServer.ok("添加成功");
        answer.addProperty("tag_id", tagId);
        return answer;
    }

    /** buyer.selectcard (buyer_id): the company's member card (MembershipstyleBean). */
    private JsonObject selectcard(Map<String, String> params, RouterData data) {
        JsonObject card = data.find("cards", "buyer_id", String.valueOf(parseInt(params.get("buyer_id"))));
        if (card == null) {
            return RouterServer.fail("0002", "还没有设置会员卡");
        }
        JsonObject answer = RouterServer.ok("查询成功");
        for (Map.Entry<String, JsonElement> field : card.entrySet()) {
            answer.add(field.getKey(), field.getValue());
        }
        return answer;
    }

    /**
     * buyer.updatecard (buyer_id, vip_card_style 1-6, vip_card_name, update_user): sets the
     * company's card name and style; the server allows one change in 30 days (code 0021).
     */
    private JsonObject updatecard(Map<String, String> params, RouterData data) {
        int buyerId = parseInt(params.get("buyer_id"));
        if (data.find("buyers", "buyer_id", String.valueOf(buyerId)) == null) {
            return RouterServer.fail("0002", "商家不存在");
        }
        String name = params.get("vip_card_name") == null ? "" : params.get("vip_card_name").trim();
        if (name.length() == 0) {
            return RouterServer.fail("0001", "请输入会员卡名称");
        }
        int style = parseInt(params.get("vip_card_style"));
        if (style < 1 || style > 6) {
            return RouterServer.fail("0003", "请选择会员卡样式");
        }
        int now = (int) (System.currentTimeMillis() / 1000);
        int user = parseInt(params.get("update_user"));
        JsonObject card = data.find("cards", "buyer_id", String.valueOf(buyerId));
        if (card == null) {
            card = new JsonObject();
            card.addProperty("cardstyle_id", data.newId("cards", "cardstyle_id"));
            card.addProperty("buyer_id", buyerId);
            card.addProperty("create_user", user);
            card.addProperty("create_time", now);
            card.addProperty("state", 1);
            data.table("cards").add(card);
        } else {
            int last = RouterData.num(card, "update_time");
            if (last != 0 && now - last < CARD_CHANGE_INTERVAL) {
                return RouterServer.fail("0021", "30天之内只能修改一次");
            }
        }
        card.addProperty("vip_card_style", style);
        card.addProperty("vip_card_name", params.get("vip_card_name"));
        card.addProperty("update_user", user);
        card.addProperty("update_time", now);
        return RouterServer.ok("修改成功");
    }

    /**
     * The members named by a comma-separated list of accountvip_ids (a member's accountvip_id,
     * or its vip_id where the data holds none), as accountvip_id strings; null if one is unknown.
     */
    private static List<String> members(String ids, RouterData data) {
        List<String> found = new ArrayList<String>();
        for (String id : (ids == null ? "" : ids).split(",")) {
            String key = String.valueOf(parseInt(id.trim()));
            JsonObject member = data.find("members", "accountvip_id", key);
            if (member == null) {
                member = data.find("members", "vip_id", key);
            }
            if (member == null) {
                return null;
            }
            found.add(key);
        }
        return found;
    }

    /** Gives the member the tag unless it has it already. */
    private static void link(RouterData data, String accountvipId, String tagId) {
        for (JsonElement e : data.table("vip_tags")) {
            JsonObject row = e.getAsJsonObject();
            if (accountvipId.equals(RouterData.str(row, "accountvip_id")) && tagId.equals(RouterData.str(row, "tag_id"))) {
                return;
            }
        }
        JsonObject row = new JsonObject();
        row.addProperty("accountvip_id", Integer.parseInt(accountvipId));
        row.addProperty("tag_id", Integer.parseInt(tagId));
        data.table("vip_tags").add(row);
    }

    private static int parseInt(String s) {
        try {
            return s == null ? 0 : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
