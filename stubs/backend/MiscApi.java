// Part of LocalBackend, the stand-in for the app's HTTP backend: the task (mission) list and the
// goddess application. Tasks are worked out from the user's state (profile, check-ins, reminder,
// invites); the goddess conditions from the user's verification and the video calls answered.
package backend;

import app.font.ApiUrls;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class MiscApi {

    /** Video calls a woman has to have answered before she may apply to be a goddess. */
    static final int GODDESS_VIDEO_CALL_TASK = 10;

    private MiscApi() {
    }

    static void install(LocalBackend b) {
        Store s = b.store();

        // MissionListEvent: newbieTasks and dailyTasks (MissionItem: title, desc, awardDesc, status
        // "COMPLETE" when done, action checkIn / checkInCalendar / route with url or payload).
        b.on(ApiUrls.MISSION_LIST, call -> {
            Store.User u = call.user();
            synchronized (s) {
                List<Map<String, Object>> newbie = new ArrayList<>();
                newbie.add(task("完善资料", "设置头像和昵称", "奖励10金币", !u.avatar.isEmpty() && !u.name.isEmpty(),
                        "route", "lanling://profile/edit", ""));
                newbie.add(task("开启签到提醒", "每天提醒你来签到", "奖励5金币", u.checkInReminder,
                        "checkInCalendar", "", ""));
                newbie.add(task("邀请好友", "好友用你的邀请码注册", "最高得15元", !InviteApi.invitees(s, u).isEmpty(),
                        "route", b.baseUrl() + "invite/invitePage", ""));
                List<Map<String, Object>> daily = new ArrayList<>();
                Map<String, Object> checkIn = StartApi.checkInData(u);
                daily.add(task("每日签到", "已连续签到" + checkIn.get("continuousCheckInDays") + "天", "奖励金币",
                        u.checkIns.contains(StartApi.today()), "checkIn", "", Json.write(checkIn)));
                return Json.obj("newbieTasks", newbie, "dailyTasks", daily);
            }
        });

        // GoddessApplicantConditionsEvent: verify ("success" once verified), video calls answered
        // and needed, reviewStatus (initialState, reviewing, pass, notPass).
        b.on(ApiUrls.GODDESS_APPLICANT_CONDITIONS_URL, call -> {
            Store.User u = call.user();
            synchronized (s) {
                return conditions(s, u);
            }
        });

        // GoddessApplyEvent: an application with a cover photo; only women who meet the conditions
        // and have not applied yet get in (then reviewing).
        b.on(ApiUrls.GODDESS_APPLY_URL, call -> {
            Store.User u = call.user();
            String cover = call.required("goddessCover");
            synchronized (s) {
                Map<String, Object> c = conditions(s, u);
                if (!"WOMAN".equals(u.sex)) {
                    throw ApiError.forbidden("仅女性用户可申请女神");
                }
                if (!"initialState".equals(c.get("reviewStatus"))) {
                    throw ApiError.forbidden("已提交过申请");
                }
                if (!"success".equals(c.get("verify"))) {
                    throw ApiError.forbidden("请先完成真人认证");
                }
                if ((Integer) c.get("videoCallNum") < GODDESS_VIDEO_CALL_TASK) {
                    throw ApiError.forbidden("接听次数还不够哦～");
                }
                u.extra.put("goddessCover", cover);
                u.extra.put("goddessReview", "reviewing");
                return Json.obj("reviewStatus", "reviewing");
            }
        });
    }

    private static Map<String, Object> task(String title, String desc, String award, boolean done, String action,
                                            String url, String payload) {
        return Json.obj("title", title, "icon", "", "desc", desc, "awardDesc", done ? "已完成" : award,
                "status", done ? "COMPLETE" : "INCOMPLETE", "action", action, "url", url, "text", "",
                "payload", payload);
    }

    private static Map<String, Object> conditions(Store s, Store.User u) {
        int answered = 0;
        for (Map<String, Object> c : s.videoCalls) {
            if (u.id.equals(c.get("toUid")) && c.containsKey("connectTime")) {
                answered++;
            }
        }
        return Json.obj("verify", u.extra.getOrDefault("verify", "none"), "videoCallNum", answered,
                "videoCallTaskNum", GODDESS_VIDEO_CALL_TASK,
                "reviewStatus", u.extra.getOrDefault("goddessReview", "initialState"));
    }
}
