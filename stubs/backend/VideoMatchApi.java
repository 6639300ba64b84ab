// Part of LocalBackend, the stand-in for the app's HTTP backend: the video match that the main
// screen's centre button starts (RallaLiaWaitingNewActivity). A man joins the waiting queue; a
// woman is shown the men waiting (CouDuiWomanFragment) and picks one; leaving the waiting screen
// takes the man out of the queue.
package backend;

import app.font.ApiUrls;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class VideoMatchApi {

    private VideoMatchApi() {
    }

    static void install(LocalBackend b) {
        Store s = b.store();

        // The match request (NewRallaLiaEvent reads result and sex): only a user with a sex on the
        // profile can match.
        b.on(ApiUrls.D7, call -> {
            Store.User u = call.user();
            synchronized (s) {
                boolean valid = "MAN".equals(u.sex) || "WOMAN".equals(u.sex);
                if ("MAN".equals(u.sex)) {
                    s.videoMatchWaiting.add(u.id);
                }
                return Json.obj("result", valid, "sex", u.sex);
            }
        });

        b.on(ApiUrls.VIDEO_MATCH_EXIT_URL, call -> {
            Store.User u = call.user();
            synchronized (s) {
                return Json.obj("result", s.videoMatchWaiting.remove(u.id));
            }
        });

        // The men waiting, for a woman (RallaLiaManItem: id, name, avatar, soliloquy), paged.
        b.on(ApiUrls.VIDEO_MATCH_MAN_LIST_URL, call -> {
            call.user();
            List<Map<String, Object>> men = new ArrayList<>();
            synchronized (s) {
                for (String id : s.videoMatchWaiting) {
                    Store.User m = s.userById(id);
                    men.add(Json.obj("id", m.id, "name", m.name, "avatar", m.avatar,
                            "soliloquy", String.valueOf(m.extra.getOrDefault("soliloquy", ""))));
                }
            }
            return call.listAnswer(men);
        });
    }
}
