// Part of LocalBackend, the stand-in for the app's HTTP backend: server pushes sent to the app signed
// in to the IM replacement (as a serverPush broadcast, which MessageProcessor.handleServerPush reads),
// and the user's config push (APP_USER_CONFIG_UPDATE), sent when the app logs in to the IM and again
// when a value in it changes; the popups of a user new to the app (his label choice, her steps and
// her withdrawal progress); a user's unread moment notice counts (NOTICE_COUNT).
package backend;

import com.netease.nimlib.local.LocalNim;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;

import java.util.List;
import java.util.Map;

final class Pushes {

    private Pushes() {
    }

    /**
     * Sends one event to a user, when that user's app is the one signed in to the IM here. The app
     * handles the push on this thread (its handlers send their requests on others): call it outside
     * the store's lock where the endpoint allows.
     */
    static void send(Store.User to, Map<String, Object> event) {
        if (to != null && to.id.equals(LocalNim.get().getAccount())) {
            LocalNim.deliverBroadcast(new BroadcastMessage(System.nanoTime(), "server", System.currentTimeMillis(),
                    Json.write(Json.obj("type", "serverPush", "data", Json.obj("eventList", List.of(event))))));
        }
    }

    /**
     * Her goddess status (GODDESS_STATUS, the Mine tab's goddess entry): sent at the operator's
     * verdict, and to an approved goddess at each sign-in to the IM. Call outside the store's lock.
     */
    static void goddessStatus(Store s, Store.User u, boolean isGoddess) {
        send(u, Json.obj("id", "goddess-status-" + s.nextId(), "key", "GODDESS_STATUS", "needReceipt", true,
                "goddessInfo", Json.obj("isGoddess", isGoddess)));
    }

    /**
     * Whether the gift sheets offer him the new-user gift (the turntable or the gift popup): while it
     * waits for him (GiftsApi.lotteryWaits) and until a popup of it has been shown to him (each gift
     * sheet's popup tells the server so).
     */
    static boolean newPeoplePop(Store.User u) {
        return GiftsApi.lotteryWaits(u) && !u.extra.containsKey("giftDiscountShown") && !u.extra.containsKey("giftDiscountDialogShown")
                && !u.extra.containsKey("newPeoplePopShown") && !u.extra.containsKey("newPeoplePop.shown");
    }

    /**
     * The user's config (AppUserConfigUpdateTask -> UserExtra.updateFromConfig and the readers of
     * extraConfig): newPeoplePop while the new-user gift is offered to him, his
     * verifications, his noble level, no recharge (no order is ever paid here), the settings he
     * stored of UserConfig's, and his profile's missions. Call outside the store's lock.
     */
    static void config(Store s, Store.User u) {
        Map<String, Object> event;
        synchronized (s) {
            Map<String, Object> baseSetting = Json.obj();
            for (String k : new String[] {"cupidAndSollatixSwitch", "showOnTV", "avMatchPush"}) {
                if (u.extra.containsKey("setting." + k)) {
                    baseSetting.put(k, Boolean.parseBoolean(u.extra.get("setting." + k)));
                }
            }
            String vipName = WalletApi.vipName(u);
            long now = System.currentTimeMillis();
            event = Json.obj("id", "user-config-" + s.nextId(), "key", "APP_USER_CONFIG_UPDATE", "needReceipt", true,
                    "tsKey", "userConfig-" + u.id, "ts", now,
                    "data", Json.obj("missionInfo", Views.profile(s, u).get("missionInfo"),
                            "config", Json.obj("newPeoplePop", newPeoplePop(u),
                                    "verify", VerifyApi.status(u, "verify"), "fullVerify", VerifyApi.status(u, "fullVerify"),
                                    "userHadRecharge", false,
                                    "vipType", vipName.isEmpty() ? "" : u.vipType, "vipInfo", Views.vipInfo(u),
                                    "baseSetting", baseSetting)));
        }
        send(u, event);
    }

