// Part of LocalBackend, the stand-in for the app's HTTP backend: luck chests. A chest is a gift of
// the catalogue (GiftsApi.GIFTS) whose banner opens the chest sheet; each chest given draws, for its
// receiver, one gift of the chest's probability table (the table the app shows is this one), and the
// sheet's board ranks the givers of that chest by sex and day.
package backend;

import app.font.ApiUrls;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class LuckChestApi {

    /** Chest type (the banner's type) -> the chest's productId. */
    static final Map<String, String> CHESTS = Map.of("lucky", "gift_lucky_chest");

    /** The lucky chest's table: productId of the gift drawn, chance in percent. */
    static final Object[][] LUCKY_TABLE = {
            {"gift_rose", 50}, {"gift_heart", 30}, {"gift_kiss", 15}, {"gift_ring", 4}, {"gift_castle", 1},
    };

    private LuckChestApi() {
    }

    static boolean isChest(Object[] gift) {
        return CHESTS.containsValue((String) gift[0]);
    }

    /** The gift one chest gives, drawn with the table's chances. */
    static Object[] draw(Store s) {
        int roll = s.random.nextInt(100);
        for (Object[] row : LUCKY_TABLE) {
            roll -= (Integer) row[1];
            if (roll < 0) {
                return GiftsApi.gift((String) row[0]);
            }
        }
        throw new IllegalStateException("the table's chances do not add up to 100");
    }

    /** A chest gift's banner (Gift.Banners): its type, and the first gifts it may give. */
    static Map<String, Object> banner(LocalBackend b, Object[] chest) {
        List<Map<String, Object>> gifts = new ArrayList<>();
        for (Object[] row : LUCKY_TABLE) {
            if (gifts.size() == 4) { // the gift panel has four banner slots
                break;
            }
            gifts.add(Json.obj("giftIcon", b.baseUrl() + "static/gift/" + GiftsApi.gift((String) row[0])[1] + ".png", "url", ""));
        }
        return Json.obj("backgroundImg", b.baseUrl() + "static/gift/" + chest[1] + "_banner.png", "backgroundUrl", "",
                "type", "lucky", "gifts", gifts);
    }

    static void install(LocalBackend b) {
        Store s = b.store();

        // The probability table of a chest type (none for a type with no chest).
        b.on(ApiUrls.URL_LUCK_GIFT_LIST, call -> {
            call.user();
            List<Map<String, Object>> list = new ArrayList<>();
            if (CHESTS.containsKey(call.str("type"))) {
                for (Object[] row : LUCKY_TABLE) {
                    Map<String, Object> item = GiftsApi.giftJson(b, GiftsApi.gift((String) row[0]));
                    item.put("explodeRate", row[1] + "%");
                    list.add(item);
                }
            }
            return Json.obj("giftList", list);
        });

        // The givers of a chest type of one sex, by chests given today or yesterday, most first.
        b.on(ApiUrls.SERVER_BOX_RANKING_LIST, call -> {
            Store.User me = call.user();
            String chest = CHESTS.get(call.str("type"));
            String sex = call.str("sex");
            LocalDate day = LocalDate.now().minusDays("yesterday".equals(call.str("period")) ? 1 : 0);
            ZoneId zone = ZoneId.systemDefault();
            long from = day.atStartOfDay(zone).toInstant().toEpochMilli();
            long to = day.plusDays(1).atStartOfDay(zone).toInstant().toEpochMilli();
            synchronized (s) {
                Map<Store.User, Integer> given = new LinkedHashMap<>();
                for (Map<String, Object> bill : s.giftBills) {
                    long time = (Long) bill.get("time");
                    Store.User giver = s.userById((String) bill.get("fromUid"));
                    if (chest != null && chest.equals(bill.get("productId")) && time >= from && time < to
                            && giver != null && giver.sex.equals(sex)) {
                        given.merge(giver, (Integer) bill.get("count"), Integer::sum);
                    }
                }
                List<Map.Entry<Store.User, Integer>> order = new ArrayList<>(given.entrySet());
                order.sort((x, y) -> y.getValue() - x.getValue());
                List<Map<String, Object>> boards = new ArrayList<>();
                Map<String, Object> mine = row(me, given.getOrDefault(me, 0), "--");
                for (Map.Entry<Store.User, Integer> e : order) {
                    Map<String, Object> r = row(e.getKey(), e.getValue(), String.valueOf(boards.size() + 1));
                    boards.add(r);
                    if (e.getKey() == me) {
                        mine = r;
                    }
                }
                return Json.obj("boards", boards, "curUserBoard", mine);
            }
        });
    }

    private static Map<String, Object> row(Store.User u, int count, String rank) {
        Map<String, Object> r = Views.user(u);
        r.put("count", String.valueOf(count));
        r.put("rank", rank);
        return r;
    }
}
