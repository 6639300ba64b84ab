// Part of LocalBackend, the stand-in for the app's HTTP backend: blind-date live rooms (a matchmaker's
// room). The live lists, the can-join check, the room's info (with its IM chat room), its viewers and
// leaving it. Rooms are kept in Store.lives (Store.addLive opens one); no seats are taken here.
// Also the public chat rooms' entry (Store.chatrooms, Store.addChatroom), which names the IM room.
package backend;

import app.font.ApiUrls;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class LiveApi {

    private LiveApi() {
    }

    static void install(LocalBackend b) {
        Store s = b.store();

        // LiveListInfo: {list: [LiveItemInfo], hasNext}. "live" lists all open rooms; "other" (the
        // follow tab) those whose matchmaker the user follows.
        b.on(ApiUrls.liveListUrl, call -> {
            call.user();
            synchronized (s) {
                List<Object> items = new ArrayList<>();
                for (Map<String, Object> live : s.lives.values()) {
                    items.add(item(s, live));
                }
                return call.listAnswer(items);
            }
        });
        b.on(ApiUrls.otherListUrl, call -> {
            Store.User me = call.user();
            synchronized (s) {
                List<Object> items = new ArrayList<>();
                for (Map<String, Object> live : s.lives.values()) {
                    if (me.following.contains((String) live.get("ownerId"))) {
                        items.add(item(s, live));
                    }
                }
                return call.listAnswer(items);
            }
        });

        // LiveCanJoin: {result, play, message, liveInfo}. A user whom the matchmaker blocked may not
        // enter.
        LocalBackend.Endpoint canJoin = call -> {
            Store.User me = call.user();
            synchronized (s) {
                Map<String, Object> live = live(s, call.required("liveId"));
                Store.User owner = s.userById((String) live.get("ownerId"));
                boolean allowed = !owner.blocked.contains(me.id);
                return Json.obj("result", allowed, "play", allowed, "message", allowed ? "" : "你无法进入该直播间",
                        "liveInfo", info(s, live));
            }
        };
        b.on(ApiUrls.canJoinUrl, canJoin);
        b.on(ApiUrls.LIVE_CAN_JOIN, canJoin);

        // LiveRoomInfo: {liveInfo, chatroomInfo: {imRoomId}, follow, userSeat, seatStatus, liveStatus}.
        // Asking for it counts the user in as a viewer.
        b.on(ApiUrls.LIVE_ROOM_INFO, call -> {
            Store.User me = call.user();
            synchronized (s) {
                Map<String, Object> live = live(s, call.required("liveId"));
                members(live).add(me.id);
                return Json.obj("liveInfo", info(s, live),
                        "chatroomInfo", Json.obj("imRoomId", live.get("imRoomId")),
                        "follow", me.following.contains((String) live.get("ownerId")),
                        "userSeat", new ArrayList<>(), "seatMute", new ArrayList<>(),
                        "seatStatus", new ArrayList<>(), "liveStatus", "living");
            }
        });

        // LiveOnlineInfo: {onlineCount}.
        b.on(ApiUrls.LIVE_ONLINE_LIST, call -> {
            call.user();
            synchronized (s) {
                return Json.obj("onlineCount", members(live(s, call.required("liveId"))).size());
            }
        });

        // FamilyRoomData: {chatroom: {chatroomId, chatId, imRoomId, name}, user, adminStatus}.
        b.on(com.obvovik.lanling.net.api.Urls.CHATROOM_ENTER, call -> {
            Store.User me = call.user();
            synchronized (s) {
                Map<String, Object> room = s.chatrooms.get(call.required("chatroomId"));
                if (room == null) {
                    throw ApiError.badParam("no chat room " + call.str("chatroomId"));
                }
                return Json.obj("chatroom", room, "user", Views.user(me), "adminStatus", false);
            }
        });

        b.on(ApiUrls.LIVE_LEAVE_URL, call -> {
            Store.User me = call.user();
            synchronized (s) {
                members(live(s, call.required("liveId"))).remove(me.id);
                return Json.obj();
            }
        });
    }

    private static Map<String, Object> item(Store s, Map<String, Object> live) {
        Store.User owner = s.userById((String) live.get("ownerId"));
        return Json.obj("liveId", live.get("liveId"), "liveName", live.get("liveName"),
                "coverUrl", owner.avatar, "nickName", owner.name, "ownerId", Long.parseLong(owner.id),
                "showNumber", members(live).size(), "imRoomId", live.get("imRoomId"),
                "rtmpPullUrl", live.get("rtmpPullUrl"), "type", "live", "matchmaker", true,
                "officialRoom", false, "tag", live.get("tag"), "attachStatus", "");
    }

    private static Map<String, Object> info(Store s, Map<String, Object> live) {
        return Json.obj("id", live.get("liveId"), "name", live.get("liveName"),
                "ownerId", Integer.parseInt((String) live.get("ownerId")), "tag", live.get("tag"),
                "type", "live", "onlineCount", members(live).size(), "status", "living");
    }

    private static Map<String, Object> live(Store s, String liveId) {
        Map<String, Object> live = s.lives.get(liveId);
        if (live == null) {
            throw ApiError.badParam("no live " + liveId);
        }
        return live;
    }

    @SuppressWarnings("unchecked")
    static Set<String> members(Map<String, Object> live) {
        return (Set<String>) live.get("members");
    }
}
