// Part of LocalBackend, the stand-in for the app's HTTP backend: the endpoints of the app's start
// path. App/genesis config, remote config (RemoteConfigClient), popups and home dialogs
// (MainActivityViewController), foreground state reports, upgrade check (UpgradeChecker),
// check-in data, server-push receipts.
package backend;

import app.font.ApiUrls;
import app.font.HttpConfig;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class StartApi {

    private StartApi() {
    }

    static void install(LocalBackend b) {
        Store s = b.store();
        // The route table the app ships with (assets/init/config.json) is the server's too, so a
        // config fetched after login keeps its routes.
        s.deepLinkRoutes.add(Json.obj("url", "app://router.example/live/list",
                "androidClass", "com.obvovik.lanling.feature.live.activity.LiveRoomListActivity", "needLogin", true));
        for (String host : new String[] {"router.example", "router.app.example"}) { // the links of an @name in chat
            s.deepLinkRoutes.add(Json.obj("url", "app://" + host + "/user/profile",
                    "androidClass", "com.obvovik.lanling.feature.user.UserActivity", "needLogin", true));
        }
        s.deepLinkRoutes.add(Json.obj("url", "app://router.example/user/profile/edit",
                "androidClass", "com.obvovik.lanling.feature.profile.activity.UserProfileActivity", "needLogin", true));

        // ServerUrls.genesisConfigUrl / globalConfigUrl paths (ConfigManager): the API hosts are this
        // server, so a config update keeps the app pointed here.
        b.on("/api/util/genesis-config", call -> Json.obj("genesis",
                Json.obj("api_hosts", List.of(hostOf(call)))));
        b.on("/api/util/global-config-v1", call -> Json.obj(
                "genesisConfig", Json.obj("genesis", Json.obj("api_hosts", List.of(hostOf(call)))),
                "urlList", Json.obj(
                        "userProtocol", b.baseUrl() + "page/protocol/user",
                        "privacyProtocol", b.baseUrl() + "page/protocol/privacy",
                        "withdrawalInstructions", b.baseUrl() + "page/help/withdrawal",
                        "callCoinNotEnoughTip", b.baseUrl() + "page/help/call-coin",
                        "goddessMoneyBook", b.baseUrl() + "page/help/income"),
                "docList", Json.obj(),
                "routeList", routes(s)));

        // Remote config, stage 1: no OSS copy, so the app reads the config from stage 2.
        b.on(HttpConfig.LANLING_REMOTE_CONFIG_GET_OSS_INFO, call -> Json.obj("ossEnable", false, "ossUrl", ""));
        // Stage 2: the config with its hash (RemoteConfigUpdater reads "hash" and "configs").
        b.on(HttpConfig.LANLING_REMOTE_CONFIG_GET_REMOTE_CONFIGS, call -> {
            synchronized (s) {
                return Json.obj("hash", s.remoteConfigHash(), "configs", s.remoteConfigAsServed());
            }
        });

        // Popups queued for the user, handed out once (AppPopupsEvent reads list[].url).
        b.on(ApiUrls.APP_POPUPS, call -> {
            Store.User u = call.user();
            String from = call.str("from");
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (s) {
                u.popups.removeIf(p -> {
                    Object when = p.get("from");
                    if (when == null || "".equals(when) || when.equals(from)) {
                        list.add(p);
                        return true;
                    }
                    return false;
                });
            }
            return Json.obj("list", list);
        });

        // The popup settings saved at start (UserPopupConfigData): the popups still pending.
        b.on(ApiUrls.userPopupConfigUrl, call -> {
            Store.User u = call.user();
            synchronized (s) {
                return Json.obj("list", new ArrayList<>(u.popups));
            }
        });

        // Home dialogs to show: "check_in" while today's check-in is not done; a newcomer's popups
        // are pushed when his home asks (Pushes.newcomerPopups).
        b.on(ApiUrls.HOME_DIALOG_LIST, call -> {
            Store.User u = call.user();
            List<String> list = new ArrayList<>();
            synchronized (s) {
                if (!u.checkIns.contains(today())) {
                    list.add("check_in");
                }
            }
            Pushes.newcomerPopups(b, u);
            return list;
        });

        // Check-in data (MineSignInDataEvent); the check-in URL also checks the user in for today.
        b.on(ApiUrls.SIGN_IN_DATA, call -> {
            Store.User u = call.user();
            synchronized (s) {
                return checkInData(u);
            }
        });
        b.on(ApiUrls.getCheckInUrl(), call -> {
            Store.User u = call.user();
            synchronized (s) {
                u.checkIns.add(today());
                return checkInData(u);
            }
        });
        LocalBackend.Endpoint reminder = call -> {
            Store.User u = call.user();
            synchronized (s) {
                String key = call.has("switchStatus") ? "switchStatus" : call.has("switch") ? "switch" : "open";
                u.checkInReminder = call.bool(key, !u.checkInReminder);
                return checkInData(u);
            }
        };
        b.on(ApiUrls.SIGN_IN_REMINDER_SWITCH, reminder);
        b.on(ApiUrls.SIGN_IN_REMINDER, reminder);

        // Foreground state, every 15 s from the main screen and on resume.
        LocalBackend.Endpoint state = call -> {
            Store.User u = call.user();
            synchronized (s) {
                u.foreground = call.bool("state", u.foreground);
                u.lastActive = System.currentTimeMillis();
                return Json.obj("state", u.foreground, "lastActive", u.lastActive);
            }
        };
        b.on(ApiUrls.APP_STATE_REPORT, state);
        b.on(ApiUrls.APP_STATE_URL, state);
        b.on(ApiUrls.APP_ACTIVE_URL, call -> {
            Store.User u = call.user();
            synchronized (s) {
                u.lastActive = System.currentTimeMillis();
                return Json.obj("lastActive", u.lastActive);
            }
        });

        // Upgrade check (UpgradeInfo): the published release, or the caller's own version.
        b.on(ApiUrls.checkUpdateUrl, call -> {
            int current = call.integer("versionCode", 0);
            Map<String, Object> release = s.release;
            if (release == null || ((Number) release.get("versionCode")).intValue() <= current) {
                return Json.obj("versionCode", current, "versionName", "", "force", false, "notify", false,
                        "releaseNote", "");
            }
            Map<String, Object> answer = new LinkedHashMap<>(release);
            answer.put("notify", true);
            return answer;
        });

        b.on(ApiUrls.LIVE_EARNINGS, call -> {
            call.user();
            return Json.obj("liveEarnings", Json.obj("hideLiveEarnings", true, "liveEarningUrl", ""));
        });

        // Server-push receipts and read marks.
        b.on("/api/event/receipt", call -> {
            Store.User user = call.user();
            String id = call.required("id");
            synchronized (b.store()) {
                user.pushReceipts.add(id);
            }
            return Json.obj("id", id);
        });
        b.on("/api/event/read", call -> Json.obj("id", call.str("id")));
    }

    static LocalDate today() {
        return LocalDate.now(Store.ZONE);
    }

    private static List<Map<String, Object>> routes(Store s) {
        synchronized (s) {
            return new ArrayList<>(s.deepLinkRoutes);
        }
    }

    private static String hostOf(Call call) {
        String host = call.header("Host");
        return host.isEmpty() ? "127.0.0.1" : host;
    }

    /** Consecutive days checked in, ending today or yesterday. */
    static Map<String, Object> checkInData(Store.User u) {
        LocalDate day = today();
        if (!u.checkIns.contains(day)) {
            day = day.minusDays(1);
        }
        int streak = 0;
        while (u.checkIns.contains(day)) {
            streak++;
            day = day.minusDays(1);
        }
        List<Map<String, Object>> bar = new ArrayList<>();
        // the week bar starts at the first day of the running streak (at most 6 days back)
        LocalDate start = streak == 0 ? today() : day.plusDays(1);
        if (start.isBefore(today().minusDays(6))) {
            start = today().minusDays(6);
        }
        for (int i = 0; i < 7; i++) {
            LocalDate d = start.plusDays(i);
            bar.add(Json.obj("day", i + 1, "date", d.toString(), "checked", u.checkIns.contains(d),
                    "today", d.equals(today())));
        }
        return Json.obj(
                "continuousCheckInDays", String.valueOf(streak),
                "checkInReminderSwitch", u.checkInReminder,
                "checkedInToday", u.checkIns.contains(today()),
                "checkInPopupInfo", Json.obj("show", !u.checkIns.contains(today())),
                "checkInfoBarList", bar);
    }

    /**
     * The package of the published release that its download URL (static/app-<versionCode>.apk)
     * names: a zip holding the release's version and note; null for any other version.
     */
    static byte[] releasePackage(Store s, String path) {
        Map<String, Object> release = s.release;
        if (release == null || !path.equals("/static/app-" + release.get("versionCode") + ".apk")) {
            return null;
        }
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(bytes)) {
            zip.putNextEntry(new java.util.zip.ZipEntry("release.txt"));
            zip.write(("versionCode=" + release.get("versionCode") + "\nversionName=" + release.get("versionName")
                    + "\nreleaseNote=" + release.get("releaseNote") + "\n").getBytes(java.nio.charset.StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }
}