    /** A user who registered in the app within a day (AccountApi.updateProfile marks who did). */
    private static boolean newcomer(Store.User u) {
        return u.extra.containsKey("registeredInApp") && System.currentTimeMillis() - u.registerTime < 24L * 60 * 60 * 1000;
    }

    /**
     * Sent when a newcomer's home screen asks for its dialogs (HOME_DIALOG_LIST): a new man's greeting
     * preferences to pick (USER_LABEL_CHOICE, SollatixApi.LABELS) till he picked them, a new woman's
     * steps (NEW_USER_TASK_POP new_girl_mission) till her app acknowledged them. Call outside the
     * store's lock.
     */
    static void newcomerPopups(LocalBackend b, Store.User u) {
        Map<String, Object> event = null;
        synchronized (b.store()) {
            if (newcomer(u) && "MAN".equals(u.sex) && !u.extra.containsKey("choice.way")) {
                event = Json.obj("id", "label-choice-" + u.id, "key", "USER_LABEL_CHOICE", "needReceipt", true);
                for (String[] step : SollatixApi.LABELS) {
                    List<Object> items = new java.util.ArrayList<>();
                    for (int i = 1; i < step.length; i++) {
                        items.add(Json.obj("type", step[i], "url", b.baseUrl() + "static/label/" + step[i] + ".png"));
                    }
                    event.put(step[0], items);
                }
            } else if (newcomer(u) && "WOMAN".equals(u.sex) && !u.pushReceipts.contains("new-girl-mission-" + u.id)) {
                event = Json.obj("id", "new-girl-mission-" + u.id, "key", "NEW_USER_TASK_POP", "needReceipt", true,
                        "popUps", "new_girl_mission");
            }
        }
        if (event != null) {
            // as the IM delivers it, on the app's main thread: after the home's own start, which asks
            // for its dialogs and then binds the handler of these events
            Map<String, Object> popup = event;
            new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> send(u, popup));
        }
    }

    /**
     * Sent when a new woman earned points (a gift to her), once her steps were acknowledged: her
     * progress towards the first withdrawal (NEW_USER_TASK_POP withdrawal_progress), till her app
     * acknowledged it. Call outside the store's lock.
     */
    static void withdrawalProgress(Store s, Store.User u) {
        String id = "withdrawal-progress-" + u.id;
        synchronized (s) {
            if (!newcomer(u) || !"WOMAN".equals(u.sex) || !u.pushReceipts.contains("new-girl-mission-" + u.id)
                    || u.pushReceipts.contains(id) || WalletApi.points(s, u) <= 0) {
                return;
            }
        }
        send(u, Json.obj("id", id, "key", "NEW_USER_TASK_POP", "needReceipt", true, "popUps", "withdrawal_progress"));
    }

    /**
     * His unread moment notices (NOTICE_COUNT: likeNoticeNumber, commentNoticeNumber), those that
     * his notice lists would show as unread; sent when another user liked or commented on his post
     * or replied to him. Call outside the store's lock.
     */
    static void noticeCount(Store s, Store.User u) {
        if (u == null) {
            return;
        }
        Map<String, Object> event;
        synchronized (s) {
            int likes = 0;
            for (Map<String, Object> item : SocialApi.likeNotices(s, u, SocialApi.likeNoticesSeen(u))) {
                likes += Boolean.TRUE.equals(item.get("isRead")) ? 0 : 1;
            }
            int comments = 0;
            for (Map<String, Object> item : SocialApi.commentNotices(s, u)) {
                comments += Boolean.TRUE.equals(item.get("isRead")) ? 0 : 1;
            }
            event = Json.obj("id", "notice-count-" + s.nextId(), "key", "NOTICE_COUNT", "tsKey", "noticeCount-" + u.id,
                    "ts", System.currentTimeMillis(), "likeNoticeNumber", likes, "commentNoticeNumber", comments);
        }
        send(u, event);
    }
}
