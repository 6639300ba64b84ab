// Part of LocalBackend, the stand-in for the app's HTTP backend: greetings ("sollatix"). The
// recommended people to greet (after register and on the home list), batch greetings with a daily
// free allowance, and a greeting sent with a gift, paid from the coin balance (the gift adds to the
// receiver's charm, LevelsApi.charmUp). A user's first greeting
// to someone earns the greeted SOLLATIX_PRIZE coins, noticed to them by a coin-prize push (coinPrize,
// type "sollatix") unless they turned the prize notices off (cupidAndSollatixSwitch). Each greeting
// reaches the greeted as a 1-to-1 text from the greeter (deliverGreetings).
package backend;

import app.font.ApiUrls;

import com.netease.nimlib.local.LocalNim;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class SollatixApi {

    /** Free batch greetings per user per day. */
    static final int FREE_PER_DAY = 20;
    /** The gift a paid greeting sends. */
    static final String GREETING_GIFT = "gift_rose";
    /** Coins a user's first greeting to someone earns the greeted. */
    static final long SOLLATIX_PRIZE = 5;

    /** The label choice's steps, each with its labels (a picture each, /static/label/<label>.png). */
    static final String[][] LABELS = {{"purpose", "friends", "love", "chat"}, {"area", "same_city", "nearby", "anywhere"},
            {"way", "voice", "video", "text"}};

    private SollatixApi() {
    }

    static void install(LocalBackend b) {
        Store s = b.store();

        // The greeting preferences that the label choice (a USER_LABEL_CHOICE push, LABELS) asks for, one
        // step at a time: what the user wants (purpose), where (area) and how (way).
        b.on(ApiUrls.USER_SET_LABEL_URL, call -> {
            Store.User me = call.user();
            String type = call.required("type");
            if (!type.equals("purpose") && !type.equals("area") && !type.equals("way")) {
                throw ApiError.badParam("type");
            }
            String label = call.required("label");
            synchronized (s) {
                me.extra.put("choice." + type, label);
            }
            return Json.obj("type", type, "label", label);
        });

        // People of the other sex to greet, not yet greeted, most recently active first.
        LocalBackend.Endpoint recommend = call -> {
            Store.User me = call.user();
            synchronized (s) {
                List<Map<String, Object>> users = new ArrayList<>();
                List<Store.User> all = s.users();
                all.sort((x, y) -> Long.compare(y.lastActive, x.lastActive));
                int video = 0; // whom the video greeting (UPDATE_PERSONAL_INFO_EXTRA) would still call
                for (Store.User u : all) {
                    if (u == me || u.sex.equals(me.sex) || !"enable".equals(u.status)
                            || me.greeted.contains(u.id) || u.blocked.contains(me.id) || me.blocked.contains(u.id)) {
                        continue;
                    }
                    video++;
                    if (!u.hasSetProfile || users.size() >= 12) {
                        continue;
                    }
                    Map<String, Object> item = Views.user(u);
                    item.put("userProperty", u.age() > 0 ? u.age() + "岁" + (u.city.isEmpty() ? "" : " · " + u.city) : u.city);
                    users.add(item);
                }
                int left = freeLeft(me);
                // the app reads the times as "yyyy-MM-dd HH:mm:ss" (China time) and the duration in seconds
                java.time.ZonedDateTime now = java.time.ZonedDateTime.now(Store.ZONE);
                java.time.ZonedDateTime endOfDay = StartApi.today().plusDays(1).atStartOfDay(Store.ZONE);
                java.time.format.DateTimeFormatter f = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
                return Json.obj("users", users, "availableNum", left, "videoAvailableNum", video,
                        "countDown", Json.obj("startTime", now.format(f), "endTime", endOfDay.format(f),
                                "duration", java.time.Duration.between(now, endOfDay).getSeconds()));
            }
        };
        b.on(ApiUrls.MAN_REGISTER_SOLLATIX_RECOMMEND_URL, recommend);
        b.on(ApiUrls.quickSollatixRecommend, recommend);

        // Greets several people at once (toUids, comma separated), within the free daily allowance.
        LocalBackend.Endpoint batch = call -> {
            Store.User me = call.user();
            List<String> ids = new ArrayList<>();
            for (String id : call.required("toUids").split(",")) {
                if (!id.trim().isEmpty()) {
                    ids.add(id.trim());
                }
            }
            Map<Store.User, Map<String, Object>> prizes = new java.util.LinkedHashMap<>();
            List<Map.Entry<Store.User, Map<String, Object>>> notices = new ArrayList<>();
            Map<String, Object> answer;
            synchronized (s) {
                if (ids.size() > freeLeft(me)) {
                    throw ApiError.forbidden("今日免费搭讪次数不足");
                }
                List<String> done = new ArrayList<>();
                for (String id : ids) {
                    Store.User to = s.userById(id);
                    if (to == null || to == me || to.blocked.contains(me.id)) {
                        continue;
                    }
                    prizes.put(to, greet(s, me, to, call.str("cupidMsg")));
                    notices.addAll(reached(s, me, to));
                    done.add(id);
                }
                me.extra.put("greetDay", StartApi.today().toString());
                me.extra.put("greetCount", String.valueOf(usedToday(me) + done.size()));
                answer = Json.obj("uids", done, "availableNum", freeLeft(me),
                        "showVerifyAndVoiceDialog", needsVerifyOrVoice(me));
            }
            prizes.forEach((to, prize) -> {
                deliverGreetings(s, to);
                if (prize != null) {
                    Pushes.send(to, prize);
                }
            });
            notices.forEach(e -> Pushes.send(e.getKey(), e.getValue()));
            return answer;
        };
        b.on(ApiUrls.quickSollatixBatch, batch);
        b.on(ApiUrls.QUICK_SOLLATIX_BATCH_NEW_USER_URL, batch);

        // A quick video greeting (QuickSollatixLaunchDialog): someone of the other sex to greet, the most
        // recently active one not yet greeted, with the video call to him that her app places (scenario
        // videoCallSollatix: his app shows the greeting's answer dialog); nobody when there is no one.
        b.on(ApiUrls.UPDATE_PERSONAL_INFO_EXTRA, call -> {
            Store.User me = call.user();
            synchronized (s) {
                List<Store.User> all = s.users();
                all.sort((x, y) -> Long.compare(y.lastActive, x.lastActive));
                for (Store.User u : all) {
                    if (u == me || u.sex.equals(me.sex) || !"enable".equals(u.status) || me.greeted.contains(u.id)
                            || u.blocked.contains(me.id) || me.blocked.contains(u.id)) {
                        continue;
                    }
                    me.greeted.add(u.id);
                    String channelId = "video_" + s.nextId();
                    s.videoCalls.add(Json.obj("channelId", channelId, "kind", "video", "fromUid", me.id, "toUid", u.id,
                            "scenario", "videoCallSollatix", "price", 0L, "state", "ringing", "hangupType", "",
                            "createTime", System.currentTimeMillis()));
                    return Json.obj("user", Views.user(u), "callParams", Json.obj("type", "videoCall", "channelId", channelId,
                            "fromUser", Json.obj("uid", me.id, "token", s.randomHex(16)),
                            "toUser", Json.obj("uid", u.id, "token", s.randomHex(16)),
                            "payload", Json.obj("scenario", "videoCallSollatix")));
                }
                return Json.obj("user", Json.obj(), "callParams", Json.obj());
            }
        });

        // Skipping the register choice step: remembered, nothing else.
        b.on(ApiUrls.SOLLATIX_CHOICE_SKIP_URL, call -> {
            Store.User me = call.user();
            synchronized (s) {
                me.extra.put("sollatixChoiceSkipped", "true");
            }
            return Json.obj("skipped", true);
        });

        // Greeting with a gift: costs the gift's coins (NOT_ENOUGH_COINS when short).
        b.on(ApiUrls.COIN_SOLLATIX, call -> {
            Store.User me = call.user();
            String to = call.required("to");
            Object[] gift = GiftsApi.gift(GREETING_GIFT);
            Store.User other;
            Map<String, Object> prize;
            Map<String, Object> charmUp;
            Map<String, Object> answer;
            List<Map.Entry<Store.User, Map<String, Object>>> notices;
            synchronized (s) {
                other = s.userById(to);
                if (other == null || !other.hasSetProfile) {
                    throw ApiError.notFound("用户不存在");
                }
                if (other == me) {
                    throw ApiError.forbidden("不能和自己搭讪");
                }
                if (other.blocked.contains(me.id)) {
                    throw ApiError.forbidden("对方已将你拉黑");
                }
                if (needsVerifyOrVoice(me)) {
                    return Json.obj("uid", other.id, "giftKey", "", "showVerifyAndVoiceDialog", true);
                }
                long cost = ((Number) gift[3]).longValue();
                if (me.coins < cost) {
                    throw new ApiError(ApiError.NOT_ENOUGH_COINS, "金币不足，请先充值");
                }
                int wasCharm = LevelsApi.charmLevel(s, other);
                me.coins -= cost;
                other.giftWall.merge((String) gift[0], 1, Integer::sum);
                s.giftBills.add(Json.obj("billId", s.nextId(), "fromUid", me.id, "toUid", other.id,
                        "productId", gift[0], "count", 1, "coins", cost, "time", System.currentTimeMillis(),
                        "roomId", ""));
                charmUp = LevelsApi.charmUp(s, other, wasCharm);
                prize = greet(s, me, other, "");
                notices = reached(s, me, other);
                answer = Json.obj("uid", other.id, "giftKey", gift[1], "showVerifyAndVoiceDialog", false,
                        "coinBalance", me.coins);
            }
            deliverGreetings(s, other);
            if (charmUp != null) { // her charm level rose by the greeting's gift (CHARMING_LEVEL_UP)
                Pushes.send(other, charmUp);
            }
            if (prize != null) {
                Pushes.send(other, prize);
            }
            notices.forEach(e -> Pushes.send(e.getKey(), e.getValue()));
            return answer;
        });
    }

    /**
     * Notes the greeting; the first from this user earns the greeted SOLLATIX_PRIZE coins. Gives the
     * coin-prize push to send them (outside the store's lock), null when there is none to send.
     */
    private static Map<String, Object> greet(Store s, Store.User from, Store.User to, String message) {
        boolean first = from.greeted.add(to.id);
        to.greetingsReceived.add(Json.obj("fromUid", from.id, "message", message.isEmpty() ? ProfileApi.introduction(from) : message,
                "time", System.currentTimeMillis(), "delivered", false));
        if (!first) {
            return null;
        }
        to.coins += SOLLATIX_PRIZE;
        return "false".equals(to.extra.get("setting.cupidAndSollatixSwitch")) ? null
                : Json.obj("id", "sollatix-prize-" + s.nextId(), "key", "coinPrize", "needReceipt", true,
                        "amount", String.valueOf(SOLLATIX_PRIZE), "type", "sollatix", "text", from.name + "向你搭讪，获得搭讪奖励");
    }

    /**
     * Hands her the greetings not yet delivered, each a 1-to-1 text from the one who greeted her, when her
     * app is the one signed in to the IM here: at once, or at her next sign-in (LocalBackend's login
     * listener), as the IM server keeps a message till then. Call outside the store's lock.
     */
    static void deliverGreetings(Store s, Store.User to) {
        List<Map<String, Object>> waiting = new ArrayList<>();
        synchronized (s) {
            if (!to.id.equals(LocalNim.get().getAccount())) {
                return;
            }
            for (Map<String, Object> greeting : to.greetingsReceived) {
                if (Boolean.FALSE.equals(greeting.put("delivered", true))) {
                    waiting.add(greeting);
                }
            }
        }
        for (Map<String, Object> greeting : waiting) {
            String from = (String) greeting.get("fromUid");
            LocalNim.deliverIncoming(LocalNim.customMessage(from, from, SessionTypeEnum.P2P,
                    Json.write(Json.obj("type", 1000, "text", greeting.get("message")))));
        }
    }

    private static int usedToday(Store.User u) {
        return StartApi.today().toString().equals(u.extra.get("greetDay"))
                ? Integer.parseInt(u.extra.getOrDefault("greetCount", "0")) : 0;
    }

    static int freeLeft(Store.User u) {
        return Math.max(0, FREE_PER_DAY - usedToday(u));
    }

    /** Women greet once they have a voice intro or are verified. */
    static boolean needsVerifyOrVoice(Store.User u) {
        return "WOMAN".equals(u.sex) && u.extra.getOrDefault("voice", "").isEmpty()
                && !"success".equals(u.extra.get("verify"));
    }


    /**
     * What a greeting that reached her tells her: to verify or record a voice first while she must
     * (RECEIVE, SollatixVerifyDialog); a new woman greeted by a man, till her first reply earns it,
     * that a reply opens her newcomer red packet (NEWCOMER_GUIDE_OPEN_RED_PACKET_POP; ChatApi.sent).
     * Call under the store's lock, send outside it.
     */
    static List<Map.Entry<Store.User, Map<String, Object>>> reached(Store s, Store.User from, Store.User to) {
        List<Map.Entry<Store.User, Map<String, Object>>> out = new ArrayList<>();
        if (needsVerifyOrVoice(to)) {
            out.add(Map.entry(to, Json.obj("id", "receive-" + s.nextId(), "key", "RECEIVE", "needReceipt", true, "cancelable", true)));
        }
        String id = "newcomer-open-red-packet-" + to.id;
        if ("MAN".equals(from.sex) && "WOMAN".equals(to.sex) && System.currentTimeMillis() - to.registerTime < 24L * 60 * 60 * 1000
                && !to.extra.containsKey("newcomerRedPacket") && !to.pushReceipts.contains(id)) {
            out.add(Map.entry(to, Json.obj("id", id, "key", "NEWCOMER_GUIDE_OPEN_RED_PACKET_POP", "needReceipt", true)));
        }
        return out;
    }
}
