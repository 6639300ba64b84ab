// Part of LocalBackend, the stand-in for the app's HTTP backend: blind-date live rooms (a matchmaker's
// room). The live lists, the can-join check, the room's info (with its IM chat room), its viewers and
// leaving it; a verified host's own rooms, opening (with a random name) and closing one. Rooms are
// kept in Store.lives (Store.addLive opens one).
// A blind-date room (type ROOM_TYPE_ATTACH) has two guest seats ("seats": booth 1 a man's, 2 a
// woman's, by user id) and a mic queue ("queue"): a viewer whose seat is taken queues for it and
// may leave the queue, one whose seat is free takes it, and the host (a certified matchmaker)
// invites viewers to a seat; a viewer rates a matchmaker (MATCHMAKER_FEEDBACK); the room
// hears of it as the IM chat room's key/value messages (liveWaitUser, liveRoomQueue,
// hugInviteUser), which the server sends.
// Also the public chat rooms' entry (Store.chatrooms, Store.addChatroom), which names the IM room.
// While a blind-date room is open with a free seat, the system invites an online user of that
// seat's sex (BLIND_DATE_INVITE push, from the seated guest of the other sex or else the host);
// he accepts (BLIND_DATE_INVITE_REPLY), refuses or dismisses it, or it expires unanswered (Store.blindDateInvites).
// A viewer's watch mission in a room (the room's red packet): it opens after WATCH_SECONDS in the
// room; its prize (a rose, not coins) is noted on the viewer ("prize.gift_rose").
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
        // Asking for it counts the user in as a viewer; the room hears a new viewer's mount
        // (liveRoomEnterRidingAnim) and entry effect (liveRoomEntrySpecialEffectOrMount).
        b.on(ApiUrls.LIVE_ROOM_INFO, call -> {
            Store.User me = call.user();
            synchronized (s) {
                Map<String, Object> live = live(s, call.required("liveId"));
                if (kicked(live).contains(me.id)) {
                    throw ApiError.forbidden("你已被移出直播间");
                }
                if (members(live).add(me.id)) {
                    Map<String, Object> mount = FamilyApi.riding(me, "直播间");
                    Map<String, Object> effect = FamilyApi.entryEffect(b, me, "直播间");
                    if (mount != null) {
                        roomMessage(live, "liveRoomEnterRidingAnim", Json.write(mount));
                    }
                    if (effect != null) {
                        roomMessage(live, "liveRoomEntrySpecialEffectOrMount", Json.write(effect));
                    }
                }
                List<Object> seatUsers = new ArrayList<>();
                List<Object> seatStatus = new ArrayList<>();
                seatUsersAndStatus(s, live, seatUsers, seatStatus);
                return Json.obj("liveInfo", info(s, live),
                        "chatroomInfo", Json.obj("imRoomId", live.get("imRoomId")),
                        "follow", me.following.contains((String) live.get("ownerId")),
                        "userSeat", seatUsers, "seatMute", seatMute(live),
                        "seatStatus", seatStatus, "waitQueue", String.valueOf(queue(live).size()),
                        "liveStatus", status(live, me));
            }
        });

        // LiveOnlineInfo: {onlineCount, userInfo: {list: [SimpleUser], hasNext, start, num}}: the
        // room's viewers (the host left out), from start, num of them.
        LocalBackend.Endpoint online = call -> {
            call.user();
            synchronized (s) {
                Map<String, Object> live = live(s, call.required("liveId"));
                List<Object> viewers = new ArrayList<>();
                for (String id : members(live)) {
                    if (!id.equals(live.get("ownerId"))) {
                        Store.User u = s.userById(id);
                        viewers.add(Json.obj("id", Integer.parseInt(id), "name", u.name, "avatar", u.avatar,
                                "sex", u.sex, "age", u.age()));
                    }
                }
                int start = Math.min(call.integer("start", 0), viewers.size());
                int end = Math.min(start + call.integer("num", 20), viewers.size());
                return Json.obj("onlineCount", viewers.size(), "userInfo", Json.obj("list", viewers.subList(start, end),
                        "hasNext", end < viewers.size(), "start", start, "num", end - start));
            }
        };
        b.on(ApiUrls.LIVE_ONLINE_LIST, online);
        b.on(ApiUrls.LIVE_ONLINE_USERS, online);

        // FamilyRoomData: {chatroom: {chatroomId, chatId, imRoomId, name}, user, adminStatus (muted here), countDown}.
        // Those in the room see the entrant's banner (WELCOME_ENTER, welcome).
        b.on(com.obvovik.lanling.net.api.Urls.CHATROOM_ENTER, call -> {
            Store.User me = call.user();
            Map<String, Object> answer;
            Map<String, Object> welcome;
            Store.User present;
            synchronized (s) {
                Map<String, Object> room = s.chatrooms.get(call.required("chatroomId"));
                if (room == null) {
                    throw ApiError.badParam("no chat room " + call.str("chatroomId"));
                }
                me.extra.put("chatroom", (String) room.get("chatroomId")); // the room his cards are in (ChatApi USER_PANEL)
                Map<String, Object> mute = FamilyApi.chatroomMuteCountDown(me, (String) room.get("chatroomId")); // adminStatus: muted here
                answer = Json.obj("chatroom", room, "user", Views.user(me), "adminStatus", !mute.isEmpty(), "countDown", mute);
                welcome = welcome(s, me);
                present = s.userById(String.valueOf(com.netease.nimlib.local.LocalNim.get().getAccount()));
            }
            if (present != null && present != me
                    && com.netease.nimlib.local.LocalNim.inChatRoom((String) ((Map<?, ?>) answer.get("chatroom")).get("imRoomId"))) {
                Pushes.send(present, welcome); // the entry banner for the app that is in the room
            }
            return answer;
        });

        // VerifyResultEvent: {result: success | verifying | failed | unverified}, the real-name
        // verification a host needs before opening a room.
        b.on(ApiUrls.VERIFY_RESULT, call -> {
            String verify = call.user().extra.getOrDefault("verify", "none");
            return Json.obj("result", "none".equals(verify) ? "unverified" : verify);
        });

        // UserLivesInfo: {liveList: [LiveInfo]}, the host's own rooms (one per room type).
        b.on(ApiUrls.GET_LIVE_ROOM_USER_LIVES, call -> {
            Store.User me = call.user();
            synchronized (s) {
                List<Object> list = new ArrayList<>();
                for (Map<String, Object> live : s.lives.values()) {
                    if (me.id.equals(live.get("ownerId"))) {
                        list.add(info(s, live));
                    }
                }
                return Json.obj("liveList", list);
            }
        });

        // LiveRoomRandom: {name}, a name made from the host's name and the room type.
        b.on(ApiUrls.RANDOM_ROOM, call -> Json.obj("name", call.user().name
                + ("ROOM_TYPE_ATTACH".equals(call.str("type")) ? "的相亲房" : "的直播间")));

        // LiveOpenInfo: the host opens (or reopens) her room of a type: the room and its IM room,
        // the RTC channel and token, the stream's push and pull addresses.
        b.on(ApiUrls.liveOpenInfoUrl, call -> {
            Store.User me = call.user();
            String name = call.required("name");
            String type = call.required("type");
            synchronized (s) {
                Map<String, Object> live = null;
                for (Map<String, Object> l : s.lives.values()) {
                    if (me.id.equals(l.get("ownerId")) && type.equals(l.get("type"))) {
                        live = l;
                    }
                }
                if (live == null) {
                    live = s.addLive(me, name);
                    live.put("type", type);
                }
                live.put("liveName", name);
                return open(s, live, me);
            }
        });

        // LiveOpenInfo: the host opens her room liveId again (ResumeLive).
        b.on(ApiUrls.RESUME_LIVE, call -> {
            Store.User me = call.user();
            synchronized (s) {
                Map<String, Object> live = live(s, call.required("liveId"));
                if (!me.id.equals(live.get("ownerId"))) {
                    throw ApiError.forbidden("不是你的直播间");
                }
                return open(s, live, me);
            }
        });

        // HasFirstEnterChatRoom: {status}, true the first time this user enters this room.
        b.on(ApiUrls.LIVE_HAS_FIRST_ENTER, call -> {
            Store.User me = call.user();
            synchronized (s) {
                Map<String, Object> live = live(s, call.required("liveId"));
                @SuppressWarnings("unchecked")
                Set<String> entered = (Set<String>) live.computeIfAbsent("entered", k -> new java.util.HashSet<String>());
                return Json.obj("status", entered.add(me.id));
            }
        });

        // The host closes her room: it leaves the lists and its viewers are counted out.
        b.on(ApiUrls.LIVE_ROOM_CLOSE, call -> {
            Store.User me = call.user();
            synchronized (s) {
                Map<String, Object> live = live(s, call.required("liveId"));
                if (!me.id.equals(live.get("ownerId"))) {
                    throw ApiError.forbidden("不是你的直播间");
                }
                s.lives.remove(String.valueOf(live.get("liveId")));
                live.put("status", "closed");
                members(live).clear();
                return Json.obj("result", true);
            }
        });

        // LiveActionMicQueue: {result, msg}. action "enable" queues the viewer for the seat of his
        // sex, "disable" takes him out of the queue.
        LocalBackend.Endpoint micQueueAction = call -> {
            Store.User me = call.user();
            String action = call.required("action");
            synchronized (s) {
                Map<String, Object> live = live(s, call.required("liveId"));
                if (!"ROOM_TYPE_ATTACH".equals(live.get("type"))) {
                    return Json.obj("result", false, "msg", "该直播间不能上麦");
                }
                if ("enable".equals(action)) {
                    if (seats(live).containsValue(me.id) || queue(live).contains(me.id)) {
                        return Json.obj("result", false, "msg", "你已在麦上或排队中");
                    }
                    queue(live).add(me.id);
                } else if (!queue(live).remove(me.id)) {
                    return Json.obj("result", false, "msg", "你不在排队中");
                }
                roomMessage(live, "liveWaitUser", Json.write(Json.obj("userId", Long.parseLong(me.id),
                        "liveStatus", status(live, me))));
                roomMessage(live, "liveRoomQueue", String.valueOf(queue(live).size()));
                return Json.obj("result", true, "msg", "");
            }
        };
        b.on(ApiUrls.LIVE_MIC_QUEUE_ACTION, micQueueAction);
        b.on(ApiUrls.LIVE_ACTION_MIC_QUEUE, micQueueAction);

        // LiveRoomMicQueueEvent: {queueList: [user], liveStatus (the asker's)}.
        b.on(ApiUrls.LIVE_MIC_QUEUE, call -> {
            Store.User me = call.user();
            synchronized (s) {
                Map<String, Object> live = live(s, call.required("liveId"));
                List<Object> users = new ArrayList<>();
                for (String id : queue(live)) {
                    users.add(Views.user(s.userById(id)));
                }
                return Json.obj("queueList", users, "liveStatus", status(live, me));
            }
        });

        // LivePermission: {result, msg}. Only a certified matchmaker ("matchmaker" on her record)
        // opens a blind-date room.
        b.on(ApiUrls.LIVE_CHECK_USER_PERMISSION, call -> {
            boolean certified = "true".equals(call.user().extra.get("matchmaker"));
            return Json.obj("result", certified, "msg", certified ? "" : "请先完成认证");
        });

        // LiveRoomInviteListEvent: {onlineCount, userInfo: {list: [user + inviteStatus], hasNext}}:
        // the host's viewers off the seats ("innerUser") or her friends ("friend").
        b.on(ApiUrls.LIVE_INVITE_LIST, call -> {
            Store.User me = call.user();
            synchronized (s) {
                Map<String, Object> live = live(s, call.required("liveId"));
                List<Object> users = new ArrayList<>();
                java.util.Collection<String> ids = "friend".equals(call.str("type")) ? me.following : members(live);
                for (String id : ids) {
                    Store.User u = s.userById(id);
                    boolean friend = !"friend".equals(call.str("type")) || u.following.contains(me.id);
                    if (u != me && friend && !seats(live).containsValue(id)) {
                        Map<String, Object> row = Views.user(u);
                        // "disable": not invited yet (the row offers 邀请); "enable": invited
                        row.put("inviteStatus", invited(live).contains(id) ? "enable" : "disable");
                        users.add(row);
                    }
                }
                return Json.obj("onlineCount", members(live).size(), "userInfo", Json.obj("list", users, "hasNext", false));
            }
        });

        // LiveInviteUserLiveAttach: {result, msg}. The host invites a viewer in her room to a seat;
        // the room hears it (hugInviteUser: InviteUserInfo). A friend of hers (the invite list's
        // "friend" tab) outside the room gets the server's invite (LiveInviteUserAttachPush: a
        // privacy room's agree/refuse dialog, else the room's recommendation).
        b.on(ApiUrls.LIVE_INVITE_USER_ATTACH, call -> {
            Store.User me = call.user();
            Store.User u;
            Map<String, Object> invite = null;
            synchronized (s) {
                Map<String, Object> live = live(s, call.required("liveId"));
                u = s.userById(call.required("userId"));
                if (!me.id.equals(live.get("ownerId"))) {
                    throw ApiError.forbidden("只有主持人可以邀请");
                }
                if (u == null || !members(live).contains(u.id) && !(me.following.contains(u.id) && u.following.contains(me.id))) {
                    return Json.obj("result", false, "msg", "对方不在直播间");
                }
                invited(live).add(u.id);
                if (members(live).contains(u.id)) {
                    roomMessage(live, "hugInviteUser", Json.write(Json.obj("userId", Long.parseLong(u.id),
                            "message", me.name + "邀请你上麦相亲", "liveId", live.get("liveId"),
                            "user", Json.obj("id", Long.parseLong(me.id), "name", me.name, "avatar", me.avatar,
                                    "sex", me.sex))));
                } else {
                    invite = Json.obj("id", "live-invite-" + s.nextId(), "key", "LIVE_INVITE_USER_ATTACH", "needReceipt", true,
                            "liveId", live.get("liveId"), "type", live.get("type"), "rtmpPullUrl", live.get("rtmpPullUrl"),
                            "channelId", live.get("channelId"), "liveToken", s.randomHex(16), "desc", me.name + "邀请你上麦相亲",
                            "imRoomId", live.get("imRoomId"),
                            "userId", me.id, "name", me.name, "avatar", me.avatar, "sex", me.sex, "ownerId", Long.parseLong(me.id),
                            "matchmaker", "true".equals(me.extra.get("matchmaker")), "officialRoom", false, "tag", live.get("tag"));
                }
            }
            if (invite != null) {
                Pushes.send(u, invite);
            }
            return Json.obj("result", true, "msg", "邀请已发送");
        });

        // LiveOpenInfo: a viewer takes the free seat of his sex (booth 1 a man's, 2 a woman's):
        // his RTC token and the channel; the room hears the seats (seatStatus, seatUserInfo) and
        // his state (liveWaitUser).
        b.on(ApiUrls.LIVE_USER_ATTACH, call -> {
            Store.User me = call.user();
            synchronized (s) {
                Map<String, Object> live = live(s, call.required("liveId"));
                int booth = "WOMAN".equals(me.sex) ? 2 : 1;
                if (!"ROOM_TYPE_ATTACH".equals(live.get("type")) || seats(live).get(booth) != null) {
                    return Json.obj("message", "麦位已有人");
                }
                queue(live).remove(me.id);
                seats(live).put(booth, me.id);
                List<Object> seatStatus = new ArrayList<>();
                List<Object> seatUsers = new ArrayList<>();
                seatUsersAndStatus(s, live, seatUsers, seatStatus);
                roomMessage(live, "seatStatus", Json.write(seatStatus));
                roomMessage(live, "seatUserInfo", Json.write(seatUsers));
                roomMessage(live, "liveWaitUser", Json.write(Json.obj("userId", Long.parseLong(me.id),
                        "liveStatus", status(live, me))));
                process(s, live); // notes the step's start
                inviteToFreeSeats(s, live);
                return Json.obj("liveInfo", info(s, live), "liveToken", s.randomHex(16),
                        "liveChannelInfo", Json.obj("id", live.get("liveId"), "channelId", live.get("liveId"),
                                "status", "living"),
                        "userInfo", Json.obj("maskedStatus", false, "id", Long.parseLong(me.id), "name", me.name),
                        "seatStatus", seatStatus, "userSeat", seatUsers);
            }
        });

        // A seated viewer's app reports whether it joined the room's RTC channel.
        b.on(ApiUrls.LIVE_JOIN_RTC_RESULT, call -> {
            Store.User me = call.user();
            synchronized (s) {
                Map<String, Object> live = live(s, call.required("liveId"));
                live.put("rtc." + me.id, call.bool("result", false));
                return Json.obj("result", true);
            }
        });

        // MatchmakerSatisfaction: the labels offered for a satisfied and a dissatisfied rating.
        b.on(ApiUrls.MATCHMAKER_SATISFACTION_LIST, call -> {
            call.user();
            return Json.obj("satisfaction", true, "custom", "",
                    "satisfactionMessage", List.of("热情周到", "介绍靠谱", "氛围很好"),
                    "unSatisfactionMessage", List.of("冷落嘉宾", "节奏太慢", "态度不好"));
        });

        // A viewer rates a matchmaker: {ownerId, fromUid, satisfaction, message, custom}, kept with
        // her ("matchmakerFeedback" of Store.lives' owner record).
        b.on(ApiUrls.MATCHMAKER_FEEDBACK, call -> {
            Store.User me = call.user();
            synchronized (s) {
                Store.User owner = s.userById(call.required("ownerId"));
                if (owner == null || owner == me) {
                    throw ApiError.badParam("不能评价该红娘");
                }
                owner.extra.put("matchmakerFeedback." + me.id, Json.write(Json.obj("satisfaction",
                        call.bool("satisfaction", false), "message", call.str("message"), "custom", call.str("custom"))));
                return Json.obj("result", true);
            }
        });

        // MissionInfoEvent: {missionInfo: {watchLive}}.
        b.on(ApiUrls.MISSION_INFO_URL, call -> {
            Store.User me = call.user();
            synchronized (s) {
                Map<String, Object> live = live(s, call.required("liveId"));
                return Json.obj("missionInfo", Json.obj("watchLive",
                        watchLive(s.userById((String) live.get("ownerId")), mission(s, live, me))));
            }
        });

        // FinishMissionEvent (a WatchLiveMission): the viewer opens the red packet once watched.
        b.on(ApiUrls.LIVE_FINISH_MISSION, call -> {
            Store.User me = call.user();
            synchronized (s) {
                Map<String, Object> live = live(s, call.required("liveId"));
                Map<String, Object> m = mission(s, live, me);
                if (!String.valueOf(m.get("id")).equals(call.required("missionId"))) {
                    throw ApiError.notFound("任务不存在");
                }
                if ((Boolean) m.get("finished")) {
                    throw ApiError.forbidden("红包已领取");
                }
                if (System.currentTimeMillis() - (Long) m.get("start") < WATCH_SECONDS * 1000L) {
                    throw ApiError.forbidden("还没到开抢时间");
                }
                m.put("finished", true);
                me.extra.merge("prize.gift_rose", "1", (a, b2) -> String.valueOf(Integer.parseInt(a) + 1));
                return watchLive(s.userById((String) live.get("ownerId")), m);
            }
        });

        // The host puts a viewer out of her live (KickMemberDialog; RoomEvent of the room): off
        // his seat and the queue, and kept out of the room.
        b.on(ApiUrls.LIVE_KICK_OUT, call -> {
            Store.User me = call.user();
            synchronized (s) {
                Map<String, Object> live = live(s, call.required("liveId"));
                String uid = call.required("userId");
                if (!me.id.equals(live.get("ownerId")) || uid.equals(me.id)) {
                    throw ApiError.forbidden("只有主持人可以移出观众");
                }
                members(live).remove(uid);
                seats(live).values().remove(uid);
                queue(live).remove(uid);
                kicked(live).add(uid);
                return info(s, live);
            }
        });

        // LiveOperateUserVoiceBan: {result, msg}; the host bans (action disable) or allows (enable)
        // a viewer's voice; the room hears the seats' mics (seatInfo, his forbidStatus).
        b.on(ApiUrls.LIVE_VOICE_BAN, call -> {
            Store.User me = call.user();
            synchronized (s) {
                Map<String, Object> live = live(s, call.required("liveId"));
                if (!me.id.equals(live.get("ownerId"))) {
                    throw ApiError.forbidden("只有主持人可以禁麦");
                }
                String uid = call.required("userId");
                boolean ban = "disable".equals(call.required("action"));
                if (ban) {
                    voiceBanned(live).add(uid);
                } else {
                    voiceBanned(live).remove(uid);
                }
                roomMessage(live, "seatInfo", Json.write(seatMute(live))); // the guest's mic follows his ban
                return Json.obj("result", true, "msg", ban ? "已禁麦" : "已解除禁麦");
            }
        });

        // The host's tag: "ROOM_TAG_PRIVACY" (an exclusive room, the man on the seat pays by the
        // minute) or public. canChange: {result, msg}, false while the seated man has less than
        // PRIVACY_COINS; change (changeLiveTagUrl, LIVE_CHANGE_TAG): {result, msg}; the room hears
        // it (liveChangeTagInfo). GET_LIVE_TAG_BACK: LiveTagBack {tag, onAttach, timestamp}.
        b.on(ApiUrls.canChangeLiveTagUrl, call -> {
            Store.User me = call.user();
            synchronized (s) {
                Map<String, Object> live = hosted(s, call, me);
                boolean can = manCanPay(s, live);
                return Json.obj("result", can, "msg", can ? "" : "男嘉宾不足" + PRIVACY_COINS + "金币");
            }
        });
        LocalBackend.Endpoint changeTag = call -> {
            Store.User me = call.user();
            String tag = call.required("tag");
            synchronized (s) {
                Map<String, Object> live = hosted(s, call, me);
                if ("ROOM_TAG_PRIVACY".equals(tag) && !manCanPay(s, live)) {
                    return Json.obj("result", false, "msg", "男嘉宾不足" + PRIVACY_COINS + "金币");
                }
                live.put("tag", tag);
                live.put("tagTime", System.currentTimeMillis() / 1000);
                roomMessage(live, "liveChangeTagInfo", Json.write(Json.obj("liveId", live.get("liveId"), "tag", tag)));
                return Json.obj("result", true, "msg", "");
            }
        };
        b.on(ApiUrls.changeLiveTagUrl, changeTag);
        b.on(ApiUrls.LIVE_CHANGE_TAG, changeTag);
        b.on(ApiUrls.GET_LIVE_TAG_BACK, call -> {
            call.user();
            synchronized (s) {
                Map<String, Object> live = live(s, call.required("liveId"));
                return Json.obj("tag", live.get("tag"), "onAttach", !seats(live).isEmpty(), "timestamp", live.get("tagTime"));
            }
        });

        // The host renames her open room: LiveRoomInfo {liveInfo}.
        b.on(ApiUrls.MODIFY_LIVE_ROOM_NAME, call -> {
            Store.User me = call.user();
            String name = call.required("name");
            synchronized (s) {
                for (Map<String, Object> live : s.lives.values()) {
                    if (me.id.equals(live.get("ownerId")) && "living".equals(live.get("status"))) {
                        live.put("liveName", name);
                        return Json.obj("liveInfo", info(s, live));
                    }
                }
                throw ApiError.notFound("没有开播的直播间");
            }
        });

        // The host's mosaic switch: MaskCoverStateEvent {maskedStatus, userInfo}; the room hears it.
        b.on(ApiUrls.LIVE_MASKED_STATUS, call -> {
            Store.User me = call.user();
            boolean masked = call.bool("maskedStatus", false);
            synchronized (s) {
                me.extra.put("liveMasked", String.valueOf(masked));
                for (Map<String, Object> live : s.lives.values()) {
                    if (me.id.equals(live.get("ownerId")) || seats(live).containsValue(me.id)) {
                        roomMessage(live, "liveMosaicChange", Json.write(Json.obj("userId", me.id, "mosaic", masked)));
                    }
                }
                return Json.obj("maskedStatus", masked, "userInfo", Views.user(me));
            }
        });

        // The new user's gift popup was shown (once).
        b.on(ApiUrls.NEW_PEOPLE_POP, call -> {
            Store.User me = call.user();
            synchronized (s) {
                me.extra.put("newPeoplePopShown", "true");
            }
            Pushes.config(s, me); // shown: his config's newPeoplePop
            return Json.obj();
        });

        // BlindDateProcessEvent {liveId, step, bright, currentCoin, allCoin}: the blind date's
        // step (prepare, matching, lovers), whether the host lit it, the coins given in it.
        b.on(ApiUrls.BLIND_DATE_PROCESS, call -> {
            call.user();
            synchronized (s) {
                return process(s, live(s, call.required("liveId")));
            }
        });
        // The host lights the match ({result, msg}) once a man and a woman are on the seats; the
        // room hears the process (liveProcess), as it does when a guest is given a gift (giftGiven).
        b.on(ApiUrls.ownerBrightMatchUrl, call -> {
            Store.User me = call.user();
            synchronized (s) {
                Map<String, Object> live = hosted(s, call, me);
                if (seats(live).get(1) == null || seats(live).get(2) == null) {
                    return Json.obj("result", false, "msg", "男女嘉宾都上麦后才能亮灯");
                }
                live.put("bright", true);
                roomMessage(live, "liveProcess", Json.write(process(s, live)));
                return Json.obj("result", true, "msg", "");
            }
        });

        // The host takes a queued viewer onto his seat ({result, msg}): the room tells him
        // (agreeAttach), and his app takes the seat (LIVE_USER_ATTACH).
        b.on(ApiUrls.LIVE_ANCHOR_AGREE_USER_ATTACH, call -> {
            Store.User me = call.user();
            synchronized (s) {
                Map<String, Object> live = hosted(s, call, me);
                Store.User u = s.userById(call.required("userId"));
                if (u == null || !queue(live).contains(u.id)) {
                    return Json.obj("result", false, "msg", "对方不在排队中");
                }
                if (seats(live).get(booth(u)) != null) {
                    return Json.obj("result", false, "msg", "麦位已有人");
                }
                roomMessage(live, "agreeAttach", u.id);
                return Json.obj("result", true, "msg", "");
            }
        });

        // The host puts a guest off his seat (action kickOutSeat; LiveOperateUserVoiceBan {result,
        // msg}); the room hears the seats.
        b.on(ApiUrls.LIVE_SEAT_OPERATE, call -> {
            Store.User me = call.user();
            synchronized (s) {
                Map<String, Object> live = hosted(s, call, me);
                String uid = call.required("userId");
                if (!"kickOutSeat".equals(call.required("action")) || !seats(live).values().remove(uid)) {
                    return Json.obj("result", false, "msg", "对方不在麦上");
                }
                seatsChanged(s, live, s.userById(uid));
                return Json.obj("result", true, "msg", "");
            }
        });

        // A seated guest or the host mutes or unmutes her mic (LiveOperateUserVoice {result, msg});
        // a guest whose voice the host banned can't unmute. The room hears the seats' mics (seatInfo).
        b.on(ApiUrls.LIVE_USER_VOICE, call -> {
            Store.User me = call.user();
            boolean mute = "mute".equals(call.required("action"));
            synchronized (s) {
                Map<String, Object> live = live(s, call.required("liveId"));
                if (!me.id.equals(live.get("ownerId")) && !seats(live).containsValue(me.id)) {
                    return Json.obj("result", false, "msg", "你不在麦上");
                }
                if (!mute && voiceBanned(live).contains(me.id)) {
                    return Json.obj("result", false, "msg", "你已被主持人禁麦");
                }
                if (mute) {
                    muted(live).add(me.id);
                } else {
                    muted(live).remove(me.id);
                }
                roomMessage(live, "seatInfo", Json.write(seatMute(live)));
                return Json.obj("result", true, "msg", "");
            }
        });

        // A viewer refuses the host's seat invite or a recommended room's invite
        // (LiveInviteUserRefuseAttach {result, msg}): he is no longer invited there.
        LocalBackend.Endpoint refuse = call -> {
            Store.User me = call.user();
            synchronized (s) {
                boolean was = invited(live(s, call.required("liveId"))).remove(me.id);
                return Json.obj("result", was, "msg", was ? "已拒绝" : "没有邀请");
            }
        };
        b.on(ApiUrls.LIVE_INVITE_USER_REFUSE_ATTACH_URL, refuse);
        // with no liveId: the system invite's refusal (type refuse)
        b.on(ApiUrls.inviteRefuseUrl, call -> call.has("liveId") ? refuse.handle(call) : answerInvite(s, call));
        // the system invite's answer (type agree) and its popup's closing (type other)
        b.on(ApiUrls.BLIND_DATE_INVITE_REPLY, call -> answerInvite(s, call));
        b.on(ApiUrls.systemInviteDismissUrl, call -> answerInvite(s, call));
        b.on(ApiUrls.LIVE_INVITE_USER_REFUSE, refuse);

        // A viewer joins a room by its id (a link, a banner, the host's avatar: JOIN_LIVE_ROOM):
        // {enterLiveInfo: the list's item of the room + play, result, message}; one the host blocked may not.
        LocalBackend.Endpoint join = call -> {
            Store.User me = call.user();
            synchronized (s) {
                Map<String, Object> live = live(s, call.required("liveId"));
                boolean allowed = !s.userById((String) live.get("ownerId")).blocked.contains(me.id)
                        && !kicked(live).contains(me.id);
                Map<String, Object> item = item(s, live);
                item.put("play", allowed);
                item.put("result", allowed);
                item.put("message", allowed ? "" : "你无法进入该直播间");
                return Json.obj("enterLiveInfo", item);
            }
        };
        b.on(ApiUrls.liveJoinUrl, join);
        b.on(ApiUrls.JOIN_LIVE_ROOM, join);

        // A viewer leaves the room; a guest leaving gives up his seat, and the room hears the seats.
        b.on(ApiUrls.LIVE_LEAVE_URL, call -> {
            Store.User me = call.user();
            synchronized (s) {
                Map<String, Object> live = live(s, call.required("liveId"));
                members(live).remove(me.id);
                if (seats(live).values().remove(me.id)) {
                    seatsChanged(s, live, me);
                }
                return Json.obj();
            }
        });
    }

    /** LiveOpenInfo: the host's room is open: the room and its IM room, the RTC channel and token, the stream's push and pull addresses, the seats. */
    private static Map<String, Object> open(Store s, Map<String, Object> live, Store.User me) {
        live.put("status", "living");
        inviteToFreeSeats(s, live);
        String id = String.valueOf(live.get("liveId"));
        List<Object> seatUsers = new ArrayList<>();
        List<Object> seatStatus = new ArrayList<>();
        seatUsersAndStatus(s, live, seatUsers, seatStatus);
        return Json.obj("liveInfo", info(s, live), "liveToken", s.randomHex(16),
                "liveChannelInfo", Json.obj("id", live.get("liveId"), "channelId", live.get("liveId"),
                        "cid", id, "scene", live.get("type"), "status", "living"),
                "streamInfo", Json.obj("pushUrl", "rtmp://127.0.0.1/push/" + id,
                        "rtmpPullUrl", live.get("rtmpPullUrl"), "channelId", live.get("liveId")),
                "chatroomInfo", Json.obj("imRoomId", live.get("imRoomId"), "chatId", live.get("imRoomId")),
                "userInfo", Json.obj("maskedStatus", "true".equals(me.extra.get("liveMasked")), "id", Long.parseLong(me.id),
                        "name", me.name, "avatar", me.avatar),
                "seatStatus", seatStatus, "userSeat", seatUsers, "seatMute", seatMute(live),
                "waitQueue", String.valueOf(queue(live).size()));
    }

    /** The coins a man on the seat needs for an exclusive (privacy) room. */
    static final int PRIVACY_COINS = 20;

    /** The host's room liveId, or not allowed. */
    private static Map<String, Object> hosted(Store s, Call call, Store.User me) {
        Map<String, Object> live = live(s, call.required("liveId"));
        if (!me.id.equals(live.get("ownerId"))) {
            throw ApiError.forbidden("只有主持人可以操作");
        }
        return live;
    }

    /** No man on his seat, or one with PRIVACY_COINS. */
    private static boolean manCanPay(Store s, Map<String, Object> live) {
        String man = seats(live).get(1);
        return man == null || s.userById(man).coins >= PRIVACY_COINS;
    }

    /** A user's seat: booth 1 a man's, 2 a woman's. */
    private static int booth(Store.User u) {
        return "WOMAN".equals(u.sex) ? 2 : 1;
    }

    /**
     * The blind date's process: prepare until both seats are taken, then matching (lovers once lit);
     * the coins are those of the gifts given in the room to the guests on the seats: currentCoin
     * since the step began ("stepStart", noted when a step is first seen), allCoin in all steps.
     */
    private static Map<String, Object> process(Store s, Map<String, Object> live) {
        boolean paired = seats(live).get(1) != null && seats(live).get(2) != null;
        boolean bright = paired && Boolean.TRUE.equals(live.get("bright"));
        String step = !paired ? "prepare" : bright ? "lovers" : "matching";
        if (!step.equals(live.put("step", step))) {
            live.put("stepStart", System.currentTimeMillis());
        }
        long coins = 0;
        long all = 0;
        for (Map<String, Object> bill : s.giftBills) {
            if (String.valueOf(live.get("liveId")).equals(bill.get("roomId")) && seats(live).containsValue((String) bill.get("toUid"))) {
                all += ((Number) bill.get("coins")).longValue();
                coins += (Long) bill.get("time") >= (Long) live.get("stepStart") ? ((Number) bill.get("coins")).longValue() : 0;
            }
        }
        return Json.obj("liveId", live.get("liveId"), "step", step, "bright", bright, "currentCoin", coins, "allCoin", all);
    }

    /** A gift given in the room roomId (a live's id or another room's): when it went to a guest on a seat, the blind date's coins changed and the room hears the process (liveProcess). */
    static void giftGiven(Store s, String roomId, List<Store.User> receivers) {
        Map<String, Object> live = s.lives.get(roomId);
        if (live == null) {
            return;
        }
        for (Store.User to : receivers) {
            if (seats(live).containsValue(to.id)) {
                roomMessage(live, "liveProcess", Json.write(process(s, live)));
                return;
            }
        }
    }

    /** The seats changed: the room hears the seats, the users on them and the moved user's place. */
    private static void seatsChanged(Store s, Map<String, Object> live, Store.User moved) {
        List<Object> seatStatus = new ArrayList<>();
        List<Object> seatUsers = new ArrayList<>();
        seatUsersAndStatus(s, live, seatUsers, seatStatus);
        roomMessage(live, "seatStatus", Json.write(seatStatus));
        roomMessage(live, "seatUserInfo", Json.write(seatUsers));
        roomMessage(live, "liveWaitUser", Json.write(Json.obj("userId", Long.parseLong(moved.id),
                "liveStatus", status(live, moved))));
        process(s, live); // notes the step's start
        inviteToFreeSeats(s, live);
    }

    /**
     * For each free seat of a blind-date room, the system invites one online (foreground) user of
     * its sex who is outside the room, not blocked by the host, not invited to it before and with
     * no invite pending (one not answered within its lifetime has expired); the invite comes from
     * the seated guest of the other sex, else the host. His app gets the BLIND_DATE_INVITE push
     * when it is this process's.
     */
    private static void inviteToFreeSeats(Store s, Map<String, Object> live) {
        if (!"ROOM_TYPE_ATTACH".equals(live.get("type"))) {
            return;
        }
        for (Map<String, Object> i : s.blindDateInvites) {
            if ("pending".equals(i.get("state")) && System.currentTimeMillis() - (Long) i.get("time") >= Store.BLIND_DATE_INVITE_LIFETIME_MS) {
                i.put("state", "expired");
            }
        }
        Store.User owner = s.userById((String) live.get("ownerId"));
        for (int booth = 1; booth <= 2; booth++) {
            if (seats(live).get(booth) != null) {
                continue;
            }
            String guest = seats(live).get(3 - booth);
            Store.User inviter = guest == null ? owner : s.userById(guest);
            for (Store.User u : s.users()) {
                boolean free = u.foreground && u.sex.equals(booth == 1 ? "MAN" : "WOMAN") && u != owner && !members(live).contains(u.id)
                        && !owner.blocked.contains(u.id);
                for (Map<String, Object> i : s.blindDateInvites) {
                    free &= !u.id.equals(i.get("toUid")) || !"pending".equals(i.get("state")) && !live.get("liveId").equals(i.get("liveId"));
                }
                if (!free) {
                    continue;
                }
                s.blindDateInvites.add(Json.obj("liveId", live.get("liveId"), "toUid", u.id, "inviterId", inviter.id,
                        "time", System.currentTimeMillis(), "state", "pending"));
                if (u.id.equals(com.netease.nimlib.local.LocalNim.get().getAccount())) {
                    Map<String, Object> event = Json.obj("id", "blind-date-invite-" + s.nextId(), "key", "BLIND_DATE_INVITE", "needReceipt", false,
                            "inviteUserInfo", Json.obj("id", Long.parseLong(inviter.id), "avatar", inviter.avatar, "name", inviter.name,
                                    "sex", inviter.sex, "age", inviter.age(), "province", inviter.province, "city", inviter.city, "distance", ""),
                            "liveInviteInfo", Json.obj("liveId", live.get("liveId"), "ownerId", Long.parseLong(owner.id),
                                    "name", live.get("liveName"), "type", live.get("type"), "tag", live.get("tag"),
                                    "imRoomId", live.get("imRoomId"), "rtmpPullUrl", live.get("rtmpPullUrl"),
                                    "channelId", String.valueOf(live.get("channelId")), "desc", "", "avatar", owner.avatar, "sex", owner.sex));
                    com.netease.nimlib.local.LocalNim.deliverBroadcast(new com.netease.nimlib.sdk.msg.model.BroadcastMessage(System.nanoTime(),
                            "server", System.currentTimeMillis(), Json.write(Json.obj("type", "serverPush",
                                    "data", Json.obj("eventList", List.of(event))))));
                }
                break;
            }
        }
    }

    /** The user's answer (type agree, refuse) to his latest system invite; a closed popup (type other) only ends a pending one. */
    private static Object answerInvite(Store s, Call call) {
        Store.User me = call.user();
        String type = call.required("type");
        synchronized (s) {
            Map<String, Object> invite = null;
            for (Map<String, Object> i : s.blindDateInvites) {
                if (me.id.equals(i.get("toUid"))) {
                    invite = i;
                }
            }
            if (invite == null) {
                throw ApiError.notFound("邀请已失效");
            }
            if (!"other".equals(type) || "pending".equals(invite.get("state"))) {
                invite.put("state", type);
            }
            return Json.obj("result", true);
        }
    }

    /** The host's (booth 0) and the seated guests' mics (MuteInfo {id, boothIndex, muteStatus, forbidStatus}). */
    private static List<Object> seatMute(Map<String, Object> live) {
        List<Object> list = new ArrayList<>();
        Map<Integer, String> all = new java.util.TreeMap<>(seats(live));
        all.put(0, (String) live.get("ownerId"));
        for (Map.Entry<Integer, String> seat : all.entrySet()) {
            String uid = seat.getValue();
            list.add(Json.obj("id", Long.parseLong(uid), "boothIndex", seat.getKey(),
                    "muteStatus", muted(live).contains(uid) ? "mute" : "unmute",
                    "forbidStatus", voiceBanned(live).contains(uid) ? "enable" : "disable")); // "enable": the ban is on
        }
        return list;
    }

    /** The guests and host who muted their mic. */
    @SuppressWarnings("unchecked")
    private static Set<String> muted(Map<String, Object> live) {
        return (Set<String>) live.computeIfAbsent("muted", k -> new java.util.LinkedHashSet<String>());
    }

    /** How long a viewer watches before the room's red packet can be opened. */
    static final int WATCH_SECONDS = 5;

    /** The viewer's watch mission in a room, started when first asked for: {id, start, finished}. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> mission(Store s, Map<String, Object> live, Store.User me) {
        Map<String, Map<String, Object>> missions = (Map<String, Map<String, Object>>)
                live.computeIfAbsent("missions", k -> new java.util.HashMap<String, Map<String, Object>>());
        return missions.computeIfAbsent(me.id, k -> Json.obj("id", Integer.parseInt(s.nextId()),
                "start", System.currentTimeMillis(), "finished", false));
    }

    /** WatchLiveMission: its state, the seconds left, the red packet's texts and prize. */
    private static Map<String, Object> watchLive(Store.User owner, Map<String, Object> m) {
        long left = Math.max(0, WATCH_SECONDS - (System.currentTimeMillis() - (Long) m.get("start")) / 1000);
        boolean finished = (Boolean) m.get("finished");
        return Json.obj("id", m.get("id"), "status", finished ? "finish" : "default", "title", "观看直播领红包",
                "desc", "看满" + WATCH_SECONDS + "秒可开红包", "countdownSeconds", (int) left,
                "rewardKey", "gift_rose", "rewardValue", "1", "rewardDesc", "玫瑰×1",
                "redPacketInfo", Json.obj("avatar", owner.avatar, "title", owner.name + "的红包",
                        "desc", "恭喜发财", "tipDesc", "看直播抢红包", "rewardTitle", "恭喜获得",
                        "rewardDesc", "玫瑰×1", "btnDesc", "收下"));
    }

    private static Map<String, Object> item(Store s, Map<String, Object> live) {
        Store.User owner = s.userById((String) live.get("ownerId"));
        return Json.obj("liveId", live.get("liveId"), "liveName", live.get("liveName"),
                "coverUrl", owner.avatar, "nickName", owner.name, "ownerId", Long.parseLong(owner.id),
                "showNumber", members(live).size(), "imRoomId", live.get("imRoomId"),
                "rtmpPullUrl", live.get("rtmpPullUrl"), "type", live.getOrDefault("type", "live"),
                "matchmaker", "true".equals(owner.extra.get("matchmaker")), // a certified matchmaker's room
                "officialRoom", false, "tag", live.get("tag"), "attachStatus", "");
    }

    private static Map<String, Object> info(Store s, Map<String, Object> live) {
        // the room's number (its id), shown on the host bar; the cover is the host's avatar
        return Json.obj("id", live.get("liveId"), "name", live.get("liveName"), "number", live.get("liveId"),
                "coverUrl", s.userById((String) live.get("ownerId")).avatar,
                "ownerId", Integer.parseInt((String) live.get("ownerId")), "tag", live.get("tag"),
                "type", live.getOrDefault("type", "live"), "onlineCount", members(live).size(),
                "status", live.getOrDefault("status", "living"));
    }

    /** The open live the user hosts, else one she watches; null if none. */
    static Map<String, Object> liveOf(Store s, String userId) {
        Map<String, Object> watched = null;
        for (Map<String, Object> live : s.lives.values()) {
            if (userId.equals(live.get("ownerId"))) {
                return live;
            }
            watched = watched == null && members(live).contains(userId) ? live : watched;
        }
        return watched;
    }

    private static Map<String, Object> live(Store s, String liveId) {
        Map<String, Object> live = s.lives.get(liveId);
        if (live == null) {
            throw ApiError.badParam("no live " + liveId);
        }
        return live;
    }

    /** The guest seats: booth index -> user id. */
    @SuppressWarnings("unchecked")
    static Map<Integer, String> seats(Map<String, Object> live) {
        return (Map<Integer, String>) live.computeIfAbsent("seats", k -> new java.util.HashMap<Integer, String>());
    }

    /** The seats as Seat and SeatUserInfo lists: the host at booth 0, then the guest seats. */
    private static void seatUsersAndStatus(Store s, Map<String, Object> live, List<Object> seatUsers, List<Object> seatStatus) {
        for (int booth = 0; booth <= 2; booth++) {
            String uid = booth == 0 ? (String) live.get("ownerId") : seats(live).get(booth);
            seatStatus.add(Json.obj("id", uid == null ? null : Long.parseLong(uid), "boothIndex", booth, "status", "enable"));
            if (uid != null) {
                Store.User u = s.userById(uid);
                seatUsers.add(Json.obj("id", Long.parseLong(uid), "name", u.name, "avatar", u.avatar,
                        "age", u.age(), "city", u.city, "sex", u.sex, "boothIndex", booth));
            }
        }
    }

    /** The viewers the host invited to a seat. */
    @SuppressWarnings("unchecked")
    private static Set<String> invited(Map<String, Object> live) {
        return (Set<String>) live.computeIfAbsent("invited", k -> new java.util.LinkedHashSet<String>());
    }

    /** The viewers whose voice the host banned. */
    @SuppressWarnings("unchecked")
    static Set<String> voiceBanned(Map<String, Object> live) {
        return (Set<String>) live.computeIfAbsent("voiceBanned", k -> new java.util.LinkedHashSet<String>());
    }

    /** The viewers the host put out of her live. */
    @SuppressWarnings("unchecked")
    private static Set<String> kicked(Map<String, Object> live) {
        return (Set<String>) live.computeIfAbsent("kicked", k -> new java.util.LinkedHashSet<String>());
    }

    @SuppressWarnings("unchecked")
    private static List<String> queue(Map<String, Object> live) {
        return (List<String>) live.computeIfAbsent("queue", k -> new ArrayList<String>());
    }

    /** A viewer's place: "liveAttach" on a seat, "waitQueue" queued, "ordinary" otherwise. */
    private static String status(Map<String, Object> live, Store.User u) {
        return seats(live).containsValue(u.id) ? "liveAttach" : queue(live).contains(u.id) ? "waitQueue" : "ordinary";
    }

    /** The server's key/value message (type 10113) to the room's IM chat room. */
    private static void roomMessage(Map<String, Object> live, String key, String value) {
        String json = Json.write(Json.obj("type", 10113, "attrs", Json.obj("key", key, "value", value)));
        com.netease.nimlib.local.LocalNim.deliverIncoming(com.netease.nimlib.local.LocalNim.chatRoomCustomMessage(
                (String) live.get("imRoomId"), "server", json));
    }

    @SuppressWarnings("unchecked")
    static Set<String> members(Map<String, Object> live) {
        return (Set<String>) live.get("members");
    }

    /**
     * The entry banner of a user who enters a chat room (WELCOME_ENTER, read as FamilyMemberData):
     * the user with his generosity level, his noble badge and the banner's text.
     */
    static Map<String, Object> welcome(Store s, Store.User u) {
        Map<String, Object> user = Views.user(u);
        user.put("generosityLevel", LevelsApi.level(LevelsApi.value(s, u, true)).get("level"));
        return Json.obj("id", "welcome-enter-" + s.nextId(), "key", "WELCOME_ENTER", "needReceipt", true,
                "user", user, "vipInfo", Views.vipInfo(u), "desc", "进入了聊天室");
    }
}
