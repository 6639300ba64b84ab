// Part of LocalBackend, the stand-in for the app's HTTP backend: real-person (face) and full
// real-name verification. A verification token comes from RealIdentity's server API (the stand-in
// com.alibaba.security.realidentity.VerifyTokens); a user's status is computed from how the
// verification with their last token ended: "success" once passed, "failed" when it ended otherwise,
// "unverified" before any ended; a pass is pushed to the user (ended). Real-person verification needs a
// profile picture to compare with.
package backend;

import app.font.ApiUrls;

import com.alibaba.security.realidentity.RPResult;
import com.alibaba.security.realidentity.VerifyTokens;

import java.util.Map;

final class VerifyApi {

    private VerifyApi() {
    }

    static void install(LocalBackend b) {
        Store s = b.store();
        VerifyTokens.onFinish(token -> ended(s, token)); // RealIdentity's call back when a verification ends

        // Real-person verification (VerifyHumanActivity): status, then a token to verify with.
        b.on(ApiUrls.API_URL_USER_VERIFY_STATUS, call -> {
            Store.User me = call.user();
            boolean was = "success".equals(me.extra.get("verify"));
            Map<String, Object> answer;
            synchronized (s) {
                answer = Json.obj("result", status(me, "verify"), "needUploadAvatar", me.avatar.isEmpty());
            }
            if (!was && "success".equals(answer.get("result"))) {
                Pushes.config(s, me); // passed: his config's verify
            }
            return answer;
        });
        b.on(ApiUrls.API_URL_GET_VERIFY_TOKEN, call -> {
            Store.User me = call.user();
            synchronized (s) {
                if (me.avatar.isEmpty()) {
                    throw ApiError.forbidden("请先上传本人头像");
                }
                return token(me, "verify");
            }
        });
        // The profile picture just saved on the verification screen: usable to compare with once there is one.
        b.on(ApiUrls.API_URL_UPLOAD_AVATAR, call -> {
            Store.User me = call.user();
            synchronized (s) {
                return Json.obj("result", !me.avatar.isEmpty());
            }
        });

        // Full real-name verification (VerifyFullActivity), which creating a voice room asks for.
        b.on(ApiUrls.URL_V2_VERIFY_RESULT, call -> {
            Store.User me = call.user();
            boolean was = "success".equals(me.extra.get("fullVerify"));
            String result;
            synchronized (s) {
                result = status(me, "fullVerify");
            }
            if (!was && "success".equals(result)) {
                Pushes.config(s, me); // passed: his config's fullVerify
            }
            return Json.obj("result", result);
        });
        b.on(ApiUrls.ROOM_CREATE_VERIFY, call -> {
            Store.User me = call.user();
            synchronized (s) {
                return Json.obj("result", status(me, "fullVerify"));
            }
        });
        LocalBackend.Endpoint fullVerifyToken = call -> {
            Store.User me = call.user();
            synchronized (s) {
                return token(me, "fullVerify");
            }
        };
        b.on(ApiUrls.URL_V2_VERIFY_TOKEN, fullVerifyToken);
        b.on(ApiUrls.FULL_VERIFY_TOKEN, fullVerifyToken); // the new-user withdrawal task's real-name check
    }

    /** The status of a user's verification of this kind ("verify" = real person, "fullVerify" = real name). */
    static String status(Store.User u, String kind) {
        if ("success".equals(u.extra.get(kind))) {
            return "success";
        }
        RPResult ended = VerifyTokens.resultOf(u.extra.get(kind + ".token"));
        if (ended == null) {
            return "unverified";
        }
        if (ended == RPResult.AUDIT_PASS) {
            u.extra.put(kind, "success");
            return "success";
        }
        return "failed";
    }

    private static Object token(Store.User u, String kind) {
        if ("success".equals(status(u, kind))) {
            throw ApiError.forbidden("已认证成功");
        }
        String token = VerifyTokens.issue();
        u.extra.put(kind + ".token", token);
        return Json.obj("verifyToken", token, "ticketId", token);
    }

    /**
     * A verification with this token ended: when it passed, the user's config (APP_USER_CONFIG_UPDATE)
     * and his user extra (USER_EXTRA_UPDATE, which the verification screens wait for) are pushed to him.
     */
    private static void ended(Store s, String token) {
        Store.User passed = null;
        synchronized (s) {
            for (Store.User u : s.users()) {
                for (String kind : new String[] {"verify", "fullVerify"}) {
                    if (token.equals(u.extra.get(kind + ".token")) && !"success".equals(u.extra.get(kind))
                            && "success".equals(status(u, kind))) {
                        passed = u;
                    }
                }
            }
        }
        if (passed == null) {
            return;
        }
        Pushes.config(s, passed);
        Map<String, Object> user;
        synchronized (s) {
            user = Views.user(passed);
            Map<String, Object> baseSetting = Json.obj();
            for (String k : new String[] {"cupidAndSollatixSwitch", "showOnTV", "avMatchPush"}) {
                if (passed.extra.containsKey("setting." + k)) {
                    baseSetting.put(k, Boolean.parseBoolean(passed.extra.get("setting." + k)));
                }
            }
            user.put("preference", Views.preference(passed));
            user.put("baseSetting", baseSetting);
            user.put("vipType", WalletApi.vipName(passed).isEmpty() ? "" : passed.vipType);
            user.put("vipInfo", Views.vipInfo(passed));
        }
        Pushes.send(passed, Json.obj("id", "user-extra-" + s.nextId(), "key", "USER_EXTRA_UPDATE", "needReceipt", true, "user", user));
    }
}
