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

        // Being shown "on TV" (the all-channel broadcast) or not (OnTVSettingEvent reads result).
        b.on(ApiUrls.ON_TV_SETTING, call -> {
            Store.User u = call.user();
            synchronized (s) {
                if (call.has("showOnTV")) {
                    u.extra.put("setting.showOnTV", String.valueOf(call.bool("showOnTV", false)));
                }
                return Json.obj("result", Boolean.parseBoolean(u.extra.getOrDefault("setting.showOnTV", "false")));
            }
        });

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
        LocalBackend.Endpoint chargeSwitch = call -> {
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
        };
        b.on(ApiUrls.SET_CHARGE_SWITCH, chargeSwitch);
        // The same from the server push asking her to turn video answering on (VideoCallSwitchTask).
        b.on(ApiUrls.CHARGE_SWITCH_URL, chargeSwitch);

        // Feedback to the service team. Without a fid the text/images start a new feedback post; with
        // the fid of one of the user's posts they are added to its conversation. Answers the post's
        // fid and the messages just added (FeedbackEvent, FeedbackMessageSubmitEvent).
        b.on(ApiUrls.FEEDBACK_SUBMIT, call -> {
            Store.User u = call.user();
            String text = call.str("text");
            String images = call.str("images");
            if (text.isEmpty() && images.isEmpty()) {
                throw ApiError.badParam("请填写反馈内容");
            }
            synchronized (s) {
                List<Map<String, Object>> posts = s.feedback.computeIfAbsent(u.id, k -> new ArrayList<>());
                long now = System.currentTimeMillis();
                Map<String, Object> post;
                String fid = call.str("fid");
                if (fid.isEmpty()) {
                    post = Json.obj("fid", s.nextId(), "text", text, "time", now, "messages", new ArrayList<>());
                    posts.add(post);
                } else {
                    post = feedbackPost(posts, fid);
                }
                List<Map<String, Object>> added = new ArrayList<>();
                if (!text.isEmpty()) {
                    added.add(feedbackMessage(s, post, "text", text, now));
                }
                for (String img : images.split(",")) {
                    if (!img.trim().isEmpty()) {
                        added.add(feedbackMessage(s, post, "image", img.trim(), now));
                    }
                }
                messages(post).addAll(added);
                return Json.obj("fid", post.get("fid"), "list", added);
            }
        });

        // The user's feedback posts, newest first (FeedbackPostItem: fid, text).
        b.on(ApiUrls.FEEDBACK_HISTORY_LIST, call -> {
            Store.User u = call.user();
            synchronized (s) {
                List<Map<String, Object>> items = new ArrayList<>();
                for (Map<String, Object> post : s.feedback.getOrDefault(u.id, new ArrayList<>())) {
                    items.add(0, Json.obj("fid", post.get("fid"), "text", post.get("text"), "time", post.get("time")));
                }
                return call.listAnswer(items);
            }
        });

        // The conversation of one of the user's feedback posts, oldest first.
        b.on(ApiUrls.FEEDBACK_MESSAGE_LIST, call -> {
            Store.User u = call.user();
            synchronized (s) {
                Map<String, Object> post = feedbackPost(s.feedback.getOrDefault(u.id, new ArrayList<>()), call.required("fid"));
                return call.listAnswer(new ArrayList<>(messages(post)));
            }
        });

        // Report a moment (fid) or, from the report form, a user or an object.
        LocalBackend.Endpoint report = call -> {
            Store.User u = call.user();
            String target = call.first("anotherUid", "uid", "toUid", "fid", "objectId");
            if (target.isEmpty()) {
                throw ApiError.badParam("举报对象为空");
            }
            synchronized (s) {
                Map<String, Object> r = Json.obj("id", s.nextId(), "reporter", u.id, "target", target,
                        "type", call.str("objectType"), "reason", call.first("reason", "typeForLog", "type"),
                        "text", call.str("text"), "images", call.str("images"), "time", System.currentTimeMillis());
                s.reports.add(r);
                return r;
            }
        };
        b.on(ApiUrls.momentReportUrl, report);
        // The report form (ReportHelper): objectType, objectId, reason, text, images.
        b.on(ApiUrls.FEEDBACK_URL, report);
    }

    private static Map<String, Object> feedbackPost(List<Map<String, Object>> posts, String fid) {
        for (Map<String, Object> post : posts) {
            if (fid.equals(post.get("fid"))) {
                return post;
            }
        }
        throw ApiError.notFound("反馈不存在");
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> messages(Map<String, Object> post) {
        return (List<Map<String, Object>>) post.get("messages");
    }

    /** One message of a feedback conversation as ChatMessage reads it; "object" is its text or image URL. */
    private static Map<String, Object> feedbackMessage(Store s, Map<String, Object> post, String type, String content, long now) {
        return Json.obj("messageId", s.nextId(), "fid", post.get("fid"), "type", type, "object", content,
                "isFromOfficial", false, "time", now);
    }

    /**
     * Reads (and with parameters, stores) boolean settings kept in the user's extra map; a key sent
     * with no value (the privacy screen sends the switches it does not change so) is left as stored.
     */
    private static Map<String, Object> switches(Store s, Call call, String... keys) {
        Store.User u = call.user();
        synchronized (s) {
            Map<String, Object> out = Json.obj();
            for (String k : keys) {
                if (!call.str(k).isEmpty()) {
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
