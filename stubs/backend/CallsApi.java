// Part of LocalBackend, the stand-in for the app's HTTP backend: 1-to-1 video and voice calls. The RTM
// (call signalling) login token, the pre-call check of a callee, the intimacy check before a call,
// the call parameters (channel and both users' tokens) and the hangup / connected reports. A callee
// takes calls of a kind only with its answering turned on (SettingsApi's videoCallEnable / voiceCallEnable; a woman called
// with video answering off is asked to turn it on, VIDEO_CALL_SWITCH); the caller must
// hold a minute's price in coins (else the app's first-charge or recharge dialog opens). Hanging up a connected call charges the caller (each minute begun)
// and the callee earns it as points; the caller's rating of an ended call is kept with it. A callee
// picks her prices from the levels her charm reaches (Settings -> price).
package backend;

import app.font.ApiUrls;

import io.agora.rtm.RtmHub;

import java.util.List;
import java.util.Map;

final class CallsApi {

    /** The per-minute price of a callee who has set none. */
    static final long DEFAULT_VIDEO_CALL_PRICE = 50;
    /** The per-minute prices of video and voice calls, and the prices of a chat message, by the charm level that may choose each. */
    static final long[] CALL_PRICES = {DEFAULT_VIDEO_CALL_PRICE, 80, 120, 200};
    static final long[] CHAT_PRICES = {0, 10, 20, 50};

    private CallsApi() {
    }

