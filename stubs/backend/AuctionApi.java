// Part of LocalBackend, the stand-in for the app's HTTP backend: the auction game of a voice room
// (roomGame AUCTION_GAME). One auctioneer booth and one booth for the user being auctioned; the
// auctioned user picks an item (content, period, gift), which opens the bidding; other users in the
// room raise their bids; the auctioneer moves bidding -> resulting (the top bidder wins) -> a new
// round; the owner invites a user to the auctioned booth or takes him off it. All state is kept in
// the room's map under "auction"; the room's clients hear of each
// change through the room's RTM channel (action "auctionSync", which makes them reload the info).
// Each finished auction is kept in the room's "auctionResults" for the users' result lists. No coins
// move here: a bid is a count of the item's gift recorded on the board (the winner sends the gifts
// himself through the gift sheet).
package backend;

import app.base.module.config.net.UrlPathFacility;
import app.font.ApiUrls;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class AuctionApi {

    static final List<String> CONTENTS = List.of("陪聊", "唱歌", "打游戏");
    static final List<String> TIMES = List.of("1小时", "1天", "1周");
    static final Map<Object, Long> PERIODS = Map.of("1小时", 3_600_000L, "1天", 86_400_000L, "1周", 604_800_000L);

    private AuctionApi() {
    }

    static void install(LocalBackend b) {
        Store s = b.store();

        // AuctionAllInfo: {auctioneerInfo, auctionedUserInfo, auctionItemsInfo, auctionList,
        // auctionResultInfo, ruleUrl}; every page carries the stage (step) and eventTime.
        b.on(UrlPathFacility.AUCTION_ALL_INFO_URL, call -> {
            Store.User me = call.user();
            synchronized (s) {
                Map<String, Object> r = room(s, call.required("roomId"));
                Map<String, Object> a = state(r);
                Object step = a.get("step");
                Object time = a.get("eventTime");
                List<Object> board = new ArrayList<>();
                for (Map.Entry<String, Integer> e : bids(a).entrySet()) {
                    board.add(Json.obj("user", Views.user(s.userById(e.getKey())), "count", e.getValue()));
                }
                Object[] gift = GiftsApi.gift((String) a.getOrDefault("productId", ""));
                return Json.obj(
                        "auctioneerInfo", Json.obj("user", userOf(s, a, "auctioneer"), "step", step, "eventTime", time),
                        "auctionedUserInfo", Json.obj("user", userOf(s, a, "auctionedUser"), "step", step, "eventTime", time),
                        "auctionItemsInfo", Json.obj("content", a.getOrDefault("content", ""), "times", a.getOrDefault("times", ""),
                                "count", gift == null ? "" : "1", "gift", gift == null ? Json.obj() : GiftsApi.giftJson(b, gift),
                                "step", step, "eventTime", time),
                        "auctionList", Json.obj("auctionBoardList", board, "step", step, "eventTime", time),
                        "auctionResultInfo", Json.obj("winnerUserId", a.getOrDefault("winner", ""),
                                "auctionedUserId", a.getOrDefault("auctionedUser", ""), "resultCount", a.getOrDefault("resultCount", 0),
                                "currentCount", bids(a).getOrDefault(me.id, 0), "step", step, "eventTime", time),
                        "ruleUrl", b.baseUrl() + "page/auction/rule");
            }
        });

        // Take a booth: the auctioneer's (BOOTH_ABILITIES_AUCTION_OWNER) or the auctioned user's
        // (BOOTH_ABILITIES_AUCTION); a taken booth stays with its holder.
        b.on(UrlPathFacility.AUCTION_SET_SEAT_URL, call -> {
            Store.User me = call.user();
            synchronized (s) {
                Map<String, Object> r = room(s, call.required("roomId"));
                Map<String, Object> a = state(r);
                String booth = call.required("boothType");
                String key = booth.equals("BOOTH_ABILITIES_AUCTION_OWNER") ? "auctioneer"
                        : booth.equals("BOOTH_ABILITIES_AUCTION") ? "auctionedUser" : null;
                if (key == null) {
                    throw ApiError.badParam("boothType is unknown");
                }
                if (!RoomsApi.members(r).contains(me.id)) {
                    throw ApiError.forbidden("你不在房间里");
                }
                if (!((String) a.getOrDefault(key, "")).isEmpty()) {
                    return Json.obj("result", false, "msg", "该位置已有人");
                }
                if (me.id.equals(a.get("auctioneer")) || me.id.equals(a.get("auctionedUser"))) {
                    return Json.obj("result", false, "msg", "你已在拍卖位上");
                }
                a.put(key, me.id);
                changed(s, r, me);
                return Json.obj("result", true);
            }
        });

        // The items one can offer: contents and periods (AuctionItem).
        b.on(UrlPathFacility.ROOM_USER_AUCTION_ITEM, call -> {
            call.user();
            return Json.obj("contentList", CONTENTS, "timesList", TIMES);
        });

        // The auctioned user sets his item (content, period, gift) in the prepare stage; bidding opens.
        b.on(UrlPathFacility.AUCTION_CONFIRM_PRICE_URL, call -> {
            Store.User me = call.user();
            synchronized (s) {
                Map<String, Object> r = room(s, call.required("roomId"));
                Map<String, Object> a = state(r);
                String content = call.required("content");
                String times = call.required("times");
                if (GiftsApi.gift(call.required("productId")) == null) {
                    throw ApiError.badParam("item is unknown");
                }
                if (!me.id.equals(a.get("auctionedUser"))) {
                    return Json.obj("result", false, "msg", "只有被拍者可以设置拍品");
                }
                if (!"prepare".equals(a.get("step"))) {
                    return Json.obj("result", false, "msg", "拍品已设置");
                }
                a.put("content", content);
                a.put("times", times);
                a.put("productId", call.str("productId"));
                a.put("step", "bidding");
                changed(s, r, me);
                return Json.obj("result", true);
            }
        });

        // A bid: raises the caller's total by count (AddPriceResult: {result, msg, count = his total}).
        b.on(UrlPathFacility.AUCTION_ADD_PRICE_URL, call -> {
            Store.User me = call.user();
            synchronized (s) {
                Map<String, Object> r = room(s, call.required("roomId"));
                Map<String, Object> a = state(r);
                int count = call.integer("count", 0);
                if (count <= 0) {
                    throw ApiError.badParam("count must be positive");
                }
                if (!"bidding".equals(a.get("step"))) {
                    return Json.obj("result", false, "msg", "当前不在竞拍阶段");
                }
                if (me.id.equals(a.get("auctioneer")) || me.id.equals(a.get("auctionedUser"))) {
                    return Json.obj("result", false, "msg", "拍卖位上的用户不能出价");
                }
                int total = bids(a).merge(me.id, count, Integer::sum);
                changed(s, r, me);
                return Json.obj("result", true, "count", total);
            }
        });

        // The auctioneer moves the stage on: bidding -> resulting (the top bid wins) -> prepare.
        b.on(UrlPathFacility.AUCTION_NEXT_STEP_URL, call -> {
            Store.User me = call.user();
            synchronized (s) {
                Map<String, Object> r = room(s, call.required("roomId"));
                Map<String, Object> a = state(r);
                if (!me.id.equals(a.get("auctioneer"))) {
                    return Json.obj("result", false, "msg", "只有拍卖师可以操作");
                }
                if ("bidding".equals(a.get("step"))) {
                    String winner = "";
                    int top = 0;
                    for (Map.Entry<String, Integer> e : bids(a).entrySet()) {
                        if (e.getValue() > top) {
                            top = e.getValue();
                            winner = e.getKey();
                        }
                    }
                    a.put("winner", winner);
                    a.put("resultCount", top);
                    a.put("step", "resulting");
                    if (!winner.isEmpty()) {
                        results(r).add(Json.obj("winner", winner, "auctionedUser", a.get("auctionedUser"), "content", a.get("content"),
                                "times", a.get("times"), "productId", a.get("productId"), "count", top, "time", System.currentTimeMillis()));
                    }
                } else if ("resulting".equals(a.get("step"))) {
                    newRound(a);
                } else {
                    return Json.obj("result", false, "msg", "请等待被拍者设置拍品");
                }
                changed(s, r, me);
                return Json.obj("result", true);
            }
        });

        // A user's finished auctions, newest first (AuctionResultItem: {user, relationVO: {giftInfo,
        // auctionRelation, remain}}): "Auctioneer" those he won (user: whom he won), "Auctionee"
        // those he was won in (user: the winner); paged by start and count.
        b.on(ApiUrls.LANLING_ROOM_AUCTION_RESULT_LIST, call -> {
            call.user();
            synchronized (s) {
                String uid = call.required("userid");
                boolean won = !call.required("auction").equals("Auctionee");
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map<String, Object> r : s.rooms.values()) {
                    for (Map<String, Object> res : results(r)) {
                        if (uid.equals(res.get(won ? "winner" : "auctionedUser"))) {
                            Object[] gift = GiftsApi.gift((String) res.get("productId"));
                            Long period = PERIODS.get(res.get("times")); // none for a period the user typed: shown as typed
                            long left = period == null ? 0 : (long) res.get("time") + period - System.currentTimeMillis();
                            rows.add(0, Json.obj("user", Views.user(s.userById((String) res.get(won ? "auctionedUser" : "winner"))),
                                    "relationVO", Json.obj("giftInfo", gift[2] + "x" + res.get("count"), "auctionRelation", res.get("content"),
                                            "remain", period == null ? res.get("times") : left <= 0 ? "已结束" : left >= 86_400_000L ? left / 86_400_000L + "天"
                                                    : left >= 3_600_000L ? left / 3_600_000L + "小时" : Math.max(1, left / 60_000L) + "分钟")));
                        }
                    }
                }
                int start = Math.min(call.integer("start", 0), rows.size());
                return rows.subList(start, Math.min(rows.size(), start + call.integer("count", 20)));
            }
        });

        // The owner invites a user in the room to the free booth of the auctioned user: the user's
        // client hears "auctionInviteSetSeat" and, when he confirms, takes the booth (AUCTION_SET_SEAT_URL).
        b.on(ApiUrls.inviteSetSeatAuctionUrl, call -> {
            Store.User me = call.user();
            synchronized (s) {
                Map<String, Object> r = room(s, call.required("roomId"));
                String target = call.required("userId");
                if (!me.id.equals(r.get("ownerId"))) {
                    throw ApiError.forbidden("只有房主可以操作");
                }
                if (!RoomsApi.members(r).contains(target)) {
                    throw ApiError.forbidden("该用户不在房间");
                }
                Map<String, Object> a = state(r);
                if (a.containsKey("auctionedUser") || target.equals(a.get("auctioneer"))) {
                    throw ApiError.forbidden("该位置已有人");
                }
                RoomsApi.signal(s, r, "auctionInviteSetSeat", target);
                return Json.obj();
            }
        });

        // The owner takes the auctioned user off his booth: the round starts over without him; his
        // client hears "auctionInviteDownSeat".
        b.on(ApiUrls.kickOutSeatAuctionUrl, call -> {
            Store.User me = call.user();
            synchronized (s) {
                Map<String, Object> r = room(s, call.required("roomId"));
                String target = call.required("userId");
                if (!me.id.equals(r.get("ownerId"))) {
                    throw ApiError.forbidden("只有房主可以操作");
                }
                Map<String, Object> a = state(r);
                if (!target.equals(a.get("auctionedUser"))) {
                    throw ApiError.forbidden("该用户不在拍卖位上");
                }
                newRound(a);
                RoomsApi.signal(s, r, "auctionInviteDownSeat", target);
                changed(s, r, me);
                return Json.obj();
            }
        });

        // The auctioneer ends the game: both booths are freed and a new round starts.
        b.on(UrlPathFacility.AUCTION_REFRESH_URL, call -> {
            Store.User me = call.user();
            synchronized (s) {
                Map<String, Object> r = room(s, call.required("roomId"));
                Map<String, Object> a = state(r);
                if (!me.id.equals(a.get("auctioneer"))) {
                    return Json.obj("result", false, "msg", "只有拍卖师可以操作");
                }
                newRound(a);
                a.remove("auctioneer");
                changed(s, r, me);
                return Json.obj("result", true);
            }
        });
    }

    /** The room's auction: step (prepare, bidding, resulting), booths, item, bids, result. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> state(Map<String, Object> r) {
        return (Map<String, Object>) r.computeIfAbsent("auction", k -> {
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("step", "prepare");
            a.put("eventTime", System.currentTimeMillis());
            return a;
        });
    }

    /** Bids of this round: user id -> total, in the order of the first bid. */
    @SuppressWarnings("unchecked")
    static Map<String, Integer> bids(Map<String, Object> a) {
        return (Map<String, Integer>) a.computeIfAbsent("bids", k -> new LinkedHashMap<String, Integer>());
    }

    /** The room's finished auctions, oldest first (winner, auctionedUser, content, times, productId, count, time). */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> results(Map<String, Object> r) {
        return (List<Map<String, Object>>) r.computeIfAbsent("auctionResults", k -> new ArrayList<Map<String, Object>>());
    }

    private static void newRound(Map<String, Object> a) {
        for (String k : new String[]{"auctionedUser", "content", "times", "productId", "bids", "winner", "resultCount"}) {
            a.remove(k);
        }
        a.put("step", "prepare");
    }

    private static Object userOf(Store s, Map<String, Object> a, String key) {
        String id = (String) a.getOrDefault(key, "");
        return id.isEmpty() ? Json.obj() : Views.user(s.userById(id));
    }

    private static void changed(Store s, Map<String, Object> r, Store.User me) {
        Map<String, Object> a = state(r);
        a.put("eventTime", Math.max(System.currentTimeMillis(), (Long) a.get("eventTime") + 1));
        RoomsApi.signal(s, r, "auctionSync", me.id);
    }

    private static Map<String, Object> room(Store s, String roomId) {
        Map<String, Object> r = s.rooms.get(roomId);
        if (r == null) {
            throw ApiError.notFound("房间不存在");
        }
        return r;
    }
}
