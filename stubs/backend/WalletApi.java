// Part of LocalBackend, the stand-in for the app's HTTP backend: coins, VIP products and payments.
// Balances start at 0 and nothing here adds coins or grants VIP; orders can be prepared but are never
// paid, since no payment provider is reachable, so every payment check answers unpaid.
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

    /** The VIP (noble) levels: type, name, coins charged to reach it; each sold by the month. */
    static final Object[][] VIP_LEVELS = {
            {"knight", "骑士", 100},
            {"viscount", "子爵", 500},
            {"earl", "伯爵", 1000},
    };

    /** VIP products of a level: id suffix, months, price in fen per month. */
    static final Object[][] VIP_TERMS = {
            {"1m", 1, 3000},
            {"3m", 3, 2800},
            {"12m", 12, 2500},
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

        // Income: points earned from the gifts received (a point per coin the giver paid), and what
        // they can be withdrawn for at most (whole yuan, 100 points a yuan).
        b.on(ApiUrls.COIN_INCOME, call -> {
            Store.User u = call.user();
            synchronized (s) {
                long points = 0;
                for (Map<String, Object> bill : s.giftBills) {
                    if (u.id.equals(bill.get("toUid"))) {
                        points += ((Number) bill.get("coins")).longValue();
                    }
                }
                return Json.obj("pointBalance", String.valueOf(points), "refundMax", String.valueOf(points / 100));
            }
        });

        // The VIP levels on sale. Nobody here is VIP (vipType ""), since no order is ever paid.
        b.on(ApiUrls.VIP_PRODUCT_LIST_URL, call -> {
            call.user();
            List<Map<String, Object>> levels = new ArrayList<>();
            for (Object[] level : VIP_LEVELS) {
                List<Map<String, Object>> products = new ArrayList<>();
                for (Object[] term : VIP_TERMS) {
                    Object[] p = product(level[0] + "_" + term[0]);
                    products.add(Json.obj("id", p[0], "price", String.valueOf(((Number) p[2]).longValue() / 100),
                            "duration", term[1] + "个月", "subject", level[1] + "" + term[1] + "个月",
                            "vipTag", Json.obj(), "highlight", false));
                }
                levels.add(Json.obj("type", level[0], "name", level[1], "icon", "", "leftIcon", "", "rightIcon", "",
                        "tipIcon", "", "iconWithTip", "", "privilegeTitle", level[1] + "特权",
                        "productList", products, "privilegeList", new ArrayList<>(),
                        "currentNum", 0, "difference", "再充值" + level[2] + "金币可成为" + level[1],
                        "expireDaysDesc", "", "nextVipName", level[1]));
            }
            return Json.obj("vipList", levels, "pageIndex", 0, "vipType", "");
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
                        "amount", o.amountFen, "subject", product[1] instanceof Integer ? product[1] + "金币" : product[1]));
                return Json.obj("orderId", o.id, "payWay", payWay, "params", params, "paid", false);
            }
        });

        // Whether an order has been paid: never here. For a call (channelId): whether the caller's
        // coins still pay for it (CallsApi.paid).
        b.on(ApiUrls.CHECK_ORDER_STATUS, call -> {
            call.user();
            if (!call.str("channelId").isEmpty()) {
                return Json.obj("result", CallsApi.paid(s, call.str("channelId")));
            }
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

    /** A coin product, or a VIP product ("<level>_<term>": id, months, total price in fen). */
    static Object[] product(String id) {
        for (Object[] p : PRODUCTS) {
            if (p[0].equals(id)) {
                return p;
            }
        }
        for (Object[] level : VIP_LEVELS) {
            for (Object[] term : VIP_TERMS) {
                if (id.equals(level[0] + "_" + term[0])) {
                    int months = (Integer) term[1];
                    return new Object[] {id, level[1] + "" + months + "个月", months * (Integer) term[2]};
                }
            }
        }
        return null;
    }
}
