// Part of LocalBackend, the stand-in for the app's HTTP backend: per-user settings (privacy
// switches, push switches, call-charge switches, app notifications), feedback and reports.
// A setting call with parameters stores them; every call answers the stored values.
package backend;

import app.font.ApiUrls;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class SettingsApi {

    private SettingsApi() {
    }

    static void install(LocalBackend b) {
        Store s = b.store();

        // Privacy switches (UsetPrivacySettingEvent); the same URL reads and, with parameters, sets.
        b.on(ApiUrls.privacySetting, call -> switches(s, call, "hideGenerosityCharmSwitch", "hideGuardSwitch",
                "hideRecommendSwitch"));
        // Push switches (UserSettingEvent).
        LocalBackend.Endpoint userSetting = call -> switches(s, call, "avMatchPush", "cupidAndSollatixSwitch");
        b.on(ApiUrls.USER_SETTING, userSetting);
        b.on(ApiUrls.UPDATE_USER_SETTING, userSetting);
        // App notifications on/off (AppNotificationEvent).
        b.on(ApiUrls.APP_NOTIFICATION, call -> switches(s, call, "enable"));

        // Back to the default fate-list filter (ResetPreferenceEvent reads the filter).
        b.on(ApiUrls.resetPreference, call -> {
            Store.User u = call.user();
            synchronized (s) {
                u.extra.keySet().removeIf(k -> k.startsWith("pref."));
                return Views.preference(u);
            }
        });

        // Paid video/voice call switches (GetChargeSwitchEvent / SetChargeSwitchEvent):
        // chargeType "video" or "voice" with enable.
        b.on(ApiUrls.GET_CHARGE_SWITCH, call -> chargeSwitches(s, call.user()));
        b.on(ApiUrls.SET_CHARGE_SWITCH, call -> {
            Store.User u = call.user();
            String type = call.required("chargeType").toLowerCase();
            String key = type.contains("voice") ? "voiceCallEnable" : type.contains("video") ? "videoCallEnable" : null;
            if (key == null) {
                throw ApiError.badParam("chargeType 不正确");
            }
            synchronized (s) {
                if (!"WOMAN".equals(u.sex)) {
                    throw ApiError.forbidden("仅女性用户可设置通话收费");
                }
                u.extra.put(key, String.valueOf(call.bool("enable", false)));
            }
            return chargeSwitches(s, u);
        });

        // Feedback to the service team: the user's messages so far (FeedbackMessageSubmitEvent).
        b.on(ApiUrls.FEEDBACK_SUBMIT, call -> {
            Store.User u = call.user();
            String text = call.str("text");
            String images = call.str("images");
            if (text.isEmpty() && images.isEmpty()) {
                throw ApiError.badParam("请填写反馈内容");
            }
            synchronized (s) {
                List<Map<String, Object>> thread = s.feedback.computeIfAbsent(u.id, k -> new ArrayList<>());
                long now = System.currentTimeMillis();
                if (!text.isEmpty()) {
                    thread.add(Json.obj("id", s.nextId(), "type", "text", "isFromOfficial", false, "text", text,
                            "content", text, "time", now, "user", Views.user(u)));
                }
                for (String img : images.split(",")) {
                    if (!img.trim().isEmpty()) {
                        thread.add(Json.obj("id", s.nextId(), "type", "image", "isFromOfficial", false,
                                "image", img.trim(), "url", img.trim(), "time", now, "user", Views.user(u)));
                    }
                }
                return Json.obj("list", new ArrayList<>(thread));
            }
        });

        // Report a user (anotherUid) or a moment (fid).
        LocalBackend.Endpoint report = call -> {
            Store.User u = call.user();
            String target = call.first("anotherUid", "uid", "toUid", "fid");
            if (target.isEmpty()) {
                throw ApiError.badParam("举报对象为空");
            }
            synchronized (s) {
                Map<String, Object> r = Json.obj("id", s.nextId(), "reporter", u.id, "target", target,
                        "reason", call.first("reason", "typeForLog", "type"), "time", System.currentTimeMillis());
                s.reports.add(r);
                return r;
            }
        };
        b.on(ApiUrls.reportAnotherUser, report);
        b.on(ApiUrls.momentReportUrl, report);
    }

    /** Reads (and with parameters, stores) boolean settings kept in the user's extra map. */
    private static Map<String, Object> switches(Store s, Call call, String... keys) {
        Store.User u = call.user();
        synchronized (s) {
            Map<String, Object> out = Json.obj();
            for (String k : keys) {
                if (call.has(k)) {
                    u.extra.put("setting." + k, String.valueOf(call.bool(k, false)));
                }
                out.put(k, Boolean.parseBoolean(u.extra.getOrDefault("setting." + k,
                        k.startsWith("hide") ? "false" : "true")));
            }
            return out;
        }
    }

    private static Map<String, Object> chargeSwitches(Store s, Store.User u) {
        synchronized (s) {
            return Json.obj(
                    "videoCallEnable", Boolean.parseBoolean(u.extra.getOrDefault("videoCallEnable", "false")),
                    "voiceCallEnable", Boolean.parseBoolean(u.extra.getOrDefault("voiceCallEnable", "false")));
        }
    }
}
