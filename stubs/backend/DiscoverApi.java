// Part of LocalBackend, the stand-in for the app's HTTP backend: finding people. Reverse geocoding
// of the app's location (nearest of the larger mainland cities; the caller's position is kept for
// "nearby"), and the fate lists filtered by sex, place, age and verification.
package backend;

import app.font.ApiUrls;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class DiscoverApi {

    /** province, city, latitude, longitude. */
    static final Object[][] CITIES = {
            {"北京市", "北京市", 39.904, 116.407}, {"上海市", "上海市", 31.230, 121.474},
            {"天津市", "天津市", 39.084, 117.201}, {"重庆市", "重庆市", 29.563, 106.551},
            {"广东省", "广州市", 23.129, 113.264}, {"广东省", "深圳市", 22.543, 114.058},
            {"广东省", "东莞市", 23.021, 113.752}, {"广东省", "佛山市", 23.022, 113.122},
            {"浙江省", "杭州市", 30.274, 120.155}, {"浙江省", "宁波市", 29.868, 121.544},
            {"浙江省", "温州市", 27.994, 120.699}, {"江苏省", "南京市", 32.060, 118.797},
            {"江苏省", "苏州市", 31.299, 120.585}, {"江苏省", "无锡市", 31.491, 120.312},
            {"四川省", "成都市", 30.573, 104.066}, {"湖北省", "武汉市", 30.593, 114.305},
            {"湖南省", "长沙市", 28.228, 112.939}, {"陕西省", "西安市", 34.341, 108.940},
            {"河南省", "郑州市", 34.747, 113.625}, {"山东省", "济南市", 36.651, 117.120},
            {"山东省", "青岛市", 36.067, 120.383}, {"福建省", "福州市", 26.074, 119.296},
            {"福建省", "厦门市", 24.480, 118.089}, {"安徽省", "合肥市", 31.821, 117.227},
            {"江西省", "南昌市", 28.682, 115.858}, {"河北省", "石家庄市", 38.042, 114.515},
            {"山西省", "太原市", 37.870, 112.549}, {"辽宁省", "沈阳市", 41.805, 123.431},
            {"辽宁省", "大连市", 38.914, 121.615}, {"吉林省", "长春市", 43.817, 125.324},
            {"黑龙江省", "哈尔滨市", 45.803, 126.535}, {"云南省", "昆明市", 25.038, 102.718},
            {"贵州省", "贵阳市", 26.647, 106.630}, {"广西壮族自治区", "南宁市", 22.817, 108.366},
            {"海南省", "海口市", 20.044, 110.199}, {"甘肃省", "兰州市", 36.061, 103.834},
            {"内蒙古自治区", "呼和浩特市", 40.842, 111.749}, {"新疆维吾尔自治区", "乌鲁木齐市", 43.825, 87.617},
            {"宁夏回族自治区", "银川市", 38.487, 106.231}, {"青海省", "西宁市", 36.617, 101.778},
            {"西藏自治区", "拉萨市", 29.652, 91.172},
    };

    private DiscoverApi() {
    }

    static void install(LocalBackend b) {
        Store s = b.store();

        // AddressEvent: province / city / county of lat+lon; the position is kept for "nearby".
        b.on(ApiUrls.LOCATION_ADDRESS, call -> {
            double lat = coordinate(call, "lat", 90);
            double lon = coordinate(call, "lon", 180);
            Object[] city = nearest(lat, lon);
            Store.User u = call.userOrNull();
            if (u != null) {
                synchronized (s) {
                    u.extra.put("lat", String.valueOf(lat));
                    u.extra.put("lon", String.valueOf(lon));
                }
            }
            return Json.obj("province", city[0], "city", city[1], "county", "",
                    "distanceKm", Math.round(km(lat, lon, (double) city[2], (double) city[3])));
        });

        b.on(ApiUrls.MAIN_FATE_USER_LIST, call -> fateList(s, call, false));
        b.on(ApiUrls.GODDESS_VIDEO_LIST, call -> goddessList(s, call));
        // GoddessVerifyEvent: whether an operator approved this user as a host.
        b.on(ApiUrls.GODDESS_VERIFY_URL, call -> {
            Store.User me = call.user();
            synchronized (s) {
                return Json.obj("isGoddess", "success".equals(me.extra.get("goddess")));
            }
        });
        b.on(ApiUrls.MAIN_FATE_NEARBY_USER_LIST, call -> fateList(s, call, true));
    }

    private static double coordinate(Call call, String name, double limit) {
        String v = call.required(name);
        try {
            double d = Double.parseDouble(v);
            if (Math.abs(d) > limit) {
                throw ApiError.badParam(name + " out of range");
            }
            return d;
        } catch (NumberFormatException e) {
            throw ApiError.badParam(name + " is not a number");
        }
    }

    static Object[] nearest(double lat, double lon) {
        Object[] best = CITIES[0];
        double bestKm = Double.MAX_VALUE;
        for (Object[] c : CITIES) {
            double d = km(lat, lon, (double) c[2], (double) c[3]);
            if (d < bestKm) {
                bestKm = d;
                best = c;
            }
        }
        return best;
    }

    /** Great-circle distance in km. */
    static double km(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /**
     * Registered users other than the caller and those blocked either way, filtered by sex
     * ("MAN"/"WOMAN"), province/city, minAge/maxAge and verify; nearby sorts by distance and
     * leaves out users without a position.
     */
    private static Map<String, Object> fateList(Store s, Call call, boolean nearby) {
        Store.User me = call.user();
        String sex = call.str("sex");
        String province = call.str("province");
        String city = call.str("city");
        int minAge = call.integer("minAge", 0);
        int maxAge = call.integer("maxAge", 0);
        String verify = call.str("verify");
        boolean filtered = !sex.isEmpty() || !province.isEmpty() || !city.isEmpty() || minAge > 0 || maxAge > 0
                || verify.equals("success") || verify.equals("true") || verify.equals("verified");
        List<Store.User> found = new ArrayList<>();
        synchronized (s) {
            for (Store.User u : s.users()) {
                if (u == me || !u.hasSetProfile || !"enable".equals(u.status)
                        || u.blocked.contains(me.id) || me.blocked.contains(u.id)) {
                    continue;
                }
                if ((sex.equals("MAN") || sex.equals("WOMAN")) && !sex.equals(u.sex)) {
                    continue;
                }
                if (!province.isEmpty() && !province.equals(u.province)) {
                    continue;
                }
                if (!city.isEmpty() && !city.equals(u.city)) {
                    continue;
                }
                if (minAge > 0 && u.age() < minAge || maxAge > 0 && u.age() > maxAge) {
                    continue;
                }
                if ((verify.equals("success") || verify.equals("true") || verify.equals("verified"))
                        && !"success".equals(u.extra.get("verify"))) {
                    continue;
                }
                if (nearby && (!u.extra.containsKey("lat") || !me.extra.containsKey("lat"))) {
                    continue;
                }
                found.add(u);
            }
            if (nearby) {
                found.sort(Comparator.comparingDouble(u -> distance(me, u)));
            } else {
                found.sort(Comparator.comparingLong((Store.User u) -> u.lastActive).reversed());
            }
            List<Map<String, Object>> items = new ArrayList<>();
            for (Store.User u : found) {
                Map<String, Object> user = Views.user(u);
                user.put("lantaRen", RoomsApi.roomOf(s, u.id) != null);
                user.put("liveRoom", LiveApi.liveOf(s, u.id) != null);
                Map<String, Object> item = Json.obj("user", user, "tag", "", "vipInfo", Views.vipInfo(u),
                        "soliloquy", u.extra.getOrDefault("soliloquy", ""), "yetSollatix", SocialApi.chatted(me, u),
                        "onlineInfo", Json.obj("online", u.foreground,
                                "statusDesc", u.foreground ? "在线" : SocialApi.timeDesc(Math.max(u.lastActive, u.registerTime)) + "活跃"));
                if (nearby) {
                    item.put("distance", String.format("%.1fkm", distance(me, u)));
                }
                items.add(item);
            }
            Map<String, Object> answer = call.listAnswer(items);
            answer.put("filterListEmpty", filtered && items.isEmpty());
            return answer;
        }
    }

    /**
     * The goddess (host) video list: hosts an operator approved (extra "goddess" = "success") who take
     * video calls, online ones first, then by last activity; with the caller's own video-call switch.
     */
    private static Map<String, Object> goddessList(Store s, Call call) {
        Store.User me = call.user();
        synchronized (s) {
            List<Store.User> hosts = new ArrayList<>();
            for (Store.User u : s.users()) {
                if (u != me && "success".equals(u.extra.get("goddess")) && "enable".equals(u.status)
                        && !u.blocked.contains(me.id) && !me.blocked.contains(u.id)) {
                    hosts.add(u);
                }
            }
            hosts.sort(Comparator.comparing((Store.User u) -> !u.foreground).thenComparing(u -> -u.lastActive));
            List<Map<String, Object>> items = new ArrayList<>();
            for (Store.User u : hosts) {
                items.add(Json.obj("user", Views.user(u), "status", u.foreground ? "online" : "offline",
                        "headPic", u.avatar, "priceDesc", CallsApi.price(u, "video") + "金币/分钟",
                        "height", u.extra.getOrDefault("height", ""),
                        "distance", me.extra.containsKey("lat") && u.extra.containsKey("lat")
                                ? String.format("%.1fkm", distance(me, u)) : "",
                        "address", u.city));
            }
            Map<String, Object> answer = call.listAnswer(items);
            answer.put("chargeSetting", Json.obj("videoCallEnable",
                    Boolean.parseBoolean(me.extra.getOrDefault("videoCallEnable", "false"))));
            return answer;
        }
    }

    private static double distance(Store.User a, Store.User b) {
        return km(Double.parseDouble(a.extra.get("lat")), Double.parseDouble(a.extra.get("lon")),
                Double.parseDouble(b.extra.get("lat")), Double.parseDouble(b.extra.get("lon")));
    }
}
