/*
 * Part of RouterServer, the stand-in for the shop's back end server (which can't be had): the
 * router methods for buying the package and orders. Prices are kept in hundredths of a
 * yuan. The pay gateway is not part of this server: its stand-in answers unpaid, so an order keeps
 * pay_state 0 (unpaid) until something else changes it.
 */
package router;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

public class OrderHandler implements Handler {

    public JsonObject handle(String method, Map<String, String> params, RouterData data) {
        if ("recommend.recommendList".equals(method)) {
            return recommendList(data);
        } else if ("buyerOrder.createBuyerOrder".equals(method)) {
            return createBuyerOrder(params, data);
        } else if ("buyerOrder.getBuyerPaymentCode".equals(method)) {
            JsonObject order = data.find("orders", "order_id", params.get("order_id"));
            if (order == null) {
                return RouterServer.fail("0001", "订单不存在");
            }
            JsonObject answer = RouterServer.ok("获取支付码成功");
            answer.addProperty("buyer_payment_code",
                    "PAY" + RouterData.str(order, "order_code") + "-" + RouterData.num(order, "actual_price"));
            return answer;
        } else if ("buyerOrder.myOrderList".equals(method)) {
            JsonArray list = new JsonArray();
            for (JsonObject order : data.findAll("orders", "buyer_id", params.get("buyer_id"))) {
                list.add(order.deepCopy());
            }
            JsonObject answer = RouterServer.ok("查询成功");
            answer.addProperty("totalPage", 1);
            answer.addProperty("totalSize", list.size());
            answer.add("orderList", list);
            return answer;
        } else if ("buyerOrder.orderInfo".equals(method)) {
            JsonObject order = data.find("orders", "order_id", params.get("order_id"));
            if (order == null) {
                return RouterServer.fail("0001", "订单不存在");
            }
            JsonObject answer = RouterServer.ok("查询成功");
            answer.add("buyerOrder", order.deepCopy());
            return answer;
        } else if ("buyerOrder.cancleOrder".equals(method)) {
            JsonObject order = data.find("orders", "order_id", params.get("order_id"));
            if (order == null) {
                return RouterServer.fail("0001", "订单不存在");
            }
            // a cancelled order's payment is no longer valid (pay_state 4, 支付失效)
            order.addProperty("pay_state", 4);
            return RouterServer.ok("订单已取消");
        }
        return null;
    }

    /** The packages on sale, each with its price per month (price_value). */
    private JsonObject recommendList(RouterData data) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.table("recommends")) {
            list.add(e.deepCopy());
        }
        JsonObject answer = RouterServer.ok("查询成功");
        answer.add("recommendList", list);
        return answer;
    }

    /**
     * Creates an unpaid order for price_id × buy_num months; the price is the server's
     * (price_value of the package), not the one the app sends.
     */
    private JsonObject createBuyerOrder(Map<String, String> params, RouterData data) {
        JsonObject recommend = data.find("recommends", "price_id", params.get("price_id"));
        int months = parseInt(params.get("buy_num"));
        if (recommend == null || months <= 0) {
            return RouterServer.fail("0001", "套餐或时长有误");
        }
        int price = RouterData.num(recommend, "price_value") * months;
        int orderId = data.newId("orders", "order_id");
        JsonObject order = new JsonObject();
        order.addProperty("order_id", orderId);
        order.addProperty("order_code", String.format("%08d", orderId));
        order.addProperty("order_name", RouterData.str(recommend, "recommend_name"));
        order.addProperty("order_type", parseInt(params.get("order_type")));
        order.addProperty("order_num", months);
        order.addProperty("order_price", price);
        order.addProperty("takeoff_price", 0);
        order.addProperty("actual_price", price);
        order.addProperty("actual_pay", 0);
        order.addProperty("buyer_id", parseInt(params.get("buyer_id")));
        order.addProperty("create_time", System.currentTimeMillis());
        order.addProperty("pay_state", 0);
        order.addProperty("order_tradetype", parseInt(params.get("tradeType")));
        data.table("orders").add(order);

        JsonObject answer = RouterServer.ok("下单成功");
        answer.addProperty("buyerOrderId", orderId);
        answer.addProperty("buyerOrderCode", RouterData.str(order, "order_code"));
        answer.addProperty("order_price", price);
        answer.addProperty("actual_price", price);
        return answer;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
