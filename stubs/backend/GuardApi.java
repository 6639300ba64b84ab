// Part of LocalBackend, the stand-in for the app's HTTP backend: guards. A user's guard is whoever
// has given them the most coins in gifts (Store.giftBills) since last giving up guarding them;
// becoming the guard takes one coin more than the guard's total.
package backend;

import app.font.ApiUrls;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class GuardApi {

    private GuardApi() {
    }

    static void install(LocalBackend b) {
        Store s = b.store();

        // Who guards me (GuardLevelItem rows) and whom I guard (GuardUserItem rows): {user, days, levelIcon}.
        b.on(ApiUrls.myGuardListUrl, call -> {
            Store.User me = call.user();
            synchronized (s) {
                List<Map<String, Object>> rows = new ArrayList<>();
                Store.User guard = guardOf(s, me);
                if (guard != null) {
                    rows.add(row(s, guard, me));
                }
                return call.listAnswer(rows);
            }
        });
        b.on(ApiUrls.guardListUrl, call -> {
            Store.User me = call.user();
            synchronized (s) {
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Store.User u : s.users()) {
                    if (u != me && guardOf(s, u) == me) {
                        rows.add(row(s, u, u));
                    }
                }
                return call.listAnswer(rows);
            }
        });
        // The guard gives up guarding uid: their gifts so far no longer count.
        b.on(ApiUrls.giveUpGuardUrl, call -> {
            Store.User me = call.user();
            synchronized (s) {
                Store.User guardee = s.userById(call.required("uid"));
                if (guardee == null) {
                    throw ApiError.notFound("用户不存在");
                }
                if (guardOf(s, guardee) != me) {
                    throw ApiError.forbidden("你不是TA的守护");
                }
                me.extra.put("guardGaveUp." + guardee.id, String.valueOf(System.currentTimeMillis()));
                return Json.obj("result", true, "user", Views.user(guardee));
            }
        });
    }

    /** The home page's guardInfo of u as viewer sees it: {user, needCoin, levelIcon}. */
    static Map<String, Object> guardInfo(Store s, Store.User viewer, Store.User u) {
        Store.User guard = guardOf(s, u);
        long need = guard == null ? 1 : guard == viewer ? 0
                : Math.max(1, totals(s, u).get(guard.id) + 1 - totals(s, u).getOrDefault(viewer.id, 0L));
        return Json.obj("user", guard == null ? Json.obj() : Views.user(guard), "needCoin", need, "levelIcon", "");
    }

    static Store.User guardOf(Store s, Store.User u) {
        String top = null;
        long most = 0;
        for (Map.Entry<String, Long> e : totals(s, u).entrySet()) {
            if (e.getValue() > most) {
                top = e.getKey();
                most = e.getValue();
            }
        }
        return top == null ? null : s.userById(top);
    }

    /** Coins each giver has given u in gifts since they last gave up guarding u, by first gift. */
    private static Map<String, Long> totals(Store s, Store.User u) {
        Map<String, Long> totals = new LinkedHashMap<>();
        for (Map<String, Object> bill : s.giftBills) {
            String from = (String) bill.get("fromUid");
            Store.User giver = s.userById(from);
            long gaveUp = giver == null ? 0 : Long.parseLong(giver.extra.getOrDefault("guardGaveUp." + u.id, "0"));
            if (u.id.equals(bill.get("toUid")) && ((Number) bill.get("time")).longValue() > gaveUp) {
                totals.merge(from, ((Number) bill.get("coins")).longValue(), Long::sum);
            }
        }
        return totals;
    }

    private static Map<String, Object> row(Store s, Store.User shown, Store.User guardee) {
        long since = Long.MAX_VALUE;
        Store.User guard = guardOf(s, guardee);
        for (Map<String, Object> bill : s.giftBills) {
            if (guardee.id.equals(bill.get("toUid")) && guard.id.equals(bill.get("fromUid"))) {
                since = Math.min(since, ((Number) bill.get("time")).longValue());
            }
        }
        long days = (System.currentTimeMillis() - since) / 86_400_000L + 1;
        return Json.obj("user", Views.user(shown), "days", days, "levelIcon", "");
    }
}