    static void install(LocalBackend b) {
        Store s = b.store();
        // RTM logins of this process are checked against the tokens handed out here.
        RtmHub.setTokenChecker((userId, token) -> {
            synchronized (s) {
                return token.equals(s.rtmTokens.get(userId));
            }
        });

        // CallTokenInfo: data.token.
        b.on(ApiUrls.CALL_TOKEN_URL, call -> Json.obj("token", s.rtmTokenFor(call.user().id)));

        // PreCallCheckEvent: videoCall / voiceCall {callDesc, inSilentMode}.
        b.on(ApiUrls.PRE_CALL_CHECK_URL, call -> {
            call.user();
            synchronized (s) {
                Store.User to = callee(s, call.required("toUid"));
                return Json.obj(
                        "videoCall", Json.obj("callDesc", price(to, "video") + "金币/分钟", "inSilentMode", !answers(to, "video")),
                        "voiceCall", Json.obj("callDesc", price(to, "voice") + "金币/分钟", "inSilentMode", !answers(to, "voice")));
            }
        });

        // CheckIntimacyEvent: {where, pass, showDialog {title, content}}. A user who blocked the
        // caller takes nothing from them.
        b.on(ApiUrls.CHECK_INTIMACY_URL, call -> {
            Store.User me = call.user();
            String where = call.str("where");
            synchronized (s) {
                Store.User to = callee(s, call.required("toUid"));
                boolean pass = to != me && !to.blocked.contains(me.id);
                return Json.obj("where", where, "pass", pass, "showDialog", pass ? Json.obj()
                        : Json.obj("title", "无法发起", "content", "对方暂时不接受你的邀请"));
            }
        });

        // CallParams: {type, channelId, fromUser {uid, token}, toUser {uid, token}, payload {scenario}}.
        b.on(ApiUrls.GET_VIDEO_CALL_PARAMS, call -> place(s, call, "video"));
        // The same for a voice call (CallData.getCallParams), which takes the callee's voice price.
        b.on(ApiUrls.CALL_PARAMS_URL, call -> place(s, call, "voice"));

        // A voice call's (and a match call's) connected and hangup reports name the other user, not the channel.
        LocalBackend.Endpoint connected = call -> {
            Store.User me = call.user();
            synchronized (s) {
                Map<String, Object> c = openCallWith(s, me, call.required("fromUid"));
                if ("ringing".equals(c.get("state"))) {
                    c.put("state", "connected");
                    c.put("connectTime", System.currentTimeMillis());
                }
                return Json.obj();
            }
        };
        b.on(ApiUrls.CALL_CONNECT_URL, connected);
        b.on(ApiUrls.callConnectedUrl, connected);
        b.on(ApiUrls.CALL_HANGUP_URL, call -> {
            Store.User me = call.user();
            synchronized (s) {
                return hangup(s, me, openCallWith(s, me, call.required("anotherUid")), call.str("typeForLog"));
            }
        });

        // The charge settings (ChargePriceModel): her price of each kind, chosen from the levels
        // her charm reaches (LevelsApi), and her answering switches.
        b.on(ApiUrls.GET_CHARGE_LEVEL_URL, call -> {
            Store.User me = call.user();
            synchronized (s) {
                int charm = charmLevel(s, me);
                return Json.obj("currentCharmLevel", String.valueOf(charm),
                        "chatChoiceList", choices(CHAT_PRICES, price(me, "chat"), charm, "金币/条"),
                        "voiceCallEnable", answers(me, "voice"),
                        "voiceChoiceList", choices(CALL_PRICES, price(me, "voice"), charm, "金币/分钟"),
                        "videoCallEnable", answers(me, "video"),
                        "videoChoiceList", choices(CALL_PRICES, price(me, "video"), charm, "金币/分钟"));
            }
        });

        // A price picked (charmLevel, chargeType chat / voiceCall / videoCall): the next caller pays it.
        b.on(ApiUrls.SET_CHARGE_LEVEL_URL, call -> {
            Store.User me = call.user();
            String type = call.required("chargeType");
            String kind = type.equals("chat") ? "chat" : type.equals("voiceCall") ? "voice" : type.equals("videoCall") ? "video" : null;
            long[] prices = "chat".equals(kind) ? CHAT_PRICES : CALL_PRICES;
            int level = call.integer("charmLevel", -1);
            if (kind == null || level < 0 || level >= prices.length) {
                throw ApiError.badParam("收费等级不正确");
            }
            synchronized (s) {
                if (level > charmLevel(s, me)) {
                    throw ApiError.forbidden("魅力等级不足");
                }
                me.extra.put(kind + "CallPrice", String.valueOf(prices[level]));
                return Json.obj("chargeType", type, "charmLevel", level, "coin", prices[level]);
            }
        });

        // VideoCallInvitedCheckEvent, on each tab switch: a man who never made a video call is
        // invited to a free trial call with a woman who takes video calls and has the app open:
        // {call, user, callParams, content1, content2}. The invite stands until he answers it.
        b.on(ApiUrls.VIDEO_CALL_INVITED_CHECK, call -> {
            Store.User me = call.user();
            synchronized (s) {
                Map<String, Object> invite = pendingInvite(s, me);
                if (invite == null) {
                    return Json.obj("call", false, "content1", "", "content2", "");
                }
                Store.User her = s.userById((String) invite.get("toUid"));
                return Json.obj("call", true, "user", Views.user(her), "callParams", invite.get("callParams"),
                        "content1", her.name + "邀请你视频通话", "content2", "本次通话免费");
            }
        });

        // His answer (result "connect" or "refuse") to the invite of channelId. Connecting places
        // the trial call (free); a woman refused is not offered again.
        b.on(ApiUrls.VIDEO_CALL_INVITED_RESULT_URL, call -> {
            Store.User me = call.user();
            String result = call.required("result");
            String channelId = call.required("channelId");
            if (!"connect".equals(result) && !"refuse".equals(result)) {
                throw ApiError.badParam("result 不正确");
            }
            synchronized (s) {
                for (Map<String, Object> invite : s.videoCallInvites) {
                    if (channelId.equals(invite.get("channelId")) && me.id.equals(invite.get("fromUid"))
                            && "pending".equals(invite.get("state"))) {
                        invite.put("state", result);
                        if ("connect".equals(result)) {
                            s.videoCalls.add(Json.obj("channelId", channelId, "kind", "video", "fromUid", me.id,
                                    "toUid", invite.get("toUid"), "scenario", "videoTrial", "price", 0L,
                                    "state", "ringing", "hangupType", "", "createTime", System.currentTimeMillis()));
                        }
                        return Json.obj("result", true);
                    }
                }
                throw ApiError.notFound("邀请不存在");
            }
        });

        // During a video call the receiver's app reports a gift from the other user as shown
        // (billId): kept with the gift's bill.
        b.on(ApiUrls.GIFT_BILL_RECEIVED, call -> {
            Store.User me = call.user();
            String billId = call.required("billId");
            synchronized (s) {
                for (Map<String, Object> bill : s.giftBills) {
                    if (billId.equals(bill.get("billId")) && me.id.equals(bill.get("toUid"))) {
                        bill.put("receivedTime", System.currentTimeMillis());
                        return Json.obj("billId", billId);
                    }
                }
                throw ApiError.notFound("礼物记录不存在");
            }
        });

        // VideoCallPointProfitEvent: the points this user earned from her calls with otherUid.
        b.on(ApiUrls.VIDEO_CALL_POINT_PROFIT_URL, call -> {
            Store.User me = call.user();
            String other = call.required("otherUid");
            synchronized (s) {
                long points = 0;
                for (Map<String, Object> c : s.videoCalls) {
                    if (me.id.equals(c.get("toUid")) && other.equals(c.get("fromUid")) && c.containsKey("coins")) {
                        points += (Long) c.get("coins");
                    }
                }
                return Json.obj("showDetail", points > 0, "pointProfit", String.valueOf(points),
                        "prizeDesc", "", "upgradeDesc", "");
            }
        });

        // VideoCallContinuousStateEvent: {gearList: [{gearName, gearStatus}], duration}. Her call
        // minutes today as callee, and the continuous-call tiers a single call of today reached.
        b.on(ApiUrls.VIDEO_CALL_CONTINUOUS_STATE, call -> {
            Store.User me = call.user();
            long today = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli();
            long total = 0;
            long longest = 0;
            synchronized (s) {
                for (Map<String, Object> c : s.videoCalls) {
                    if (me.id.equals(c.get("toUid")) && c.containsKey("minutes") && (Long) c.get("endTime") >= today) {
                        total += (Long) c.get("minutes");
                        longest = Math.max(longest, (Long) c.get("minutes"));
                    }
                }
            }
            List<Object> gears = new java.util.ArrayList<>();
            for (long tier : new long[] {10, 30, 60}) {
                gears.add(Json.obj("gearName", "连续通话" + tier + "分钟", "gearStatus", longest >= tier));
            }
            return Json.obj("gearList", gears, "duration", total);
        });

        // VideoCallEvaluateChoiceEvent: the reasons offered for a low and for a high rating.
        b.on(ApiUrls.VIDEO_CALL_EVALUATE_CHOICE, call -> {
            call.user();
            return Json.obj("badEvaluationList", List.of("画面不清晰", "态度冷淡", "不露脸"),
                    "niceEvaluationList", List.of("聊得开心", "颜值高", "声音好听"));
        });

        // A rating of a call this user made: {channelId, fromUid, toUid, score, reasons}, kept
        // with the call.
        b.on(ApiUrls.VIDEO_CALL_EVALUATE_URL, call -> {
            Store.User me = call.user();
            synchronized (s) {
                Map<String, Object> c = ownCall(s, me, call.required("channelId"));
                if (!me.id.equals(c.get("fromUid")) || !"ended".equals(c.get("state"))) {
                    throw ApiError.forbidden("只能评价已结束的通话");
                }
                int score = Integer.parseInt(call.required("score"));
                if (score < 1 || score > 5) {
                    throw ApiError.badParam("score 不正确");
                }
                c.put("evaluation", Json.obj("score", score, "reasons", call.str("reason"),
                        "toUid", call.str("toUserId")));
                return Json.obj("result", true);
            }
        });

        b.on(ApiUrls.VIDEO_CALL_CONNECTED, call -> {
            Store.User me = call.user();
            synchronized (s) {
                Map<String, Object> c = ownCall(s, me, call.required("channelId"));
                if ("ringing".equals(c.get("state"))) {
                    c.put("state", "connected");
                    c.put("connectTime", System.currentTimeMillis());
                }
                return Json.obj();
            }
        });

        // HangupEvent: the call ends with the hangup type of whoever ends it first.
        b.on(ApiUrls.VIDEO_CALL_HANGUP, call -> {
            Store.User me = call.user();
            synchronized (s) {
                return hangup(s, me, ownCall(s, me, call.required("channelId")), call.str("typeForLog"));
            }
        });
    }

