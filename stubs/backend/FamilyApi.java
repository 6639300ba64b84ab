// Part of LocalBackend, the stand-in for the app's HTTP backend: families. Creating one (a user may
// own or belong to one family at a time), the family home and ranking lists, a family's profile as
// its members, guests and visitors see it, applying to join (straight in when the family approves
// automatically, else an application the owner or a co-owner agrees to or ignores), leaving,
// dismissing, editing the profile and announcement, daily check-in (prestige) and the prestige
// boards, the member list (kick out, appoint), settings, speakers, the family boards (from the gift
// bills), red packets (send, check, open, details; the server puts each into the family's team chat
// through the IM replacement) and a new member's join red packet (offered by the JOIN_FAMILY push),
// the chat's top-one badge, @everyone count, shown gifts and hang-up room bar (the room a manager
// shows, pushed to the members when shown or taken down; else a member's open live), the pushes of a
// speaker (to the members, or all for a world speaker) and of a member's mount and entry effect as
// he opens the chat (its badge request), "luck you" wishes (bought with coins, drawn from
// the gift catalogue), the family's group-chat record (a NIM team) for the app's chat-info list, and
// the family chest (opened by a day's activity, filled from that day's gifts between members, shared
// out the next day among the members who checked in).
// State is Store.families (and Store.redPackets, wishesLeft, wishPrizes).
package backend;

import app.font.ApiUrls;

