// Part of LocalBackend, the stand-in for the app's HTTP backend: coins, VIP products and payments.
// Balances start at 0 and nothing here grants VIP; orders can be prepared but are never paid, since no
// payment provider is reachable, so every payment check answers unpaid. Coins are added here only by
// exchanging points earned from gifts received and by a member's monthly reward; cash withdrawals wait
// for review (nothing is paid out).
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

    /** The first-charge pack: id, coins, price in yuan. */
    static final Object[] FIRST_CHARGE = {"first_charge_6", 120, 6};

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

    static final long POINTS_PER_YUAN = 100;

    /** What points can be exchanged for: id, type, name, points, coins (coin) or yuan (money). */
    static final Object[][] EXCHANGES = {
            {"ex_coin_60", "coin", "60金币", 600, 60},
            {"ex_coin_300", "coin", "300金币", 3000, 300},
            {"ex_cash_10", "money", "10元", 1000, 10},
            {"ex_cash_50", "money", "50元", 5000, 50},
            {"ex_cash_100", "money", "100元", 10000, 100},
            {"1", "money", "1元", 100, 1}, // the app answers a withdrawal of id "1" with its success dialog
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

        // The charge page. A user who never recharged (no order is ever paid here) is offered the
        // first-charge pack once (showFirstChargeDialog).
        b.on(ApiUrls.COIN_CHARGE_INFO, call -> {
            Store.User u = call.user();
            synchronized (s) {
                boolean offer = u.extra.putIfAbsent("firstChargeOffered", "yes") == null;
                return Json.obj("coinBalance", String.valueOf(u.coins), "productList", products(),
                        "showFirstChargeDialog", offer, "activity", Json.obj(), "progress", Json.obj());
            }
        });

        // The quick-charge sheet (CoinChargeDialogEvent): the balance and the coin products.
        b.on(ApiUrls.coinChargeDialogUrl, call -> {
            Store.User u = call.user();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Object[] p : PRODUCTS) {
                list.add(Json.obj("productId", p[0], "subject", p[1] + "金币", "price", String.valueOf(((Number) p[2]).intValue() / 100),
                        "payload", Json.obj("basicCoin", String.valueOf(p[1]), "additionalCoin", "", "additionalCoinDesc", "",
                                "priceDesc", "¥" + ((Number) p[2]).intValue() / 100, "cornerTagUrl", "")));
            }
            synchronized (s) {
                return Json.obj("balance", String.valueOf(u.coins), "productList", list);
            }
        });

        // The first-charge pack (CoinNewFirstChargeEvent).
        b.on(ApiUrls.COIN_FIRST_CHARGE, call -> {
            call.user();
            return Json.obj("productId", FIRST_CHARGE[0], "titleImageUrl", "",
                    "productDesc", FIRST_CHARGE[2] + "元得" + FIRST_CHARGE[1] + "金币",
                    "prizes", java.util.Arrays.asList(FIRST_CHARGE[1] + "金币", "玫瑰x1", "新人头像框"));
        });

        // Income: points left (earned from the gifts received and the calls answered, a point per
        // coin the giver paid, less those exchanged or withdrawn), and what they can be withdrawn for
        // at most (whole yuan, 100 points a yuan).
        b.on(ApiUrls.COIN_INCOME, call -> {
            Store.User u = call.user();
            synchronized (s) {
                long points = points(s, u);
                return Json.obj("pointBalance", String.valueOf(points), "refundMax", String.valueOf(points / POINTS_PER_YUAN));
            }
        });

        // What points can be exchanged for (CoinExchangeListEvent), with the points left.
        b.on(ApiUrls.COIN_EXCHANGE_LIST, call -> {
            Store.User u = call.user();
            List<Map<String, Object>> items = new ArrayList<>();
            synchronized (s) {
                for (Object[] e : EXCHANGES) {
                    items.add(exchangeItem(e, u));
                }
                return Json.obj("pointBalance", points(s, u), "products", items, "showFrame", false);
            }
        });

        // Points for coins (PointExchangeCoinEvent): the points are taken and the coins added at once.
        b.on(ApiUrls.POINT_EXCHANGE_COIN_URL, call -> {
            Store.User u = call.user();
            Object[] e = exchange(call.required("productId"), "coin");
            synchronized (s) {
                spend(s, u, e, "", "completed");
                u.coins += ((Number) e[4]).longValue();
                return Json.obj("success", true, "coinBalance", String.valueOf(u.coins), "pointBalance", points(s, u));
            }
        });

        // Which check a cash exchange (and the new-user withdrawal task's real-name step) needs first
        // (VerifyConfirmEvent.result): "faceVerify" until the user's face (avatar) verification
        // passed, then "fullVerify" until her real-name check (RealIdentity, VerifyApi's fullVerify)
        // passed, else none (""). The withdrawal account's own real-name check comes at the confirm.
        b.on(ApiUrls.VERIFY_CONFIRM, call -> {
            Store.User u = call.user();
            synchronized (s) {
                return Json.obj("result", !"success".equals(VerifyApi.status(u, "verify")) ? "faceVerify"
                        : !"success".equals(VerifyApi.status(u, "fullVerify")) ? "fullVerify" : "");
            }
        });

        b.on(ApiUrls.GET_COIN_EXCHANGE_DETAIL_URL, call -> {
            Store.User u = call.user();
            Object[] e = exchange(call.required("id"), null);
            synchronized (s) {
                return exchangeItem(e, u);
            }
        });

        // The withdrawal accounts bound (CoinPayAccountEvent), the one used last selected, and whether
        // the withdrawal protocol was signed.
        b.on(ApiUrls.COIN_PAY_ACCOUNT, call -> {
            Store.User u = call.user();
            synchronized (s) {
                String last = "";
                for (Map<String, Object> spend : s.pointSpends) {
                    if (u.id.equals(spend.get("uid")) && "money".equals(spend.get("type"))) {
                        last = (String) spend.get("accountType");
                    }
                }
                Map<String, Object> answer = Json.obj("protocolAccepted", "signed".equals(u.extra.get("withdrawProtocol")));
                for (String[] t : new String[][] {{"ali_pay", "alipay"}, {"wechat_pay", "wechat"}, {"bank_card", "bankCard"}}) {
                    Map<String, Object> account = new java.util.LinkedHashMap<>(u.cashAccounts.getOrDefault(t[0], Json.obj()));
                    account.put("selected", t[0].equals(last) && u.cashAccounts.containsKey(t[0]));
                    answer.put(t[1], account);
                }
                return answer;
            }
        });

        b.on(ApiUrls.SIGN_CHANNEL_WITHDRAW_PROTOCOL_URL, call -> {
            Store.User u = call.user();
            synchronized (s) {
                u.extra.put("withdrawProtocol", "signed");
            }
            return Json.obj("result", true);
        });

        // Binds (or changes) a withdrawal account (BindCashAccountEvent reads bindAccount.accountNo).
        b.on(ApiUrls.URL_BIND_CASH_ACCOUNT, call -> {
            Store.User u = call.user();
            String type = call.required("accountTypeName");
            if (!type.equals("ali_pay") && !type.equals("wechat_pay") && !type.equals("bank_card")) {
                throw ApiError.badParam("账户类型错误");
            }
            Map<String, Object> account = Json.obj("accountNo", call.required("accountNo"),
                    "realName", call.required("realName"), "certNo", call.required("certNo"),
                    "phoneNum", call.required("phoneNum"), "wechatName", call.str("wechatName"));
            synchronized (s) {
                u.cashAccounts.put(type, account);
            }
            Map<String, Object> bound = new java.util.LinkedHashMap<>(account);
            bound.put("accountType", type);
            return Json.obj("bindAccount", bound);
        });

        // WeChat as a withdrawal account (the bind screen's WeChat auth, WechatWithdrawEvent): the auth
        // code is traded for the WeChat user as the invite page's WeChat withdrawal does (InviteApi).
        // The exchange list behind the bind screen asks with the same code too (its handler takes
        // every WeChat auth), so a code this user traded already answers the same WeChat user.
        b.on(ApiUrls.WECHAT_WITHDRAW_URL, call -> {
            Store.User me = call.user();
            String code = call.required("wechatAuthCode");
            synchronized (s) {
                if (!code.equals(me.extra.get("wechatAuthCode"))) {
                    Object answer = b.endpoint(ApiUrls.WECHAT_WITHDRAW_AUTH).handle(call);
                    me.extra.put("wechatAuthCode", code);
                    me.extra.put("wechatAuthAnswer", Json.write(answer));
                }
                return Json.parse(me.extra.get("wechatAuthAnswer"));
            }
        });

        // A cash withdrawal to a bound account (CoinProductConfirmEvent): the protocol must be signed
        // and the account bound; too few points fail (result false); without the real-name check
        // resultCode -1 asks for it; else the points are taken and the withdrawal waits for review.
        b.on(ApiUrls.COIN_PRODUCT_CONFIRM, call -> {
            Store.User u = call.user();
            Object[] e = exchange(call.required("productId"), "money");
            String type = call.required("accountTypeName");
            synchronized (s) {
                if (!"signed".equals(u.extra.get("withdrawProtocol"))) {
                    throw ApiError.forbidden("请先同意《共享经济服务协议》");
                }
                if (!u.cashAccounts.containsKey(type)) {
                    throw ApiError.badParam("请先绑定提现账户");
                }
                if (points(s, u) < ((Number) e[3]).longValue()) {
                    return Json.obj("result", false, "resultCode", 0, "resultMessage", "积分不足", "resultRemarks", "");
                }
                if (!u.realNameVerified) {
                    return Json.obj("result", false, "resultCode", -1,
                            "resultMessage", "提现前请先完成实名认证", "resultRemarks", "");
                }
                spend(s, u, e, type, "ongoing");
                return Json.obj("result", true, "resultCode", 0, "resultMessage", "提现申请已提交，" + e[2],
                        "resultRemarks", "3～5个工作日内审核到账");
            }
        });

        // A quick cash withdrawal to the bound WeChat (WechatWithdrawConfirmEvent reads result): the WeChat
        // just authorised must be the bound one; too few points fail (result false); else the points are
        // taken and the withdrawal waits for review.
        b.on(ApiUrls.WECHAT_WITHDRAW_CONFIRM_URL, call -> {
            Store.User u = call.user();
            Object[] e = exchange(call.required("productId"), "money");
            String openId = call.required("openId");
            synchronized (s) {
                if (!quickWechat(u) || !openId.equals(u.cashAccounts.get("wechat_pay").get("accountNo"))) {
                    throw ApiError.forbidden("请先绑定提现微信");
                }
                if (points(s, u) < ((Number) e[3]).longValue()) {
                    return Json.obj("result", false);
                }
                spend(s, u, e, "wechat_pay", "ongoing");
                return Json.obj("result", true);
            }
        });

        // A real-name check ticket for RealIdentity; its outcome is never reported back here, so
        // nobody becomes verified.
        b.on(ApiUrls.GET_FULL_VERIFY_TOKEN_URL, call -> {
            call.user();
            return Json.obj("verifyToken", s.randomHex(16), "ticketId", s.nextId());
        });

        // The user's cash withdrawals, newest first (WithdrawRecordItem).
        b.on(ApiUrls.WITHDRAW_RECORDS, call -> {
            Store.User u = call.user();
            List<Map<String, Object>> records = new ArrayList<>();
            synchronized (s) {
                for (Map<String, Object> spend : s.pointSpends) {
                    if (u.id.equals(spend.get("uid")) && "money".equals(spend.get("type"))) {
                        String time = java.time.Instant.ofEpochMilli((Long) spend.get("time")).atZone(Store.ZONE)
                                .format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
                        records.add(0, Json.obj("id", spend.get("id"), "ctime", time, "utime", time,
                                "money", String.valueOf(((Number) spend.get("money")).longValue()),
                                "productName", spend.get("productName"), "status", spend.get("status"),
                                "detailDesc", spend.get("points") + "积分提现到" + spend.get("accountType")));
                    }
                }
            }
            return call.listAnswer(records);
        });

        // The VIP levels on sale, and the level held (vipType; "" none: no order is ever paid here).
        b.on(ApiUrls.VIP_PRODUCT_LIST_URL, call -> {
            Store.User u = call.user();
            long days = (u.vipUntil - System.currentTimeMillis() + 86_399_999L) / 86_400_000L; // of the level held, as below
            List<Map<String, Object>> levels = new ArrayList<>();
            for (Object[] level : VIP_LEVELS) {
                List<Map<String, Object>> products = new ArrayList<>();
                for (Object[] term : VIP_TERMS) {
                    Object[] p = product(level[0] + "_" + term[0]);
                    products.add(Json.obj("id", p[0], "price", String.valueOf(((Number) p[2]).longValue() / 100),
                            "duration", term[1] + "个月", "subject", level[1] + "" + term[1] + "个月",
                            "vipTag", Json.obj(), "highlight", false));
                }
                String icon = b.baseUrl() + "static/vip/" + level[0] + ".png"; // the level's badge (a placeholder image)
                levels.add(Json.obj("type", level[0], "name", level[1], "icon", icon, "leftIcon", icon, "rightIcon", icon,
                        "tipIcon", icon, "iconWithTip", icon, "privilegeTitle", level[1] + "特权",
                        "productList", products, "privilegeList", new ArrayList<>(),
                        "currentNum", 0, "difference", "再充值" + level[2] + "金币可成为" + level[1],
                        "expireDaysDesc", isVip(u) && level[0].equals(u.vipType) ? days + "天后到期" : "", "nextVipName", level[1]));
            }
            synchronized (s) {
                return Json.obj("vipList", levels, "pageIndex", 0, "vipType", vipName(call.user()).isEmpty() ? "" : call.user().vipType);
            }
        });

        // The levels the user holds (MyVipProductListEvent): the one in use, with its days left.
        b.on(ApiUrls.MY_VIP_PRODUCT_LIST_URL, call -> {
            Store.User u = call.user();
            List<Map<String, Object>> mine = new ArrayList<>();
            synchronized (s) {
                if (isVip(u)) {
                    long days = (u.vipUntil - System.currentTimeMillis() + 86_399_999L) / 86_400_000L;
                    mine.add(Json.obj("name", vipName(u), "icon", vipBadge(u), "expireDays", days, "isUsed", true, "type", u.vipType));
                }
            }
            return Json.obj("myVipList", mine);
        });

        // The noble membership's products and privileges (PrivilegeProductData), for the "open VIP"
        // dialog of the privileges screen and of the visitors page's gate and rows: the first level's terms.
        LocalBackend.Endpoint privilegeProducts = call -> {
            call.user();
            List<Map<String, Object>> products = new ArrayList<>();
            for (Object[] term : VIP_TERMS) {
                Object[] p = product(VIP_LEVELS[0][0] + "_" + term[0]);
                products.add(Json.obj("productId", p[0], "subject", p[1], "duration", term[1] + "个月",
                        "monthNum", term[1], "price", ((Number) p[2]).intValue() / 100, "tagText", ""));
            }
            List<Map<String, Object>> privileges = new ArrayList<>();
            for (String[] p : PRIVILEGES) {
                privileges.add(Json.obj("key", p[0], "title", p[1], "desc", p[2], "icon", ""));
            }
            return Json.obj("agreeUrl", "", "products", products, "privileges", privileges);
        };
        b.on(ApiUrls.PRIVILEGE_PRODUCT_URL, privilegeProducts);
        b.on(ApiUrls.PRIVILEGE_PRODUCTS, privilegeProducts);
        b.on(ApiUrls.USER_PRIVILEDGE_ACTIVE, privilegeProducts);

        // The monthly coin reward of a member (PrivilegeReceiverCoinRewardData): members only, once a month.
        b.on(ApiUrls.PRIVILEGE_RECEIVE_COIN_REWARD_URL, call -> {
            Store.User u = call.user();
            synchronized (s) {
                checkRewardDue(u);
                return Json.obj("desc", Json.obj("title", "贵族每月金币", "desc", "本月可领取", "num", String.valueOf(MONTHLY_COINS),
                        "buttonDesc", "立即领取", "item", "每月可领取一次"));
            }
        });
        // Claims it (PrivilegeReceiverCoinAction): the coins are added and the month marked as claimed.
        b.on(ApiUrls.PRIVILEGE_RECEIVE_COIN, call -> {
            Store.User u = call.user();
            synchronized (s) {
                checkRewardDue(u);
                u.coins += MONTHLY_COINS;
                u.extra.put("vipCoinsClaimed", java.time.YearMonth.now(Store.ZONE).toString());
                return Json.obj("receiveCoins", Json.obj("buttonDesc", "已领取", "revice", true));
            }
        });

        // A member's privilege switch (SetVipPrivilegeData): "yes" or "no"; members only.
        b.on(ApiUrls.SET_VIP_PRIVILEGE_URL, call -> {
            Store.User u = call.user();
            String key = call.required("key");
            String value = call.required("value");
            if (!key.equals("hideVisit") || !value.equals("yes") && !value.equals("no")) {
                throw ApiError.badParam("参数错误");
            }
            synchronized (s) {
                if (!isVip(u)) {
                    throw ApiError.forbidden("开通贵族后可使用该特权");
                }
                u.extra.put("hideVisit", value);
            }
            return Json.obj("value", value);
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

        // Whether an order has been paid: never here. For a call (channelId, or otherUid: the call
        // with that user): whether the caller's coins still pay for it (CallsApi.paid).
        b.on(ApiUrls.CHECK_ORDER_STATUS, call -> {
            Store.User me = call.user();
            if (!call.str("channelId").isEmpty()) {
                return Json.obj("result", CallsApi.paid(s, call.str("channelId")));
            }
            if (!call.str("otherUid").isEmpty()) {
                return Json.obj("result", CallsApi.paidWith(s, me, call.str("otherUid")));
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

    /** A member's coins each month. */
    static final long MONTHLY_COINS = 100;

    /** The members' privileges: key, title, description, row type ("button" or "switch"), button text. */
    static final String[][] PRIVILEGES = {
            {"visitor", "查看访客", "查看谁看过我", "button", "去查看"},
            {"hideVisit", "隐身访问", "访问他人主页不留痕迹", "switch", ""},
            {"receiveCoins", "每月领金币", "每月可领取" + MONTHLY_COINS + "金币", "button", "领取"},
            {"withoutBarriersCreateFamily", "无门槛创建家族", "无需条件即可创建家族", "button", "去创建"},
    };

    /** Whether a noble membership is held now (only an operator grants one here: no order is ever paid). */
    static boolean isVip(Store.User u) {
        return !u.vipType.isEmpty() && u.vipUntil > System.currentTimeMillis();
    }

    /** The name of the level held now, "" when none. */
    static String vipName(Store.User u) {
        if (isVip(u)) {
            for (Object[] level : VIP_LEVELS) {
                if (level[0].equals(u.vipType)) {
                    return (String) level[1];
                }
            }
        }
        return "";
    }

    /** The badge picture of the level held now (a placeholder image, as adminGrantVip pushes it), "" when none. */
    static String vipBadge(Store.User u) {
        return vipName(u).isEmpty() ? "" : ApiUrls.url("static/vip/" + u.vipType + ".png");
    }

    /**
     * The nobles' monthly coin pack notice (EXCLUSIVE_GOLD_COINS_FOR_NOBLES: content) for a member
     * signed in to the IM here whose coins of this month are not claimed yet, once a month (noted as
     * "vipCoinsNoticed"); null when none is due. Call under the store's lock, send outside it.
     */
    static Map<String, Object> nobleCoinsNotice(Store s, Store.User u) {
        String month = java.time.YearMonth.now(Store.ZONE).toString();
        if (!isVip(u) || month.equals(u.extra.get("vipCoinsClaimed")) || month.equals(u.extra.get("vipCoinsNoticed"))
                || !u.id.equals(com.netease.nimlib.local.LocalNim.get().getAccount())) {
            return null;
        }
        u.extra.put("vipCoinsNoticed", month);
        return Json.obj("id", "noble-coins-" + u.id + "-" + month, "key", "EXCLUSIVE_GOLD_COINS_FOR_NOBLES", "needReceipt", true,
                "content", "本月" + vipName(u) + "专属" + MONTHLY_COINS + "金币礼包已到账，可在贵族特权中领取");
    }

    private static void checkRewardDue(Store.User u) {
        if (!isVip(u)) {
            throw ApiError.forbidden("开通贵族后可领取");
        }
        if (java.time.YearMonth.now(Store.ZONE).toString().equals(u.extra.get("vipCoinsClaimed"))) {
            throw ApiError.forbidden("本月已领取");
        }
    }

    /** The user's membership as UserMineEvent reads it (MemberShipBean). */
    static Map<String, Object> membership(Store.User u) {
        boolean vip = isVip(u);
        boolean claimed = java.time.YearMonth.now(Store.ZONE).toString().equals(u.extra.get("vipCoinsClaimed"));
        List<Map<String, Object>> privileges = new ArrayList<>();
        for (String[] p : PRIVILEGES) {
            Map<String, Object> row = Json.obj("key", p[0], "title", p[1], "desc", p[2], "icon", "", "type", p[3],
                    "buttonDesc", p[0].equals("receiveCoins") && claimed ? "已领取" : p[4],
                    "value", p[0].equals("hideVisit") ? u.extra.getOrDefault("hideVisit", "no") : "");
            if (p[0].equals("receiveCoins")) {
                row.put("revice", claimed);
            }
            privileges.add(row);
        }
        String expire = vip ? java.time.Instant.ofEpochMilli(u.vipUntil).atZone(Store.ZONE).toLocalDate() + "到期" : "";
        return Json.obj("expireDate", expire, "membershipOpen", vip, "tagText", "", "privileges", privileges);
    }

    /** Points earned from the gifts received and the calls answered (CallsApi.charge) less those spent. */
    static long points(Store s, Store.User u) {
        long points = 0;
        for (Map<String, Object> bill : s.giftBills) {
            if (u.id.equals(bill.get("toUid"))) {
                points += ((Number) bill.get("coins")).longValue();
            }
        }
        for (Map<String, Object> c : s.videoCalls) {
            if (u.id.equals(c.get("toUid")) && c.containsKey("coins")) {
                points += ((Number) c.get("coins")).longValue();
            }
        }
        for (Map<String, Object> spend : s.pointSpends) {
            if (u.id.equals(spend.get("uid"))) {
                points -= ((Number) spend.get("points")).longValue();
            }
        }
        return points;
    }

    /** An exchange of this id (of this type, unless null). */
    static Object[] exchange(String id, String type) {
        for (Object[] e : EXCHANGES) {
            if (e[0].equals(id) && (type == null || type.equals(e[1]))) {
                return e;
            }
        }
        throw ApiError.notFound("商品不存在");
    }

    /** An exchange as the app reads it; cash goes straight to WeChat (quickWechat) when the user can withdraw there. */
    static Map<String, Object> exchangeItem(Object[] e, Store.User u) {
        return Json.obj("id", e[0], "type", e[1], "productName", e[2], "costPoint", e[3], "image", "", "tag", "",
                "quickWechat", "money".equals(e[1]) && quickWechat(u));
    }

    /** Whether a cash withdrawal can go straight to the user's WeChat: protocol signed, WeChat bound, real name checked. */
    static boolean quickWechat(Store.User u) {
        return "signed".equals(u.extra.get("withdrawProtocol")) && u.cashAccounts.containsKey("wechat_pay") && u.realNameVerified;
    }

    /** Takes the points of an exchange, or fails when too few are left. */
    static void spend(Store s, Store.User u, Object[] e, String accountType, String status) {
        long cost = ((Number) e[3]).longValue();
        if (points(s, u) < cost) {
            throw ApiError.badParam("积分不足");
        }
        s.pointSpends.add(Json.obj("id", s.nextId(), "uid", u.id, "productId", e[0], "productName", e[2],
                "type", e[1], "points", cost, "money", "money".equals(e[1]) ? ((Number) e[4]).longValue() : 0L,
                "accountType", accountType, "status", status, "time", System.currentTimeMillis()));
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

    /** A coin product (the first-charge pack too), or a VIP product ("<level>_<term>": id, months, total price in fen). */
    static Object[] product(String id) {
        if (FIRST_CHARGE[0].equals(id)) {
            return new Object[] {id, FIRST_CHARGE[1], (Integer) FIRST_CHARGE[2] * 100};
        }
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
