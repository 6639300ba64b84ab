// Part of LocalBackend, the stand-in for the app's HTTP backend: gifts. The gift catalogue, the gift
// panel (GiftListEvent: catalogue, receiver, coin balance), giving a gift (paid from the coin
// balance; when it is short, refused with the not-enough-coins code of the scene the gift was sent
// from, which the app answers with its recharge dialog; balances start at 0; a backpack gift, a
// prize won before, is given from the backpack instead; each gift adds its coins to the pair's
// intimacy and its coins to the receiver's charm, a risen charm level pushed, CHARMING_LEVEL_UP; a big one is
// announced on every channel, ALL_CHANNEL_MESSAGE; in a live room the answer names its IM chat room,
// imRoomId, to which the giver's app sends each bill, with its "from", as the room's gift message),
// gift walls, and the new-user gift.
package backend;

import app.font.ApiUrls;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class GiftsApi {

    /** productId, key, name, price in coins. */
    static final Object[][] GIFTS = {
            {"gift_rose", "rose", "玫瑰", 1},
            {"gift_heart", "heart", "比心", 10},
            {"gift_kiss", "kiss", "么么哒", 52},
            {"gift_ring", "ring", "钻戒", 520},
            {"gift_castle", "castle", "城堡", 1314},
            {"gift_lucky_chest", "lucky_chest", "幸运宝箱", 20}, // a luck chest (LuckChestApi)
    };

    /** A gift of this many coins or more is announced on every channel, for ON_TV_SECONDS. */
    static final long ON_TV_COINS = 520;
    static final long ON_TV_SECONDS = 10;

    private GiftsApi() {
    }

    static void install(LocalBackend b) {
        Store s = b.store();

        LocalBackend.Endpoint panel = call -> {
            Store.User me = call.user();
            String toUid = call.first("toUid", "uid");
            synchronized (s) {
                Store.User to = toUid.isEmpty() ? null : s.userById(toUid);
                if (!toUid.isEmpty() && to == null) {
                    throw ApiError.notFound("用户不存在");
                }
                return Json.obj("toUser", to == null ? Json.obj() : Views.user(to),
                        "normalGifts", newUserLottery(catalogue(b), me),
                        "coinBalance", me.coins,
                        "backPackList", backpack(b, me));
            }
        };
        b.on(ApiUrls.GIFT_LIST, panel);
        b.on(ApiUrls.BACKPACK_GIFT_LIST, panel);

        // The gift bag (ShowGiftBagEvent): the backpack, as the panel gives it.
        b.on(ApiUrls.BACKPACK_LIST_URL, panel);

        // The new-user gift (offered by the gift sheets of a new user, whose extra config has
        // newPeoplePop): the turntable draws one gift of the catalogue, once ("newUserGift");
        // receiving it puts it (a rose when nothing was drawn) into the backpack, once. The lottery
        // status (the gift panel's new-user banner, see newUserLottery) says whether it still waits
        // ("1") and the chest board that opens.
        b.on(ApiUrls.GIFT_TURNTABLE_DRAW, call -> {
            Store.User me = call.user();
            synchronized (s) {
                if (me.extra.containsKey("newUserGift")) {
                    throw ApiError.forbidden("已经抽过了");
                }
                List<Object[]> prizes = new ArrayList<>();
                for (Object[] g : GIFTS) {
                    if (!LuckChestApi.isChest(g)) prizes.add(g);
                }
                Object[] g = prizes.get(s.random.nextInt(prizes.size()));
                me.extra.put("newUserGift", (String) g[0]);
                return giftJson(b, g);
            }
        });
        b.on(ApiUrls.RECEIVE_NEW_USER_GIFT, call -> {
            Store.User me = call.user();
            Object answer;
            synchronized (s) {
                if (me.extra.containsKey("newUserGiftReceived")) {
                    throw ApiError.forbidden("已经领取过了");
                }
                String productId = me.extra.getOrDefault("newUserGift", (String) GIFTS[0][0]);
                me.extra.put("newUserGiftReceived", productId);
                me.extra.merge("prize." + productId, "1", (held, more) -> String.valueOf(Integer.parseInt(held) + 1));
                answer = Json.obj("backPackList", backpack(b, me));
            }
            Pushes.config(s, me); // no longer offered: his config's newPeoplePop
            return answer;
        });
        b.on(ApiUrls.NEW_PEOPLE_EXCLUSIVE_LOTTERY_STATUS, call -> {
            Store.User me = call.user();
            synchronized (s) {
                return Json.obj("resultCode", lotteryWaits(me) ? "1" : "0", "type", "lucky");
            }
        });
        // The new-user gift was offered on entering a chat room's gift sheet: noted the first time.
        b.on(ApiUrls.GIFT_DISCOUNT_DIALOG_URL, call -> {
            Store.User me = call.user();
            synchronized (s) {
                me.extra.putIfAbsent("giftDiscountDialogShown", String.valueOf(System.currentTimeMillis()));
            }
            Pushes.config(s, me); // shown: his config's newPeoplePop
            return Json.obj();
        });

        // A received gift's animation played on the receiver's profile: its bill is marked seen.
        b.on(ApiUrls.GIFT_REPORT, call -> {
            Store.User me = call.user();
            String billId = call.required("billId");
            synchronized (s) {
                for (Map<String, Object> bill : s.giftBills) {
                    if (billId.equals(String.valueOf(bill.get("billId"))) && me.id.equals(bill.get("toUid"))) {
                        bill.put("reported", true);
                        return Json.obj();
                    }
                }
            }
            throw ApiError.notFound("礼物不存在");
        });

        // toUid names one receiver, or several comma-separated (the family chat's gift sheet); each
        // gets count gifts, paid together.
        LocalBackend.Endpoint give = call -> {
            Store.User me = call.user();
            String[] toUids = call.required("toUid").split(",");
            String productId = call.required("productId");
            int count = call.integer("productCount", 1);
            if (count < 1 || count > 9999) {
                throw ApiError.badParam("数量不正确");
            }
            Object[] gift = gift(productId);
            if (gift == null) {
                throw ApiError.notFound("礼物不存在");
            }
            List<Store.User> receivers = new ArrayList<>();
            Map<String, Object> given;
            Map<String, Object> broadcast = null;
            List<Map<String, Object>> charmUps = new ArrayList<>();
            Map<String, Object> generosityUp;
            synchronized (s) {
                int wasGenerosity = (Integer) LevelsApi.level(LevelsApi.value(s, me, true)).get("level");
                for (String toUid : toUids) {
                    Store.User to = s.userById(toUid.trim());
                    if (to == null) {
                        throw ApiError.notFound("用户不存在");
                    }
                    if (to == me) {
                        throw ApiError.forbidden("不能给自己送礼物");
                    }
                    if (to.blocked.contains(me.id)) {
                        throw ApiError.forbidden("对方已将你拉黑");
                    }
                    receivers.add(to);
                }
                boolean packet = "packet".equals(call.str("giftWay")); // from the backpack, not paid
                String held = "prize." + gift[0];
                if (packet && Integer.parseInt(me.extra.getOrDefault(held, "0")) < count * receivers.size()) {
                    throw ApiError.forbidden("背包礼物数量不足");
                }
                long cost = packet ? 0 : ((Number) gift[3]).longValue() * count;
                if (packet) {
                    me.extra.put(held, String.valueOf(Integer.parseInt(me.extra.get(held)) - count * receivers.size()));
                } else if (me.coins < cost * receivers.size()) {
                    throw new ApiError(notEnoughCoinsCode(me, call.str("from")), "金币不足，请先充值");
                }
                List<Map<String, Object>> bills = new ArrayList<>();
                List<Object> wasTop = RoomsApi.topRank(s, call.first("roomId", "relationId"));
                for (Store.User to : receivers) {
                    int wasCharm = LevelsApi.charmLevel(s, to);
                    me.coins -= cost;
                    if (LuckChestApi.isChest(gift)) { // each chest gives the receiver one drawn gift
                        for (int i = 0; i < count; i++) {
                            to.giftWall.merge((String) LuckChestApi.draw(s)[0], 1, Integer::sum);
                        }
                    } else {
                        to.giftWall.merge((String) gift[0], count, Integer::sum);
                    }
                    Map<String, Object> bill = giftJson(b, gift);
                    bill.put("billId", s.nextId());
                    bill.put("toUid", to.id);
                    bill.put("fromUid", me.id);
                    bill.put("giftType", packet ? "packet" : "normal");
                    bill.put("productCount", count);
                    bill.put("drawCoin", "0");
                    bill.put("from", call.str("from")); // the scene, which the receivers' screens play it by
                    s.giftBills.add(Json.obj("billId", bill.get("billId"), "fromUid", me.id, "toUid", to.id,
                            "productId", gift[0], "count", count, "coins", cost, "time", System.currentTimeMillis(),
                            "roomId", call.first("roomId", "relationId")));
                    charmUps.add(LevelsApi.charmUp(s, to, wasCharm));
                    bills.add(bill);
                }
                Map<String, Object> live = s.lives.get(call.first("roomId", "relationId"));
                given = Json.obj("list", bills, "from", call.str("from"), "coinBalance", me.coins,
                        "imRoomId", live == null ? "" : live.get("imRoomId")); // a live room's IM room, the bills' messages go to
                generosityUp = LevelsApi.generosityUp(s, me, wasGenerosity);
                LiveApi.giftGiven(s, call.first("roomId", "relationId"), receivers); // a blind date's coins
                RoomsApi.topRankGiven(s, call.first("roomId", "relationId"), me, wasTop); // a voice room's top three
                RoomsApi.giftGiven(s, call.first("roomId", "relationId"), me, bills); // a voice room's gift rows
                if (cost * receivers.size() >= ON_TV_COINS) {
                    broadcast = onTv(b, me, receivers, gift, count, call);
                }
            }
            if (broadcast != null) { // to every app online: here the one signed in
                Pushes.send(s.userById(String.valueOf(com.netease.nimlib.local.LocalNim.get().getAccount())), broadcast);
            }
            if (generosityUp != null) { // the giver's generosity level rose
                Pushes.send(me, generosityUp);
            }
            for (int i = 0; i < receivers.size(); i++) {
                if (charmUps.get(i) != null) { // the receiver's charm level rose
                    Pushes.send(receivers.get(i), charmUps.get(i));
                }
            }
            for (Store.User to : receivers) {
                ChatApi.addIntimacy(s, me, to, ((Number) gift[3]).doubleValue() * count);
                Pushes.withdrawalProgress(s, to); // a new woman's points towards her first withdrawal
            }
            return given;
        };
        b.on(ApiUrls.GIVE_GIFT_AND_SEND_MESSAGE, give);
        b.on(ApiUrls.USER_GIFT_GIVE_AND_SEND_MESSAGE, give);

        // A user's gift wall: gifts received, with counts.
        b.on(ApiUrls.GIFT_PANEL_LIST_URL, call -> {
            call.user();
            synchronized (s) {
                Store.User u = s.userById(call.first("userId", "uid"));
                if (u == null) {
                    throw ApiError.notFound("用户不存在");
                }
                List<Map<String, Object>> wall = new ArrayList<>();
                for (Object[] g : GIFTS) {
                    if (LuckChestApi.isChest(g)) continue; // never received: a chest gives a drawn gift
                    int n = u.giftWall.getOrDefault((String) g[0], 0);
                    Map<String, Object> item = giftJson(b, g);
                    item.put("number", n);
                    item.put("obtainWay", "");
                    item.put("wallSend", "CAN"); // every gift of the catalogue can be given from the wall
                    wall.add(item);
                }
                return Json.obj("user", Views.user(u), "giftWall", wall,
                        "giftWallLightUp", String.valueOf(u.giftWall.size()));
            }
        });
    }

    /**
     * The all-channel banner of a big gift (ALL_CHANNEL_MESSAGE, AllChannelMessageItem): the giver by
     * name if he chose to be shown on TV (SettingsApi's showOnTV), its tap going to the place it was
     * given in (a voice room, a live room, a family, the chat room), else to how to get on TV.
     */
    private static Map<String, Object> onTv(LocalBackend b, Store.User me, List<Store.User> receivers, Object[] gift, int count, Call call) {
        String from = call.str("from");
        String site = from.equals("room") ? "room" : from.endsWith("live_room") ? "live_room" : from.equals("family") ? "family"
                : from.startsWith("chatroom") ? "chat_square" : "";
        List<String> names = new ArrayList<>();
        for (Store.User to : receivers) {
            names.add(to.name);
        }
        java.time.format.DateTimeFormatter f = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        java.time.ZonedDateTime now = java.time.ZonedDateTime.now(Store.ZONE);
        return Json.obj("id", "all-channel-" + b.store().nextId(), "key", "ALL_CHANNEL_MESSAGE", "needReceipt", false, "allShow", true,
                "message", (Boolean.parseBoolean(me.extra.getOrDefault("setting.showOnTV", "false")) ? me.name : "神秘人")
                        + "送给" + String.join("、", names) + gift[2] + "x" + count,
                "giftIcon", giftJson(b, gift).get("icon"), "mainBg", "", "clickIcon", "",
                "watchStatus", site.isEmpty() ? "onTv" : "toSite", "siteType", site,
                "relationId", call.first("roomId", "relationId"), "chatId", call.str("chatId"), "familyAnim", site.equals("family"),
                "countDown", Json.obj("startTime", now.format(f), "endTime", now.plusSeconds(ON_TV_SECONDS * 6).format(f),
                        "duration", ON_TV_SECONDS));
    }

    /**
     * The code for "not enough coins" by the scene a gift is sent from, as the app's
     * NetworkErrorHandler.rechargeTypes reads it (it opens the recharge dialog for that scene);
     * NOT_ENOUGH_COINS for a scene it has no code for. In a video call it is the call's
     * (first-charge offer once, then the recharge dialog, as CallsApi picks).
     */
    static int notEnoughCoinsCode(Store.User me, String from) {
        switch (from) {
            case "video_call":
                return CallsApi.notEnoughCoinsCode(me, 7);
            case "user":
                return 110005;
            case "chat":
            case "gift_in_return_im":
                return 110008;
            case "family":
                return 110012;
            case "room":
                return 110014;
            case "live_room":
                return 110015;
            default:
                return ApiError.NOT_ENOUGH_COINS;
        }
    }

    /** The gifts a user has received, with their counts (a profile's gift wall). */
    static List<Map<String, Object>> received(LocalBackend b, Store.User u) {
        List<Map<String, Object>> wall = new ArrayList<>();
        for (Object[] g : GIFTS) {
            int n = u.giftWall.getOrDefault((String) g[0], 0);
            if (n > 0) {
                Map<String, Object> item = giftJson(b, g);
                item.put("number", n);
                wall.add(item);
            }
        }
        return wall;
    }

    /**
     * A user's backpack (BackpackGift): the gifts won as prizes and not given yet, noted on the user
     * as "prize.<productId>" counts (a live room's red packet gives a rose).
     */
    static List<Map<String, Object>> backpack(LocalBackend b, Store.User u) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object[] g : GIFTS) {
            int n = Integer.parseInt(u.extra.getOrDefault("prize." + g[0], "0"));
            if (n > 0) {
                Map<String, Object> item = giftJson(b, g);
                item.put("bizId", g[1]);
                item.put("type", "packet");
                item.put("availableNum", n);
                item.put("availableNumStr", String.valueOf(n));
                list.add(item);
            }
        }
        return list;
    }

    /**
     * Whether a user's new-user lottery still waits: he is new (registered within a day, as the
     * profile's newUser) and has not received the new-user gift.
     */
    static boolean lotteryWaits(Store.User u) {
        return System.currentTimeMillis() - u.registerTime < 24L * 60 * 60 * 1000 && !u.extra.containsKey("newUserGiftReceived");
    }

    /**
     * The gift panel of a user whose new-user lottery waits: the chests' banners are the new-user
     * exclusive lottery's (Gift.Banners.isNewUserExclusiveLottery), whose tap asks the lottery status
     * for the chest board to open.
     */
    static List<Map<String, Object>> newUserLottery(List<Map<String, Object>> gifts, Store.User u) {
        for (Map<String, Object> g : gifts) {
            if (lotteryWaits(u) && g.get("giftProductBanner") instanceof Map) {
                ((Map<String, Object>) g.get("giftProductBanner")).put("type", "ZQXY_XRZX_GIFT");
            }
        }
        return gifts;
    }

    static List<Map<String, Object>> catalogue(LocalBackend b) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Object[] g : GIFTS) {
            list.add(giftJson(b, g));
        }
        return list;
    }

    static Map<String, Object> giftJson(LocalBackend b, Object[] g) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", g[0]);
        m.put("productId", g[0]);
        m.put("giftKey", g[1]);
        m.put("key", g[1]);
        m.put("name", g[2]);
        m.put("coin", g[3]);
        m.put("icon", b.baseUrl() + "static/gift/" + g[1] + ".png");
        m.put("type", "normal");
        m.put("canGive", true);
        m.put("canSendMore", true);
        if (LuckChestApi.isChest(g)) {
            m.put("giftProductBanner", LuckChestApi.banner(b, g));
        }
        return m;
    }

    static Object[] gift(String productId) {
        for (Object[] g : GIFTS) {
            if (g[0].equals(productId) || g[1].equals(productId)) {
                return g;
            }
        }
        return null;
    }
}
