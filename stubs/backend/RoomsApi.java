// Part of LocalBackend, the stand-in for the app's HTTP backend: voice rooms. Room tags, the room
// lists (all, or by tag), the entry check (which hands out the channel and its RTC token and counts
// the user in), the room's info with the user's own place in it, its history and the exit. Rooms are
// kept in Store.rooms (Store.addRoom opens one); no family, rank or red packet belongs to them here.
package backend;

import app.font.ApiUrls;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class RoomsApi {

    /** Room tags: name, desc (RoomTagsEvent.RoomTag). */
    static final String[][] TAGS = {
            {"ROOM_TAG_TALK", "聊天"},
            {"ROOM_TAG_FRIEND", "交友"},
            {"ROOM_TAG_AUCTION", "拍拍"},
    };

    private RoomsApi() {
    }

    static void install(LocalBackend b) {
        Store s = b.store();

        // RoomTagsEvent: {tag: [{name, desc}]}.
        b.on(ApiUrls.ROOM_TAGS, call -> {
            call.user();
            List<Object> tags = new ArrayList<>();
            for (String[] t : TAGS) {
                tags.add(Json.obj("name", t[0], "desc", t[1]));
            }
            return Json.obj("tag", tags);
        });

        // RoomItem lists, busiest room first; "tag" narrows to one tag ("" = all).
        LocalBackend.Endpoint list = call -> {
            call.user();
            String tag = call.str("tag");
            synchronized (s) {
                List<Map<String, Object>> rooms = new ArrayList<>();
                for (Map<String, Object> r : s.rooms.values()) {
                    if (tag.isEmpty() || tag.equals(r.get("roomTag"))) {
                        rooms.add(r);
                    }
                }
                rooms.sort((x, y) -> members(y).size() - members(x).size());
                List<Object> items = new ArrayList<>();
                for (Map<String, Object> r : rooms) {
                    Store.User owner = s.userById((String) r.get("ownerId"));
                    items.add(Json.obj("roomId", r.get("roomId"), "tag", tag(r), "coverUrl", owner.avatar,
                            "roomName", r.get("roomName"), "showNumber", String.valueOf(members(r).size()),
                            "nickName", owner.name, "showRedPacket", false, "roomGame", "COMMON_GAME"));
                }
                return call.listAnswer(items);
            }
        };
        b.on(ApiUrls.LANLING_ROOM_LIST, list);
        b.on(ApiUrls.LANLING_ROOM_TAG_LIST, list);

        // GetInRoomCheckEvent: {permitted, toast, roomId, channelId, agoraToken}. A user whom the
        // owner blocked may not enter.
        b.on(ApiUrls.GET_IN_ROOM_CHECK, call -> {
            Store.User me = call.user();
            synchronized (s) {
                Map<String, Object> r = room(s, call.required("roomId"));
                Store.User owner = s.userById((String) r.get("ownerId"));
                if (owner.blocked.contains(me.id)) {
                    return Json.obj("permitted", false, "toast", "你无法进入该房间", "roomId", r.get("roomId"),
                            "channelId", "", "agoraToken", "");
                }
                members(r).add(me.id);
                return Json.obj("permitted", true, "toast", "", "roomId", r.get("roomId"),
                        "channelId", r.get("channelId"), "agoraToken", s.randomHex(16));
            }
        });

        // RoomEvent: {room: {roomInfo, seatList, ownerInfo, selfInfo}, roomMissionInfo}.
        b.on(ApiUrls.ROOM_INFO, call -> {
            Store.User me = call.user();
            synchronized (s) {
                Map<String, Object> r = room(s, call.required("roomId"));
                Store.User owner = s.userById((String) r.get("ownerId"));
                boolean inRoom = members(r).contains(me.id);
                Map<String, Object> roomInfo = Json.obj("roomId", r.get("roomId"), "roomNumber", r.get("roomNumber"),
                        "roomName", r.get("roomName"), "roomIcon", owner.avatar, "roomAnnouncement", r.get("announcement"),
                        "roomTag", r.get("roomTag"), "roomType", "ROOM_TYPE_VOICE", "micMode", "MIC_MODE_FREEDOM",
                        "channelId", inRoom ? r.get("channelId") : "", "waitNumber", 0, "showStatus", "GENERAL_ROOM",
                        "roomGame", "COMMON_GAME");
                String role = owner == me ? "owner" : "audience";
                return Json.obj("room", Json.obj("roomInfo", roomInfo, "seatList", new ArrayList<>(),
                                "ownerInfo", Json.obj("user", Views.user(owner), "muteStatus", "unmute", "name", "房主"),
                                "selfInfo", Json.obj("user", Views.user(me), "muteStatus", "unmute", "banVoiceStatus", "enable",
                                        "follow", me.following.contains(owner.id), "role", role, "position", "audience",
                                        "onMicPosition", "")),
                        "roomMissionInfo", Json.obj());
            }
        });

        // RoomHistoryMessageEvent: {officialAnnouncement, messages}; no messages are kept here.
        b.on(ApiUrls.ROOM_HISTORY_MESSAGE, call -> {
            call.user();
            synchronized (s) {
                Map<String, Object> r = room(s, call.required("roomId"));
                return Json.obj("officialAnnouncement", r.get("announcement"), "messages", new ArrayList<>());
            }
        });

        // No room belongs to a family here: an empty family and rank.
        b.on(ApiUrls.FAMILY_ROOM_INFO, call -> {
            call.user();
            synchronized (s) {
                room(s, call.required("roomId"));
            }
            return Json.obj("familyInfo", Json.obj());
        });
        b.on(ApiUrls.FAMILY_ROOM_TOP_RANK, call -> {
            call.user();
            synchronized (s) {
                room(s, call.required("roomId"));
            }
            return Json.obj("list", new ArrayList<>());
        });

        b.on(ApiUrls.ROOM_EXIT, call -> {
            Store.User me = call.user();
            synchronized (s) {
                Map<String, Object> r = room(s, call.required("roomId"));
                members(r).remove(me.id);
                return Json.obj("roomId", r.get("roomId"));
            }
        });
    }

    private static Map<String, Object> room(Store s, String roomId) {
        Map<String, Object> r = s.rooms.get(roomId);
        if (r == null) {
            throw ApiError.notFound("房间不存在");
        }
        return r;
    }

    @SuppressWarnings("unchecked")
    /** The room this user is in now, or null. */
    static String roomOf(Store s, String uid) {
        for (Map<String, Object> r : s.rooms.values()) {
            if (members(r).contains(uid)) {
                return (String) r.get("roomId");
            }
        }
        return null;
    }

    static Set<String> members(Map<String, Object> room) {
        return (Set<String>) room.get("members");
    }

    static Map<String, Object> tag(Map<String, Object> room) {
        for (String[] t : TAGS) {
            if (t[0].equals(room.get("roomTag"))) {
                return Json.obj("name", t[0], "desc", t[1]);
            }
        }
        return Json.obj("name", room.get("roomTag"), "desc", "");
    }
}
