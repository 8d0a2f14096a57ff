/*
 * Part of RouterServer, the stand-in for the shop's back end server (which can't be had): the
 * router methods for stores and map.
 *
 * A store is a row of "stores": store_id, buyer_id, store_name, address, phone, and for stores
 * added through the app also longitude, latitude, classify (the picked category ids, "parent,son,.."),
 * area_power, account_id and invite_code. A store's power (own_power) is its store_id as text.
 * Categories are the rows of "classifies": level 1 rows are the parents, a level 2 row belongs to
 * the parent whose own_power is its parent_power.
 */
package router;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Random;

public class StoreHandler implements Handler {

    private final Random random = new Random();

    public JsonObject handle(String method, Map<String, String> params, RouterData data) {
        if ("store.storelist".equals(method)) {
            return storeList(params, data);
        }
        if ("store.add".equals(method)) {
            return add(params, data);
        }
        if ("store.info".equals(method)) {
            return info(params, data);
        }
        if ("store.update".equals(method)) {
            return update(params, data);
        }
        if ("classify.alllist".equals(method)) {
            return classifyAllList(data);
        }
        return null;
    }

    /** store.storelist: the stores of buyer_id, as StoreListBean (storelist, totalPage, totalSize). */
    private JsonObject storeList(Map<String, String> params, RouterData data) {
        JsonArray list = new JsonArray();
        for (JsonObject store : data.findAll("stores", "buyer_id", params.get("buyer_id"))) {
            JsonObject o = new JsonObject();
            o.addProperty("store_id", RouterData.num(store, "store_id"));
            o.addProperty("store_name", RouterData.str(store, "store_name"));
            o.addProperty("own_power", RouterData.str(store, "store_id"));
            list.add(o);
        }
        JsonObject answer = RouterServer.ok("查询成功");
        answer.add("storelist", list);
        answer.addProperty("totalPage", 1);
        answer.addProperty("totalSize", list.size());
        return answer;
    }

    /**
     * store.add: a new store of buyer_id. The app sends the latitude as "Store_latitude". Answers
     * StoreAddBean: objdate is the new store's invitation code (CreateShopActivity keeps it as
     * INVITATIONCODE for inviting staff).
     */
    private JsonObject add(Map<String, String> params, RouterData data) {
        String name = trim(params.get("store_name"));
        if (name.length() == 0) {
            return RouterServer.fail("0001", "店铺名称不能为空");
        }
        String buyerId = params.get("buyer_id");
        if (data.find("buyers", "buyer_id", buyerId) == null) {
            return RouterServer.fail("0002", "商家不存在");
        }
        int storeId = data.newId("stores", "store_id");
        String inviteCode = newInviteCode(data);
        JsonObject store = new JsonObject();
        store.addProperty("store_id", storeId);
        store.addProperty("buyer_id", Integer.parseInt(buyerId));
        store.addProperty("store_name", name);
        store.addProperty("address", trim(params.get("store_address")));
        store.addProperty("phone", trim(params.get("store_phone")));
        store.addProperty("longitude", trim(params.get("store_longitude")));
        store.addProperty("latitude", trim(params.get("Store_latitude")));
        store.addProperty("classify", trim(params.get("store_classify")));
        store.addProperty("area_power", trim(params.get("area_power")));
        store.addProperty("account_id", trim(params.get("account_id")));
        store.addProperty("invite_code", inviteCode);
        data.table("stores").add(store);

        JsonObject answer = RouterServer.ok("店铺创建成功");
        answer.addProperty("objdate", inviteCode);
        return answer;
    }