    /** A call of a kind ("video", "voice") from the caller to toUid: its params, once the callee takes it. */
    private static Map<String, Object> place(Store s, Call call, String kind) {
        Store.User me = call.user();
        String scenario = call.str("scenario");
        synchronized (s) {
            Store.User to = callee(s, call.required("toUid"));
            if (to == me) {
                throw ApiError.forbidden("不能呼叫自己");
            }
            if (to.blocked.contains(me.id)) {
                throw ApiError.forbidden("对方已将你拉黑");
            }
            if (!answers(to, kind)) {
                if ("video".equals(kind) && "WOMAN".equals(to.sex)) { // she is asked to turn video answering on (VideoCallSwitchTask)
                    Pushes.send(to, Json.obj("id", "video-call-switch-" + s.nextId(), "key", "VIDEO_CALL_SWITCH", "needReceipt", true));
                }
                throw ApiError.forbidden("video".equals(kind) ? "对方暂不接听视频通话" : "对方暂不接听语音通话");
            }
            long price = price(to, kind);
            if (me.coins < price) {
                throw new ApiError(notEnoughCoinsCode(me, kind), "金币不足，请先充值");
            }
            String channelId = kind + "_" + s.nextId();
            s.videoCalls.add(Json.obj("channelId", channelId, "kind", kind, "fromUid", me.id, "toUid", to.id,
                    "scenario", scenario, "price", price, "state", "ringing", "hangupType", "",
                    "createTime", System.currentTimeMillis()));
            return Json.obj("type", kind + "Call", "channelId", channelId,
                    "fromUser", Json.obj("uid", me.id, "token", s.randomHex(16)),
                    "toUser", Json.obj("uid", to.id, "token", s.randomHex(16)),
                    "payload", Json.obj("scenario", scenario.isEmpty() ? kind + "Call" : scenario));
        }
    }