import com.netease.nimlib.local.LocalNim;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class FamilyApi {

    /** Prestige a member's daily check-in adds (the app's check-in toast says +5). */
    static final int CHECK_IN_PRESTIGE = 5;
    /** Prestige per family level. */
    static final int PRESTIGE_PER_LEVEL = 1000;
    static final int MAX_NAME_LENGTH = 20;
    static final int MAX_ANNOUNCEMENT_LENGTH = 300;

    /** One family. */
    public static final class Family {
        public final String id;
        /** The app's chat id of the family's group chat. */
        public final String chatId;
        /** The NIM team the group chat runs on. */
        public final String teamId;
        public final long createTime;
        public String name;
        public String icon;
        public String announcement;
        public String ownerId;
        public long prestige;
        public boolean guestAccessible = true;
        public boolean autoProcessApply;
        /** Member id -> "owner", "co_owner" or "member", in joining order. */
        public final Map<String, String> members = new LinkedHashMap<>();
        /** Visitors who entered the chat as guests. */
        public final Set<String> guests = new LinkedHashSet<>();
        /** Members who turned the family chat's notifications off. */
        public final Set<String> noDisturb = new LinkedHashSet<>();
        /** Applicant id -> "examining", "agree" or "ignore", in applying order. */
        public final Map<String, String> applications = new LinkedHashMap<>();
        public final Map<String, LocalDate> checkIns = new LinkedHashMap<>();
        /** Every day each member checked in on (the chest pays those who checked in the day before). */
        public final Map<String, Set<LocalDate>> checkInDays = new LinkedHashMap<>();
        /** Chest draws: {uid, day (LocalDate), coin (Long), received (Boolean), time}, oldest first. */
        public final List<Map<String, Object>> chestDraws = new ArrayList<>();
        /** Prestige members brought in: {uid, prestige, time}, oldest first (the prestige boards). */
        public final List<Map<String, Object>> prestigeLog = new ArrayList<>();
        /** Speakers sent from the family: {uid, type, content, price, time}, oldest first. */
        public final List<Map<String, Object>> speakers = new ArrayList<>();
        /** Muted member id -> end of the mute (epoch ms; Long.MAX_VALUE for ever), in muting order. */
        public final Map<String, Long> muted = new LinkedHashMap<>();
        /** Member id -> the join red packet they sent on joining. */
        public final Map<String, String> joinRedPackets = new LinkedHashMap<>();
        /** The voice room a manager shows in the family chat (its hang-up room), or null. */
        public String shownRoomId;
        /** Gift bills whose animation the family chat has shown. */
        public final Set<String> shownGifts = new LinkedHashSet<>();

        Family(String id, long now) {
            this.id = id;
            this.chatId = "family_" + id;
            this.teamId = "team_" + id;
            this.createTime = now;
        }

        /** "owner", "co_owner", "member", "guest" or "unknown" (FamilyRole names). */
        public String roleOf(String uid) {
            String role = members.get(uid);
            if (role != null) {
                return role;
            }
            return guests.contains(uid) ? "guest" : "unknown";
        }

        boolean isManager(String uid) {
            String role = members.get(uid);
            return "owner".equals(role) || "co_owner".equals(role);
        }
    }

    /** A family red packet: coins taken from the sender, split into shares that members grab. */
    public static final class RedPacket {
        public final String id;
        public final String familyId;
        public final String senderId;
        public final String title;
        public final long coins;
        public final boolean password;
        public final long time;
        /** Shares not grabbed yet, in the order they are handed out. */
        public final List<Long> shares = new ArrayList<>();
        /** Who grabbed how many coins, in grabbing order. */
        public final Map<String, Long> grabs = new LinkedHashMap<>();
        /** When each grab happened (ms), by user id. */
        public final Map<String, Long> grabTimes = new LinkedHashMap<>();

        RedPacket(String id, String familyId, String senderId, String title, long coins, int num, boolean password, long time) {
            this.id = id;
            this.familyId = familyId;
            this.senderId = senderId;
            this.title = title;
            this.coins = coins;
            this.password = password;
            this.time = time;
            for (int i = 0; i < num; i++) {
                shares.add(coins / num + (i == 0 ? coins % num : 0));
            }
        }
    }

    /** Minutes of each mute time key (BanUserClickListener's keys); -1 for ever. */
    static final Map<String, Long> MUTE_MINUTES = Map.of("tenMinutes", 10L, "oneHour", 60L, "twelveHour", 720L,
            "oneDay", 1440L, "sevenDays", 10080L, "forever", -1L);

    /** A chat room's admin mutes a user there till a time (ms; Long.MAX_VALUE for good), pushed to him as BAN_USER. */
    private static Map<String, Object> chatroomMute(Store s, Store.User me, String roomId, String uid, long minutes) {
        Store.User to;
        Map<String, Object> event;
        synchronized (s) {
            to = s.userById(uid);
            if (!me.extra.containsKey("chatroomAdmin." + roomId) || to == null || to == me) {
                throw ApiError.forbidden("没有禁言该成员的权限");
            }
            to.extra.put("chatroomMute." + roomId, String.valueOf(minutes < 0 ? Long.MAX_VALUE : System.currentTimeMillis() + minutes * 60_000));
            event = Json.obj("id", "ban-user-" + s.nextId(), "key", "BAN_USER", "needReceipt", true, "hadBan", true,
                    "user", Views.user(to), "countDown", chatroomMuteCountDown(to, roomId));
        }
        Pushes.send(to, event);
        return Json.obj("hadBan", true);
    }

    /** The rest of a user's mute in a chat room as a CountDown ({} when not muted; "for good" as 100 years). */
    static Map<String, Object> chatroomMuteCountDown(Store.User u, String roomId) {
        return muteCountDown(Long.parseLong(u.extra.getOrDefault("chatroomMute." + roomId, "0")));
    }

    /** The rest of a mute till until (ms) as a CountDown ({} when it ended; Long.MAX_VALUE as 100 years). */
    static Map<String, Object> muteCountDown(long until) {
        long now = System.currentTimeMillis();
        if (until <= now) {
            return Json.obj();
        }
        long seconds = Math.min(until - now, 100L * 365 * 86_400_000L) / 1000;
        java.time.format.DateTimeFormatter f = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        java.time.ZonedDateTime start = java.time.ZonedDateTime.now(Store.ZONE);
        return Json.obj("startTime", start.format(f), "endTime", start.plusSeconds(seconds).format(f), "duration", seconds);
    }

    /** Coins a "luck you" wish costs (the recharge sheet's prices). */
    static final int WISH_PRICE = 10;

    /** Most shares a red packet splits into (the send form's limit). */
    static final int MAX_RED_PACKET_SHARES = 5;
    /** Coins of a new member's join red packet, split into MAX_RED_PACKET_SHARES. */
    static final int JOIN_RED_PACKET_COINS = 100;
    /** @everyone messages the owner may send in the family chat a day. */
    static final int AT_ALL_PER_DAY = 3;
    /** Least coins of a password red packet (the send form's limit). */
    static final int MIN_PASSWORD_RED_PACKET_COINS = 100;

    private FamilyApi() {
    }

    static Family familyOf(Store s, String uid) {
        for (Family f : s.families.values()) {
            if (f.members.containsKey(uid)) {
                return f;
            }
        }
        return null;
    }

    static Family familyById(Store s, String familyId) {
        Family f = s.families.get(familyId);
        if (f == null) {
            throw ApiError.notFound("家族不存在");
        }
        return f;
    }

    /**
     * A family that a registered user founded earlier (as the create call makes it), for setting
     * up a test's world; null when the user is already in a family.
     */
    public static Family addFamily(LocalBackend b, String ownerPhone, String name) {
        Store s = b.store();
        synchronized (s) {
            Store.User owner = s.userByPhone(ownerPhone);
            if (owner == null || familyOf(s, owner.id) != null) {
                return null;
            }
            Family f = new Family(s.nextId(), System.currentTimeMillis());
            f.name = name;
            f.icon = owner.avatar;
            f.announcement = "";
            f.ownerId = owner.id;
            f.members.put(owner.id, "owner");
            s.families.put(f.id, f);
            return f;
        }
    }

    static void install(LocalBackend b) {
        Store s = b.store();
        installChest(b);

        // May the caller create a family: only when they are in none (FamilyCreatePermissionCheckEvent).
        // No verification is asked for here, so a refusal is always shown as the tip.
        b.on(ApiUrls.FAMILY_CREATE_PERMISSION_CHECK, call -> {
            Store.User me = call.user();
            synchronized (s) {
                Family mine = familyOf(s, me.id);
                return Json.obj("permitted", mine == null, "fullVerified", true,
                        "tip", mine == null ? "" : "你已加入家族「" + mine.name + "」，不能再创建家族");
            }
        });

        // Create (FamilyCreateEvent): the caller becomes its owner.
        b.on(ApiUrls.FAMILY_CREATE, call -> {
            Store.User me = call.user();
            String name = call.required("name");
            String icon = call.required("icon");
            String announcement = call.str("announcement");
            checkLengths(name, announcement);
            synchronized (s) {
                if (familyOf(s, me.id) != null) {
                    throw ApiError.forbidden("你已加入家族，不能再创建家族");
                }
                for (Family f : s.families.values()) {
                    if (f.name.equals(name)) {
                        throw ApiError.forbidden("家族名称已被使用");
                    }
                }
                Family f = new Family(s.nextId(), System.currentTimeMillis());
                f.name = name;
                f.icon = icon;
                f.announcement = announcement;
                f.ownerId = me.id;
                f.members.put(me.id, "owner");
                s.families.put(f.id, f);
                return Json.obj("result", true, "chatId", f.chatId, "family", familyJson(s, f));
            }
        });

        // The family home: the caller's family card (MainFamilyEvent), no recommendation popup.
        b.on(ApiUrls.FAMILY_MAIN, call -> {
            Store.User me = call.user();
            synchronized (s) {
                Family mine = familyOf(s, me.id);
                return Json.obj("myFamily", mine == null ? Json.obj() : familyJson(s, mine),
                        "listTypes", Json.obj("title", "家族排行"));
            }
        });
        b.on(ApiUrls.FAMILY_MAIN_RECOMMEND_DIALOG, call -> {
            call.user();
            return Json.obj();
        });

        // Ranking lists (FamilyInfo items): all/day/week by prestige, footprint = families visited.
        b.on(ApiUrls.FAMILY_LIST_URL, call -> {
            Store.User me = call.user();
            String type = call.str("type");
            synchronized (s) {
                List<Family> families = new ArrayList<>(s.families.values());
                if (type.equals("footprint")) {
                    List<String> visited = s.familyFootprints.getOrDefault(me.id, new ArrayList<>());
                    families.clear();
                    for (int i = visited.size() - 1; i >= 0; i--) {
                        Family f = s.families.get(visited.get(i));
                        if (f != null) {
                            families.add(f);
                        }
                    }
                } else {
                    families.sort((x, y) -> Long.compare(y.prestige, x.prestige));
                }
                List<Map<String, Object>> items = new ArrayList<>();
                for (Family f : families) {
                    Map<String, Object> item = familyJson(s, f);
                    item.put("status", f.members.containsKey(me.id) ? "join" : "");
                    item.put("roomType", "");
                    item.put("tags", new ArrayList<>());
                    items.add(item);
                }
                return call.listAnswer(items);
            }
        });

        // A family's profile by id or chat id (FamilyProfileEvent), as the caller's role sees it.
        b.on(ApiUrls.FAMILY_PROFILE_URL, call -> {
            Store.User me = call.user();
            String id = call.str("id");
            String chatId = call.str("chatId");
            synchronized (s) {
                Family f = null;
                for (Family x : s.families.values()) {
                    if (x.id.equals(id) || x.chatId.equals(chatId)) {
                        f = x;
                    }
                }
                if (f == null) {
                    throw ApiError.notFound("家族不存在");
                }
                List<String> visited = s.familyFootprints.computeIfAbsent(me.id, k -> new ArrayList<>());
                visited.remove(f.id);
                visited.add(f.id);
                String role = f.roleOf(me.id);
                List<Map<String, Object>> members = new ArrayList<>();
                int online = 0;
                for (Map.Entry<String, String> m : f.members.entrySet()) {
                    Store.User u = s.userById(m.getKey());
                    if (u == null) {
                        continue;
                    }
                    if (u.foreground) {
                        online++;
                    }
                    Map<String, Object> member = Views.user(u);
                    member.put("role", m.getValue());
                    members.add(member);
                }
                int pending = 0;
                if (f.isManager(me.id)) {
                    for (String status : f.applications.values()) {
                        if (status.equals("examining")) {
                            pending++;
                        }
                    }
                }
                return Json.obj(
                        "family", familyJson(s, f),
                        "role", role,
                        "familyExtraInfo", Json.obj(
                                "checked", LocalDate.now(Store.ZONE).equals(f.checkIns.get(me.id)),
                                "onlineMemberCount", online,
                                "totalMemberCount", f.members.size(),
                                "familyJoinTipCount", pending,
                                "members", members),
                        "familySetting", Json.obj(
                                "messageNotDisturb", f.noDisturb.contains(me.id),
                                "guestAccessible", f.guestAccessible,
                                "autoProcessApply", f.autoProcessApply),
                        "familyPrestigeInfo", Json.obj(
                                "prestigeDesc", "成员每日签到 +" + CHECK_IN_PRESTIGE + " 威望",
                                "distributionDesc", "",
                                "familyPrestige", f.prestige,
                                "roomPrestige", 0));
            }
        });

        // Apply to join (FamilyApplyJoinEvent). role=guest enters the chat as a visitor (when the
        // family lets guests in); role=member joins at once when the family approves automatically,
        // otherwise leaves an application for the owner or a co-owner.
        b.on(ApiUrls.FAMILY_APPLY_JOIN_URL, call -> {
            Store.User me = call.user();
            String role = call.str("role").isEmpty() ? "member" : call.str("role");
            Family f;
            Map<String, Object> answer;
            synchronized (s) {
                f = familyById(s, call.required("familyId"));
                if (role.equals("guest")) {
                    if (!f.members.containsKey(me.id)) {
                        if (!f.guestAccessible) {
                            throw ApiError.forbidden("该家族暂不接待访客");
                        }
                        f.guests.add(me.id);
                    }
                    return Json.obj("result", true, "chatId", f.chatId, "chatInfo", chatJson(f, me.id),
                            "joinFamilyStatus", f.members.containsKey(me.id));
                }
                if (!role.equals("member")) {
                    throw ApiError.badParam("role is not member or guest");
                }
                if (f.members.containsKey(me.id)) {
                    throw ApiError.forbidden("你已是该家族成员");
                }
                if (familyOf(s, me.id) != null) {
                    throw ApiError.forbidden("你已加入其他家族，请先退出");
                }
                if (f.autoProcessApply) {
                    join(f, me.id);
                } else {
                    f.applications.remove(me.id);
                    f.applications.put(me.id, "examining");
                }
                answer = Json.obj("result", true, "chatId", f.chatId, "chatInfo", chatJson(f, me.id),
                        "joinFamilyStatus", f.members.containsKey(me.id));
            }
            if ((Boolean) answer.get("joinFamilyStatus")) {
                pushJoined(f, me.id);
                postJoinGuide(s, f, me.id);
            }
            return answer;
        });

        // The applications to the caller's family, newest first (FamilyApplyJoinItem).
        b.on(ApiUrls.FAMILY_APPLY_JOIN_LIST, call -> {
            Store.User me = call.user();
            synchronized (s) {
                Family f = familyById(s, call.required("familyId"));
                if (!f.isManager(me.id)) {
                    throw ApiError.forbidden("只有族长和副族长可以审核申请");
                }
                List<Map<String, Object>> items = new ArrayList<>();
                List<Map.Entry<String, String>> all = new ArrayList<>(f.applications.entrySet());
                for (int i = all.size() - 1; i >= 0; i--) {
                    Store.User u = s.userById(all.get(i).getKey());
                    if (u == null) {
                        continue;
                    }
                    String status = all.get(i).getValue();
                    items.add(Json.obj("user", Views.user(u), "verify", u.extra.getOrDefault("verify", "none"),
                            "status", status,
                            "statusStr", status.equals("agree") ? "已同意" : status.equals("ignore") ? "已忽略" : "已处理")); // an examining row shows it once processed
                }
                return call.listAnswer(items);
            }
        });

        // Agree to or ignore an application to the caller's family (the app sends no family id).
        b.on(ApiUrls.FAMILY_PROCESS_APPLY_URL, call -> {
            Store.User me = call.user();
            String uid = call.required("uid");
            String action = call.required("action");
            if (!action.equals("agree") && !action.equals("ignore")) {
                throw ApiError.badParam("action is not agree or ignore");
            }
            Family f;
            synchronized (s) {
                f = familyOf(s, me.id);
                if (f == null || !f.isManager(me.id)) {
                    throw ApiError.forbidden("只有族长和副族长可以审核申请");
                }
                if (!"examining".equals(f.applications.get(uid))) {
                    throw ApiError.notFound("申请不存在或已处理");
                }
                if (action.equals("agree")) {
                    if (familyOf(s, uid) != null) {
                        f.applications.put(uid, "ignore");
                        throw ApiError.forbidden("对方已加入其他家族");
                    }
                    join(f, uid);
                }
                f.applications.put(uid, action);
            }
            if (action.equals("agree")) {
                pushJoined(f, uid);
                postJoinGuide(s, f, uid);
            }
            return Json.obj("result", true, "uid", uid, "action", action);
        });

        // Leave (FamilyExitEvent); the owner dismisses the family instead.
        b.on(ApiUrls.FAMILY_EXIT_URL, call -> {
            Store.User me = call.user();
            synchronized (s) {
                Family f = familyById(s, call.required("familyId"));
                if (!f.members.containsKey(me.id)) {
                    throw ApiError.forbidden("你不是该家族成员");
                }
                if ("owner".equals(f.members.get(me.id))) {
                    throw ApiError.forbidden("族长不能退出家族，可以解散家族");
                }
                f.members.remove(me.id);
                f.checkIns.remove(me.id);
                return Json.obj("result", true);
            }
        });

        // Dismiss (owner only).
        b.on(ApiUrls.FAMILY_DISMISS_URL, call -> {
            Store.User me = call.user();
            synchronized (s) {
                Family f = familyById(s, call.required("familyId"));
                if (!me.id.equals(f.ownerId)) {
                    throw ApiError.forbidden("只有族长可以解散家族");
                }
                s.families.remove(f.id);
                return Json.obj("result", true);
            }
        });

        // Edit the announcement, or the icon, name and announcement (owner or co-owner).
        b.on(ApiUrls.FAMILY_EDIT_ANNOUNCEMENT_URL, call -> {
            Store.User me = call.user();
            String announcement = call.str("announcement");
            synchronized (s) {
                Family f = managedFamily(s, me, call.required("familyId"));
                checkLengths(f.name, announcement);
                f.announcement = announcement;
                return Json.obj("result", true, "announcement", announcement);
            }
        });
        b.on(ApiUrls.FAMILY_EDIT_PROFILE_URL, call -> {
            Store.User me = call.user();
            String name = call.required("name");
            String icon = call.required("icon");
            String announcement = call.str("announcement");
            checkLengths(name, announcement);
            synchronized (s) {
                Family f = managedFamily(s, me, call.required("familyId"));
                for (Family other : s.families.values()) {
                    if (other != f && other.name.equals(name)) {
                        throw ApiError.forbidden("家族名称已被使用");
                    }
                }
                f.name = name;
                f.icon = icon;
                f.announcement = announcement;
                return Json.obj("result", true, "family", familyJson(s, f));
            }
        });

        // Daily check-in of a member: once a day, adds prestige to the family.
        b.on(ApiUrls.FAMILY_CHECK_IN_URL, call -> {
            Store.User me = call.user();
            synchronized (s) {
                Family f = familyById(s, call.required("familyId"));
                if (!f.members.containsKey(me.id)) {
                    throw ApiError.forbidden("加入家族后才能签到");
                }
                LocalDate today = LocalDate.now(Store.ZONE);
                if (today.equals(f.checkIns.get(me.id))) {
                    throw ApiError.forbidden("今天已经签到过了");
                }
                f.checkIns.put(me.id, today);
                f.checkInDays.computeIfAbsent(me.id, k -> new LinkedHashSet<>()).add(today);
                f.prestige += CHECK_IN_PRESTIGE;
                f.prestigeLog.add(Json.obj("uid", me.id, "prestige", (long) CHECK_IN_PRESTIGE, "time", System.currentTimeMillis()));
                return Json.obj("result", true, "prestige", f.prestige);
            }
        });

        // The family's boards (the chat's top-one badge): its rule and level (the love board opens
        // from level 3), the girls by the gifts they received, everyone by the gifts they sent, and
        // man-woman pairs of members by the gifts between them; over "daily"/"day" or "weekly"/"week".
        b.on(ApiUrls.familyBoardRule, call -> {
            call.user();
            synchronized (s) {
                Family f = familyById(s, call.required("familyId"));
                return Json.obj("rule", "家族榜按成员收到和送出的礼物金币排名，家族3级开启情侣榜",
                        "familyRank", 1 + f.prestige / PRESTIGE_PER_LEVEL);
            }
        });
        b.on(ApiUrls.FAMILY_BOARD_LIST, call -> {
            call.user();
            boolean girls = call.str("boardType").equals("girl");
            synchronized (s) {
                Family f = familyById(s, call.required("familyId"));
                List<Map<String, Object>> items = new ArrayList<>();
                for (Map.Entry<String, Long> e : BoardsApi.ranked(s, BoardsApi.since(call.str("timeType")), !girls, "")) {
                    Store.User u = s.userById(e.getKey());
                    if (u != null && f.members.containsKey(u.id) && (!girls || u.sex.equals("WOMAN"))) {
                        items.add(Json.obj("user", Views.user(u), "desc", e.getValue() + (girls ? "魅力值" : "财富值")));
                    }
                }
                return call.listAnswer(items);
            }
        });
        b.on(ApiUrls.FAMILY_LOVE_BOARD_LIST, call -> {
            call.user();
            synchronized (s) {
                Family f = familyById(s, call.required("familyId"));
                List<Map<String, Object>> items = new ArrayList<>();
                for (Map.Entry<List<String>, Long> e : BoardsApi.rankedPairs(s, BoardsApi.since(call.str("timeType")))) {
                    if (f.members.containsKey(e.getKey().get(0)) && f.members.containsKey(e.getKey().get(1))) {
                        items.add(Json.obj("maleUser", Views.user(s.userById(e.getKey().get(0))),
                                "femaleUser", Views.user(s.userById(e.getKey().get(1))), "desc", "亲密度 " + e.getValue()));
                    }
                }
                return call.listAnswer(items);
            }
        });

        // "Luck you" wishes: bought at WISH_PRICE coins each, then spent on draws from the prize pool
        // (the gift catalogue), one prize a wish.
        b.on(ApiUrls.SKY_LIGHT_INDEX, call -> {
            Store.User me = call.user();
            synchronized (s) {
                List<String> notices = new ArrayList<>();
                for (int i = s.wishPrizes.size() - 1; i >= 0 && notices.size() < 10; i--) {
                    Map<String, Object> prize = s.wishPrizes.get(i);
                    Store.User u = s.userById((String) prize.get("uid"));
                    notices.add((u == null ? "" : u.name) + " 许愿获得 " + GiftsApi.gift((String) prize.get("productId"))[2]);
                }
                return Json.obj("remainCount", s.wishesLeft.getOrDefault(me.id, 0), "remainCoin", me.coins,
                        "noticeList", notices, "noticeSwitch", !"off".equals(me.extra.get("wishNotice")),
                        "rankListUrl", b.baseUrl() + "page/luck/rank", "prizePoolUrl", b.baseUrl() + "page/luck/pool",
                        "prozeRecordUrl", b.baseUrl() + "page/luck/record", "ruleUrl", b.baseUrl() + "page/luck/rule");
            }
        });
        b.on(ApiUrls.LUCK_ROOM_POOL, call -> {
            call.user();
            return Json.obj("coinGiftProducts", GiftsApi.catalogue(b));
        });
        b.on(ApiUrls.SKY_LIGHT_BUY_WISH_URL, call -> {
            Store.User me = call.user();
            int count = call.integer("count", 0);
            if (count < 1) {
                throw ApiError.badParam("次数不正确");
            }
            synchronized (s) {
                if (me.coins < (long) count * WISH_PRICE) {
                    return Json.obj("result", "coinNotEnough");
                }
                me.coins -= (long) count * WISH_PRICE;
                s.wishesLeft.merge(me.id, count, Integer::sum);
                return Json.obj("result", "success", "remainCount", s.wishesLeft.get(me.id));
            }
        });
        b.on(ApiUrls.SKY_LIGHT_MAKE_WISH, call -> {
            Store.User me = call.user();
            int count = call.integer("count", 0);
            synchronized (s) {
                int left = s.wishesLeft.getOrDefault(me.id, 0);
                if (count < 1 || count > left) {
                    return Json.obj("result", "countNotEnough", "remainCount", String.valueOf(left), "awardList", new ArrayList<>());
                }
                s.wishesLeft.put(me.id, left - count);
                List<Map<String, Object>> awards = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    Object[] gift = GiftsApi.GIFTS[s.random.nextInt(GiftsApi.GIFTS.length)];
                    s.wishPrizes.add(Json.obj("uid", me.id, "productId", gift[0], "time", System.currentTimeMillis()));
                    awards.add(Json.obj("icon", b.baseUrl() + "static/gift/" + gift[1] + ".png", "title", gift[2],
                            "desc", gift[3] + "金币"));
                }
                return Json.obj("result", "success", "remainCount", String.valueOf(left - count), "awardList", awards);
            }
        });
        b.on(ApiUrls.SKY_LIGHT_AWARD_NOTICE, call -> {
            Store.User me = call.user();
            synchronized (s) {
                boolean on = call.bool("noticeEnable", true);
                me.extra.put("wishNotice", on ? "on" : "off");
                return Json.obj("result", on);
            }
        });

        // A speaker from the family chat (AddSpeakerEvent): "worldSpeaker" or "familySpeaker" at the price
        // the operator's remote config (familySpeakerConfig) shows, paid from the sender's coins, and sent out
        // (FAMILY_SPEAKER).
        b.on(ApiUrls.FAMILY_SPEAKER_ADD_URL, call -> {
            Store.User me = call.user();
            String type = call.required("type");
            String content = call.required("content");
            Map<String, Object> speaker;
            List<Store.User> to = new ArrayList<>();
            synchronized (s) {
                Family f = familyById(s, call.required("familyId"));
                if (!f.members.containsKey(me.id)) {
                    throw ApiError.forbidden("加入家族后才能发喇叭");
                }
                Object config = s.remoteConfig.get("familySpeakerConfig");
                Object prices = config == null ? null : ((Map<?, ?>) Json.parse(String.valueOf(config))).get(type);
                if (!type.equals("worldSpeaker") && !type.equals("familySpeaker") || !(prices instanceof Map)) {
                    throw ApiError.badParam("没有这种喇叭");
                }
                long coins = Long.parseLong(String.valueOf(((Map<?, ?>) prices).get("price")));
                if (me.coins < coins) {
                    throw new ApiError(ApiError.NOT_ENOUGH_COINS, "金币不足，请先充值");
                }
                me.coins -= coins;
                f.speakers.add(Json.obj("uid", me.id, "type", type, "content", content, "price", coins,
                        "time", System.currentTimeMillis()));
                speaker = speakerPush(s, f, me, type, content);
                // a family speaker reaches the family's members, a world speaker every user signed in
                for (Store.User u : s.usersById.values()) {
                    if (type.equals("worldSpeaker") || f.members.containsKey(u.id)) {
                        to.add(u);
                    }
                }
            }
            for (Store.User u : to) {
                Pushes.send(u, speaker);
            }
            return Json.obj("success", true);
        });

        // Settings (FamilySetting): guest access (owner or co-owner), automatic approval (owner), and
        // the caller's own no-disturb flag; each only when sent.
        b.on(ApiUrls.FAMILY_SETTING_URL, call -> {
            Store.User me = call.user();
            synchronized (s) {
                Family f = familyById(s, call.required("familyId"));
                if (!f.members.containsKey(me.id)) {
                    throw ApiError.forbidden("你不是该家族成员");
                }
                if (call.has("guestAccessible") && !f.isManager(me.id) || call.has("autoProcessApply") && !me.id.equals(f.ownerId)) {
                    throw ApiError.forbidden("没有权限修改该设置");
                }
                f.guestAccessible = call.bool("guestAccessible", f.guestAccessible);
                f.autoProcessApply = call.bool("autoProcessApply", f.autoProcessApply);
                if (call.bool("messageNotDisturb", f.noDisturb.contains(me.id))) {
                    f.noDisturb.add(me.id);
                } else {
                    f.noDisturb.remove(me.id);
                }
                return Json.obj("guestAccessible", f.guestAccessible, "autoProcessApply", f.autoProcessApply,
                        "messageNotDisturb", f.noDisturb.contains(me.id));
            }
        });

        // The member list by type (MemberInfo items: the user with role and prestige): all members,
        // girls, boys, or the guests; members only. The gift receiver picker asks at FAMILY_MEMBERS.
        LocalBackend.Endpoint memberList = call -> {
            Store.User me = call.user();
            String type = call.str("type").isEmpty() ? "all" : call.str("type");
            synchronized (s) {
                Family f = familyById(s, call.required("familyId"));
                if (!f.members.containsKey(me.id)) {
                    throw ApiError.forbidden("加入家族后才能查看成员");
                }
                List<String> ids = new ArrayList<>(type.equals("guest") ? f.guests : f.members.keySet());
                List<Map<String, Object>> items = new ArrayList<>();
                for (String id : ids) {
                    Store.User u = s.userById(id);
                    if (u == null || type.equals("girl") && !u.sex.equals("WOMAN") || type.equals("boy") && !u.sex.equals("MAN")) {
                        continue;
                    }
                    long prestige = 0;
                    for (Map<String, Object> entry : f.prestigeLog) {
                        prestige += id.equals(entry.get("uid")) ? (Long) entry.get("prestige") : 0;
                    }
                    Map<String, Object> user = Views.user(u);
                    user.put("role", f.roleOf(id));
                    user.put("owner", id.equals(f.ownerId));
                    user.put("prestige", prestige);
                    items.add(Json.obj("user", user, "onlineInfo", Json.obj("online", u.foreground),
                            "muted", f.muted.getOrDefault(id, 0L) > System.currentTimeMillis()));
                }
                return call.listAnswer(items);
            }
        };
        b.on(ApiUrls.FAMILY_MEMBER_LIST_URL, memberList);
        b.on(ApiUrls.FAMILY_MEMBERS, memberList);

        // Kick a member out: the owner anyone else, a co-owner plain members only.
        b.on(ApiUrls.FAMILY_KICK_OUT_URL, call -> {
            Store.User me = call.user();
            String uid = call.required("uid");
            synchronized (s) {
                Family f = familyById(s, call.required("familyId"));
                String role = f.members.get(uid);
                if (role == null) {
                    throw ApiError.notFound("对方不是该家族成员");
                }
                if (uid.equals(me.id) || !f.isManager(me.id) || !"owner".equals(f.members.get(me.id)) && !role.equals("member")) {
                    throw ApiError.forbidden("没有权限踢出该成员");
                }
                f.members.remove(uid);
                f.checkIns.remove(uid);
                return Json.obj("result", true);
            }
        });

        // The owner appoints: "co_owner", back to "member", or "owner" (handing the family over).
        b.on(ApiUrls.FAMILY_APPOINT_URL, call -> {
            Store.User me = call.user();
            String uid = call.required("uid");
            String role = call.required("role");
            if (!role.equals("co_owner") && !role.equals("member") && !role.equals("owner")) {
                throw ApiError.badParam("role is not co_owner, member or owner");
            }
            synchronized (s) {
                Family f = familyById(s, call.required("familyId"));
                if (!me.id.equals(f.ownerId)) {
                    throw ApiError.forbidden("只有族长可以任命");
                }
                if (uid.equals(me.id) || !f.members.containsKey(uid)) {
                    throw ApiError.notFound("对方不是该家族成员");
                }
                f.members.put(uid, role);
                if (role.equals("owner")) {
                    f.ownerId = uid;
                    f.members.put(me.id, "member");
                }
                return Json.obj("result", true);
            }
        });

        // A member's panel in the family chat (RoomUserPanelEvent): the user, the actions, and the
        // managers' further actions on a member of lower rank (mute, kick out).
        b.on(ApiUrls.FAMILY_CHAT_ROOM_USER_INFO, call -> {
            Store.User me = call.user();
            synchronized (s) {
                Family f = familyById(s, call.required("familyId"));
                Store.User u = s.userById(call.required("userId"));
                if (u == null) {
                    throw ApiError.notFound("用户不存在");
                }
                List<String> more = new ArrayList<>();
                boolean lower = "member".equals(f.members.get(u.id))
                        || "co_owner".equals(f.members.get(u.id)) && me.id.equals(f.ownerId);
                if (f.isManager(me.id) && lower) {
                    more.add("banSpeak");
                    more.add("kickOutFamily");
                }
                Map<String, Object> shown = f.shownRoomId == null ? null : s.rooms.get(f.shownRoomId);
                if (shown != null && me.id.equals(shown.get("ownerId")) && RoomsApi.seats(shown).contains(u.id)) {
                    more.add("kickOutSeat");
                }
                List<String> actions = u == me ? List.of() : List.of("follow", "chat", "sendGift", "atUser");
                Map<String, Object> user = Views.user(u);
                user.put("province", u.province);
                return Json.obj("user", user, "actionList", actions, "moreActionList", more,
                        "chatRoomId", "", "giftLightUp", String.valueOf(u.giftWall.size()),
                        "soliloquy", u.extra.getOrDefault("soliloquy", ""));
            }
        });

        // Mute a member in the family chat (chatroomId is the family's chat id) for type's time; the
        // owner mutes any other member, a co-owner plain members only. In a chat room (chatroomId of
        // Store.chatrooms) its admin mutes another user, who is pushed BAN_USER.
        b.on(ApiUrls.CHAT_ROOM_BAN_USER_URL, call -> {
            Store.User me = call.user();
            String uid = call.required("userId");
            Long minutes = MUTE_MINUTES.get(call.required("type"));
            if (minutes == null) {
                throw ApiError.badParam("type is not a mute time");
            }
            if (s.chatrooms.containsKey(call.required("chatroomId"))) {
                return chatroomMute(s, me, call.required("chatroomId"), uid, minutes);
            }
            Map<String, Object> chat;
            synchronized (s) {
                String chatId = call.required("chatroomId");
                Family f = s.families.values().stream().filter(x -> x.chatId.equals(chatId)).findFirst()
                        .orElseThrow(() -> ApiError.notFound("家族不存在"));
                String role = f.members.get(uid);
                if (!f.isManager(me.id) || role == null || uid.equals(me.id) || "owner".equals(role)
                        || "co_owner".equals(role) && !me.id.equals(f.ownerId)) {
                    throw ApiError.forbidden("没有禁言该成员的权限");
                }
                f.muted.put(uid, minutes < 0 ? Long.MAX_VALUE : System.currentTimeMillis() + minutes * 60_000);
                chat = chatJson(f, uid);
            }
            pushChat(s, uid, chat); // its status now says muted
            return Json.obj("hadBan", true);
        });

        // The family's muted members whose mute has not ended (MutedUserItem: user, muteTime); managers only.
        b.on(ApiUrls.FAMILY_MUTE_MEMBER_LIST, call -> {
            Store.User me = call.user();
            synchronized (s) {
                Family f = managedFamily(s, me, call.required("familyId"));
                List<Map<String, Object>> items = new ArrayList<>();
                long now = System.currentTimeMillis();
                for (Map.Entry<String, Long> m : f.muted.entrySet()) {
                    Store.User u = s.userById(m.getKey());
                    if (u != null && m.getValue() > now) {
                        items.add(Json.obj("user", Views.user(u), "muteTime", m.getValue() == Long.MAX_VALUE ? "永久"
                                : new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(m.getValue()))));
                    }
                }
                return call.listAnswer(items);
            }
        });

        // A manager lifts a member's mute.
        b.on(ApiUrls.FAMILY_DISMISS_MUTE_URL, call -> {
            Store.User me = call.user();
            String uid = call.required("uid");
            boolean lifted;
            Map<String, Object> chat;
            synchronized (s) {
                Family f = managedFamily(s, me, call.required("familyId"));
                lifted = f.muted.remove(uid) != null;
                chat = chatJson(f, uid);
            }
            if (lifted) {
                pushChat(s, uid, chat); // its status no longer says muted
            }
            return Json.obj("result", lifted);
        });

        // The family's prestige board (RankInfo items): members by the prestige they brought in over
        // timeType "day", "week" or "all".
        b.on(ApiUrls.FAMILY_PRESTIGE_LIST, call -> {
            call.user();
            long since = BoardsApi.since(call.str("timeType"));
            synchronized (s) {
                Family f = familyById(s, call.required("familyId"));
                Map<String, Long> totals = new LinkedHashMap<>();
                for (Map<String, Object> entry : f.prestigeLog) {
                    if ((Long) entry.get("time") >= since) {
                        totals.merge((String) entry.get("uid"), (Long) entry.get("prestige"), Long::sum);
                    }
                }
                List<Map.Entry<String, Long>> ranked = new ArrayList<>(totals.entrySet());
                ranked.sort((x, y) -> Long.compare(y.getValue(), x.getValue()));
                List<Map<String, Object>> items = new ArrayList<>();
                for (Map.Entry<String, Long> e : ranked) {
                    Store.User u = s.userById(e.getKey());
                    if (u != null) {
                        Map<String, Object> item = Views.user(u);
                        item.put("count", String.valueOf(e.getValue()));
                        item.put("countName", "威望");
                        items.add(item);
                    }
                }
                return call.listAnswer(items);
            }
        });

        // The family's hang-up rooms (RoomInfo2): the voice rooms its members own ("member", and the
        // play list), or the other rooms ("recommend"), busiest first.
        LocalBackend.Endpoint hangupRooms = call -> {
            Store.User me = call.user();
            boolean members = !call.str("type").equals("recommend");
            synchronized (s) {
                Family f = familyById(s, call.required("familyId"));
                List<Map<String, Object>> rooms = new ArrayList<>();
                for (Map<String, Object> r : s.rooms.values()) {
                    if (f.members.containsKey((String) r.get("ownerId")) == members) {
                        rooms.add(r);
                    }
                }
                rooms.sort((x, y) -> RoomsApi.members(y).size() - RoomsApi.members(x).size());
                List<Map<String, Object>> items = new ArrayList<>();
                for (Map<String, Object> r : rooms) {
                    Store.User owner = s.userById((String) r.get("ownerId"));
                    // managers show one room in the family chat ("enable") or may show this one ("disable")
                    String show = !f.isManager(me.id) ? "" : r.get("roomId").equals(f.shownRoomId) ? "enable" : "disable";
                    items.add(Json.obj("roomId", r.get("roomId"), "familyId", f.id, "tag", RoomsApi.tag(r),
                            "coverUrl", owner.avatar, "roomName", r.get("roomName"), "sceneSource", "room", "show", show,
                            "showNumber", String.valueOf(RoomsApi.members(r).size()), "nickName", owner.name));
                }
                return call.listAnswer(items);
            }
        };
        b.on(ApiUrls.FAMILY_VOICE_ROOM_HANGUP_LIST, hangupRooms);
        b.on(ApiUrls.FAMILY_VOICE_ROOM_HANGUP_PLAY_LIST, hangupRooms);

        // A manager shows a voice room in the family chat ("enable", in place of the one shown) or
        // takes it off ("disable"); the members' chats get the new bar (FAMILY_HANG_UP).
        b.on(ApiUrls.FAMILY_VOICE_ROOM_HANGUP_URL, call -> {
            Store.User me = call.user();
            String roomId = call.required("relationId");
            String show = call.required("show");
            Map<String, Object> bar;
            List<Store.User> to = new ArrayList<>();
            synchronized (s) {
                Family f = managedFamily(s, me, call.required("familyId"));
                if (!s.rooms.containsKey(roomId)) {
                    throw ApiError.notFound("房间不存在");
                }
                if (show.equals("enable")) {
                    f.shownRoomId = roomId;
                } else if (roomId.equals(f.shownRoomId)) {
                    f.shownRoomId = null;
                }
                // the members' family chats hear of it (FAMILY_HANG_UP, with the room bar)
                bar = hangUpRoomInfo(s, f);
                bar.putAll(Json.obj("id", "family-hang-up-" + s.nextId(), "key", "FAMILY_HANG_UP", "needReceipt", false));
                for (String uid : f.members.keySet()) {
                    to.add(s.userById(uid));
                }
            }
            for (Store.User u : to) {
                Pushes.send(u, bar);
            }
            return Json.obj("result", true);
        });

        // The family chat's room bar (FamilyHangUpRoomInfoEvent, hangUpRoomInfo).
        b.on(ApiUrls.FAMILY_HANG_UP_ROOM_INFO, call -> {
            call.user();
            synchronized (s) {
                return hangUpRoomInfo(s, familyById(s, call.required("familyId")));
            }
        });

        // The family chat's top-one badge (FamilyBoardTop1Event): today's first girl of the family
        // board, the owner, and for a guest the prompt to join unless they applied already.
        b.on(ApiUrls.FAMILY_BOARD_TOP1, call -> {
            Store.User me = call.user();
            Map<String, Object> top;
            List<Map<String, Object>> entries = new ArrayList<>();
            List<Store.User> to = new ArrayList<>();
            synchronized (s) {
                Family f = familyById(s, call.required("id"));
                top = Json.obj("user", Json.obj(), "desc", "");
                for (Map.Entry<String, Long> e : BoardsApi.ranked(s, BoardsApi.since("day"), false, "")) {
                    Store.User u = s.userById(e.getKey());
                    if (u != null && f.members.containsKey(u.id) && u.sex.equals("WOMAN")) {
                        top = Json.obj("user", Views.user(u), "desc", e.getValue() + "魅力值");
                        break;
                    }
                }
                boolean applied = "examining".equals(f.applications.get(me.id));
                top.put("owner", Views.user(s.userById(f.ownerId)));
                top.put("guestGuide", f.roleOf(me.id).equals("guest") && !applied);
                top.put("applicationStatus", applied);
                // the chat opens (it asks for its badge): a member's mount and entry effect are announced to the members
                Map<String, Object> mount = f.members.containsKey(me.id) ? riding(me, "家族") : null;
                Map<String, Object> effect = f.members.containsKey(me.id) ? entryEffect(b, me, "家族") : null;
                if (mount != null) {
                    mount.putAll(Json.obj("id", "family-riding-" + s.nextId(), "key", "FAMILY_ENTER_RIDING", "needReceipt", false));
                    entries.add(mount);
                }
                if (effect != null) {
                    effect.putAll(Json.obj("id", "family-effect-" + s.nextId(), "key", "FAMILY_SPECIAL_EFFECT", "needReceipt", false));
                    entries.add(effect);
                }
                for (String uid : entries.isEmpty() ? Set.<String>of() : f.members.keySet()) {
                    to.add(s.userById(uid));
                }
            }
            for (Store.User u : to) {
                for (Map<String, Object> entry : entries) {
                    Pushes.send(u, entry);
                }
            }
            return top;
        });

        // A gift's animation shown in the family chat: the bill is marked shown (result: newly).
        b.on(ApiUrls.FAMILY_GIFT_SHOWN, call -> {
            call.user();
            String billId = call.required("id");
            synchronized (s) {
                Family f = familyById(s, call.required("familyId"));
                if (s.giftBills.stream().noneMatch(bill -> billId.equals(bill.get("billId")))) {
                    throw ApiError.notFound("礼物记录不存在");
                }
                return Json.obj("result", f.shownGifts.add(billId));
            }
        });

        // The new-user gift offer the family gift button popped up (GiftDiscountDialogRunnable): the
        // server records it as shown to the caller (result: the first time).
        b.on(ApiUrls.GIFT_DISCOUNT, call -> {
            Store.User me = call.user();
            boolean first;
            synchronized (s) {
                first = me.extra.put("giftDiscountShown", "true") == null;
            }
            Pushes.config(s, me); // shown: his config's newPeoplePop
            return Json.obj("result", first);
        });

        // @everyone left today (FamilyAtUserNumberEvent): the owner's AT_ALL_PER_DAY less the
        // @everyone messages they sent in the family's team chat today (the IM replacement's store).
        b.on(ApiUrls.FAMILY_AT_USER_NUMBER_URL, call -> {
            Store.User me = call.user();
            Family f;
            synchronized (s) {
                f = familyById(s, call.required("familyId"));
                if (!me.id.equals(f.ownerId)) {
                    return Json.obj("remainNum", 0, "toast", "只有族长可以@全员");
                }
            }
            long used = 0;
            for (IMMessage m : LocalNim.messagesOf(f.teamId, SessionTypeEnum.Team)) {
                if (me.id.equals(m.getFromAccount()) && m.getAttachment() != null
                        && LocalDate.now(Store.ZONE).equals(dayOf(m.getTime()))
                        && Boolean.TRUE.equals(((Map<?, ?>) Json.parse(m.getAttachment().toJson(false))).get("mentionAll"))) {
                    used++;
                }
            }
            return Json.obj("remainNum", Math.max(0, AT_ALL_PER_DAY - used), "toast", "");
        });

        // ---- family red packets (the family chat's red-packet button; "from" is "family")

        // The send form's prompts; numDesc stands in for an empty share count, title for an empty title.
        b.on(ApiUrls.redPacketBasicPrompt, call -> {
            call.user();
            return Json.obj("amountDesc", "输入金币数", "numDesc", String.valueOf(MAX_RED_PACKET_SHARES),
                    "title", "恭喜发财，大吉大利");
        });

        // Send (SendRedPacketModel): coinAmount coins from the sender's
        // balance, split into num shares, to a family the sender belongs to.
        b.on(ApiUrls.SEND_RED_PACKET_URL, call -> {
            Store.User me = call.user();
            if (!call.str("from").equals("family")) {
                throw ApiError.badParam("only family red packets are sent here");
            }
            // the form sends the packet's amount as coinAmount, and a password packet's also as passwordCoinAmount
            boolean password = !call.str("passwordCoinAmount").isEmpty();
            long coins = call.number("coinAmount", 0);
            int num = call.integer("num", 0);
            String title = call.required("title");
            if (coins <= 0 || password && coins < MIN_PASSWORD_RED_PACKET_COINS) {
                throw ApiError.badParam("红包金币数不正确");
            }
            if (num < 1 || num > MAX_RED_PACKET_SHARES || num > coins) {
                throw ApiError.badParam("红包数量不正确");
            }
            Family f;
            RedPacket packet;
            synchronized (s) {
                f = familyById(s, call.required("toOtherId"));
                if (!f.members.containsKey(me.id)) {
                    throw ApiError.forbidden("加入家族后才能发红包");
                }
                if (me.coins < coins) {
                    throw new ApiError(ApiError.NOT_ENOUGH_COINS, "金币不足，请先充值");
                }
                me.coins -= coins;
                packet = new RedPacket(s.nextId(), f.id, me.id, title, coins, num, password, System.currentTimeMillis());
                s.redPackets.put(packet.id, packet);
            }
            postToChat(f, packet);
            return sentAnswer(me, packet);
        });

        // The join red packet a new member is offered on joining (CheckFamilyJoinRedPacketEvent): a
        // user's first is free, later ones cost JOIN_RED_PACKET_COINS.
        b.on(ApiUrls.FAMILY_JOIN_RED_PACKET_URL, call -> {
            Store.User me = call.user();
            synchronized (s) {
                Family f = familyById(s, call.required("familyId"));
                return Json.obj("familyName", f.name, "freeEnable", firstJoinRedPacket(s, me), "coin", JOIN_RED_PACKET_COINS,
                        "coinDesc", JOIN_RED_PACKET_COINS + "金币", "title", "我是新人" + me.name + "，请大家多多关照");
            }
        });

        // Sending it (the join dialog's send button): once a member; a packet sent before answers
        // flag 5 with its id (the dialog shows its details).
        b.on(ApiUrls.RED_PACKET_SEND, call -> {
            Store.User me = call.user();
            String title = call.required("title");
            Family f;
            RedPacket packet;
            synchronized (s) {
                f = familyById(s, call.required("familyId"));
                if (!f.members.containsKey(me.id)) {
                    throw ApiError.forbidden("加入家族后才能发红包");
                }
                String sent = f.joinRedPackets.get(me.id);
                if (sent != null) {
                    return Json.obj("result", false, "flag", 5, "redPacketId", sent, "title", title, "from", "family");
                }
                if (!firstJoinRedPacket(s, me)) {
                    if (me.coins < JOIN_RED_PACKET_COINS) {
                        throw new ApiError(ApiError.NOT_ENOUGH_COINS, "金币不足，请先充值");
                    }
                    me.coins -= JOIN_RED_PACKET_COINS;
                }
                packet = new RedPacket(s.nextId(), f.id, me.id, title, JOIN_RED_PACKET_COINS, MAX_RED_PACKET_SHARES, false,
                        System.currentTimeMillis());
                s.redPackets.put(packet.id, packet);
                f.joinRedPackets.put(me.id, packet.id);
            }
            postToChat(f, packet);
            return sentAnswer(me, packet);
        });

        // Has the caller grabbed this packet already (result true) (RedPacketModel).
        b.on(ApiUrls.CHECK_RED_PACKET, call -> {
            Store.User me = call.user();
            synchronized (s) {
                RedPacket packet = redPacket(s, call.required("redPacketId"));
                Long got = packet.grabs.get(me.id);
                return Json.obj("result", got != null, "amount", got == null ? 0 : got,
                        "message", got != null ? "你已领取" : packet.shares.isEmpty() ? "红包已被抢完" : "",
                        "flag", got != null ? 3 : packet.shares.isEmpty() ? 2 : 0); // RedPacketModel: 3 taken, 2 over
            }
        });

        // Grab the next share into the caller's coins (members of the packet's family, once each).
        b.on(ApiUrls.OPEN_RED_PACKET_URL, call -> {
            Store.User me = call.user();
            synchronized (s) {
                RedPacket packet = redPacket(s, call.required("redPacketId"));
                Family f = s.families.get(packet.familyId);
                if (f == null || !f.members.containsKey(me.id)) {
                    throw ApiError.forbidden("只有家族成员可以领取");
                }
                if (packet.grabs.containsKey(me.id)) {
                    throw ApiError.forbidden("你已领取过这个红包");
                }
                if (packet.shares.isEmpty()) {
                    return Json.obj("result", false, "amount", 0, "message", "红包已被抢完", "flag", 2,
                            "redPacketType", packet.password ? "password" : "normal");
                }
                long got = packet.shares.remove(0);
                packet.grabs.put(me.id, got);
                packet.grabTimes.put(me.id, System.currentTimeMillis());
                me.coins += got;
                Store.User sender = s.userById(packet.senderId);
                // a new member's join packet: the opener's app thanks its sender in the chat with sendMsg
                boolean joinPacket = f.joinRedPackets.containsValue(packet.id);
                // the message shows the amount (the open dialog enlarges it in the text)
                return Json.obj("result", true, "amount", got, "message", "抢到" + got + "金币", "flag", 0,
                        "sendMsg", joinPacket && sender != null ? "@" + sender.name + " 谢谢你的入族红包" : packet.title,
                        "redPacketType", joinPacket ? "family_join" : packet.password ? "password" : "normal",
                        "sendUserInfo", sender == null ? Json.obj() : Views.user(sender));
            }
        });

        // A packet's details (RedPacketDetailEvent): its sender, title, how much is taken, and who
        // grabbed how many coins, in grabbing order.
        b.on(ApiUrls.RED_PACKET_DETAIL_URL, call -> {
            Store.User me = call.user();
            synchronized (s) {
                RedPacket packet = redPacket(s, call.required("redPacketId"));
                Store.User sender = s.userById(packet.senderId);
                long taken = 0;
                List<Map<String, Object>> grabs = new ArrayList<>();
                for (Map.Entry<String, Long> g : packet.grabs.entrySet()) {
                    taken += g.getValue();
                    Store.User u = s.userById(g.getKey());
                    grabs.add(Json.obj("user", u == null ? Json.obj() : Views.user(u), "redPacketDetail",
                            Json.obj("createTime", SocialApi.timeDesc(packet.grabTimes.get(g.getKey())),
                                    "grabbedAmount", String.valueOf(g.getValue()), "tag", "")));
                }
                Long mine = packet.grabs.get(me.id);
                return Json.obj("user", sender == null ? Json.obj() : Views.user(sender),
                        "redPacket", Json.obj("title", packet.title, "desc", packet.title,
                                "introduction", "已领取" + packet.grabs.size() + "/" + (packet.grabs.size() + packet.shares.size())
                                        + "个，共" + taken + "/" + packet.coins + "金币",
                                "grabbedAmount", mine == null ? "" : String.valueOf(mine)),
                        "list", grabs);
            }
        });

        // The chat records of the app's chat ids that are family chats the caller may open
        // (ConversationDao.fromJson, VendorConversationUnique), added to what an endpoint installed
        // before answers for the other chats (app.chat.endpoints.ChatUrls.chatInfoListUrl, named by
        // path: ChatUrls reads the base URL when it loads).
        LocalBackend.Endpoint otherChats = b.endpoint("/api/coudui/chat-info-list");
        b.on("/api/coudui/chat-info-list", call -> {
            Store.User me = call.user();
            List<Object> list = new ArrayList<>();
            if (otherChats != null) {
                Object others = ((Map<?, ?>) otherChats.handle(call)).get("list");
                if (others instanceof List) {
                    list.addAll((List<?>) others);
                }
            }
            synchronized (s) {
                for (String chatId : call.str("chatIds").split(",")) {
                    for (Family f : s.families.values()) {
                        if (f.chatId.equals(chatId.trim()) && !f.roleOf(me.id).equals("unknown")) {
                            list.add(chatJson(f, me.id));
                        }
                    }
                }
                for (String vendorCid : call.str("vendorCids").split(",")) {
                    for (Family f : s.families.values()) {
                        if (f.teamId.equals(vendorCid.trim()) && !f.roleOf(me.id).equals("unknown")) {
                            list.add(chatJson(f, me.id));
                        }
                    }
                }
                return Json.obj("list", list);
            }
        });
    }

    /** A sent packet as SendRedPacketModel reads it. */
    private static Map<String, Object> sentAnswer(Store.User me, RedPacket packet) {
        return Json.obj("result", true, "redPacketId", packet.id, "title", packet.title, "from", "family",
                "userBalance", Json.obj("allBalance", me.coins, "feeBalance", me.coins, "freeBalance", 0),
                "flag", 0, "redPacketType", packet.password ? "password" : "normal", "canGrabTimestamp", packet.time);
    }

    private static boolean firstJoinRedPacket(Store s, Store.User me) {
        return s.families.values().stream().noneMatch(x -> x.joinRedPackets.containsKey(me.id));
    }

    /**
     * The server puts a packet's message (the app's red-packet message, type 1010) into the family's
     * team chat from its sender, through the IM replacement: it reaches this process's one client
     * when its account is in the family.
     */
    private static void postToChat(Family f, RedPacket packet) {
        String account = LocalNim.get().getAccount();
        if (account == null || f.roleOf(account).equals("unknown")) {
            return;
        }
        LocalNim.deliverIncoming(LocalNim.customMessage(packet.senderId, f.teamId, SessionTypeEnum.Team,
                Json.write(Json.obj("type", 1010, "attrs", Json.obj("title", packet.title, "red_packet_id", packet.id,
                        "red_packet_type", packet.password ? "password" : "normal", "timestamp", packet.time)))));
    }

    private static RedPacket redPacket(Store s, String id) {
        RedPacket packet = s.redPackets.get(id);
        if (packet == null) {
            throw ApiError.notFound("红包不存在");
        }
        return packet;
    }

    /** The server's push to a user who joined a family (JoinFamilyTask), when that user's app is this process's. */
    private static void pushJoined(Family f, String uid) {
        if (uid.equals(LocalNim.get().getAccount())) {
            LocalNim.deliverBroadcast(new BroadcastMessage(System.nanoTime(), "server", System.currentTimeMillis(),
                    Json.write(Json.obj("type", "serverPush", "data", Json.obj("eventList", List.of(Json.obj(
                            "id", "join-" + f.id + "-" + uid + "-" + System.currentTimeMillis(), "key", "JOIN_FAMILY", "needReceipt", false, "familyId", f.id)))))));
        }
    }

    /**
     * A member's join puts the family's guide row (the app's type 10114, GuestGuideItem) into its team
     * chat from the new member: the others welcome or ask the newcomer with its 欢迎 and 提问, texts that
     * mention the newcomer. It reaches this process's one client when its account is in the family.
     */
    private static void postJoinGuide(Store s, Family f, String uid) {
        String account = LocalNim.get().getAccount();
        Map<String, Object> guide;
        synchronized (s) {
            Store.User u = s.userById(uid);
            if (u == null || account == null || f.roleOf(account).equals("unknown")) {
                return;
            }
            String at = "@" + u.name + " ";
            guide = Json.obj("chatId", f.chatId, "mentionedUser", Views.user(u),
                    "greetManText", List.of(at + "欢迎加入" + f.name + "，兄弟！"),
                    "greetWomanText", List.of(at + "欢迎加入" + f.name + "，美女！"),
                    "manQuestionsText", List.of(at + "你是哪里人呀？"),
                    "womanQuestionsText", List.of(at + "你是哪里人呀？"),
                    "manJoinFamilyText", "新成员" + u.name + "加入了家族，快来欢迎他吧",
                    "womanJoinFamilyText", "新成员" + u.name + "加入了家族，快来欢迎她吧");
        }
        LocalNim.deliverIncoming(LocalNim.customMessage(uid, f.teamId, SessionTypeEnum.Team,
                Json.write(Json.obj("type", 10114, "attrs", Json.obj("guestGuide", guide)))));
    }

    private static void join(Family f, String uid) {
        f.members.put(uid, "member");
        f.guests.remove(uid);
    }

    private static Family managedFamily(Store s, Store.User me, String familyId) {
        Family f = familyById(s, familyId);
        if (!f.isManager(me.id)) {
            throw ApiError.forbidden("只有族长和副族长可以修改家族资料");
        }
        return f;
    }

    private static void checkLengths(String name, String announcement) {
        if (name.length() > MAX_NAME_LENGTH) {
            throw ApiError.badParam("家族名称不能超过" + MAX_NAME_LENGTH + "个字");
        }
        if (announcement.length() > MAX_ANNOUNCEMENT_LENGTH) {
            throw ApiError.badParam("家族公告不能超过" + MAX_ANNOUNCEMENT_LENGTH + "个字");
        }
    }

    /**
     * The chest's levels: {level, speakCount (members active), messageCount (speakers sent),
     * familyPrestige (prestige gained), consumeCoin, receiveCoin}. A day's activity that meets a
     * level's first three opens a chest of that level the next day; it holds receiveCoin for every
     * consumeCoin members spent on gifts to members that day.
     */
    static final int[][] CHEST_LEVELS = {
            {1, 2, 0, 10, 100, 10},
            {2, 5, 1, 50, 100, 15},
            {3, 10, 3, 200, 100, 20}};

    private static LocalDate dayOf(Object epochMs) {
        return java.time.Instant.ofEpochMilli(((Number) epochMs).longValue()).atZone(Store.ZONE).toLocalDate();
    }

    /** A day's activity of the family: {members active, speakers sent, prestige gained}. */
    private static long[] activity(Family f, LocalDate day) {
        Set<String> active = new LinkedHashSet<>();
        long prestige = 0;
        for (Map<String, Object> entry : f.prestigeLog) {
            if (day.equals(dayOf(entry.get("time"))) && f.members.containsKey(entry.get("uid"))) {
                active.add((String) entry.get("uid"));
                prestige += ((Number) entry.get("prestige")).longValue();
            }
        }
        long messages = f.speakers.stream().filter(sp -> day.equals(dayOf(sp.get("time")))).count();
        return new long[]{active.size(), messages, prestige};
    }

    /** The level row the day's chest opened at (by the day before's activity); null for none. */
    private static int[] chestLevel(Family f, LocalDate day) {
        long[] done = activity(f, day.minusDays(1));
        int[] opened = null;
        for (int[] level : CHEST_LEVELS) {
            if (done[0] >= level[1] && done[1] >= level[2] && done[2] >= level[3]) {
                opened = level;
            }
        }
        return opened;
    }

    /** The coins in the day's chest: the day before's gifts between members, at the chest's rate. */
    private static long chestCoins(Store s, Family f, LocalDate day) {
        int[] level = chestLevel(f, day);
        if (level == null) {
            return 0;
        }
        long spent = 0;
        for (Map<String, Object> bill : s.giftBills) {
            if (day.minusDays(1).equals(dayOf(bill.get("time"))) && f.members.containsKey(bill.get("fromUid"))
                    && f.members.containsKey(bill.get("toUid"))) {
                spent += ((Number) bill.get("coins")).longValue();
            }
        }
        return spent / level[4] * level[5];
    }

    private static Map<String, Object> drawOf(Family f, String uid, LocalDate day) {
        for (Map<String, Object> draw : f.chestDraws) {
            if (uid.equals(draw.get("uid")) && day.equals(draw.get("day"))) {
                return draw;
            }
        }
        return null;
    }

    private static boolean signedOn(Family f, String uid, LocalDate day) {
        return f.checkInDays.getOrDefault(uid, Set.of()).contains(day);
    }

    private static Map<String, Object> levelJson(int[] level) {
        return level == null ? Json.obj("level", 0)
                : Json.obj("level", level[0], "speakCount", level[1], "messageCount", level[2],
                "familyPrestige", level[3], "consumeCoin", level[4], "receiveCoin", level[5]);
    }

    /** A gift (its price in coins) one user gave another at a time, as the gift call records it; for setting up a test's world. */
    public static void addGiftBill(LocalBackend b, String fromId, String toId, long coins, long time) {
        Store s = b.store();
        synchronized (s) {
            s.giftBills.add(Json.obj("billId", s.nextId(), "fromUid", fromId, "toUid", toId, "productId", "",
                    "count", 1, "coins", coins, "time", time, "roomId", ""));
        }
    }

    /** The family chest (FamilyChestHomeEvent, FamilyChestOpenEvent, lottery, receive, records, rules). */
    static void installChest(LocalBackend b) {
        Store s = b.store();

        b.on(ApiUrls.FAMILY_CHEST_HOME, call -> {
            Store.User me = call.user();
            synchronized (s) {
                Family f = familyById(s, call.required("familyId"));
                LocalDate today = LocalDate.now(Store.ZONE);
                Map<String, Object> draw = drawOf(f, me.id, today);
                boolean open = chestLevel(f, today) != null;
                return Json.obj("showStatus", true, "receiveStatus", draw != null && (Boolean) draw.get("received"),
                        "todayBoxStatus", open, "coin", chestCoins(s, f, today), "showCoinStatus", open);
            }
        });

        // The chest sheet: today's chest, or what today's activity still lacks for tomorrow's.
        LocalBackend.Endpoint info = call -> {
            Store.User me = call.user();
            synchronized (s) {
                Family f = familyById(s, call.required("familyId"));
                LocalDate today = LocalDate.now(Store.ZONE);
                int[] level = chestLevel(f, today);
                Map<String, Object> levelInfo = levelJson(level);
                levelInfo.put("openStatus", level != null);
                levelInfo.put("totalCoin", chestCoins(s, f, today));
                levelInfo.put("icon", "");
                levelInfo.put("nextLevelIcon", "");
                if (level == null) {
                    long[] done = activity(f, today);
                    int[] next = CHEST_LEVELS[0];
                    levelInfo.put("nextLevel", next[0]);
                    levelInfo.put("speakCount", Math.max(0, next[1] - done[0]));
                    levelInfo.put("messageCount", Math.max(0, next[2] - done[1]));
                    levelInfo.put("familyPrestige", Math.max(0, next[3] - done[2]));
                } else {
                    levelInfo.put("nextLevel", Math.min(level[0] + 1, CHEST_LEVELS.length));
                }
                Map<String, Object> draw = drawOf(f, me.id, today);
                return Json.obj("levelInfo", levelInfo,
                        "memberStatus", f.members.containsKey(me.id),
                        "joinStatus", f.members.containsKey(me.id) || "examining".equals(f.applications.get(me.id)),
                        "yesterdaySign", signedOn(f, me.id, today.minusDays(1)),
                        "todaySign", today.equals(f.checkIns.get(me.id)),
                        "receiveStatus", draw != null && (Boolean) draw.get("received"),
                        "boxTitle", "家族宝箱", "boxRuleUrl", b.baseUrl() + "static/family_chest_rule.html");
            }
        };
        b.on(ApiUrls.FAMILY_CHEST_OPEN, info);
        b.on(ApiUrls.FAMILY_CHEST_INFO, info);

        // A member who checked in yesterday draws an equal share of today's chest among all who did.
        b.on(ApiUrls.FAMILY_CHEST_LOTTERY, call -> {
            Store.User me = call.user();
            synchronized (s) {
                Family f = familyById(s, call.required("familyId"));
                LocalDate today = LocalDate.now(Store.ZONE);
                if (!f.members.containsKey(me.id) || !signedOn(f, me.id, today.minusDays(1))) {
                    throw ApiError.forbidden("昨日签到的家族成员才能领取");
                }
                if (chestLevel(f, today) == null) {
                    throw ApiError.forbidden("今日宝箱未开启");
                }
                Map<String, Object> draw = drawOf(f, me.id, today);
                if (draw == null) {
                    long signed = f.members.keySet().stream().filter(uid -> signedOn(f, uid, today.minusDays(1))).count();
                    draw = Json.obj("uid", me.id, "day", today, "coin", chestCoins(s, f, today) / signed,
                            "received", false, "time", System.currentTimeMillis());
                    f.chestDraws.add(draw);
                } else if ((Boolean) draw.get("received")) {
                    throw ApiError.forbidden("今日已领取");
                }
                return Json.obj("coin", String.valueOf(draw.get("coin")), "point", "0", "swapPoint", false);
            }
        });

        // Receiving today's draw: its coins go to the member's balance, once.
        b.on(ApiUrls.FAMILY_CHEST_RECEIVE_COIN_URL, call -> {
            Store.User me = call.user();
            String type = call.required("type");
            synchronized (s) {
                Family f = familyById(s, call.required("familyId"));
                Map<String, Object> draw = drawOf(f, me.id, LocalDate.now(Store.ZONE));
                if (draw == null || (Boolean) draw.get("received")) {
                    throw ApiError.forbidden("没有可领取的金币");
                }
                if (!"coin".equals(type) || !String.valueOf(draw.get("coin")).equals(call.str("count"))) {
                    throw ApiError.badParam("领取数量不正确");
                }
                draw.put("received", true);
                me.coins += (Long) draw.get("coin");
                return Json.obj("type", type, "coin", draw.get("coin"), "coinBalance", me.coins);
            }
        });

        // Today's receipts, newest first.
        b.on(ApiUrls.FAMILY_CHEST_RECEIVE_RECORD, call -> {
            call.user();
            synchronized (s) {
                Family f = familyById(s, call.required("familyId"));
                LocalDate today = LocalDate.now(Store.ZONE);
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> draw : f.chestDraws) {
                    if (today.equals(draw.get("day")) && (Boolean) draw.get("received")) {
                        Store.User u = s.userById((String) draw.get("uid"));
                        list.add(0, Json.obj("name", u == null ? "" : u.name, "coin", String.valueOf(draw.get("coin"))));
                    }
                }
                return Json.obj("list", list);
            }
        });

        b.on(ApiUrls.FAMILY_CHEST_UPGRADE_RULE, call -> {
            call.user();
            synchronized (s) {
                Family f = familyById(s, call.required("familyId"));
                LocalDate today = LocalDate.now(Store.ZONE);
                int[] level = chestLevel(f, today);
                int[] next = CHEST_LEVELS[level == null ? 0 : Math.min(level[0], CHEST_LEVELS.length - 1)];
                // The current level's rate, with today's activity so far (shown against the next level's needs).
                Map<String, Object> current = levelJson(level);
                long[] done = activity(f, today);
                current.put("speakCount", done[0]);
                current.put("messageCount", done[1]);
                current.put("familyPrestige", done[2]);
                return Json.obj("upgradeText", "每日家族活跃人数、喇叭消息和威望达到条件，次日开启对应等级的宝箱",
                        "currentLevelInfo", current, "nextLevelInfo", levelJson(next));
            }
        });
    }

    /** A family as the app's Family model reads it. */
    static Map<String, Object> familyJson(Store s, Family f) {
        Store.User owner = s.userById(f.ownerId);
        long level = 1 + f.prestige / PRESTIGE_PER_LEVEL;
        return Json.obj(
                "id", f.id,
                "chatId", f.chatId,
                "name", f.name,
                "icon", f.icon,
                "announcement", f.announcement,
                "desc", f.announcement,
                "medalIcon", "",
                "memberNum", f.members.size(),
                "voiceStatus", s.rooms.containsKey(f.shownRoomId) && !RoomsApi.members(s.rooms.get(f.shownRoomId)).isEmpty(),
                "familyInfo", Json.obj("currentLevel", level, "nextLevel", level + 1,
                        "currentPrestige", f.prestige, "nextPrestige", level * PRESTIGE_PER_LEVEL, "levelIcon", ""),
                "owner", Json.obj("uid", f.ownerId, "name", owner == null ? "" : owner.name,
                        "avatar", owner == null ? "" : owner.avatar));
    }

    /** The member's app takes the family chat's record anew. */
    static void pushChat(Store s, String uid, Map<String, Object> chat) {
        Pushes.send(s.userById(uid), Json.obj("id", "conversation-fetch-" + s.nextId(), "key", "CONVERSATION_FETCH",
                "needReceipt", false, "chatInfoList", List.of(chat)));
    }

    /** The family's group chat as one of the app's chats. */
    static Map<String, Object> chatJson(Family f, String uid) {
        return Json.obj(
                "chatId", f.chatId,
                "type", "FAMILY",
                "conversationType", "FAMILY",
                "vendorCid", f.teamId,
                "vendorType", "nim",
                "groupId", f.teamId,
                "name", f.name,
                "icon", f.icon,
                "status", f.muted.getOrDefault(uid, 0L) > System.currentTimeMillis() ? 16 : 0, // 16: banned from speaking (ChatIntentModel)
                "ext", Json.obj("familyId", f.id, "role", f.roleOf(uid), // the countDown of a mute for ever is none (FamilyViewController.updateMuteState)
                        "countDown", f.muted.getOrDefault(uid, 0L) == Long.MAX_VALUE ? Json.obj() : muteCountDown(f.muted.getOrDefault(uid, 0L))));
    }

    /**
     * The family chat's room bar (FamilyHangUpRoomInfoEvent): the room a manager shows (type 1, with
     * its seated users); else a member's open live (type 2 a live, with its host; type 3 a blind
     * date, with its man's and woman's seats, empty ones as nobody); else none (type 0).
     */
    static Map<String, Object> hangUpRoomInfo(Store s, Family f) {
        Map<String, Object> r = f.shownRoomId == null ? null : s.rooms.get(f.shownRoomId);
        if (r != null) {
            List<Map<String, Object>> seats = new ArrayList<>();
            for (String uid : RoomsApi.seats(r)) {
                Store.User u = uid.isEmpty() ? null : s.userById(uid);
                if (u != null) {
                    seats.add(Json.obj("user", Views.user(u)));
                }
            }
            return Json.obj("type", 1, "roomId", r.get("roomId"), "channelId", r.get("channelId"),
                    "message", r.get("roomName") + "：" + RoomsApi.members(r).size() + "人在玩", "lantaRenSeat", seats);
        }
        for (Map<String, Object> live : s.lives.values()) {
            if (f.members.containsKey((String) live.get("ownerId"))) {
                boolean blindDate = "ROOM_TYPE_ATTACH".equals(live.get("type"));
                List<Map<String, Object>> seats = new ArrayList<>();
                for (int booth = blindDate ? 1 : 0; booth <= (blindDate ? 2 : 0); booth++) {
                    String uid = booth == 0 ? (String) live.get("ownerId") : LiveApi.seats(live).get(booth);
                    Map<String, Object> seat = uid == null ? Json.obj() : Views.user(s.userById(uid));
                    seat.put("index", booth);
                    seats.add(seat);
                }
                return Json.obj("type", blindDate ? 3 : 2, "liveId", String.valueOf(live.get("liveId")),
                        "message", live.get("liveName") + "：" + LiveApi.members(live).size() + "人在看", "liveSeat", seats);
            }
        }
        return Json.obj("type", 0, "message", "");
    }

    /** FAMILY_SPEAKER (FamilyMessageItem): the sender, the text and how long its card shows. */
    private static Map<String, Object> speakerPush(Store s, Family f, Store.User me, String type, String content) {
        java.time.format.DateTimeFormatter format = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        java.time.ZonedDateTime now = java.time.ZonedDateTime.now(Store.ZONE);
        return Json.obj("id", "family-speaker-" + s.nextId(), "key", "FAMILY_SPEAKER", "needReceipt", false,
                "speaker", Json.obj("user", Views.user(me), "message", content, "familyId", f.id, "type", type,
                        "vipInfo", Views.vipInfo(me), "countDown", Json.obj("startTime", now.format(format),
                                "endTime", now.plusSeconds(SPEAKER_SECONDS).format(format), "duration", SPEAKER_SECONDS)));
    }

    /** Seconds a speaker's card shows in the family chat. */
    static final int SPEAKER_SECONDS = 30;

    /**
     * The user's mount as he enters a place (家族, 房间, 直播间): its riding animation and tips
     * (RoomEnterRidingEvent: dressUpType, payload); null without a mount.
     */
    static Map<String, Object> riding(Store.User u, String place) {
        Map<String, Object> mount = dressOf(u, "mount");
        return mount == null ? null : Json.obj("dressUpType", "mount", "payload", Json.obj("animKey", "mount", "payload", List.of(
                Json.obj("type", "tips", "value", u.name + "骑着" + mount.get("name") + "进入了" + place))));
    }

    /** His entry effect's banner as he enters a place (EntrySpecialEffectOrMountEvent); null without one. */
    static Map<String, Object> entryEffect(LocalBackend b, Store.User u, String place) {
        Map<String, Object> effect = dressOf(u, "entry_special_effect");
        return effect == null ? null : Json.obj("dressUpType", "entry_special_effect", "desc", u.name + "进入了" + place,
                "backgroundImg", b.baseUrl() + "static/effect/" + effect.get("productId") + ".png");
    }

    /** The user's unexpired dress item of this type that he wears (DressApi wear, put_on); or null. */
    private static Map<String, Object> dressOf(Store.User u, String type) {
        Map<String, Object> owned = null;
        for (Map<String, Object> each : u.dresses) {
            if (each.get("type").equals(type) && (Long) each.get("expireTime") > System.currentTimeMillis()
                    && "put_on".equals(each.get("wearType"))) {
                owned = each;
            }
        }
        return owned;
    }
}
