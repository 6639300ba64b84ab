// Part of LocalBackend, the stand-in for the app's HTTP backend: the JSON shapes of a user that the
// app reads (com.obvovik.base.model.User.fromJson, UserProfileInfo, UserExtra, VipInfo, LoginEvent).
package backend;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Views {

    private Views() {
    }

    /** The basic user object read by User.fromJson. */
    static Map<String, Object> user(Store.User u) {
        return Json.obj(
                "id", u.id,
                "name", u.name,
                "avatar", u.avatar,
                "headFrame", DressApi.worn(u, "head_frame"),
                "sex", u.sex,
                "age", u.age() > 0 ? String.valueOf(u.age()) : "",
                "membershipLabel", WalletApi.vipBadge(u),
                "nicknameColor", "",
                "city", u.city,
                "county", u.county,
                "verify", u.extra.getOrDefault("verify", "none"));
    }

    /**
     * The noble level held (VipInfo), empty when none: payments never complete here, so only an
     * operator's grant gives one.
     */
    static Map<String, Object> vipInfo(Store.User u) {
        String name = WalletApi.vipName(u);
        String icon = WalletApi.vipBadge(u);
        return Json.obj("type", name.isEmpty() ? "" : u.vipType, "name", name, "icon", icon, "leftIcon", icon, "rightIcon", icon,
                "tipIcon", icon, "iconWithTip", icon, "privilegeTitle", name.isEmpty() ? "" : name + "特权");
    }

    private static final String[] PROFILE_FIELDS = {
            "constellation", "profession", "height", "weight", "size", "glamorPlace", "annualIncome",
            "educationDegree", "emotionStatus", "inhabitStatus", "premaritalLiving", "acceptDates",
            "house", "car", "drink", "cookLevel", "soliloquy", "goddessCover", "wechat"};

    /** Fields a profile update may set besides name/avatar/sex/birthday/place. */
    static boolean isProfileField(String key) {
        for (String f : PROFILE_FIELDS) {
            if (f.equals(key)) {
                return true;
            }
        }
        return false;
    }

    /** The full own profile: UserProfileInfo, UserSetProfileEvent and UserExtra.updateFromProfile. */
    static Map<String, Object> profile(Store s, Store.User u) {
        Map<String, Object> p = user(u);
        p.put("birthday", u.birthday);
        p.put("province", u.province);
        for (String f : PROFILE_FIELDS) {
            p.put(f, u.extra.getOrDefault(f, ""));
        }
        p.put("photos", new ArrayList<>(u.photos));
        p.put("labels", ProfileApi.labels(u, true));
        p.put("isGoddess", "success".equals(u.extra.get("goddess"))); // an operator's verdict (adminGoddessVerdict)
        p.put("hasSetProfile", u.hasSetProfile);
        p.put("registerTime", u.registerTime);
        p.put("newUser", System.currentTimeMillis() - u.registerTime < 24L * 60 * 60 * 1000);
        p.put("userHadRecharge", false);
        p.put("vipType", WalletApi.vipName(u).isEmpty() ? "" : u.vipType);
        p.put("vipInfo", vipInfo(u));
        p.put("charmLevel", LevelsApi.charmLevel(s, u));
        p.put("generosityLevel", LevelsApi.level(LevelsApi.value(s, u, true)).get("level"));
        p.put("preference", preference(u));
        p.put("baseSetting", Json.obj());
        p.put("missionInfo", missionInfo(u));
        return p;
    }

    /**
     * Whom the fate lists show (UserFilter): stored picks, else the other sex from 18 to 70 (the app's age bar), any place,
     * verified or not.
     */
    static Map<String, Object> preference(Store.User u) {
        String other = "MAN".equals(u.sex) ? "WOMAN" : "WOMAN".equals(u.sex) ? "MAN" : "";
        return Json.obj(
                "sex", u.extra.getOrDefault("pref.sex", other),
                "verify", u.extra.getOrDefault("pref.verify", "all"),
                "minAge", u.extra.getOrDefault("pref.minAge", "18"),
                "maxAge", u.extra.getOrDefault("pref.maxAge", "70"),
                "province", u.extra.getOrDefault("pref.province", ""),
                "city", u.extra.getOrDefault("pref.city", ""));
    }

    private static Map<String, Object> missionInfo(Store.User u) {
        boolean basic = !u.birthday.isEmpty() && !u.extra.getOrDefault("profession", "").isEmpty()
                && !u.extra.getOrDefault("height", "").isEmpty();
        return Json.obj(
                "photoAlbum", Json.obj("complete", !u.photos.isEmpty(), "missionText", "上传照片"),
                "transcribeVoice", Json.obj("complete", !u.extra.getOrDefault("voice", "").isEmpty(), "missionText", "录制语音"),
                "basicInfo", Json.obj("complete", basic, "missionText", "完善基本资料"),
                "addLabel", Json.obj("complete", !ProfileApi.labels(u, true).isEmpty(), "missionText", "添加标签"),
                "selfInfo", Json.obj("complete", !u.extra.getOrDefault("soliloquy", "").isEmpty(), "missionText", "填写内心独白"));
    }

    static List<Map<String, Object>> users(Iterable<Store.User> users) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.User u : users) {
            list.add(user(u));
        }
        return list;
    }
}