    /**
     * "Not enough coins" for a call, as the app's NetworkErrorHandler reads it by the call's scene:
     * the first time the first-charge offer (120004 video, 120003 voice; offered once, as on
     * WalletApi's charge page), after that the recharge dialog (110004, 110003).
     */
    private static int notEnoughCoinsCode(Store.User me, String kind) {
        return notEnoughCoinsCode(me, "video".equals(kind) ? 4 : 3);
    }

    /** The same for a call's scene by its number (7 for gifts in a video call, GiftsApi): 12000x once, then 11000x. */
    static int notEnoughCoinsCode(Store.User me, int scene) {
        boolean offer = me.extra.putIfAbsent("firstChargeOffered", "yes") == null;
        return (offer ? 120000 : 110000) + scene;
    }

    /**
     * A man's standing trial invite, else a new one with the first woman in the app (foreground)
     * who takes video calls and whom he has not refused; none once he made a video call or took an invite.
     */
    private static Map<String, Object> pendingInvite(Store s, Store.User me) {
        if (!"MAN".equals(me.sex)) {
            return null;
        }
        for (Map<String, Object> c : s.videoCalls) {
            if (me.id.equals(c.get("fromUid")) && "video".equals(c.get("kind"))) {
                return null;
            }
        }
        List<Object> refused = new java.util.ArrayList<>();
        for (Map<String, Object> invite : s.videoCallInvites) {
            if (me.id.equals(invite.get("fromUid"))) {
                if ("pending".equals(invite.get("state"))) {
                    return invite;
                }
                refused.add(invite.get("toUid"));
            }
        }
        for (Store.User her : s.users()) {
            if ("WOMAN".equals(her.sex) && answers(her, "video") && her.foreground && !refused.contains(her.id)
                    && !her.blocked.contains(me.id) && !me.blocked.contains(her.id)) {
                String channelId = "video_" + s.nextId();
                Map<String, Object> invite = Json.obj("channelId", channelId, "fromUid", me.id, "toUid", her.id,
                        "state", "pending", "callParams", Json.obj("type", "videoCall", "channelId", channelId,
                                "fromUser", Json.obj("uid", me.id, "token", s.randomHex(16)),
                                "toUser", Json.obj("uid", her.id, "token", s.randomHex(16)),
                                "payload", Json.obj("scenario", "videoTrial")));
                s.videoCallInvites.add(invite);
                return invite;
            }
        }
        return null;
    }

    /** HangupEvent: the call ends with the hangup type of whoever ends it first. */
    static Map<String, Object> hangup(Store s, Store.User me, Map<String, Object> c, String type) {
        if (!"ended".equals(c.get("state"))) {
            if ("connected".equals(c.get("state"))) {
                charge(s, c);
            }
            c.put("state", "ended");
            c.put("hangupType", type);
            c.put("hangupBy", me.id);
            c.put("endTime", System.currentTimeMillis());
        }
        return Json.obj("channelId", c.get("channelId"), "state", c.get("state"));
    }

