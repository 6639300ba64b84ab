// Part of LocalBackend, the stand-in for the app's HTTP backend: coins and payments. Balances start
// at 0 and nothing here adds coins; orders can be prepared but are never paid, since no payment
// provider is reachable, so every payment check answers unpaid.
package backend;

import app.font.ApiUrls;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class WalletApi {

    /** The coin products on sale: id, coins, price in fen. */
    static final Object[][] PRODUCTS = {
            {"coin_60", 60, 600},
            {"coin_300", 300, 3000},
            {"coin_980", 980, 9800},
            {"coin_1980", 1980, 19800},
            {"coin_5180", 5180, 51800},
    };

    private WalletApi() {
    }

    static void install(LocalBackend b) {
        Store s = b.store();

        b.on(ApiUrls.COIN_BALANCE, call -> {
            Store.User u = call.user();
            synchronized (s) {
                return Json.obj("coinBalance", String.valueOf(u.coins));
            }
        });

        b.on(ApiUrls.COIN_RECHARGE_PRODUCT_LIST_URL, call -> {
            call.user();
            return Json.obj("productList", products());
        });

        b.on(ApiUrls.COIN_CHARGE_INFO, call -> {
            Store.User u = call.user();
            synchronized (s) {
                return Json.obj("coinBalance", String.valueOf(u.coins), "productList", products(),
                        "showFirstChargeDialog", false, "activity", Json.obj(), "progress", Json.obj());
            }
        });

        // Makes an order for a product and hands back what the payment SDK would be given. It stays
        // unpaid: no payment provider is reachable from here.
        b.on(ApiUrls.PREPARE_PAY, call -> {
            Store.User u = call.user();
            String productId = call.required("productId");
            String payWay = call.first("payWay", "payType");
            if (!payWay.equals("ALI_PAY") && !payWay.equals("WECHAT_PAY")) {
                throw ApiError.badParam("请选择支付方式");
            }
            Object[] product = product(productId);
            if (product == null) {
                throw ApiError.notFound("商品不存在");
            }
            synchronized (s) {
                Store.Order o = new Store.Order(s.nextId(), u.id, productId, ((Number) product[2]).longValue(),
                        payWay, System.currentTimeMillis());
                s.orders.put(o.id, o);
                String params = Json.write(Json.obj("orderId", o.id, "productId", productId,
                        "amount", o.amountFen, "subject", product[1] + "金币"));
                return Json.obj("orderId", o.id, "payWay", payWay, "params", params, "paid", false);
            }
        });

        // Whether an order (or, for calls, the pending call charge) has been paid: never here.
        b.on(ApiUrls.CHECK_ORDER_STATUS, call -> {
            call.user();
            String orderId = call.str("orderId");
            synchronized (s) {
                if (!orderId.isEmpty() && !s.orders.containsKey(orderId)) {
                    throw ApiError.notFound("订单不存在");
                }
            }
            return Json.obj("result", false, "orderId", orderId, "status", "unpaid");
        });
        b.on(ApiUrls.checkOrderUrl, call -> {
            call.user();
            String orderId = call.required("orderId");
            synchronized (s) {
                if (!s.orders.containsKey(orderId)) {
                    throw ApiError.notFound("订单不存在");
                }
            }
            return Json.obj("result", false, "orderId", orderId, "status", "unpaid");
        });
    }

    static List<Map<String, Object>> products() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object[] p : PRODUCTS) {
            int fen = ((Number) p[2]).intValue();
            list.add(Json.obj("productId", p[0], "subject", p[1] + "金币",
                    "price", String.valueOf(fen / 100), "coin", p[1], "discountDesc", ""));
        }
        return list;
    }

    static Object[] product(String id) {
        for (Object[] p : PRODUCTS) {
            if (p[0].equals(id)) {
                return p;
            }
        }
        return null;
    }
}
