// Part of LocalBackend, the stand-in for the app's HTTP backend: ranking boards computed from the
// gift bills. "rich" ranks senders by coins spent, "charm"/"girl" ranks receivers by coins received,
// the love board ranks man-woman pairs by the gifts between them, over timeType "day", "week" or
// "all" (and one room when roomId is given); the week-star boards rank the week's gift (the
// operator's pick, Store.weekStarGifts) by receivers and senders.
package backend;

import app.font.ApiUrls;
import app.font.HttpConfig;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class BoardsApi {

    private BoardsApi() {
    }

    static void install(LocalBackend b) {
        Store s = b.store();
        LocalBackend.Endpoint board = call -> {
            call.user();
            String boardType = call.str("boardType").isEmpty() ? "rich" : call.str("boardType");
            String timeType = call.str("timeType").isEmpty() ? "day" : call.str("timeType");
            String roomId = call.str("roomId");
            long since = since(timeType);
            boolean bySender = boardType.equals("rich");
            synchronized (s) {
                List<Map.Entry<String, Long>> ranked = ranked(s, since, bySender, roomId);
                List<Map<String, Object>> items = new ArrayList<>();
                for (Map.Entry<String, Long> e : ranked) {
                    Store.User u = s.userById(e.getKey());
                    if (u == null) {
                        continue;
                    }
                    Map<String, Object> item = Views.user(u);
                    item.put("lantaRen", RoomsApi.roomOf(s, u.id) != null);
                    item.put("liveRoom", LiveApi.liveOf(s, u.id) != null);
                    item.put("count", String.valueOf(e.getValue()));
                    item.put("countName", bySender ? "财富值" : "魅力值");
                    item.put("iconUrl", "");
                    items.add(item);
                }
                return call.page(items);
            }
        };
        b.on(ApiUrls.GODDESS_BOARD_LIST, board);

        // The love board: pairs of a man and a woman by the coins of the gifts between them (either way).
        b.on(ApiUrls.LOVE_BOARD_LIST_URL, call -> {
            call.user();
            long since = since(call.str("timeType").isEmpty() ? "day" : call.str("timeType"));
            synchronized (s) {
                List<Map.Entry<List<String>, Long>> ranked = rankedPairs(s, since);
                List<Map<String, Object>> items = new ArrayList<>();
                for (Map.Entry<List<String>, Long> e : ranked) {
                    items.add(Json.obj("maleUser", Views.user(s.userById(e.getKey().get(0))),
                            "femaleUser", Views.user(s.userById(e.getKey().get(1))),
                            "loveDesc", "亲密度 " + e.getValue()));
                }
                return call.page(items);
            }
        });
        b.on(ApiUrls.LANLING_GET_ROOM_BOARD_LIST, board);

        // Week-star boards: the week's gift ("nowWeek" or "oneWeek", as the operator picked it), its
        // receivers ("star") or senders ("rich") by how many they got or gave that week, and the
        // caller's own place with the rule picture.
        b.on(ApiUrls.WEEK_STAR_BOARD_GIFT, call -> {
            call.user();
            synchronized (s) {
                Object[] gift = weekStarGift(s, call.str("time"));
                return gift == null ? Json.obj() : GiftsApi.giftJson(b, gift);
            }
        });
        b.on(HttpConfig.LANLING_GET_WEEK_STAR_BOARD_LIST, call -> {
            call.user();
            synchronized (s) {
                return Json.obj("boardUserStateInfo", call.page(weekStarItems(s, call.str("time"), call.str("boardType"))));
            }
        });
        b.on(ApiUrls.WEEK_STAR_USER_BOARD, call -> {
            Store.User me = call.user();
            synchronized (s) {
                Map<String, Object> mine = Views.user(me);
                mine.put("rank", "");
                mine.put("count", "0");
                for (Map<String, Object> item : weekStarItems(s, call.str("time"), call.str("boardType"))) {
                    if (me.id.equals(item.get("id"))) {
                        mine = item;
                    }
                }
                return Json.obj("userBoardInfo", mine, "rules", b.baseUrl() + "static/week-star-rule.png");
            }
        });
    }

    /** The gift of this week ("nowWeek") or last week ("oneWeek"), or null when none was picked. */
    static Object[] weekStarGift(Store s, String time) {
        LocalDate monday = StartApi.today().with(DayOfWeek.MONDAY).minusWeeks(time.equals("oneWeek") ? 1 : 0);
        String productId = s.weekStarGifts.get(monday.toString());
        return productId == null ? null : GiftsApi.gift(productId);
    }

    /** The week-star board of that week: receivers ("star") or senders of the week's gift by count, with rank. */
    static List<Map<String, Object>> weekStarItems(Store s, String time, String boardType) {
        LocalDate monday = StartApi.today().with(DayOfWeek.MONDAY).minusWeeks(time.equals("oneWeek") ? 1 : 0);
        long from = monday.atStartOfDay(Store.ZONE).toInstant().toEpochMilli();
        long to = monday.plusWeeks(1).atStartOfDay(Store.ZONE).toInstant().toEpochMilli();
        Object[] gift = weekStarGift(s, time);
        Map<String, Long> counts = new HashMap<>();
        for (Map<String, Object> bill : s.giftBills) {
            long t = (Long) bill.get("time");
            if (gift != null && gift[0].equals(bill.get("productId")) && t >= from && t < to) {
                counts.merge((String) bill.get(boardType.equals("rich") ? "fromUid" : "toUid"),
                        ((Number) bill.get("count")).longValue(), Long::sum);
            }
        }
        List<Map.Entry<String, Long>> ranked = new ArrayList<>(counts.entrySet());
        ranked.sort((x, y) -> Long.compare(y.getValue(), x.getValue()));
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map.Entry<String, Long> e : ranked) {
            Store.User u = s.userById(e.getKey());
            if (u != null) {
                Map<String, Object> item = Views.user(u);
                item.put("rank", String.valueOf(items.size() + 1));
                item.put("count", String.valueOf(e.getValue()));
                item.put("lantaRen", RoomsApi.roomOf(s, u.id) != null);
                item.put("liveRoom", LiveApi.liveOf(s, u.id) != null);
                items.add(item);
            }
        }
        return items;
    }

    /** Users by the coins of gifts they sent (bySender) or received since then (in one room when given), most first. */
    static List<Map.Entry<String, Long>> ranked(Store s, long since, boolean bySender, String roomId) {
        Map<String, Long> totals = new HashMap<>();
        for (Map<String, Object> bill : s.giftBills) {
            if ((Long) bill.get("time") < since || !roomId.isEmpty() && !roomId.equals(bill.get("roomId"))) {
                continue;
            }
            totals.merge((String) bill.get(bySender ? "fromUid" : "toUid"), (Long) bill.get("coins"), Long::sum);
        }
        List<Map.Entry<String, Long>> ranked = new ArrayList<>(totals.entrySet());
        ranked.sort((x, y) -> Long.compare(y.getValue(), x.getValue()));
        return ranked;
    }

    /** Man-woman pairs [man, woman] by the coins of the gifts between them (either way) since then, most first. */
    static List<Map.Entry<List<String>, Long>> rankedPairs(Store s, long since) {
        Map<List<String>, Long> totals = new HashMap<>();
        for (Map<String, Object> bill : s.giftBills) {
            Store.User from = s.userById((String) bill.get("fromUid"));
            Store.User to = s.userById((String) bill.get("toUid"));
            if ((Long) bill.get("time") < since || from == null || to == null || from.sex.equals(to.sex)
                    || from.sex.isEmpty() || to.sex.isEmpty()) {
                continue;
            }
            Store.User man = from.sex.equals("MAN") ? from : to;
            totals.merge(List.of(man.id, man == from ? to.id : from.id), (Long) bill.get("coins"), Long::sum);
        }
        List<Map.Entry<List<String>, Long>> ranked = new ArrayList<>(totals.entrySet());
        ranked.sort((x, y) -> Long.compare(y.getValue(), x.getValue()));
        return ranked;
    }

    /** Start of the board's time window (ms): today, this week (from Monday), or ever. */
    static long since(String timeType) {
        LocalDate today = StartApi.today();
        LocalDate start;
        switch (timeType) {
            case "week":
            case "weekly":
                start = today.with(DayOfWeek.MONDAY);
                break;
            case "all":
                return 0;
            default:
                start = today;
        }
        return start.atStartOfDay(Store.ZONE).toInstant().toEpochMilli();
    }
}
