// Part of LocalBackend, the stand-in for the app's HTTP backend: the video match that the main
// screen's centre button starts (RallaLiaWaitingNewActivity). A man joins the waiting queue; a
// woman is shown the men waiting (CouDuiWomanFragment) and picks one, which matches them: she calls
// him (the call's params); leaving the waiting screen takes the man out of the queue. Match calls
// (video and voice) are free and kept with the calls (Store.videoCalls); a man rates the woman after.
// Also the voice match (LorsaFenWaitingActivity): a user waits in the queue until one of the other
// sex applies and is matched with him at once (the call's params); a man who waits is dispatched
// as an order to the women (a GRAB_ORDER push for each, naming her as the caller), and the first
// woman to take it calls him. A woman who refuses orders three times is pointed to the order
// dispatch setting.
package backend;

import app.font.ApiUrls;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class VideoMatchApi {

    private VideoMatchApi() {
    }

    static void install(LocalBackend b) {
        Store s = b.store();

        // The match request (NewRallaLiaEvent reads result and sex): only a user with a sex on the
        // profile can match.
        b.on(ApiUrls.D7, call -> {
            Store.User u = call.user();
            synchronized (s) {
                boolean valid = "MAN".equals(u.sex) || "WOMAN".equals(u.sex);
                if ("MAN".equals(u.sex)) {
                    s.videoMatchWaiting.add(u.id);
                }
                return Json.obj("result", valid, "sex", u.sex);
            }
        });

        b.on(ApiUrls.VIDEO_MATCH_EXIT_URL, call -> {
            Store.User u = call.user();
            synchronized (s) {
                return Json.obj("result", s.videoMatchWaiting.remove(u.id));
            }
        });

        // The men waiting, for a woman (RallaLiaManItem: id, name, avatar, soliloquy), paged.
        b.on(ApiUrls.VIDEO_MATCH_MAN_LIST_URL, call -> {
            call.user();
            List<Map<String, Object>> men = new ArrayList<>();
            synchronized (s) {
                for (String id : s.videoMatchWaiting) {
                    Store.User m = s.userById(id);
                    if (!"MAN".equals(m.sex)) {
                        continue;
                    }
                    men.add(Json.obj("id", m.id, "name", m.name, "avatar", m.avatar,
                            "soliloquy", String.valueOf(m.extra.getOrDefault("soliloquy", ""))));
                }
            }
            return call.listAnswer(men);
        });

        // RallaLiaApplyMatchEvent: the video match call's params (the applicant calls) with the man
        // she picked from the list (toUid) while he still waits, or with the first one of the other
        // sex waiting; otherwise {}: the picked man is gone, or the applicant waits in the queue.
        b.on(ApiUrls.VIDEO_MATCH_APPLY_URL, call -> {
            Store.User me = call.user();
            String picked = call.str("toUid");
            synchronized (s) {
                for (String id : s.videoMatchWaiting) {
                    Store.User other = s.userById(id);
                    if (other != me && (picked.isEmpty() ? other.sex != null && !other.sex.equals(me.sex) : id.equals(picked))) {
                        s.videoMatchWaiting.remove(id);
                        String channelId = "rallaLia_" + s.nextId();
                        s.videoCalls.add(Json.obj("channelId", channelId, "kind", "rallaLia", "fromUid", me.id,
                                "toUid", other.id, "scenario", "rallaLia", "price", 0L, "state", "ringing",
                                "hangupType", "", "createTime", System.currentTimeMillis()));
                        return Json.obj("type", "rallaLia", "channelId", channelId,
                                "fromUser", Json.obj("uid", me.id, "token", s.randomHex(16)),
                                "toUser", Json.obj("uid", other.id, "token", s.randomHex(16)),
                                "payload", Json.obj("scenario", "rallaLia"));
                    }
                }
                if (picked.isEmpty()) {
                    s.videoMatchWaiting.add(me.id);
                }
                return Json.obj();
            }
        });

        // RallaLiaCurrentRankEvent: {result}, the place among those of the user's sex waiting (1 first), 0 if out.
        b.on(ApiUrls.VIDEO_MATCH_RANK_URL, call -> {
            Store.User me = call.user();
            synchronized (s) {
                return Json.obj("result", rank(s, s.videoMatchWaiting, me));
            }
        });

        b.on(ApiUrls.VIDEO_MATCH_IN_QUEUE_URL, call -> {
            Store.User me = call.user();
            synchronized (s) {
                return Json.obj("isInQueue", s.videoMatchWaiting.contains(me.id));
            }
        });

        // A man's rating of the woman of his last video match (uid; evaluate "good" or "bad"), kept with the call.
        b.on(ApiUrls.VIDEO_MATCH_EVALUATE_URL, call -> evaluate(s, call, "rallaLia"));

        // LorsaFenApplyMatchEvent: the call's params when one of the other sex is waiting (the
        // applicant calls), otherwise {} and the applicant waits; a waiting man is an order pushed to
        // each woman (GRAB_ORDER) who has not turned dispatched orders off (her avMatchPush setting).
        b.on(ApiUrls.lorsaFenApplyUrl, call -> {
            Store.User me = call.user();
            Map<Store.User, Map<String, Object>> pushes = new java.util.LinkedHashMap<>();
            synchronized (s) {
                for (String id : s.voiceMatchWaiting) {
                    Store.User other = s.userById(id);
                    if (other != me && other.sex != null && !other.sex.equals(me.sex)) {
                        s.voiceMatchWaiting.remove(id);
                        cancelOrdersOf(s, id);
                        String channelId = "lorsaFen_" + s.nextId();
                        matched(s, channelId, me, other);
                        return voiceCallParams(channelId, s, me, other);
                    }
                }
                s.voiceMatchWaiting.add(me.id);
                if ("MAN".equals(me.sex)) {
                    // each woman's push names her as the caller, should she take the order
                    String orderId = s.nextId();
                    String channelId = "lorsaFen_" + s.nextId();
                    for (Store.User woman : s.users()) {
                        if ("WOMAN".equals(woman.sex) && !"false".equals(woman.extra.get("setting.avMatchPush"))) {
                            Map<String, Object> event = Json.obj("id", "grab-" + orderId, "key", "GRAB_ORDER",
                                    "needReceipt", true, "orderId", orderId, "user", Views.user(me),
                                    "message", me.name + "正在等待语音匹配",
                                    "callParams", voiceCallParams(channelId, s, woman, me));
                            pushes.put(woman, event);
                        }
                    }
                    s.matchOrders.put(orderId, Json.obj("orderId", orderId, "fromUid", me.id, "type", "lorsaFen",
                            "channelId", channelId, "state", "open", "takenBy", "",
                            "to", pushes.keySet().stream().map(w -> w.id).collect(java.util.stream.Collectors.toList())));
                }
            }
            pushes.forEach(Pushes::send);
            return Json.obj();
        });

        // LorsaFenCurrentRankEvent: {result}, the user's place in the queue (1 first), 0 if out.
        b.on(ApiUrls.lorsaFenRankUrl, call -> {
            Store.User me = call.user();
            synchronized (s) {
                return Json.obj("result", rank(s, s.voiceMatchWaiting, me));
            }
        });

        b.on(ApiUrls.lorsaFenIsInQueueUrl, call -> {
            Store.User me = call.user();
            synchronized (s) {
                return Json.obj("isInQueue", s.voiceMatchWaiting.contains(me.id));
            }
        });

        b.on(ApiUrls.lorsaFenExitUrl, call -> {
            Store.User me = call.user();
            synchronized (s) {
                cancelOrdersOf(s, me.id);
                return Json.obj("result", s.voiceMatchWaiting.remove(me.id));
            }
        });

        // The caller's app reports that the match call connected (fromUid: the other user).
        b.on(ApiUrls.VOICE_MATCH_BEGIN_CALL, call -> {
            Store.User me = call.user();
            synchronized (s) {
                Map<String, Object> c = matchCallWith(s, me, call.required("fromUid"), "lorsaFen");
                if ("ringing".equals(c.get("state"))) {
                    c.put("state", "connected");
                    c.put("connectTime", System.currentTimeMillis());
                }
                return Json.obj();
            }
        });

        // The voice match's hang-up report (anotherUid: the other user; typeForLog: why, e.g. hangup,
        // other_disconnect): the match call ends as a hang-up; this is no report of the user.
        b.on(ApiUrls.reportAnotherUser, call -> {
            Store.User me = call.user();
            synchronized (s) {
                return CallsApi.hangup(s, me, matchCallWith(s, me, call.required("anotherUid"), "lorsaFen"), call.str("typeForLog"));
            }
        });

        // A rating of the other user of his last voice match (evaluate "good" or "bad"), kept with the call.
        b.on(ApiUrls.submitEvaluation, call -> evaluate(s, call, "lorsaFen"));

        // GrabOrderTakeEvent: {result}, true for the first woman to take an open order.
        b.on(ApiUrls.GRAB_ORDER_TAKE, call -> {
            Store.User me = call.user();
            synchronized (s) {
                Map<String, Object> order = s.matchOrders.get(call.required("orderId"));
                if (order == null) {
                    throw ApiError.notFound("订单不存在");
                }
                if (!"WOMAN".equals(me.sex)) {
                    throw ApiError.forbidden("仅女性用户可抢单");
                }
                boolean taken = "open".equals(order.get("state"));
                if (taken) {
                    order.put("state", "taken");
                    order.put("takenBy", me.id);
                    s.voiceMatchWaiting.remove((String) order.get("fromUid"));
                    matched(s, (String) order.get("channelId"), me, s.userById((String) order.get("fromUid")));
                }
                return Json.obj("result", taken);
            }
        });

        // GrabOrderRejectEvent: {shouldGoSetting}, from her third refusal on.
        b.on(ApiUrls.GRAB_ORDER_REJECT, call -> {
            Store.User me = call.user();
            synchronized (s) {
                int refused = Integer.parseInt(me.extra.getOrDefault("grabOrderRefused", "0")) + 1;
                me.extra.put("grabOrderRefused", String.valueOf(refused));
                return Json.obj("shouldGoSetting", refused >= 3);
            }
        });
    }

    /** Voice-match call params (type lorsaFen): from calls to. */
    private static Map<String, Object> voiceCallParams(String channelId, Store s, Store.User from, Store.User to) {
        return Json.obj("type", "lorsaFen", "channelId", channelId,
                "fromUser", Json.obj("uid", from.id, "token", s.randomHex(16)),
                "toUser", Json.obj("uid", to.id, "token", s.randomHex(16)),
                "payload", Json.obj("scenario", "lorsaFen"));
    }

    /** A voice match made: its call (kind lorsaFen, free) from the caller to the one who waited. */
    private static void matched(Store s, String channelId, Store.User from, Store.User to) {
        s.videoCalls.add(Json.obj("channelId", channelId, "kind", "lorsaFen", "fromUid", from.id, "toUid", to.id,
                "scenario", "lorsaFen", "price", 0L, "state", "ringing", "hangupType", "", "createTime", System.currentTimeMillis()));
    }

    /** A rating (uid, evaluate "good" or "bad") of the other user of a connected match call of a kind. */
    private static Map<String, Object> evaluate(Store s, Call call, String kind) {
        Store.User me = call.user();
        String evaluate = call.required("evaluate");
        if (!"good".equals(evaluate) && !"bad".equals(evaluate)) {
            throw ApiError.badParam("evaluate 不正确");
        }
        synchronized (s) {
            Map<String, Object> c = matchCallWith(s, me, call.required("uid"), kind);
            if (!c.containsKey("connectTime")) {
                throw ApiError.forbidden("只能评价接通过的匹配");
            }
            c.put("evaluation", Json.obj("by", me.id, "evaluate", evaluate));
            return Json.obj("result", true);
        }
    }

    /** The user's place among those of the same sex in a queue (1 first), 0 if not in it. */
    private static int rank(Store s, java.util.Set<String> queue, Store.User me) {
        int rank = 0;
        for (String id : queue) {
            if (java.util.Objects.equals(s.userById(id).sex, me.sex)) {
                rank++;
            }
            if (id.equals(me.id)) {
                return rank;
            }
        }
        return 0;
    }

    /**
     * The latest match call of a kind between this user and another (the caller's connected
     * report names the caller, so a user naming himself means his own call).
     */
    private static Map<String, Object> matchCallWith(Store s, Store.User me, String other, String kind) {
        for (int i = s.videoCalls.size() - 1; i >= 0; i--) {
            Map<String, Object> c = s.videoCalls.get(i);
            boolean mine = me.id.equals(c.get("fromUid")) || me.id.equals(c.get("toUid"));
            boolean theirs = other.equals(me.id) || other.equals(c.get("fromUid")) || other.equals(c.get("toUid"));
            if (kind.equals(c.get("kind")) && mine && theirs) {
                return c;
            }
        }
        throw ApiError.notFound("匹配不存在");
    }

    private static void cancelOrdersOf(Store s, String uid) {
        for (Map<String, Object> order : s.matchOrders.values()) {
            if (uid.equals(order.get("fromUid")) && "open".equals(order.get("state"))) {
                order.put("state", "cancelled");
            }
        }
    }
}
