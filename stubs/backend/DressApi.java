// Part of LocalBackend, the stand-in for the app's HTTP backend: dress-up ("PriroLio"). The dress
// types, the caller's own dress items of one type (avatar frames, mounts, proposal rings, entry
// effects: what an operator granted, LocalBackend.adminGrantDress, until it expires) and wearing
// or taking off one of them; putting one on takes off the others of its type.
package backend;

import app.font.ApiUrls;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class DressApi {

    /** type, name: the four types the dress screen has tabs for (DressTypeBean). */
    static final String[][] TYPES = {
            {"head_frame", "头像框"},
            {"mount", "坐骑"},
            {"propose_ring", "求婚戒指"},
            {"entry_special_effect", "进场特效"},
    };

    private DressApi() {
    }

    static void install(LocalBackend b) {
        Store s = b.store();

        b.on(ApiUrls.priroLioUpList, call -> {
            call.user();
            List<Object> list = new ArrayList<>();
            for (String[] t : TYPES) {
                list.add(Json.obj("type", t[0], "name", t[1]));
            }
            return Json.obj("list", list);
        });

        mine(b, s, ApiUrls.MY_DRESS_AVATAR, "head_frame");
        mine(b, s, ApiUrls.MY_DRESS_MOUNT, "mount");
        mine(b, s, ApiUrls.MY_DRESS_RING, "propose_ring");
        mine(b, s, ApiUrls.MY_DRESS_SPECIAL_EFFECT, "entry_special_effect");

        LocalBackend.Endpoint wear = call -> {
            Store.User me = call.user();
            String wearType = call.required("wearType");
            if (!wearType.equals("put_on") && !wearType.equals("take_off")) {
                throw ApiError.badParam("wearType");
            }
            String key = call.required("uniqueKey");
            synchronized (s) {
                Map<String, Object> item = null;
                for (Map<String, Object> each : me.dresses) {
                    if (key.equals(each.get("uniqueKey"))) {
                        item = each;
                    }
                }
                if (item == null) {
                    throw ApiError.notFound("装扮不存在");
                }
                if ((Long) item.get("expireTime") <= System.currentTimeMillis()) {
                    throw ApiError.forbidden("装扮已过期");
                }
                if (wearType.equals("put_on")) {
                    for (Map<String, Object> each : me.dresses) {
                        if (each.get("type").equals(item.get("type"))) {
                            each.put("wearType", "take_off");
                        }
                    }
                }
                item.put("wearType", wearType);
                return Json.obj("uniqueKey", key, "wearType", wearType);
            }
        };
        b.on(ApiUrls.URL_MY_DRESS_AVATAR_WEAR, wear);
        b.on(ApiUrls.URL_MY_DRESS_MOUNT_WEAR, wear);
        b.on(ApiUrls.MY_DRESS_WEAR, wear);
    }

    /** The caller's unexpired items of one type, and whether one of them is worn (wearStatus). */
    private static void mine(LocalBackend b, Store s, String url, String type) {
        b.on(url, call -> {
            Store.User me = call.user();
            List<Object> list = new ArrayList<>();
            boolean wearing = false;
            synchronized (s) {
                long now = System.currentTimeMillis();
                for (Map<String, Object> each : me.dresses) {
                    if (each.get("type").equals(type) && (Long) each.get("expireTime") > now) {
                        Map<String, Object> item = new LinkedHashMap<>(each);
                        item.remove("expireTime");
                        item.put("expireDate", DateTimeFormatter.ofPattern("yyyy-MM-dd")
                                .format(Instant.ofEpochMilli((Long) each.get("expireTime")).atZone(ZoneId.systemDefault())));
                        list.add(item);
                        wearing |= "put_on".equals(each.get("wearType"));
                    }
                }
            }
            Map<String, Object> answer = call.listAnswer(list);
            answer.put("wearStatus", wearing);
            return answer;
        });
    }

    /** A dress item of this type for the user, not worn, for this many days. */
    static Map<String, Object> grant(Store s, Store.User u, String type, String name, int days) {
        boolean known = false;
        for (String[] t : TYPES) {
            known |= t[0].equals(type);
        }
        if (!known) {
            throw new IllegalArgumentException("no dress type " + type);
        }
        Map<String, Object> item = Json.obj("uniqueKey", s.nextId(), "productId", type + "_" + s.nextId(),
                "type", type, "name", name, "icon", "", "dynamic", "static", "wearType", "take_off",
                "expireTime", System.currentTimeMillis() + days * 86_400_000L);
        u.dresses.add(item);
        return item;
    }
}
