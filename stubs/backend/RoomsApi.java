// Part of LocalBackend, the stand-in for the app's HTTP backend: voice rooms. Room tags, the room
// lists (all, or by tag), the entry check (which hands out the channel and its RTC token and counts
// the user in), the room's info with the user's own place in it, its eight mic seats (take, leave;
// the owner invites to and takes off a seat), who muted his own voice, the owner's bans, put-outs,
// administrators and settings, creating and editing a room's profile, a user's panel in a room, its history and
// the exit; following a room's owner, letting a queued user up, sharing a room, the listeners and the
// daily entry mission. Clients in a room hear of changes, and of gifts given in it, through the room's RTM channel (signal). Rooms are
// kept in Store.rooms (Store.addRoom opens one); no family or red packet belongs to them here.
package backend;

import app.base.module.config.net.UrlPathFacility;
import app.font.ApiUrls;

import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmClient;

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
                    String cover = (String) r.getOrDefault("coverUrl", "");
                    boolean redPacket = false; // one not emptied yet
                    for (FamilyApi.RedPacket p : s.redPackets.values()) {
                        redPacket |= p.familyId.equals("room:" + r.get("roomId")) && !p.shares.isEmpty();
                    }
                    items.add(Json.obj("roomId", r.get("roomId"), "tag", tag(r), "coverUrl", cover.isEmpty() ? owner.avatar : cover,
                            "roomName", r.get("roomName"), "showNumber", String.valueOf(members(r).size()),
                            "nickName", owner.name, "showRedPacket", redPacket, "roomGame", r.getOrDefault("roomGame", "COMMON_GAME")));
                }
                return call.listAnswer(items);
            }
        };
        b.on(ApiUrls.LANLING_ROOM_LIST, list);
        b.on(ApiUrls.LANLING_ROOM_TAG_LIST, list);

        // GetInRoomCheckEvent: {permitted, toast, roomId, channelId, agoraToken}. A user whom the
        // owner blocked may not enter. The room hears its listeners (updateDownSeatList), as on exit,
        // and the entrant's mount (roomEnterRidingAnim) and entry effect (roomEntrySpecialEffectOrMount).
        b.on(ApiUrls.GET_IN_ROOM_CHECK, call -> {
            Store.User me = call.user();
            synchronized (s) {
                Map<String, Object> r = room(s, call.required("roomId"));
                Store.User owner = s.userById((String) r.get("ownerId"));
                if (owner.blocked.contains(me.id) || kicked(r).contains(me.id)) {
                    return Json.obj("permitted", false, "toast", "你无法进入该房间", "roomId", r.get("roomId"),
                            "channelId", "", "agoraToken", "");
                }
                members(r).add(me.id);
                signal(s, r, "updateDownSeatList", me.id, Json.obj("downSeatInfo", view(s, r, me).get("downSeatInfo")));
                Map<String, Object> mount = FamilyApi.riding(me, "房间");
                Map<String, Object> effect = FamilyApi.entryEffect(b, me, "房间");
                if (mount != null) {
                    signal(s, r, "roomEnterRidingAnim", me.id, mount);
                }
                if (effect != null) {
                    signal(s, r, "roomEntrySpecialEffectOrMount", me.id, effect);
                }
                return Json.obj("permitted", true, "toast", "", "roomId", r.get("roomId"),
                        "channelId", r.get("channelId"), "agoraToken", s.randomHex(16));
            }
        });

        // RoomEvent: {room: {roomInfo, seatList, ownerInfo, selfInfo}, roomMissionInfo}; the room's
        // own fields stand at the top too (RoomVOEvent, the profile editor). With no roomId (the
        // editor creating a room) only the fields of a new room, for the editor to fill in.
        b.on(ApiUrls.ROOM_INFO, call -> {
            Store.User me = call.user();
            synchronized (s) {
                if (call.str("roomId").isEmpty()) {
                    return Json.obj("roomId", "", "roomName", "", "roomIcon", "", "roomAnnouncement", "", "roomTag", "",
                            "micMode", "MIC_MODE_FREEDOM", "showStatus", "GENERAL_ROOM", "roomGame", "COMMON_GAME");
                }
                Map<String, Object> room = view(s, room(s, call.required("roomId")), me);
                @SuppressWarnings("unchecked")
                Map<String, Object> answer = new java.util.LinkedHashMap<>((Map<String, Object>) room.get("roomInfo"));
                answer.put("room", room);
                answer.put("roomMissionInfo", Json.obj("entryRoom", entryMission(me)));
                return answer;
            }
        });

        // A name for a room of this tag (RoomRandomNameEvent: name): the tag's word and a number
        // no room of that name has yet.
        b.on(ApiUrls.ROOM_RANDOM_NAME, call -> {
            call.user();
            synchronized (s) {
                String desc = String.valueOf(tag(Json.obj("roomTag", call.str("tag"))).get("desc"));
                int n = 1;
                while (roomNamed(s, desc + "小屋" + n)) {
                    n++;
                }
                return Json.obj("name", desc + "小屋" + n);
            }
        });

        // Create a room (no roomId: a verified user without a room of his own) or edit one's room
        // (RoomEditProfileEvent: {roomInfo}): tag, name, announcement, coverUrl, mode (mic mode),
        // subType (secret or general), game.
        b.on(ApiUrls.ROOM_EDIT_PROFILE, call -> {
            Store.User me = call.user();
            synchronized (s) {
                String tag = call.required("tag");
                String name = call.required("name");
                String announcement = call.required("announcement");
                if (tag(Json.obj("roomTag", tag)).get("desc").equals("")) {
                    throw ApiError.badParam("tag is unknown");
                }
                Map<String, Object> r;
                if (call.str("roomId").isEmpty()) {
                    if (!"success".equals(VerifyApi.status(me, "fullVerify"))) {
                        throw ApiError.forbidden("请先完成实名认证");
                    }
                    for (Map<String, Object> other : s.rooms.values()) {
                        if (me.id.equals(other.get("ownerId"))) {
                            throw ApiError.forbidden("你已经有房间了");
                        }
                    }
                    r = s.addRoom(me, name, tag);
                } else {
                    r = ownRoom(s, call.str("roomId"), me);
                }
                r.put("roomName", name);
                r.put("roomTag", tag);
                r.put("announcement", announcement);
                r.put("coverUrl", call.str("coverUrl"));
                r.put("micMode", call.str("mode").equals("MIC_MODE_QUEUE") ? "MIC_MODE_QUEUE" : "MIC_MODE_FREEDOM");
                r.put("showStatus", call.str("subType").equals("SECRET_ROOM") ? "SECRET_ROOM" : "GENERAL_ROOM");
                r.put("roomGame", call.str("game").equals("AUCTION_GAME") ? "AUCTION_GAME" : "COMMON_GAME");
                signal(s, r, "operateRoom", me.id);
                return Json.obj("roomInfo", view(s, r, me).get("roomInfo"));
            }
        });

        // The owner's room settings (the mode sheet): mode (free mic or queue), status (secret or
        // general room); the room's clients reload it.
        b.on(ApiUrls.UPDATE_ROOM, call -> {
            Store.User me = call.user();
            synchronized (s) {
                Map<String, Object> r = ownRoom(s, call.required("roomId"), me);
                String mode = call.str("mode");
                String status = call.str("status");
                if (!mode.isEmpty()) {
                    if (!mode.equals("MIC_MODE_FREEDOM") && !mode.equals("MIC_MODE_QUEUE")) {
                        throw ApiError.badParam("mode is unknown");
                    }
                    r.put("micMode", mode);
                }
                if (!status.isEmpty()) {
                    if (!status.equals("SECRET_ROOM") && !status.equals("GENERAL_ROOM")) {
                        throw ApiError.badParam("status is unknown");
                    }
                    r.put("showStatus", status);
                }
                signal(s, r, "operateRoom", me.id);
                return Json.obj("roomInfo", view(s, r, me).get("roomInfo"));
            }
        });

        // Take a seat (RoomSetSeatEvent: {roomInfo: room}): the asked position, else the first free
        // one; only a user in the room, and only a free seat. A seated user moves to the new seat.
        // In queue mode a user other than the owner and administrators joins the mic queue instead.
        b.on(UrlPathFacility.ROOM_SET_SEAT_URL, call -> {
            Store.User me = call.user();
            synchronized (s) {
                Map<String, Object> r = room(s, call.required("roomId"));
                if (!members(r).contains(me.id)) {
                    throw ApiError.forbidden("你不在该房间");
                }
                List<String> seats = seats(r);
                boolean letUp = invited(r).remove(me.id);
                if ("MIC_MODE_QUEUE".equals(r.get("micMode")) && !me.id.equals(r.get("ownerId")) && !admins(r).contains(me.id)
                        && !seats.contains(me.id) && !letUp) {
                    // queue mode: he waits in the mic queue for the owner
                    if (!queue(r).contains(me.id)) {
                        queue(r).add(me.id);
                    }
                    signal(s, r, "operateRoom", me.id);
                    return Json.obj("roomInfo", view(s, r, me));
                }
                int position = call.integer("position", seats.indexOf(""));
                if (position < 0 || position >= seats.size()) {
                    throw ApiError.forbidden("麦位已满");
                }
                if (!seats.get(position).isEmpty() && !seats.get(position).equals(me.id)) {
                    throw ApiError.forbidden("该麦位已有人");
                }
                seats.replaceAll(id -> id.equals(me.id) ? "" : id);
                seats.set(position, me.id);
                signal(s, r, "operateRoom", me.id);
                return Json.obj("roomInfo", view(s, r, me));
            }
        });

        // Leave one's seat (RoomDownSeatEvent: {roomInfo: room}).
        b.on(UrlPathFacility.ROOM_DOWN_SEAT_URL, call -> {
            Store.User me = call.user();
            synchronized (s) {
                Map<String, Object> r = room(s, call.required("roomId"));
                seats(r).replaceAll(id -> id.equals(me.id) ? "" : id);
                muted(r).remove(me.id);
                signal(s, r, "operateRoom", me.id);
                return Json.obj("roomInfo", view(s, r, me));
            }
        });

        // Mute or unmute one's own voice (MuteSelfVoiceEvent: {roomInfo: room}); the app calls both
        // paths.
        LocalBackend.Endpoint mute = call -> {
            Store.User me = call.user();
            synchronized (s) {
                Map<String, Object> r = room(s, call.required("roomId"));
                if (call.bool("mute", false)) {
                    muted(r).add(me.id);
                } else {
                    muted(r).remove(me.id);
                }
                return Json.obj("roomInfo", view(s, r, me));
            }
        };
        b.on(ApiUrls.MUTE_SELF_VOICE, mute);
        b.on(ApiUrls.ROOM_MUTE_SELF_VOICE, mute);

        // The owner invites a user in the room to a seat: the invitation reaches him through the
        // room's RTM channel ("inviteSetSeat"); he confirms (seat/confirm) or refuses (seat/cancel).
        b.on(ApiUrls.INVITE_SET_SEAT_URL, call -> {
            Store.User me = call.user();
            synchronized (s) {
                Map<String, Object> r = ownRoom(s, call.required("roomId"), me);
                String target = call.required("userId");
                if (!members(r).contains(target) || seats(r).contains(target)) {
                    throw ApiError.forbidden("该用户不在房间或已在麦上");
                }
                invited(r).add(target);
                signal(s, r, "inviteSetSeat", target);
                return Json.obj();
            }
        });
        b.on(ApiUrls.LANLING_ROOM_SEAT_CONFIRM, call -> {
            Store.User me = call.user();
            synchronized (s) {
                Map<String, Object> r = room(s, call.required("roomId"));
                if (!invited(r).remove(me.id)) {
                    throw ApiError.forbidden("邀请已失效");
                }
                List<String> seats = seats(r);
                if (!seats.contains(me.id)) {
                    if (!seats.contains("")) {
                        throw ApiError.forbidden("麦位已满");
                    }
                    seats.set(seats.indexOf(""), me.id);
                }
                signal(s, r, "operateRoom", me.id);
                return Json.obj("roomInfo", view(s, r, me));
            }
        });
        // Refuses an invitation, or leaves the mic queue.
        b.on(ApiUrls.LANLING_ROOM_SEAT_CANCEL, call -> {
            Store.User me = call.user();
            synchronized (s) {
                Map<String, Object> r = room(s, call.required("roomId"));
                invited(r).remove(me.id);
                queue(r).remove(me.id);
                return Json.obj();
            }
        });

        // The mic queue (WaitRoomQueueEvent: extension {identity: the user's role, state:
        // "enable" while he waits, else "disable"}, waitList (users, first come first), selfInfo).
        b.on(ApiUrls.WAIT_ROOM_QUEUE, call -> {
            Store.User me = call.user();
            synchronized (s) {
                Map<String, Object> r = room(s, call.required("roomId"));
                @SuppressWarnings("unchecked")
                Map<String, Object> self = (Map<String, Object>) view(s, r, me).get("selfInfo");
                List<Object> waiting = new ArrayList<>();
                for (String id : queue(r)) {
                    waiting.add(Views.user(s.userById(id)));
                }
                return Json.obj("extension", Json.obj("identity", self.get("role"),
                                "state", queue(r).contains(me.id) ? "enable" : "disable"),
                        "waitList", waiting, "selfInfo", self);
            }
        });

        // The owner takes a user off his seat; the user's client hears "kickOutSeat". From the family
        // chat's member panel the room is the one the family shows (familyId instead of roomId).
        b.on(ApiUrls.KICK_OUT_SEAT, call -> {
            Store.User me = call.user();
            synchronized (s) {
                Map<String, Object> r = ownRoom(s, call.has("roomId") ? call.required("roomId")
                        : String.valueOf(FamilyApi.familyById(s, call.required("familyId")).shownRoomId), me);
                String target = call.required("userId");
                if (!seats(r).contains(target)) {
                    throw ApiError.forbidden("该用户不在麦上");
                }
                seats(r).replaceAll(id -> id.equals(target) ? "" : id);
                muted(r).remove(target);
                signal(s, r, "kickOutSeat", target);
                signal(s, r, "operateRoom", target);
                return Json.obj();
            }
        });

        // The owner bans (type "disable") or allows ("enable") a user's voice in the room; the
        // user's client hears "operateUserVoice" with the room as he sees it.
        b.on(ApiUrls.OPERATE_USER_VOICE, call -> {
            Store.User me = call.user();
            synchronized (s) {
                Map<String, Object> r = ownRoom(s, call.required("roomId"), me);
                Store.User target = s.userById(call.required("userId"));
                if (target == null || !members(r).contains(target.id)) {
                    throw ApiError.forbidden("该用户不在房间");
                }
                switch (call.required("type")) {
                    case "disable":
                        banned(r).add(target.id);
                        break;
                    case "enable":
                        banned(r).remove(target.id);
                        break;
                    default:
                        throw ApiError.badParam("type is unknown");
                }
                signal(s, r, "operateUserVoice", target.id, Json.obj("room", view(s, r, target)));
                signal(s, r, "operateRoom", target.id);
                return Json.obj();
            }
        });

        // The owner puts a user out of the room (off his seat too); he may not come back in.
        b.on(ApiUrls.url("api/room/kick/out"), call -> {
            Store.User me = call.user();
            synchronized (s) {
                Map<String, Object> r = ownRoom(s, call.required("roomId"), me);
                String target = call.required("userId");
                if (!members(r).remove(target)) {
                    throw ApiError.forbidden("该用户不在房间");
                }
                seats(r).replaceAll(id -> id.equals(target) ? "" : id);
                kicked(r).add(target);
                signal(s, r, "operateRoom", target);
                return Json.obj();
            }
        });

        // The owner makes a user in the room an administrator (role "administrator") or takes it
        // back ("member") (SetRoleEvent).
        b.on(UrlPathFacility.ROOM_SETUP_ROLE_URL, call -> {
            Store.User me = call.user();
            synchronized (s) {
                Map<String, Object> r = ownRoom(s, call.required("roomId"), me);
                String target = call.required("userId");
                if (!members(r).contains(target) || target.equals(me.id)) {
                    throw ApiError.forbidden("该用户不在房间");
                }
                switch (call.required("role")) {
                    case "administrator":
                        admins(r).add(target);
                        break;
                    case "member":
                        admins(r).remove(target);
                        break;
                    default:
                        throw ApiError.badParam("role is unknown");
                }
                signal(s, r, "operateRoom", target);
                return Json.obj("userId", target, "role", call.str("role"));
            }
        });

        // A room to recommend to the user: the busiest room open to him that he is not in
        // (GetRecommendRoomEvent: roomId, from; RecommendRoomEvent: its owner as userVO, userDesc,
        // desc, maxCountDownSeconds). No roomId when there is none.
        b.on(ApiUrls.RECOMMEND_ROOM, call -> {
            Store.User me = call.user();
            synchronized (s) {
                Map<String, Object> best = null;
                for (Map<String, Object> r : s.rooms.values()) {
                    Store.User owner = s.userById((String) r.get("ownerId"));
                    if (members(r).contains(me.id) || owner == me || owner.blocked.contains(me.id) || kicked(r).contains(me.id)
                            || "SECRET_ROOM".equals(r.get("showStatus"))) {
                        continue;
                    }
                    if (best == null || members(r).size() > members(best).size()) {
                        best = r;
                    }
                }
                if (best == null) {
                    return Json.obj("roomId", "", "from", call.str("from"), "userVO", Json.obj(), "userDesc", "", "desc", "",
                            "maxCountDownSeconds", 10);
                }
                Store.User owner = s.userById((String) best.get("ownerId"));
                return Json.obj("roomId", best.get("roomId"), "from", call.str("from"), "userVO", Views.user(owner),
                        "userDesc", members(best).size() + "人在聊", "desc", best.get("roomName"), "maxCountDownSeconds", 10);
            }
        });

        // The room a user owns (RoomByOwnerEvent: the room's fields).
        b.on(ApiUrls.ROOM_BY_OWNER_URL, call -> {
            Store.User me = call.user();
            synchronized (s) {
                String owner = call.required("userId");
                for (Map<String, Object> r : s.rooms.values()) {
                    if (owner.equals(r.get("ownerId"))) {
                        return view(s, r, me).get("roomInfo");
                    }
                }
                throw ApiError.notFound("房间不存在");
            }
        });

        // Users in the room now, seated first (RoomOnlineUsersDialog).
        b.on(ApiUrls.ROOM_ONLINE_USERS, call -> {
            call.user();
            synchronized (s) {
                Map<String, Object> r = room(s, call.required("roomId"));
                List<Map<String, Object>> users = new ArrayList<>();
                for (String id : members(r)) {
                    Map<String, Object> u = Views.user(s.userById(id));
                    u.put("onSeat", seats(r).contains(id));
                    users.add(u);
                }
                users.sort((x, y) -> Boolean.compare((Boolean) y.get("onSeat"), (Boolean) x.get("onSeat")));
                return call.listAnswer(new ArrayList<>(users));
            }
        });

        // A user's panel in a room (UserPanelEvent): his charm and generosity (coins of gifts he
        // received / gave), and what the viewer may do with him there: leave his own seat; follow,
        // mention, give a gift; the owner also (under "more") invites to / takes off a seat, bans /
        // allows his voice, makes him an administrator or takes that back, or puts him out. In a
        // live room (type liveRoom) its host may put a viewer out or ban / allow his voice. A chat
        // room's card asks without a type: the chat rooms' answer.
        LocalBackend.Endpoint chatroomPanel = b.endpoint(ApiUrls.USER_PANEL);
        b.on(ApiUrls.USER_PANEL, call -> {
            if (call.str("type").isEmpty() && chatroomPanel != null) {
                return chatroomPanel.handle(call);
            }
            Store.User me = call.user();
            synchronized (s) {
                Store.User u = s.userById(call.required("userId"));
                if (u == null) {
                    throw ApiError.notFound("用户不存在");
                }
                Map<String, Object> r = "room".equals(call.str("type")) ? s.rooms.get(call.str("id")) : null;
                Map<String, Object> live = "liveRoom".equals(call.str("type")) ? s.lives.get(call.str("id")) : null;
                long charm = 0;
                long generosity = 0;
                for (Map<String, Object> bill : s.giftBills) {
                    charm += u.id.equals(bill.get("toUid")) ? (Long) bill.get("coins") : 0;
                    generosity += u.id.equals(bill.get("fromUid")) ? (Long) bill.get("coins") : 0;
                }
                Map<String, Object> user = Views.user(u);
                user.put("charm", charm);
                user.put("generosity", generosity);
                user.put("province", u.province);
                List<Object> actions = new ArrayList<>();
                List<Object> more = new ArrayList<>();
                if (u == me) {
                    if (r != null && seats(r).contains(me.id)) {
                        actions.add("downSeat");
                    }
                } else {
                    if (!me.following.contains(u.id)) {
                        actions.add("follow");
                    }
                    actions.add("atUser");
                    actions.add("sendGift");
                    if (r != null && me.id.equals(r.get("ownerId"))) {
                        if ("AUCTION_GAME".equals(r.get("roomGame"))) {
                            // an auction room's guest sits on the auctioned user's booth: the owner takes
                            // him off it, or invites to it while it is free
                            Map<String, Object> a = AuctionApi.state(r);
                            if (u.id.equals(a.get("auctionedUser"))) {
                                more.add("kickOutAuction");
                            } else if (!a.containsKey("auctionedUser") && !u.id.equals(a.get("auctioneer"))) {
                                more.add("inviteAuction");
                            }
                        } else {
                            more.add(seats(r).contains(u.id) ? "kickOutSeat" : "inviteSeat");
                        }
                        more.add(banned(r).contains(u.id) ? "enable" : "disable");
                        more.add(admins(r).contains(u.id) ? "cancelAdministrator" : "setAdministrator");
                        more.add("kickOutRoom");
                    }
                    if (live != null && me.id.equals(live.get("ownerId"))) {
                        if (LiveApi.seats(live).containsValue(u.id)) {
                            more.add("kickOutSeat"); // a guest on a seat of her blind date: LIVE_SEAT_OPERATE
                        }
                        more.add("kickOutLiveRoom");
                        more.add(LiveApi.voiceBanned(live).contains(u.id) ? "enable" : "disable");
                    }
                }
                return Json.obj("user", user, "soliloquy", u.extra.getOrDefault("soliloquy", ""),
                        "giftLightUp", "", "actionList", actions, "moreActionList", more);
            }
        });

        // Follow (follow=true) or unfollow the owner of a room: a voice room's (RoomFollowEvent: the
        // room's selfInfo, with follow) or a live's host (LivePlayerViewModel reads the outcome).
        b.on(ApiUrls.ROOM_FOLLOW_URL, call -> {
            Store.User me = call.user();
            synchronized (s) {
                String id = call.required("roomId");
                Map<String, Object> r = s.rooms.get(id);
                Map<String, Object> place = r != null ? r : s.lives.get(id);
                if (place == null) {
                    throw ApiError.notFound("房间不存在");
                }
                Store.User owner = s.userById((String) place.get("ownerId"));
                if (owner == me) {
                    throw ApiError.forbidden("不能关注自己");
                }
                if (call.bool("follow", true)) {
                    if (owner.blocked.contains(me.id) || me.blocked.contains(owner.id)) {
                        throw ApiError.forbidden("对方已被拉黑或已将你拉黑");
                    }
                    me.following.add(owner.id);
                } else {
                    me.following.remove(owner.id);
                }
                return r != null ? view(s, r, me).get("selfInfo")
                        : Json.obj("user", Views.user(me), "follow", me.following.contains(owner.id));
            }
        });

        // The owner or an administrator lets a user of the mic queue up ("enable", ModifySetSeatEvent:
        // result): he leaves the queue and his client, hearing "modifySetSeatQueue", takes a seat.
        b.on(ApiUrls.MODIFY_SET_SEAT, call -> {
            Store.User me = call.user();
            synchronized (s) {
                Map<String, Object> r = room(s, call.required("roomId"));
                String target = call.required("userId");
                if (!me.id.equals(r.get("ownerId")) && !admins(r).contains(me.id)) {
                    throw ApiError.forbidden("只有房主和管理员可以操作");
                }
                if (!call.required("action").equals("enable")) {
                    throw ApiError.badParam("action is unknown");
                }
                if (!queue(r).remove(target)) {
                    throw ApiError.forbidden("该用户不在麦序中");
                }
                invited(r).add(target);
                signal(s, r, "modifySetSeatQueue", target);
                signal(s, r, "operateRoom", target);
                return Json.obj("result", true);
            }
        });

        // Where the user may share a room (ShareRoomEvent: familyId of his family, chatroomId of the
        // public chat room, each "" when there is none); with scenes, the share itself: the room's
        // card (a chat message of type 10011 with shareMsgInfo) goes from him to his family's group
        // chat ("family", relationId the family), the chat room ("chatroom") or each user of
        // relationId ("friend", ids separated by commas).
        b.on(ApiUrls.SHARE_ROOM, call -> {
            Store.User me = call.user();
            synchronized (s) {
                Map<String, Object> r = room(s, call.required("roomId"));
                FamilyApi.Family family = FamilyApi.familyOf(s, me.id);
                Map<String, Object> chatroom = s.chatrooms.isEmpty() ? null : s.chatrooms.values().iterator().next();
                String scenes = call.str("scenes");
                if (scenes.isEmpty()) {
                    return Json.obj("familyId", family == null ? "" : family.id,
                            "chatroomId", chatroom == null ? "" : chatroom.get("chatroomId"));
                }
                @SuppressWarnings("unchecked")
                Map<String, Object> info = (Map<String, Object>) view(s, r, me).get("roomInfo");
                String card = Json.write(Json.obj("type", 10011, "attrs", Json.obj("shareMsgInfo", Json.obj(
                        "icon", info.get("roomIcon"), "title", r.get("roomName"), "joinMsg", me.name + "邀请你加入房间",
                        "roomId", r.get("roomId"), "shareWay", scenes))));
                String account = com.netease.nimlib.local.LocalNim.get().getAccount();
                String relation = call.required("relationId");
                switch (scenes) {
                    case "family":
                        if (family == null || !family.id.equals(relation)) {
                            throw ApiError.forbidden("你不在该家族");
                        }
                        if (family.members.containsKey(account)) {
                            com.netease.nimlib.local.LocalNim.deliverIncoming(com.netease.nimlib.local.LocalNim.customMessage(
                                    me.id, family.teamId, SessionTypeEnum.Team, card));
                        }
                        break;
                    case "chatroom":
                        Map<String, Object> target = s.chatrooms.get(relation);
                        if (target == null) {
                            throw ApiError.notFound("聊天室不存在");
                        }
                        com.netease.nimlib.local.LocalNim.deliverIncoming(com.netease.nimlib.local.LocalNim.chatRoomCustomMessage(
                                (String) target.get("imRoomId"), me.id, card));
                        break;
                    case "friend":
                        for (String id : relation.split(",")) {
                            Store.User u = s.userById(id.trim());
                            if (u == null) {
                                throw ApiError.notFound("用户不存在");
                            }
                            // the IM server hands the card to this process's client when it is one of the two
                            if (me.id.equals(account) || u.id.equals(account)) {
                                com.netease.nimlib.local.LocalNim.deliverIncoming(com.netease.nimlib.local.LocalNim.customMessage(
                                        me.id, u.id.equals(account) ? me.id : u.id, SessionTypeEnum.P2P, card));
                            }
                        }
                        break;
                    default:
                        throw ApiError.badParam("scenes is unknown");
                }
                return Json.obj("result", true);
            }
        });

        // The users a room can be shared with (RoomShareMemberListRequest: list of {user}): his
        // friends ("friend"), those he follows ("subscribe") or his fans ("fans").
        b.on(ApiUrls.LANLING_ROOM_SHARE_FRIEND_LIST, call -> {
            Store.User me = call.user();
            synchronized (s) {
                List<Store.User> users;
                switch (call.required("type")) {
                    case "friend":
                        users = SocialApi.friends(s, me);
                        break;
                    case "fans":
                        users = SocialApi.fans(s, me);
                        break;
                    case "subscribe":
                        users = new ArrayList<>();
                        for (String id : me.following) {
                            users.add(s.userById(id));
                        }
                        break;
                    default:
                        throw ApiError.badParam("type is unknown");
                }
                List<Object> items = new ArrayList<>();
                for (Store.User u : users) {
                    items.add(Json.obj("user", Views.user(u)));
                }
                return call.listAnswer(items);
            }
        });

        // The daily entry mission's reward, once its time in the room is up (see entryMission).
        b.on(ApiUrls.ROOM_MISSION_URL, call -> {
            Store.User me = call.user();
            synchronized (s) {
                entryMission(me);
                if (me.extra.containsKey("roomMission.done")) {
                    throw ApiError.forbidden("今日已领取");
                }
                // the app's countdown ends once less than a whole second is left
                if (System.currentTimeMillis() - Long.parseLong(me.extra.get("roomMission.start")) < (ENTRY_MISSION_SECONDS - 1) * 1000L) {
                    throw ApiError.forbidden("还没到领取时间");
                }
                me.extra.put("roomMission.done", "true");
                me.extra.merge("prize.gift_rose", "1", (x, y) -> String.valueOf(Integer.parseInt(x) + 1));
                return Json.obj("result", true);
            }
        });

        // The new-user gift popup (turntable or gift) was shown to him: noted with the day.
        b.on(ApiUrls.LANLING_GIFT_DIALOG_REPORT, call -> {
            Store.User me = call.user();
            synchronized (s) {
                me.extra.put("newPeoplePop.shown", String.valueOf(StartApi.today()));
            }
            Pushes.config(s, me); // shown: his config's newPeoplePop
            return Json.obj();
        });

        // RoomHistoryMessageEvent: {officialAnnouncement, messages}; no messages are kept here.
        b.on(ApiUrls.ROOM_HISTORY_MESSAGE, call -> {
            call.user();
            synchronized (s) {
                Map<String, Object> r = room(s, call.required("roomId"));
                return Json.obj("officialAnnouncement", r.get("announcement"), "messages", new ArrayList<>());
            }
        });

        // The family of the room's owner (an empty one when the owner is in none); no family rank.
        b.on(ApiUrls.FAMILY_ROOM_INFO, call -> {
            call.user();
            synchronized (s) {
                FamilyApi.Family f = FamilyApi.familyOf(s, (String) room(s, call.required("roomId")).get("ownerId"));
                return Json.obj("familyInfo", f == null ? Json.obj() : FamilyApi.familyJson(s, f));
            }
        });
        // The room's top three (FamilyRoomTopRankEvent reads the answer as the list itself).
        b.on(ApiUrls.FAMILY_ROOM_TOP_RANK, call -> {
            call.user();
            synchronized (s) {
                return topRank(s, (String) room(s, call.required("roomId")).get("roomId"));
            }
        });

        b.on(ApiUrls.ROOM_EXIT, call -> {
            Store.User me = call.user();
            synchronized (s) {
                Map<String, Object> r = room(s, call.required("roomId"));
                members(r).remove(me.id);
                seats(r).replaceAll(id -> id.equals(me.id) ? "" : id);
                queue(r).remove(me.id);
                signal(s, r, "updateDownSeatList", me.id, Json.obj("downSeatInfo", view(s, r, me).get("downSeatInfo")));
                return Json.obj("roomId", r.get("roomId"));
            }
        });
    }

    /** The room's three best givers today, as its rank board's first page ranks them: users, as RoomRankItem reads them. */
    static List<Object> topRank(Store s, String roomId) {
        List<Object> top = new ArrayList<>();
        for (Map.Entry<String, Long> e : BoardsApi.ranked(s, BoardsApi.since("day"), true, roomId)) {
            Store.User u = s.userById(e.getKey());
            if (u != null && top.size() < 3) {
                top.add(Views.user(u));
            }
        }
        return top;
    }

    /** After my gift given in a voice room: when it changed the room's top three (was), the room is told (topRankUpdate). */
    static void topRankGiven(Store s, String roomId, Store.User me, List<Object> was) {
        Map<String, Object> r = s.rooms.get(roomId);
        List<Object> top = topRank(s, roomId);
        if (r != null && !top.equals(was)) {
            signal(s, r, "topRankUpdate", me.id, Json.obj("boardItem", top));
        }
    }

    /**
     * After my gift given in a voice room: the room is told of each gift (AVRoomMessage {type: "system",
     * subtype: "gift"}, as GiftMessage reads its attrs: giftInfo, the bill; toUser; my levels), so each
     * in it sees its row and its animation.
     */
    static void giftGiven(Store s, String roomId, Store.User me, List<Map<String, Object>> bills) {
        Map<String, Object> r = s.rooms.get(roomId);
        for (int i = 0; r != null && i < bills.size(); i++) {
            signal(s, r, "system", "gift", "", Json.obj("giftInfo", bills.get(i), "toUser", Views.user(s.userById((String) bills.get(i).get("toUid"))),
                    "vipInfo", Views.vipInfo(me), "generosityLevel", LevelsApi.level(LevelsApi.value(s, me, true)).get("level"),
                    "charmLevel", LevelsApi.charmLevel(s, me), "nicknameColor", Views.user(me).get("nicknameColor")));
        }
    }

    /** The room as the app's Room reads it, seen by me: {roomInfo, seatList, ownerInfo, selfInfo}. */
    static Map<String, Object> view(Store s, Map<String, Object> r, Store.User me) {
        Store.User owner = s.userById((String) r.get("ownerId"));
        boolean inRoom = members(r).contains(me.id);
        String cover = (String) r.getOrDefault("coverUrl", "");
        Map<String, Object> roomInfo = Json.obj("roomId", r.get("roomId"), "roomNumber", r.get("roomNumber"),
                "roomName", r.get("roomName"), "roomIcon", cover.isEmpty() ? owner.avatar : cover,
                "roomAnnouncement", r.get("announcement"), "roomTag", r.get("roomTag"), "roomType", "ROOM_TYPE_VOICE",
                "micMode", r.getOrDefault("micMode", "MIC_MODE_FREEDOM"), "channelId", inRoom ? r.get("channelId") : "",
                "waitNumber", queue(r).size(), "showStatus", r.getOrDefault("showStatus", "GENERAL_ROOM"),
                "roomGame", r.getOrDefault("roomGame", "COMMON_GAME"));
        List<Object> seatList = new ArrayList<>();
        List<String> seats = seats(r);
        for (int i = 0; i < seats.size(); i++) {
            Store.User u = seats.get(i).isEmpty() ? null : s.userById(seats.get(i));
            seatList.add(Json.obj("user", u == null ? Json.obj() : Views.user(u),
                    "muteStatus", u != null && (muted(r).contains(u.id) || banned(r).contains(u.id)) ? "mute" : "unmute",
                    "name", (i + 1) + "号麦"));
        }
        boolean seated = seats.contains(me.id);
        List<Object> listeners = new ArrayList<>();
        for (String id : members(r)) {
            if (!seats.contains(id) && !id.equals(owner.id)) {
                listeners.add(Views.user(s.userById(id)));
            }
        }
        String role = owner == me ? "owner" : admins(r).contains(me.id) ? "administrator" : "audience";
        return Json.obj("roomInfo", roomInfo, "seatList", seatList,
                "downSeatInfo", Json.obj("downSeatMemberCount", listeners.size(), "user", listeners),
                "ownerInfo", Json.obj("user", Views.user(owner), "muteStatus", muted(r).contains(owner.id) ? "mute" : "unmute", "name", "房主"),
                "selfInfo", Json.obj("user", Views.user(me), "muteStatus", muted(r).contains(me.id) ? "mute" : "unmute",
                        "banVoiceStatus", banned(r).contains(me.id) ? "disable" : "enable", "follow", me.following.contains(owner.id), "role", role,
                        "position", "audience", "onMicPosition", seated || owner == me ? "announcer" : "audience"));
    }

    /** The room a user is in now (the first that counts him as a member), or null. */
    static Map<String, Object> roomOf(Store s, String userId) {
        for (Map<String, Object> r : s.rooms.values()) {
            if (members(r).contains(userId)) {
                return r;
            }
        }
        return null;
    }

    /** Seconds a user stays in voice rooms for the daily entry mission. */
    static final int ENTRY_MISSION_SECONDS = 5;

    /**
     * The user's daily entry mission (RoomEvent roomMissionInfo.entryRoom: status "default" while it
     * runs, "finish" once rewarded; tearDownSecond left; rewardDesc), started by his first room
     * of the day; its reward is a rose, not coins, noted on him ("prize.gift_rose") as a live's
     * watch mission does.
     */
    static Map<String, Object> entryMission(Store.User me) {
        String today = String.valueOf(StartApi.today());
        if (!today.equals(me.extra.get("roomMission.day"))) {
            me.extra.put("roomMission.day", today);
            me.extra.put("roomMission.start", String.valueOf(System.currentTimeMillis()));
            me.extra.remove("roomMission.done");
        }
        long left = ENTRY_MISSION_SECONDS - (System.currentTimeMillis() - Long.parseLong(me.extra.get("roomMission.start"))) / 1000;
        return Json.obj("status", me.extra.containsKey("roomMission.done") ? "finish" : "default",
                "tearDownSecond", Math.max(1, left), "rewardDesc", "在房间停留" + ENTRY_MISSION_SECONDS + "秒可领取玫瑰x1");
    }

    /** The room's eight mic seats, each a user id or "" when free. */
    @SuppressWarnings("unchecked")
    static List<String> seats(Map<String, Object> room) {
        return (List<String>) room.computeIfAbsent("seats", k -> new ArrayList<>(java.util.Collections.nCopies(8, "")));
    }

    /** Users in the room who muted their own voice. */
    @SuppressWarnings("unchecked")
    static Set<String> muted(Map<String, Object> room) {
        return (Set<String>) room.computeIfAbsent("muted", k -> new java.util.LinkedHashSet<String>());
    }

    private static boolean roomNamed(Store s, String name) {
        for (Map<String, Object> r : s.rooms.values()) {
            if (name.equals(r.get("roomName"))) {
                return true;
            }
        }
        return false;
    }

    /** The room, when me owns it; else NOT ALLOWED. */
    private static Map<String, Object> ownRoom(Store s, String roomId, Store.User me) {
        Map<String, Object> r = room(s, roomId);
        if (!me.id.equals(r.get("ownerId"))) {
            throw ApiError.forbidden("只有房主可以操作");
        }
        return r;
    }

    /**
     * Room red packets, installed after FamilyApi: a red packet sent to a room (toOtherId a room,
     * no "from") is paid from the sender's coins and split into shares as a family one is (kept in
     * Store.redPackets, its familyId "room:" and the room's id); the others go on to the family's
     * endpoint.
     */
    static void installRedPackets(LocalBackend b) {
        Store s = b.store();
        // The send form's choices (TorviLinSendPrompEvent): who may grab and from when.
        b.on(ApiUrls.RED_PAPER_SEND_PROMP_URL, call -> {
            call.user();
            return Json.obj("canGrabTimeTypes", List.of(Json.obj("canGrabTimeType", "now", "desc", "立即开抢"),
                            Json.obj("canGrabTimeType", "minute", "desc", "1分钟后开抢")),
                    "canGrabGroupTypes", List.of(Json.obj("canGrabGroupType", "all", "desc", "房间内所有人")),
                    "title", "恭喜发财，大吉大利", "amountDesc", "输入金币数",
                    "numDesc", "最多" + FamilyApi.MAX_RED_PACKET_SHARES + "个", "tvDesc", "");
        });
        LocalBackend.Endpoint family = b.endpoint(ApiUrls.SEND_RED_PACKET_URL);
        b.on(ApiUrls.SEND_RED_PACKET_URL, call -> {
            Map<String, Object> r;
            synchronized (s) {
                r = call.str("from").isEmpty() ? s.rooms.get(call.str("toOtherId")) : null;
            }
            if (r == null) {
                return family.handle(call);
            }
            Store.User me = call.user();
            long coins = call.number("coinAmount", 0);
            int num = call.integer("num", 0);
            String title = call.str("title").isEmpty() ? "恭喜发财，大吉大利" : call.str("title");
            if (coins <= 0) {
                throw ApiError.badParam("红包金币数不正确");
            }
            if (num < 1 || num > FamilyApi.MAX_RED_PACKET_SHARES || num > coins) {
                throw ApiError.badParam("红包数量不正确");
            }
            synchronized (s) {
                if (!members(r).contains(me.id)) {
                    throw ApiError.forbidden("你不在该房间");
                }
                if (me.coins < coins) {
                    throw new ApiError(ApiError.NOT_ENOUGH_COINS, "金币不足，请先充值");
                }
                me.coins -= coins;
                long now = System.currentTimeMillis();
                long grabFrom = call.str("canGrabTimeType").equals("minute") ? now + 60_000 : now;
                FamilyApi.RedPacket packet = new FamilyApi.RedPacket(s.nextId(), "room:" + r.get("roomId"), me.id, title,
                        coins, num, false, grabFrom);
                s.redPackets.put(packet.id, packet);
                signal(s, r, "roomRedPacket", me.id, Json.obj("redPacket", Json.obj("redPacketId", packet.id,
                        "title", title, "canGrabTimestamp", grabFrom)));
                return Json.obj("result", true, "redPacketId", packet.id, "title", title, "from", "room",
                        "userBalance", Json.obj("allBalance", me.coins, "feeBalance", me.coins, "freeBalance", 0),
                        "flag", 0, "redPacketType", "normal", "canGrabTimestamp", grabFrom);
            }
        });
        installRedPacketGrabs(b);
    }

    /** The mic queue: users waiting for a seat in queue mode, first come first. */
    @SuppressWarnings("unchecked")
    static List<String> queue(Map<String, Object> room) {
        return (List<String>) room.computeIfAbsent("queue", k -> new ArrayList<String>());
    }

    /** The room red packet of this id, or null (a family's, or none). */
    private static FamilyApi.RedPacket roomPacket(Store s, String id) {
        FamilyApi.RedPacket packet = s.redPackets.get(id);
        return packet != null && packet.familyId.startsWith("room:") ? packet : null;
    }

    /** Room red packets that a user in the room may still grab or wait for, and opening them. */
    static void installRedPacketGrabs(LocalBackend b) {
        Store s = b.store();
        // The room's red packets he has not grabbed, with shares left (TorviLinAllGrayListEvent:
        // redPacketInfoUsers [{redPacketInfo {id, title, amount, num, canGrabTimestamp}, userId, user}]).
        b.on(ApiUrls.RED_PACKET_GRAY_LIST, call -> {
            Store.User me = call.user();
            synchronized (s) {
                Map<String, Object> r = room(s, call.required("toOtherId"));
                List<Object> list = new ArrayList<>();
                for (FamilyApi.RedPacket p : s.redPackets.values()) {
                    if (p.familyId.equals("room:" + r.get("roomId")) && !p.shares.isEmpty() && !p.grabs.containsKey(me.id)) {
                        Store.User sender = s.userById(p.senderId);
                        list.add(Json.obj("redPacketInfo", Json.obj("id", p.id, "title", p.title, "amount", p.coins,
                                        "num", p.shares.size() + p.grabs.size(), "canGrabTimestamp", p.time),
                                "userId", p.senderId, "user", Json.obj("id", sender.id, "name", sender.name)));
                    }
                }
                return Json.obj("redPacketInfoUsers", list);
            }
        });
        // May he grab it now (TorviLinCheckResultEvent: result true when he may; flag 3 taken,
        // 2 none left, 6 not yet; canGrabTimestamp, coinAmount, redPacketId). Flags 3 and 2 open
        // RedPacketOpenDialogFragment, which shows the message: for 3 his share, with its amount.
        b.on(ApiUrls.LANLING_RED_PACKET_CHECK, call -> {
            Store.User me = call.user();
            synchronized (s) {
                FamilyApi.RedPacket p = roomPacket(s, call.required("redPacketId"));
                if (p == null) {
                    throw ApiError.notFound("红包不存在");
                }
                Long got = p.grabs.get(me.id);
                int flag = got != null ? 3 : p.shares.isEmpty() ? 2
                        : System.currentTimeMillis() < p.time ? 6 : -1;
                return Json.obj("result", flag == -1, "flag", flag,
                        "message", flag == 3 ? "抢到" + got + "金币" : flag == 2 ? "红包已被抢完" : p.title, "amount", got == null ? 0 : got,
                        "canGrabTimestamp", p.time, "coinAmount", p.coins, "redPacketId", p.id);
            }
        });
        // Opening a room packet: the next share, once each, for a user in the room; a family's
        // goes on to the family's endpoint.
        LocalBackend.Endpoint family = b.endpoint(ApiUrls.OPEN_RED_PACKET_URL);
        b.on(ApiUrls.OPEN_RED_PACKET_URL, call -> {
            FamilyApi.RedPacket p;
            synchronized (s) {
                p = roomPacket(s, call.str("redPacketId"));
            }
            if (p == null) {
                return family.handle(call);
            }
            Store.User me = call.user();
            synchronized (s) {
                Map<String, Object> r = room(s, p.familyId.substring("room:".length()));
                if (!members(r).contains(me.id)) {
                    throw ApiError.forbidden("你不在该房间");
                }
                if (p.grabs.containsKey(me.id)) {
                    throw ApiError.forbidden("你已领取过这个红包");
                }
                if (System.currentTimeMillis() < p.time) {
                    return Json.obj("result", false, "amount", 0, "message", "还没到开抢时间", "flag", 6, "redPacketType", "normal");
                }
                if (p.shares.isEmpty()) {
                    return Json.obj("result", false, "amount", 0, "message", "红包已被抢完", "flag", 2, "redPacketType", "normal");
                }
                long got = p.shares.remove(0);
                p.grabs.put(me.id, got);
                p.grabTimes.put(me.id, System.currentTimeMillis());
                me.coins += got;
                return Json.obj("result", true, "amount", got, "message", "抢到" + got + "金币", "flag", 0, "sendMsg", p.title,
                        "redPacketType", "normal", "redPacketId", p.id, "sendUserInfo", Views.user(s.userById(p.senderId)));
            }
        });
    }

    /** The room's administrators, named by the owner. */
    @SuppressWarnings("unchecked")
    static Set<String> admins(Map<String, Object> room) {
        return (Set<String>) room.computeIfAbsent("admins", k -> new java.util.LinkedHashSet<String>());
    }

    /** Users whose voice the owner banned in the room. */
    @SuppressWarnings("unchecked")
    static Set<String> banned(Map<String, Object> room) {
        return (Set<String>) room.computeIfAbsent("banned", k -> new java.util.LinkedHashSet<String>());
    }

    /** Users the owner put out of the room, who may not enter it again. */
    @SuppressWarnings("unchecked")
    static Set<String> kicked(Map<String, Object> room) {
        return (Set<String>) room.computeIfAbsent("kicked", k -> new java.util.LinkedHashSet<String>());
    }

    /** Users the owner invited to a seat who have not answered yet. */
    @SuppressWarnings("unchecked")
    static Set<String> invited(Map<String, Object> room) {
        return (Set<String>) room.computeIfAbsent("invited", k -> new java.util.LinkedHashSet<String>());
    }

    /** The server's side of the rooms' RTM channels: a "system" RTM client in each channel it signals. */
    private static final Map<String, RtmChannel> SIGNALS = new java.util.HashMap<>();
    private static RtmClient system;

    /**
     * Tells the clients in the room's RTM channel of an action (AVRoomMessage: {type: "action",
     * subtype, targetUid}); "operateRoom" makes each reload the room.
     */
    static void signal(Store s, Map<String, Object> r, String subtype, String targetUid) {
        signal(s, r, subtype, targetUid, Json.obj());
    }

    /** The same, with attrs for the clients to read. */
    static void signal(Store s, Map<String, Object> r, String subtype, String targetUid, Map<String, Object> attrs) {
        signal(s, r, "action", subtype, targetUid, attrs);
    }

    /** A message of another type ("system": a gift's row). */
    static void signal(Store s, Map<String, Object> r, String type, String subtype, String targetUid, Map<String, Object> attrs) {
        String channelId = (String) r.get("channelId");
        synchronized (SIGNALS) {
            RtmChannel channel = SIGNALS.get(channelId);
            try {
                if (system == null) {
                    system = RtmClient.createInstance(null, "backend", null);
                    system.login(s.rtmTokenFor("system"), "system", null);
                }
                if (channel == null) {
                    channel = system.createChannel(channelId, null);
                    channel.join(null);
                    SIGNALS.put(channelId, channel);
                }
                channel.sendMessage(system.createMessage(Json.write(Json.obj("type", type,
                        "subtype", subtype, "senderUid", "system", "targetUid", targetUid, "attrs", attrs))), null);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static Map<String, Object> room(Store s, String roomId) {
        Map<String, Object> r = s.rooms.get(roomId);
        if (r == null) {
            throw ApiError.notFound("房间不存在");
        }
        return r;
    }

    @SuppressWarnings("unchecked")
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