    /**
     * The latest call between this user and another that has not ended (the caller's connected
     * report names the caller, so a user naming himself means his own call).
     */
    private static Map<String, Object> openCallWith(Store s, Store.User me, String other) {
        for (int i = s.videoCalls.size() - 1; i >= 0; i--) {
            Map<String, Object> c = s.videoCalls.get(i);
            boolean mine = me.id.equals(c.get("fromUid")) || me.id.equals(c.get("toUid"));
            boolean theirs = other.equals(me.id) || other.equals(c.get("fromUid")) || other.equals(c.get("toUid"));
            if (!"ended".equals(c.get("state")) && mine && theirs) {
                return c;
            }
        }
        throw ApiError.notFound("通话不存在");
    }

    /**
     * A connected call's price: each minute begun, at the callee's price, from the caller's coins
     * (as far as they go); the callee earns a point per coin (the call's "coins").
     */
    private static void charge(Store s, Map<String, Object> c) {
        long minutes = (System.currentTimeMillis() - (Long) c.get("connectTime")) / 60_000 + 1;
        Store.User caller = s.userById((String) c.get("fromUid"));
        long coins = Math.min(caller.coins, minutes * (Long) c.get("price"));
        caller.coins -= coins;
        c.put("coins", coins);
        c.put("minutes", minutes);
    }

    /** The same for this user's call with another user that has not ended (false without one). */
    static boolean paidWith(Store s, Store.User me, String other) {
        synchronized (s) {
            try {
                return paid(s, (String) openCallWith(s, me, other).get("channelId"));
            } catch (ApiError none) {
                return false;
            }
        }
    }

    /** Whether a ringing or connected call's caller holds the price of each minute begun so far. */
    static boolean paid(Store s, String channelId) {
        synchronized (s) {
            for (Map<String, Object> c : s.videoCalls) {
                if (channelId.equals(c.get("channelId")) && !"ended".equals(c.get("state"))) {
                    Object since = c.getOrDefault("connectTime", c.get("createTime"));
                    long minutes = (System.currentTimeMillis() - (Long) since) / 60_000 + 1;
                    return s.userById((String) c.get("fromUid")).coins >= minutes * (Long) c.get("price");
                }
            }
            return false;
        }
    }

    private static Store.User callee(Store s, String toUid) {
        Store.User to = s.userById(toUid);
        if (to == null || !to.hasSetProfile) {
            throw ApiError.notFound("用户不存在");
        }
        return to;
    }

    /** Whether a user takes calls of a kind ("video" or "voice"): turned on in SettingsApi. */
    static boolean answers(Store.User u, String kind) {
        return Boolean.parseBoolean(u.extra.getOrDefault(kind + "CallEnable", "false"));
    }

    static long price(Store.User u, String kind) {
        long otherwise = "chat".equals(kind) ? CHAT_PRICES[0] : DEFAULT_VIDEO_CALL_PRICE;
        return Long.parseLong(u.extra.getOrDefault(kind + "CallPrice", String.valueOf(otherwise)));
    }

    private static int charmLevel(Store s, Store.User u) {
        return (Integer) LevelsApi.level(LevelsApi.value(s, u, false)).get("level");
    }

    /** ChargePriceChoiceItem: one price a level, the one in force checked, those above her charm not optional. */
    private static List<Object> choices(long[] prices, long current, int charm, String unit) {
        List<Object> items = new java.util.ArrayList<>();
        for (int level = 0; level < prices.length; level++) {
            items.add(Json.obj("level", level, "checkable", prices[level] == current, "coin", prices[level],
                    "coinDesc", prices[level] > 0 ? prices[level] + unit : "免费",
                    "charmingDesc", level == 0 ? "" : "魅力等级" + level + "可选", "optional", level <= charm));
        }
        return items;
    }

    /** A call this user takes part in. */
    private static Map<String, Object> ownCall(Store s, Store.User me, String channelId) {
        for (Map<String, Object> c : s.videoCalls) {
            if (channelId.equals(c.get("channelId")) && (me.id.equals(c.get("fromUid")) || me.id.equals(c.get("toUid")))) {
                return c;
            }
        }
        throw ApiError.notFound("通话不存在");
    }
}
