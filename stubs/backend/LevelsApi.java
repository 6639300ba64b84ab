// Part of LocalBackend, the stand-in for the app's HTTP backend: charm and generosity levels,
// computed from the gift bills. A gift received adds its coins to the receiver's charm, a gift sent
// adds them to the sender's generosity; the level is the number of LEVEL_VALUES thresholds reached.
// The charm log lists the gifts received, grouped by day, newest first. A charm level risen by a gift
// is pushed to the receiver (CHARMING_LEVEL_UP, charmUp), a generosity level risen by a gift to the
// giver (GENEROSITY_LEVEL_UP, generosityUp).
package backend;

import app.font.ApiUrls;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class LevelsApi {

    /** Value needed for level 1, 2, ...; level 0 below the first. */
    static final long[] LEVEL_VALUES = {10, 100, 1000, 10000, 100000, 1000000};

    private LevelsApi() {
    }

    static void install(LocalBackend b) {
        Store s = b.store();
        b.on(ApiUrls.CFG_CHARM_LEVEL_FEED, call -> {
            Store.User me = call.user();
            synchronized (s) {
                return level(value(s, me, false));
            }
        });
        b.on(ApiUrls.URL_GENEROSITY_LEVEL, call -> {
            Store.User me = call.user();
            synchronized (s) {
                return level(value(s, me, true));
            }
        });
        b.on(ApiUrls.lanneVikUrl, call -> {
            Store.User me = call.user();
            synchronized (s) {
                long total = 0;
                Map<String, List<Map<String, Object>>> byDay = new LinkedHashMap<>();
                for (Map<String, Object> bill : s.giftBills) {
                    if (!me.id.equals(bill.get("toUid"))) {
                        continue;
                    }
                    long coins = (Long) bill.get("coins");
                    total += coins;
                    LocalDateTime t = LocalDateTime.ofInstant(Instant.ofEpochMilli((Long) bill.get("time")), Store.ZONE);
                    Store.User from = s.userById((String) bill.get("fromUid"));
                    Object[] gift = GiftsApi.gift((String) bill.get("productId"));
                    String memo = "收到" + (from == null ? "" : from.name) + "的" + (gift == null ? "礼物" : gift[2])
                            + "×" + bill.get("count");
                    byDay.computeIfAbsent(t.toLocalDate().toString(), d -> new ArrayList<>()).add(0,
                            Json.obj("totalCharm", total, "changeCharm", coins, "memo", memo,
                                    "createTimeDesc", t.format(DateTimeFormatter.ofPattern("HH:mm"))));
                }
                List<Map<String, Object>> days = new ArrayList<>();
                for (Map.Entry<String, List<Map<String, Object>>> e : byDay.entrySet()) {
                    days.add(0, Json.obj("date", e.getKey(), "dataList", e.getValue()));
                }
                return call.listAnswer(days);
            }
        });
    }

    /** Coins of the gifts the user sent (generosity) or received (charm). */
    static long value(Store s, Store.User u, boolean sent) {
        long sum = 0;
        for (Map<String, Object> bill : s.giftBills) {
            if (u.id.equals(bill.get(sent ? "fromUid" : "toUid"))) {
                sum += (Long) bill.get("coins");
            }
        }
        return sum;
    }

    /**
     * The CHARMING_LEVEL_UP push (CharmingLevel: user, charmingLevelUpInfo) when the user's charm
     * level is above wasLevel (his level before a gift bill), else null; its id names the user and the
     * level, so one level is pushed once. Call under the store's lock, send outside it.
     */
    static Map<String, Object> charmUp(Store s, Store.User u, int wasLevel) {
        Map<String, Object> now = level(value(s, u, false));
        int level = (Integer) now.get("level");
        if (level <= wasLevel) {
            return null;
        }
        return Json.obj("id", "charm-level-" + u.id + "-" + level, "key", "CHARMING_LEVEL_UP", "needReceipt", true,
                "user", Views.user(u), "charmingLevelUpInfo", Json.obj("level", level, "value", now.get("value"),
                        "icon", "", "message", "魅力等级升到 Lv." + level));
    }

    /** The charm level of a user now. */
    static int charmLevel(Store s, Store.User u) {
        return (Integer) level(value(s, u, false)).get("level");
    }

    /** The level answer both level screens read: level, value, the next level's value, level-up ways. */
    static Map<String, Object> level(long value) {
        int level = 0;
        while (level < LEVEL_VALUES.length && value >= LEVEL_VALUES[level]) {
            level++;
        }
        long next = LEVEL_VALUES[Math.min(level, LEVEL_VALUES.length - 1)];
        return Json.obj("level", level, "value", value, "nextLevelValue", next, "iconUrl", "",
                "playContentUrl", "", "list", new ArrayList<>());
    }

    /**
     * The GENEROSITY_LEVEL_UP push (GenerosityLevel: user, generosityLevelUpInfo) when the user's
     * generosity level is above wasLevel (his level before his gift), else null; one level is pushed
     * once. Call under the store's lock, send outside it.
     */
    static Map<String, Object> generosityUp(Store s, Store.User u, int wasLevel) {
        Map<String, Object> now = level(value(s, u, true));
        int level = (Integer) now.get("level");
        if (level <= wasLevel) {
            return null;
        }
        return Json.obj("id", "generosity-level-" + u.id + "-" + level, "key", "GENEROSITY_LEVEL_UP", "needReceipt", true,
                "user", Views.user(u), "generosityLevelUpInfo", Json.obj("level", level, "value", now.get("value"),
                        "icon", "", "message", "慷慨等级升到 Lv." + level));
    }
}
