// Part of LocalBackend, the stand-in for the app's HTTP backend: login and account endpoints. SMS
// code sending (the code is kept for LocalBackend.lastCodeFor, as a real SMS would reach the user),
// login by phone + code, token refresh (app.auth.TokenRefresher), logout, register / profile
// update, own profile, home pages, random name/avatar, account state and cancellation.
package backend;

import app.font.ApiUrls;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class AccountApi {

    /** Days a cancelled account can still come back. */
    static final int CANCEL_GRACE_DAYS = 15;

    private AccountApi() {
    }

    static void install(LocalBackend b) {
        Store s = b.store();

        // ServerUrls.loginRegSmsUrl: sends a login/register code to a phone.
        b.on("/api/app/login-reg-sms", call -> {
            String phone = phone(call);
            s.newSmsCode(phone);
            return Json.obj("cellphone", phone, "expireSeconds", Store.SMS_CODE_LIFETIME_MS / 1000,
                    "resendSeconds", 30);
        });

        // Login (and first-time sign-up) by phone + SMS code.
        b.on(ApiUrls.loginCodeUrl, call -> {
            String phone = phone(call);
            String code = call.required("code");
            s.useSmsCode(phone, code);
            Store.User u = s.userForLogin(phone);
            synchronized (s) {
                if (!call.str("deviceId").isEmpty()) {
                    u.extra.put("deviceId", call.str("deviceId"));
                }
            }
            return login(s, u);
        });

        b.on(ApiUrls.refreshTokenUrl, call -> {
            Store.Token[] pair = s.refresh(call.required("refreshToken"));
            return Json.obj("token", token(call, pair));
        });

        b.on(ApiUrls.logout, call -> {
            Store.User u = call.user();
            s.revokeTokens(u.id);
            return Json.obj("uid", u.id);
        });

        // WeChat login: the auth code WeChat handed the app (the stand-in wechat.WeChatApp) is traded
        // once for the WeChat user; the account with that openid logs in (made on first login, then
        // registered with the WeChat name and avatar offered).
        b.on(ApiUrls.WECHAT_LOGIN, call -> {
            wechat.WeChatApp.Account wx = wechat.WeChatApp.redeem(call.required("wechatAuthCode"));
            if (wx == null) {
                throw ApiError.badParam("微信授权已失效，请重新授权");
            }
            Store.User u = s.userForWechat(wx.openId);
            Map<String, Object> data;
            synchronized (s) {
                if (!u.hasSetProfile) {
                    u.name = wx.nickname;
                    u.avatar = wx.avatar;
                }
                data = login(s, u);
            }
            if (data.get("user") instanceof Map) {
                ((Map<String, Object>) data.get("user")).put("openId", wx.openId);
            }
            return data;
        });

        // Carrier one-click login: the token the one-key SDK stand-in issued is traded once for its
        // phone number, which then logs in like the SMS login.
        b.on(ApiUrls.oneKeyLoginUrl, call -> {
            String phone = onekey.CarrierTokens.redeem(call.required("token"));
            if (phone == null) {
                throw ApiError.badParam("一键登录已失效，请使用手机号登录");
            }
            return login(s, s.userForLogin(phone));
        });

        // Register (first call with name and sex) and later profile updates.
        b.on(ApiUrls.setProfileUrl, call -> {
            Store.User u = call.user();
            synchronized (s) {
                updateProfile(u, call);
                return Views.profile(s, u);
            }
        });

        b.on(ApiUrls.randomNameUrl, call -> Json.obj("name", randomName(s, call.str("sex"))));
        b.on(ApiUrls.randomAvatarUrl, call -> {
            String sex = "WOMAN".equals(call.str("sex")) ? "woman" : "man";
            return Json.obj("avatar", b.baseUrl() + "static/avatar/" + sex + "/" + (1 + s.random.nextInt(12)) + ".png");
        });

        // Own profile for the Mine tab (UserMineEvent).
        b.on(ApiUrls.USER_MINE, call -> {
            Store.User u = call.user();
            synchronized (s) {
                return mine(s, u);
            }
        });

        // Someone's home page (UserHomePageEvent); a visit to another user is recorded.
        b.on(ApiUrls.USER_HOME_PAGE, call -> {
            Store.User me = call.user();
            String uid = call.first("uid", "userId");
            Map<String, Object> page;
            Store.User u;
            synchronized (s) {
                u = uid.isEmpty() ? me : s.userById(uid);
                if (u == null || !u.hasSetProfile && u != me) {
                    throw ApiError.notFound("用户不存在");
                }
                if (u != me) {
                    u.visitors.remove(me.id);
                    u.visitors.put(me.id, System.currentTimeMillis());
                    u.visitCounts.merge(me.id, 1, Integer::sum);
                }
                page = homePage(s, me, u);
                page.put("giftWall", GiftsApi.received(b, u));
                // The profile editor asks this same page (UserInfoData.getProfile) and reads it as the flat profile
                // (UserProfileEvent): the user's id, birthday, height ... beside the page's own keys. Another user's
                // WeChat and match filter are not given.
                Map<String, Object> profile = Views.profile(s, u);
                if (u != me) {
                    profile.remove("wechat");
                    profile.remove("preference");
                }
                profile.forEach(page::putIfAbsent);
            }
            if (u != me) {
                SocialApi.tabCountUpdate(s, u); // a new visitor for his Mine tab
            }
            return page;
        });

        // ServerUrls.usersBasicInfoUrl: basic info of several users ("ids", comma separated), as a
        // bare array (UserCache reads data as the list).
        b.on("/api/user/get-users-basic-info", call -> {
            call.user();
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (s) {
                for (String id : call.first("ids", "uids", "userIds").split(",")) {
                    Store.User u = s.userById(id.trim());
                    if (u != null) {
                        list.add(Views.user(u));
                    }
                }
            }
            return list;
        });

        // ServerUrls.lockMessageUrl: why a phone's account is locked (LockActivity / AccountStatus).
        b.on("/callback/user/lock-message", call -> {
            Store.User u = s.userByPhone(phone(call));
            if (u == null) {
                throw ApiError.notFound("用户不存在");
            }
            synchronized (s) {
                return Json.obj("status", u.status, "disableMessage", u.disableMessage,
                        "unlockTime", u.unlockTime == 0 ? "" : SocialApi.dateTime(u.unlockTime),
                        "appealUrl", b.baseUrl() + "page/appeal?uid=" + u.id);
            }
        });

        // Invite code check at register (CheckInviteCodeEvent): a code is the inviter's id.
        b.on(ApiUrls.V2_USERS_INVITE, call -> {
            Store.User me = call.user();
            String code = call.required("inviteCode");
            synchronized (s) {
                Store.User inviter = s.userById(code);
                return Json.obj("result", inviter != null && inviter != me && inviter.hasSetProfile);
            }
        });
        // How many people registered with the user's invite code (ShareMemberCountEvent).
        b.on(ApiUrls.SHARE_MEMBER_COUNT, call -> {
            Store.User me = call.user();
            int n = 0;
            synchronized (s) {
                for (Store.User u : s.users()) {
                    if (me.id.equals(u.inviteCode)) {
                        n++;
                    }
                }
            }
            return Json.obj("result", n, "inviteCode", me.id);
        });

        // AccountStateEvent: result = a cancellation is pending.
        b.on(ApiUrls.ACCOUNT_STATE, call -> {
            Store.User u = call.user();
            synchronized (s) {
                return Json.obj("result", u.cancelRequestedAt > 0,
                        "cancelTime", u.cancelRequestedAt,
                        "deadline", u.cancelRequestedAt > 0 ? u.cancelRequestedAt + CANCEL_GRACE_DAYS * 86400000L : 0);
            }
        });

        // action=true asks to cancel the account (and logs it out), action=false withdraws that.
        b.on(ApiUrls.ACCOUNT_CANCELLATION, call -> {
            Store.User u = call.user();
            boolean cancel = call.bool("action", false);
            synchronized (s) {
                if (cancel) {
                    if (u.cancelRequestedAt == 0) {
                        u.cancelRequestedAt = System.currentTimeMillis();
                    }
                } else {
                    u.cancelRequestedAt = 0;
                }
            }
            if (cancel) {
                s.revokeTokens(u.id);
            }
            return Json.obj("result", cancel);
        });
    }

    /** The "cellphone" parameter, checked to be a mainland mobile number. */
    static String phone(Call call) {
        String phone = call.first("cellphone", "phone", "mobile");
        if (phone.isEmpty()) {
            throw ApiError.badParam("请输入手机号");
        }
        if (!phone.matches("1\\d{10}")) {
            throw ApiError.badParam("手机号格式不正确");
        }
        return phone;
    }

    /** The LoginEvent data: status, profile flag, user, token pair and VIP info. */
    static Map<String, Object> login(Store s, Store.User u) {
        synchronized (s) {
            if (u.cancelRequestedAt > 0
                    && System.currentTimeMillis() - u.cancelRequestedAt > CANCEL_GRACE_DAYS * 86400000L) {
                u.status = "cancellation";
                u.disableMessage = "该账号已注销";
            }
            if ("disable".equals(u.status) && u.unlockTime > 0 && u.unlockTime < System.currentTimeMillis()) {
                u.status = "enable";
                u.disableMessage = "";
                u.unlockTime = 0;
            }
            Map<String, Object> data = Json.obj("status", u.status, "hasSetProfile", u.hasSetProfile,
                    "phoneNo", u.phone, "disableMessage", u.disableMessage);
            if (!"enable".equals(u.status)) {
                return data;
            }
            u.lastActive = System.currentTimeMillis();
            data.put("user", Views.profile(s, u));
            data.put("token", token(null, s.issueTokens(u)));
            data.put("vipInfo", Views.vipInfo(u));
            return data;
        }
    }

    /** The token object TokenState.save reads. */
    static Map<String, Object> token(Call call, Store.Token[] pair) {
        String host = call == null ? "127.0.0.1" : call.header("Host").replaceAll(":\\d+$", "");
        if (host.isEmpty()) {
            host = "127.0.0.1";
        }
        return Json.obj(
                "accessToken", pair[0].value,
                "refreshToken", pair[1].value,
                "secretKey", Integer.toHexString(pair[0].value.hashCode() ^ pair[1].value.hashCode()),
                "accessTokenLiveTime", pair[0].expiresAt,
                "refreshTokenLiveTime", pair[1].expiresAt,
                "cookie", Json.obj("name", "lanling_token", "value", pair[0].value, "path", "/",
                        "domain", host, "domains", Json.obj("lanling", host)));
    }

    private static final String[] PLACE = {"province", "city", "county", "inviteCode"};

    static void updateProfile(Store.User u, Call call) {
        boolean registering = !u.hasSetProfile;
        String name = call.str("name");
        String sex = call.str("sex");
        String birthday = call.str("birthday");
        if (registering) {
            if (name.isEmpty()) {
                throw ApiError.badParam("请填写昵称");
            }
            if (sex.isEmpty()) {
                throw ApiError.badParam("请选择性别");
            }
        }
        if (call.has("name")) {
            if (name.isEmpty()) {
                throw ApiError.badParam("昵称不能为空");
            }
            if (name.codePointCount(0, name.length()) > 16) {
                throw ApiError.badParam("昵称最多16个字");
            }
        }
        if (!sex.isEmpty()) {
            if (!sex.equals("MAN") && !sex.equals("WOMAN")) {
                throw ApiError.badParam("性别不正确");
            }
            if (!u.sex.isEmpty() && !u.sex.equals(sex)) {
                throw ApiError.forbidden("性别设置后不可修改");
            }
        }
        if (!birthday.isEmpty()) {
            try {
                LocalDate d = LocalDate.parse(birthday);
                if (d.plusYears(18).isAfter(LocalDate.now(Store.ZONE))) {
                    throw ApiError.forbidden("未满18岁不能注册");
                }
            } catch (DateTimeParseException e) {
                throw ApiError.badParam("生日格式不正确");
            }
        }
        if (!name.isEmpty()) {
            u.name = name;
        }
        if (!sex.isEmpty()) {
            u.sex = sex;
        }
        if (!birthday.isEmpty()) {
            u.birthday = birthday;
        }
        if (call.has("avatar") && !call.str("avatar").isEmpty()) {
            u.avatar = call.str("avatar");
        }
        for (String f : PLACE) {
            if (call.has(f)) {
                String v = call.str(f);
                switch (f) {
                    case "province": u.province = v; break;
                    case "city": u.city = v; break;
                    case "county": u.county = v; break;
                    default:
                        // an invite code is another user's id; unknown codes are ignored
                        if (registering && !v.equals(u.id) && u.store.userById(v) != null) {
                            u.inviteCode = v;
                        }
                }
            }
        }
        for (Map.Entry<String, Object> e : call.params.entrySet()) {
            if (Views.isProfileField(e.getKey())) {
                u.extra.put(e.getKey(), e.getValue() == null ? "" : e.getValue().toString().trim());
            }
        }
        if (call.has("photos")) {
            u.photos.clear();
            String photos = call.str("photos").trim();
            // the app sends a JSON array (UserInfoData.setPhotos); a comma list is taken too
            Iterable<?> list = photos.startsWith("[") ? (List<?>) Json.parse(photos) : Arrays.asList(photos.split(","));
            for (Object p : list) {
                if (!String.valueOf(p).trim().isEmpty()) {
                    u.photos.add(String.valueOf(p).trim());
                }
            }
        }
        if (registering && !u.name.isEmpty() && !u.sex.isEmpty()) {
            u.hasSetProfile = true;
            u.extra.put("registeredInApp", "true"); // the newcomer's popups (Pushes.newcomerPopups) are for him
        }
    }

    private static final String[] NAME_FIRST = {"清风", "明月", "星河", "晚风", "初夏", "南栀", "北笙", "半夏", "青柠", "浅笑"};
    private static final String[] NAME_MAN = {"少年", "先生", "旅人", "阿哲", "子墨", "远山"};
    private static final String[] NAME_WOMAN = {"姑娘", "小姐", "如意", "婉儿", "念念", "安然"};

    static String randomName(Store s, String sex) {
        String[] second = "WOMAN".equals(sex) ? NAME_WOMAN : NAME_MAN;
        return NAME_FIRST[s.random.nextInt(NAME_FIRST.length)] + second[s.random.nextInt(second.length)];
    }

    /** The family the user belongs to (the Mine tab's family entry opens its chat), or none. */
    private static Map<String, Object> familyInfo(FamilyApi.Family f) {
        return Json.obj("hasFamily", f != null, "id", f == null ? "" : f.id, "chatId", f == null ? "" : f.chatId);
    }

    /**
     * A user page's family section (UserHomePageEvent): the user's family ("normal"); for a user in
     * no family, the viewer's family to invite them into ("invited"); else "hide".
     */
    private static Map<String, Object> familySection(Store s, Store.User me, Store.User u) {
        FamilyApi.Family f = FamilyApi.familyOf(s, u.id);
        if (f != null) {
            return Json.obj("status", "normal", "familyInfo", FamilyApi.familyJson(s, f), "levelIcon", "");
        }
        FamilyApi.Family mine = FamilyApi.familyOf(s, me.id);
        if (mine != null && u != me) {
            return Json.obj("status", "invited", "familyInfo", FamilyApi.familyJson(s, mine), "levelIcon", "");
        }
        return Json.obj("status", "hide");
    }

    static Map<String, Object> mine(Store s, Store.User u) {
        int fans = SocialApi.fans(s, u).size();
        int friends = SocialApi.friends(s, u).size();
        Map<String, Object> d = Json.obj(
                "user", Views.profile(s, u),
                "tag", "",
                "chargeTag", "",
                "soliloquy", u.extra.getOrDefault("soliloquy", ""),
                "vipInfo", Views.vipInfo(u),
                "isGoddess", "success".equals(u.extra.get("goddess")), // an operator's verdict (adminGoddessVerdict)
                "photos", new ArrayList<>(u.photos),
                "chargeSetting", Json.obj(),
                "hasSetProfile", u.hasSetProfile,
                "fansCount", String.valueOf(fans),
                "subscribeCount", String.valueOf(u.following.size()),
                "friendCount", String.valueOf(friends),
                "visitorCount", String.valueOf(u.visitors.size()),
                "friendAddCount", SocialApi.newSinceSeen(u, "friend", SocialApi.ids(SocialApi.friends(s, u))),
                "subscribeAddCount", SocialApi.newSinceSeen(u, "subscribe", u.following),
                "fansAddCount", SocialApi.newSinceSeen(u, "fans", SocialApi.ids(SocialApi.fans(s, u))),
                "visitorAddCount", SocialApi.newVisitors(u),
                "familyInfo", familyInfo(FamilyApi.familyOf(s, u.id)),
                "membership", WalletApi.membership(u),
                "coins", u.coins);
        return d;
    }

    static Map<String, Object> homePage(Store s, Store.User me, Store.User u) {
        List<String> feedImages = new ArrayList<>();
        int feedCount = 0;
        for (Store.Moment m : s.moments.values()) {
            if (m.userId.equals(u.id) && SocialApi.canSee(me, m)) {
                feedCount++;
                for (String img : m.images) {
                    if (feedImages.size() < 4) {
                        feedImages.add(img);
                    }
                }
            }
        }
        Map<String, Object> user = Views.user(u);
        user.put("lantaRen", RoomsApi.roomOf(s, u.id) != null);
        user.put("liveRoom", LiveApi.liveOf(s, u.id) != null);
        return Json.obj(
                "user", user,
                "cancellation", u.cancelRequestedAt > 0 ? "cancellation" : "",
                "giftWallLightUp", String.valueOf(u.giftWall.size()),
                "subscribe", me.following.contains(u.id),
                "black", me.blocked.contains(u.id),
                "soliloquy", u.extra.getOrDefault("soliloquy", ""),
                "distance", "",
                "vipInfo", Views.vipInfo(u),
                "photos", new ArrayList<>(u.photos),
                "tags", tags(u),
                "feedImages", feedImages,
                "feedCount", String.valueOf(feedCount),
                "charmInfo", Json.obj("value", LevelsApi.value(s, u, false), "icon", ""),
                "generosityInfo", Json.obj("value", LevelsApi.value(s, u, true), "icon", ""),
                "guardInfo", GuardApi.guardInfo(s, me, u),
                "giftWall", new ArrayList<>(),
                "onlineInfo", Json.obj("online", u.foreground, "lastActive", u.lastActive),
                "family", familySection(s, me, u),
                "officialPropaganda", DressApi.officialPropaganda(s, u),
                "labels", ProfileApi.labels(u, true));
    }

    /** The basic facts of his profile that he set, one tag each (the home page's 基本资料). */
    static List<String> tags(Store.User u) {
        List<String> tags = new ArrayList<>();
        for (String field : new String[] {"constellation", "height", "weight", "profession", "educationDegree",
                "annualIncome", "emotionStatus", "house", "car"}) {
            if (!u.extra.getOrDefault(field, "").isEmpty()) {
                tags.add(u.extra.get(field));
            }
        }
        return tags;
    }
}
