// Backend replacement (stubs/server): the pay area. Pay channels and orders for the pay SDK stand-in (an order
// stays "unpaid": nothing here takes money), the in-app goods (SKU details) and the VIP equity icons.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps pay channels, orders, SKU details and equity icons as lists in the shared "pay" state
 * area, each created empty on first use. CreateOrder numbers trades from the order count, so the
 * first trade is T100001, and QueryOrder finds an order by that number.
 */
final class PayEndpoints {
    private PayEndpoints() {
    }

    static void register(StubServer server) {
        server.route("PayApi/GetPayChannel", (p, s) -> StubServer.ok(list(area(s), "channels")));
        server.route("PayApi/CreateOrder", (p, s) -> {
            String productId = p.get("ProductID");
            if (productId == null || productId.isEmpty()) {
                return StubServer.fail("商品为空");
            }
            List<Object> orders = list(area(s), "orders");
            String tradeNo = "T" + (100000 + orders.size() + 1);
            Map<String, Object> order = new LinkedHashMap<>();
            order.put("merchantNo", "M" + productId);
            order.put("tradeNo", tradeNo);
            order.put("productId", productId);
            order.put("price", p.get("Price"));
            order.put("payType", p.get("PayType"));
            order.put("userVoucherId", p.get("UserVoucherID"));
            order.put("accountId", p.get("AccountID"));
            order.put("state", "unpaid");
            List<Object> codes = new ArrayList<>();
            if ("true".equals(p.get("Qrcode"))) {
                for (Object item : list(area(s), "channels")) {
                    String type = String.valueOf(StubServer.cast(item).get("payType"));
                    if (!"XIAOMI".equals(type)) {
                        codes.add(Map.of("payType", type, "code", "pay:" + type + ":" + tradeNo));
                    }
                }
            }
            order.put("codes", codes);
            orders.add(order);
            return StubServer.ok(order);
        });
        server.route("PayApi/QueryOrder", (p, s) -> {
            for (Object item : list(area(s), "orders")) {
                if (String.valueOf(p.get("TradeNo")).equals(StubServer.cast(item).get("tradeNo"))) {
                    return StubServer.ok(item);
                }
            }
            return StubServer.fail("订单不存在");
        });
        server.route("InAppApi/GetSkuDetails", (p, s) -> StubServer.ok(list(area(s), "skuDetails")));
        server.route("VipApi/GetUserEquity", (p, s) -> StubServer.ok(list(area(s), "equity")));
    }

    private static Map<String, Object> area(StubServer s) {
        return StubServer.cast(s.state.computeIfAbsent("pay", k -> new LinkedHashMap<String, Object>()));
    }

    @SuppressWarnings("unchecked")
    private static List<Object> list(Map<String, Object> map, String key) {
        return (List<Object>) map.computeIfAbsent(key, k -> new ArrayList<Object>());
    }
}
