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
                        "route", "app://router.example/user/profile/edit", ""));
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

        // The new-user task popups (a NEW_USER_TASK_POP push). NewUserTaskListEvent: a new girl's five
        // steps (missionList: id, icon, desc, tick) and the next one to do.
        b.on(ApiUrls.NEW_USER_TASK_LIST, call -> {
            Store.User u = call.user();
            synchronized (s) {
                boolean posted = s.moments().stream().anyMatch(m -> m.userId.equals(u.id));
                boolean[] done = {!u.avatar.isEmpty(), "success".equals(VerifyApi.status(u, "verify")),
                        u.extra.containsKey("voice"), posted, (Integer) conditions(s, u).get("videoCallNum") > 0};
                String[] desc = {"上传头像", "真人认证", "录制语音", "发布动态", "接听视频"};
                return steps("missionList", done, desc);
            }
        });
        // WithdrawalProgressEvent: points earned towards the first cash exchange (withdrawalProduct)
        // and the three steps to it (withdrawalProgressList): the points (the dialog's progress bar,
        // which it hides once the first step is ticked), the real-name check that a cash exchange
        // asks for (VERIFY_CONFIRM: the face check, then the real name), the withdrawal.
        b.on(ApiUrls.WITHDRAWAL_PROGRESS, call -> {
            Store.User u = call.user();
            synchronized (s) {
                Object[] first = java.util.Arrays.stream(WalletApi.EXCHANGES).filter(e -> "money".equals(e[1])).findFirst().get();
                long points = WalletApi.points(s, u);
                long max = ((Number) first[3]).longValue();
                boolean withdrawn = s.pointSpends.stream().anyMatch(p -> u.id.equals(p.get("uid")) && "money".equals(p.get("type")));
                boolean named = "success".equals(VerifyApi.status(u, "verify")) && "success".equals(VerifyApi.status(u, "fullVerify"));
                boolean[] done = {points >= max, named, withdrawn};
                String[] desc = {"积分满" + max, "完成实名认证", "提现" + first[2]};
                Map<String, Object> answer = steps("withdrawalProgressList", done, desc);
                // The dialog shows each step's state by its icon only: a done step's and an open step's
                // (placeholder images it serves).
                for (int i = 0; i < done.length; i++) {
                    ((List<Map<String, Object>>) answer.get("withdrawalProgressList")).get(i)
                            .put("icon", b.baseUrl() + "static/withdrawal/" + (done[i] ? "done" : "open") + ".png");
                }
                answer.put("point", points);
                answer.put("maxPoint", max);
                answer.put("withdrawalProduct", WalletApi.exchangeItem(first, u));
                // The button (the next step) and its link (WithdrawalClickListener): none while she
                // earns points, then the real-name check till she is verified, then the cash
                // exchange till she withdrew.
                answer.put("url", !done[0] ? "" : !named ? "new_girl_real_name_authentication" : withdrawn ? "" : "new_girl_withdrawal");
                return answer;
            }
        });

        // GoddessIncomeEvent (Mine -> goddess income): her video calls today, this week and last week
        // (answered, rung, minutes, coins earned, callers, evaluation), and this week's ranking of the
        // women by minutes answered.
        b.on(ApiUrls.GODDESS_INCOME, call -> {
            Store.User u = call.user();
            synchronized (s) {
                java.time.LocalDate today = java.time.LocalDate.now(Store.ZONE);
                java.time.LocalDate monday = today.with(java.time.DayOfWeek.MONDAY);
                Map<String, Object> thisWeek = callReport(s, u, monday, today.plusDays(1));
                Map<String, Object> lastWeek = callReport(s, u, monday.minusWeeks(1), monday);
                Map<String, Object> day = callReport(s, u, today, today.plusDays(1));
                List<Store.User> women = new ArrayList<>();
                for (Store.User w : s.users()) {
                    if (!"MAN".equals(w.sex) && (w == u || (Long) callReport(s, w, monday, today.plusDays(1)).get("totalAnsweringTime") > 0)) {
                        women.add(w);
                    }
                }
                women.sort((x, y) -> Long.compare((Long) callReport(s, y, monday, today.plusDays(1)).get("totalAnsweringTime"),
                        (Long) callReport(s, x, monday, today.plusDays(1)).get("totalAnsweringTime")));
                List<Map<String, Object>> top = new ArrayList<>();
                for (int i = 0; i < women.size() && i < 10; i++) {
                    top.add(Json.obj("serialNumber", String.valueOf(i + 1), "user", Views.user(women.get(i)),
                            "callSumTime", String.valueOf(callReport(s, women.get(i), monday, today.plusDays(1)).get("totalAnsweringTime"))));
                }
                int rank = women.indexOf(u) + 1;
                return Json.obj("todayiIncome", String.valueOf(day.get("totalRevenue")),
                        "lastWeekIncome", String.valueOf(lastWeek.get("totalRevenue")),
                        "callTime", String.valueOf(day.get("totalAnsweringTime")),
                        "answerRateAddText", Json.obj("answerRateText", "本周接听率" + thisWeek.get("answerRate"),
                                "rankText", "本周排名第" + rank, "textColor", "#FF4D6A"),
                        "copyWriting", List.of("接听率≤50%时不再推荐给新用户", "评分≤3分时减少推荐"),
                        "thisWeekVideoAnsweringReport", thisWeek, "lastWeekVideoAnsweringReport", lastWeek,
                        "goddessVideoRewards", new ArrayList<>(), "goddessTopLists", top,
                        "myList", Json.obj("serialNumber", String.valueOf(rank), "user", Views.user(u),
                                "callSumTime", String.valueOf(thisWeek.get("totalAnsweringTime")), "onList", rank <= 10,
                                "showOnTheListLeft", rank <= 10 ? "" : "未上榜"));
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
        // and have not applied yet get in (then reviewing, till an operator's verdict: LocalBackend.adminGoddessVerdict).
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

    /** A woman's video calls received in [from, to): GoddessIncomeEvent.Report. */
    private static Map<String, Object> callReport(Store s, Store.User u, java.time.LocalDate from, java.time.LocalDate to) {
        long start = from.atStartOfDay(Store.ZONE).toInstant().toEpochMilli();
        long end = to.atStartOfDay(Store.ZONE).toInstant().toEpochMilli();
        int rung = 0;
        int answered = 0;
        long minutes = 0;
        long coins = 0;
        int scores = 0;
        int scored = 0;
        java.util.Set<Object> callers = new java.util.HashSet<>();
        for (Map<String, Object> c : s.videoCalls) {
            long time = (Long) c.get("createTime");
            if (!u.id.equals(c.get("toUid")) || !"video".equals(c.get("kind")) || time < start || time >= end) {
                continue;
            }
            rung++;
            if (c.containsKey("connectTime")) {
                answered++;
                callers.add(c.get("fromUid"));
                minutes += (Long) c.getOrDefault("minutes", 0L);
                coins += (Long) c.getOrDefault("coins", 0L);
            }
            if (c.get("evaluation") instanceof Map) {
                scores += ((Number) ((Map<?, ?>) c.get("evaluation")).get("score")).intValue();
                scored++;
            }
        }
        return Json.obj("answerRate", (rung == 0 ? 0 : answered * 100 / rung) + "%", "answerNumber", answered,
                "numberOfCalls", rung, "totalAnsweringTime", minutes, "totalRevenue", (double) coins,
                "numberOfPeopleAnswered", callers.size(), "videoCallScore", scored == 0 ? "-" : String.valueOf(scores / scored));
    }

    /** Steps in order (id, icon, desc, tick) under this name, with the first one not done as the next. */
    private static Map<String, Object> steps(String name, boolean[] done, String[] desc) {
        List<Map<String, Object>> list = new ArrayList<>();
        String next = "已完成全部任务";
        for (int i = done.length - 1; i >= 0; i--) {
            list.add(0, Json.obj("id", i + 1, "icon", "", "desc", desc[i], "tick", done[i]));
            if (!done[i]) {
                next = "下一步：" + desc[i];
            }
        }
        return Json.obj(name, list, "nextMissionDesc", next, "url", "");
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
