// Part of LocalBackend, the stand-in for the app's HTTP backend: dress-up ("PriroLio"). The dress
// types, the caller's own dress items of one type (avatar frames, mounts, proposal rings, entry
// effects: what an operator granted, LocalBackend.adminGrantDress, until it expires), wearing
// or taking off one of them (putting one on takes off the others of its type), and a couple's ring
// (a couple an operator paired, LocalBackend.adminPair): changed to a ring from the bag or to one they
// had before (their history), shown on their profiles, and the couple ended.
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

        // A ring of the caller's own made the couple's ring (RingChangeConfirmCallback, type
        // "consume"): it leaves the caller's items.
        b.on(ApiUrls.URL_CUSTOM_AVATAR, call -> {
            Store.User me = call.user();
            String ringId = call.required("ringId");
            synchronized (s) {
                if (me.couple == null) {
                    throw ApiError.forbidden("还没有官宣对象");
                }
                Map<String, Object> ring = null;
                for (Map<String, Object> each : me.dresses) {
                    if (ringId.equals(each.get("uniqueKey")) && "propose_ring".equals(each.get("type"))
                            && (Long) each.get("expireTime") > System.currentTimeMillis()) {
                        ring = each;
                    }
                }
                if (ring == null) {
                    throw ApiError.notFound("戒指不存在");
                }
                me.dresses.remove(ring);
                useRing(me.couple, ring);
                return Json.obj("toast", "更换成功");
            }
        });

        // On the caller's own profile (ChangeRingDialog): the couple's rings, wearing one of them
        // again, and ending the couple, whose ring then goes.
        b.on(ApiUrls.historyRingListUrl, call -> {
            Store.User me = call.user();
            synchronized (s) {
                return Json.obj("list", me.couple == null ? new ArrayList<>() : rings(me.couple));
            }
        });
        b.on(ApiUrls.USER_CHANGE_RING_URL, call -> {
            Store.User me = call.user();
            String ringId = call.required("ringId");
            synchronized (s) {
                if (me.couple == null) {
                    throw ApiError.forbidden("还没有官宣对象");
                }
                for (Map<String, Object> each : rings(me.couple)) {
                    if (ringId.equals(each.get("ringId"))) {
                        me.couple.put("ringId", ringId);
                        return Json.obj("toast", "更换成功");
                    }
                }
                throw ApiError.notFound("戒指不存在");
            }
        });
        b.on(ApiUrls.dismissRelationUrl, call -> {
            Store.User me = call.user();
            synchronized (s) {
                if (me.couple == null) {
                    throw ApiError.forbidden("还没有官宣对象");
                }
                Map<String, Object> couple = me.couple;
                s.userById((String) couple.get("fromUid")).couple = null;
                s.userById((String) couple.get("toUid")).couple = null;
                return Json.obj();
            }
        });
    }

    /** The profile's couple part (UserHomePageEvent.officialPropaganda): the pair and their ring. */
    static Map<String, Object> officialPropaganda(Store s, Store.User u) {
        if (u.couple == null) {
            return Json.obj("status", false);
        }
        Store.User from = s.userById((String) u.couple.get("fromUid"));
        Store.User to = s.userById((String) u.couple.get("toUid"));
        boolean fromIsMan = !"WOMAN".equals(from.sex);
        Map<String, Object> ring = null;
        for (Map<String, Object> each : rings(u.couple)) {
            if (each.get("ringId").equals(u.couple.get("ringId"))) {
                ring = each;
            }
        }
        return Json.obj("status", true,
                "manUser", Views.user(fromIsMan ? from : to), "womanUser", Views.user(fromIsMan ? to : from),
                "officialRingPic", ring.get("uniqueKey"), "ringName", ring.get("ringName"), "router", "",
                "proposeDay", String.valueOf(1 + (System.currentTimeMillis() - (Long) u.couple.get("since")) / 86_400_000L));
    }

    /** Makes two users a couple, the proposer's ring (uniqueKey) theirs. */
    static void pair(Store.User from, Store.User to, String ringKey) {
        if (from.couple != null || to.couple != null) {
            throw new IllegalStateException("already in a couple");
        }
        Map<String, Object> ring = null;
        for (Map<String, Object> each : from.dresses) {
            if (ringKey.equals(each.get("uniqueKey")) && "propose_ring".equals(each.get("type"))) {
                ring = each;
            }
        }
        if (ring == null) {
            throw new IllegalArgumentException("no ring " + ringKey);
        }
        from.dresses.remove(ring);
        Map<String, Object> couple = Json.obj("fromUid", from.id, "toUid", to.id, "since", System.currentTimeMillis(),
                "rings", new ArrayList<Map<String, Object>>());
        useRing(couple, ring);
        from.couple = couple;
        to.couple = couple;
    }

    /** The couple's ring is now this one; every ring they had stays in their history. */
    private static void useRing(Map<String, Object> couple, Map<String, Object> ring) {
        couple.put("ringId", ring.get("uniqueKey"));
        rings(couple).add(Json.obj("ringId", ring.get("uniqueKey"), "uniqueKey", ring.get("uniqueKey"),
                "ringName", ring.get("name"), "ringNumber", "1", "icon", ring.get("icon"), "dynamic", ring.get("dynamic")));
    }

    /** Every ring the couple had (RingItem's names). */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> rings(Map<String, Object> couple) {
        return (List<Map<String, Object>>) couple.get("rings");
    }

    /** The user's dress items and the rings of the user's couple, which left the proposer's items (each with its uniqueKey and dynamic). */
    static List<Map<String, Object>> itemsAndRings(Store.User u) {
        List<Map<String, Object>> all = new ArrayList<>(u.dresses);
        if (u.couple != null) {
            all.addAll(rings(u.couple));
        }
        return all;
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
                        if (type.equals("propose_ring")) { // MyRingDressBean's names
                            item.put("ringName", each.get("name"));
                            item.put("ringId", each.get("uniqueKey"));
                            item.put("ringNumber", "1");
                            item.put("hasRing", me.couple != null);
                        }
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

    /** The icon of the user's worn, unexpired item of this type (User.headFrame for "head_frame"), "" when none. */
    static String worn(Store.User u, String type) {
        for (Map<String, Object> each : u.dresses) {
            if (each.get("type").equals(type) && "put_on".equals(each.get("wearType"))
                    && (Long) each.get("expireTime") > System.currentTimeMillis()) {
                return (String) each.get("icon");
            }
        }
        return "";
    }

    /**
     * A dress item of this type for the user, not worn, for this many days; its icon a placeholder image (/static/dress/<productId>.png).
     * Its dynamic (drawn by the preview): an avatar frame's picture, the icon's ring, else its animation (/static/dress/<productId>.svga),
     * which the remote config lists under its uniqueKey (Store.remoteConfigAsServed).
     */
    static Map<String, Object> grant(LocalBackend b, Store s, Store.User u, String type, String name, int days) {
        boolean known = false;
        for (String[] t : TYPES) {
            known |= t[0].equals(type);
        }
        if (!known) {
            throw new IllegalArgumentException("no dress type " + type);
        }
        String productId = type + "_" + s.nextId();
        String icon = b.baseUrl() + "static/dress/" + productId + ".png";
        Map<String, Object> item = Json.obj("uniqueKey", s.nextId(), "productId", productId,
                "type", type, "name", name, "icon", icon, "dynamic", type.equals("head_frame") ? icon : b.baseUrl() + "static/dress/" + productId + ".svga", "wearType", "take_off",
                "expireTime", System.currentTimeMillis() + days * 86_400_000L);
        u.dresses.add(item);
        return item;
    }

    /** The animation of a granted item at this path (its dynamic): the app's own placeholder animation (assets/mount); null for none. */
    static byte[] animation(Store s, String path) throws java.io.IOException {
        synchronized (s) {
            for (Store.User u : s.usersById.values()) {
                for (Map<String, Object> each : itemsAndRings(u)) {
                    if (((String) each.get("dynamic")).endsWith(path)) {
                        return java.nio.file.Files.readAllBytes(java.nio.file.Path.of("src/main/assets/mount"));
                    }
                }
            }
        }
        return null;
    }
}