    /** store.info: the store whose power is power, as StoreInfoBean (store, storeclassify). */
    private JsonObject info(Map<String, String> params, RouterData data) {
        JsonObject store = data.find("stores", "store_id", params.get("power"));
        if (store == null) {
            return RouterServer.fail("0003", "店铺不存在");
        }
        JsonObject o = new JsonObject();
        o.addProperty("store_id", RouterData.num(store, "store_id"));
        o.addProperty("store_name", RouterData.str(store, "store_name"));
        o.addProperty("store_phone", RouterData.str(store, "phone"));
        o.addProperty("store_address", RouterData.str(store, "address"));
        // a store without a known point answers 0
        o.addProperty("store_longitude", orZero(RouterData.str(store, "longitude")));
        o.addProperty("store_latitude", orZero(RouterData.str(store, "latitude")));

        JsonArray classify = new JsonArray();
        for (String id : RouterData.str(store, "classify").split(",")) {
            JsonObject row = data.find("classifies", "classify_id", id.trim());
            if (row != null) {
                JsonObject c = new JsonObject();
                c.addProperty("classify_id", RouterData.num(row, "classify_id"));
                c.addProperty("classify_name", RouterData.str(row, "classify_name"));
                classify.add(c);
            }
        }
        JsonObject answer = RouterServer.ok("查询成功");
        answer.add("store", o);
        answer.add("storeclassify", classify);
        return answer;
    }

    /**
     * store.update: the edited store_name, store_phone and store_address of store_id. The app sends
     * an empty store_classify when no category was picked again and 0 coordinates when no new point
     * was picked on the map: those keep the store's own.
     */
    private JsonObject update(Map<String, String> params, RouterData data) {
        JsonObject store = data.find("stores", "store_id", params.get("store_id"));
        if (store == null) {
            return RouterServer.fail("0003", "店铺不存在");
        }
        String name = trim(params.get("store_name"));
        if (name.length() == 0) {
            return RouterServer.fail("0001", "店铺名称不能为空");
        }
        store.addProperty("store_name", name);
        store.addProperty("phone", trim(params.get("store_phone")));
        store.addProperty("address", trim(params.get("store_address")));
        String classify = trim(params.get("store_classify"));
        if (classify.length() > 0) {
            store.addProperty("classify", classify);
        }
        String longitude = trim(params.get("store_longitude"));
        String latitude = trim(params.get("store_latitude"));
        if (!isZero(longitude) || !isZero(latitude)) {
            store.addProperty("longitude", longitude);
            store.addProperty("latitude", latitude);
        }
        return RouterServer.ok("店铺保存成功");
    }

    /**
     * classify.alllist: every parent category with its children, as ClassifyAlllistBean
     * (resultlist of parentclassify + sonclassifylist).
     */
    private JsonObject classifyAllList(RouterData data) {
        JsonArray resultlist = new JsonArray();
        for (JsonObject parent : data.findAll("classifies", "classify_level", "1")) {
            JsonObject p = new JsonObject();
            p.addProperty("classify_id", RouterData.num(parent, "classify_id"));
            p.addProperty("classify_name", RouterData.str(parent, "classify_name"));
            p.addProperty("classify_level", 1);
            p.addProperty("own_power", RouterData.str(parent, "own_power"));
            JsonArray sons = new JsonArray();
            for (JsonObject son : data.findAll("classifies", "parent_power", RouterData.str(parent, "own_power"))) {
                JsonObject s = new JsonObject();
                s.addProperty("classify_id", RouterData.num(son, "classify_id"));
                s.addProperty("classify_name", RouterData.str(son, "classify_name"));
                s.addProperty("classify_level", RouterData.num(son, "classify_level"));
                s.addProperty("parent_power", RouterData.str(son, "parent_power"));
                s.addProperty("own_power", RouterData.str(son, "own_power"));
                sons.add(s);
            }
            JsonObject entry = new JsonObject();
            entry.add("parentclassify", p);
            entry.add("sonclassifylist", sons);
            resultlist.add(entry);
        }
        JsonObject answer = RouterServer.ok("查询成功");
        answer.add("resultlist", resultlist);
        return answer;
    }

    /** Six digits that no store holds yet. */
    private String newInviteCode(RouterData data) {
        while (true) {
            String code = String.valueOf(100000 + random.nextInt(900000));
            if (data.find("stores", "invite_code", code) == null) {
                return code;
            }
        }
    }

    private static String trim(String s) {
        return s == null ? "" : s.trim();
    }

    private static String orZero(String s) {
        return s.length() == 0 ? "0" : s;
    }

    private static boolean isZero(String s) {
        try {
            return Double.parseDouble(s) == 0;
        } catch (NumberFormatException e) {
            return true;
        }
    }
}
