// Part of LocalBackend, the stand-in for the app's HTTP backend: all of its state, in memory.
// Users are keyed by phone number and by id; access and refresh tokens, SMS codes, follows, blocks,
// visitors, check-ins, moments, popups and the remote config live here, so what one call stores a
// later call returns.
package backend;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

public final class Store {

    /** How long an SMS code is good for. */
    public static final long SMS_CODE_LIFETIME_MS = 5 * 60 * 1000L;
    /** Wrong tries after which an SMS code is dropped. */
    public static final int SMS_CODE_MAX_TRIES = 5;
    /** How long a system blind-date invite waits for an answer (as long as the app's invite popup counts down). */
    public static final long BLIND_DATE_INVITE_LIFETIME_MS = 15 * 1000L;
    public static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");

    final SecureRandom random = new SecureRandom();
    private final AtomicLong ids = new AtomicLong(100000);

    /** Access-token lifetime; tests may shorten it to reach the refresh path. */
    public volatile long accessTokenLifetimeMs = 2 * 60 * 60 * 1000L;
    public volatile long refreshTokenLifetimeMs = 30L * 24 * 60 * 60 * 1000L;

    final Map<String, User> usersByPhone = new LinkedHashMap<>();
    final Map<String, User> usersById = new LinkedHashMap<>();
    final Map<String, SmsCode> smsCodes = new HashMap<>();
    final Map<String, Token> accessTokens = new HashMap<>();
    final Map<String, Token> refreshTokens = new HashMap<>();
    final Map<String, Moment> moments = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    /** Gifts given: {billId, fromUid, toUid, productId, count, coins (Long), time (Long), roomId}. */
    public final List<Map<String, Object>> giftBills = new ArrayList<>();
    /**
     * Points spent (WalletApi): {id, uid, productId, productName, type ("coin" or "money"), points
     * (Long), money (Long, yuan), accountType, status ("completed", or "ongoing" for a withdrawal under
     * review), time (Long)}.
     */
    public final List<Map<String, Object>> pointSpends = new ArrayList<>();
    /** Moments topics by id: {id, topicName, creator, createTime, background}. */
    final Map<String, Map<String, Object>> topics = new LinkedHashMap<>();
    /** Feedback posts by user id, oldest first: {fid, text, time, messages}. */
    final Map<String, List<Map<String, Object>>> feedback = new HashMap<>();
    /** IM login tokens by user id (ChatApi). */
    final Map<String, String> imTokens = new HashMap<>();
    /**
     * Voice rooms by id (RoomsApi): {roomId, roomNumber (Long), roomName, roomTag, channelId, ownerId,
     * announcement, members (Set of user ids in the room)}.
     */
    public final Map<String, Map<String, Object>> rooms = new LinkedHashMap<>();
    /**
     * Blind-date live rooms by id (LiveApi): {liveId, liveName, ownerId, imRoomId, channelId,
     * rtmpPullUrl, tag, members (Set of user ids watching)}.
     */
    public final Map<String, Map<String, Object>> lives = new LinkedHashMap<>();
    /** The system's blind-date invites (LiveApi), oldest first: {liveId, toUid, inviterId, time, state ("pending", "agree", "refuse", "other": dismissed, "expired": not answered in time)}. */
    public final List<Map<String, Object>> blindDateInvites = new ArrayList<>();
    /** Public chat rooms by id (LiveApi): {chatroomId, chatId, imRoomId, name}. */
    public final Map<String, Map<String, Object>> chatrooms = new LinkedHashMap<>();
    /** RTM (call signalling) login tokens by user id (CallsApi; RtmHub checks logins against them). */
    final Map<String, String> rtmTokens = new HashMap<>();
    /**
     * Video and voice calls placed (CallsApi): {channelId, kind ("video", "voice"; "lorsaFen" a voice match), fromUid, toUid,
     * scenario, price (Long), state ("ringing", "connected", "ended"), hangupType, createTime (Long)}.
     */
    public final List<Map<String, Object>> videoCalls = new ArrayList<>();
    /** Video trial call invites (CallsApi): {channelId, fromUid (the man), toUid, state ("pending", "connect", "refuse"), callParams}. */
    public final List<Map<String, Object>> videoCallInvites = new ArrayList<>();
    /** Upload slots handed out: "bucket/path" -> token. */
    final Map<String, String> uploadSlots = new HashMap<>();
    /** Uploaded objects: "/bucket/path" -> {content type, bytes}. */
    final Map<String, Object[]> objects = new java.util.concurrent.ConcurrentHashMap<>();
    /** Reports of users and posts, for the service team. */
    final List<Map<String, Object>> reports = new ArrayList<>();
    /** The operator's remote config entries, which the app fetches after login (with the animations, remoteConfigAsServed). */
    final Map<String, Object> remoteConfig = new LinkedHashMap<>();
    /** The week-star gift of each week, by the week's Monday (yyyy-mm-dd) -> gift product id, as the operator sets it. */
    public final Map<String, String> weekStarGifts = new HashMap<>();
    /** The global config's deep-link route table as the operator sets it: {url, androidClass, needLogin}. */
    public final List<Map<String, Object>> deepLinkRoutes = new ArrayList<>();
    /** Families by id (FamilyApi). */
    public final Map<String, FamilyApi.Family> families = new LinkedHashMap<>();
    /** "Luck you" wishes: each user's wishes left, and the prizes drawn {uid, productId, time}, oldest first (FamilyApi). */
    public final Map<String, Integer> wishesLeft = new HashMap<>();
    public final List<Map<String, Object>> wishPrizes = new ArrayList<>();
    /** Family red packets by id (FamilyApi). */
    public final Map<String, FamilyApi.RedPacket> redPackets = new LinkedHashMap<>();
    /** Family ids whose profile each user opened, oldest first (the family list's footprint tab). */
    final Map<String, List<String>> familyFootprints = new HashMap<>();
    /** A published app release, or null when the running build is the newest. */
    volatile Map<String, Object> release;
    /** Ids of the men waiting in the video match (the main screen's centre button), in order of arrival. */
    public final Set<String> videoMatchWaiting = new LinkedHashSet<>();
    /** Ids of the users waiting in the voice match (VideoMatchApi), in order of arrival. */
    public final Set<String> voiceMatchWaiting = new LinkedHashSet<>();
    /**
     * Match orders dispatched to women (VideoMatchApi): {orderId, fromUid, type, state ("open",
     * "taken", "cancelled"), takenBy, channelId, to (the ids of the women it was pushed to)}.
     */
    public final Map<String, Map<String, Object>> matchOrders = new LinkedHashMap<>();
    /**
     * Tacit-question messages answered (ChatApi), by message id: {chatId, questionId, answers (user
     * id -> answer key, in order), push (the TACIT_QUESTION_ANSWER server push's JSON once both answered)}.
     */
    public final Map<String, Map<String, Object>> tacitAnswers = new LinkedHashMap<>();
    /**
     * The 1-to-1 chat's risk game invites (ChatApi), by truthRiskId: {fromUid, toUid, gameProcess
     * (1 waiting for the invited user, 2 accepted)}.
     */
    public final Map<String, Map<String, Object>> gameRisks = new LinkedHashMap<>();
    /**
     * Invite rewards (InviteApi), oldest first: {id, inviterId, inviteeId, amount (Double, yuan),
     * rewardType, settled (Boolean: withdrawable, else still pending), time (Long)}.
     */
    public final List<Map<String, Object>> inviteRewards = new ArrayList<>();

    /** One account. */
    public static final class User {
        public final String id;
        public final String phone;
        public final long registerTime;
        public String name = "";
        public String avatar = "";
        /** "MAN", "WOMAN" or "" until registered. */
        public String sex = "";
        /** yyyy-MM-dd or "". */
        public String birthday = "";
        public String province = "";
        public String city = "";
        public String county = "";
        public String inviteCode = "";
        public boolean hasSetProfile;
        /** "enable", "disable" or "cancellation", as LoginEvent reads it. */
        public String status = "enable";
        public String disableMessage = "";
        /** When a lock ends (ms), 0 = permanent. */
        public long unlockTime;
        public long coins;
        public final Map<String, String> extra = new LinkedHashMap<>();
        public final List<String> photos = new ArrayList<>();
        public final Set<String> following = new LinkedHashSet<>();
        public final Set<String> blocked = new LinkedHashSet<>();
        /** Users this one has greeted. */
        public final Set<String> greeted = new LinkedHashSet<>();
        public final List<Map<String, Object>> greetingsReceived = new ArrayList<>();
        /** Gifts received: product id -> count. */
        public final Map<String, Integer> giftWall = new LinkedHashMap<>();
        /** Dress-up items owned (DressApi): uniqueKey, type, name, wearType, expireTime, ... */
        public final List<Map<String, Object>> dresses = new ArrayList<>();
        /** The couple this user is in (DressApi), the same map for both; null while single. */
        public Map<String, Object> couple;
        /** Visitor id -> last visit time, newest last. */
        public final LinkedHashMap<String, Long> visitors = new LinkedHashMap<>();
        /** Visitor id -> visits counted. */
        public final Map<String, Integer> visitCounts = new HashMap<>();
        public final Deque<Map<String, Object>> popups = new ArrayDeque<>();
        public final Set<LocalDate> checkIns = new LinkedHashSet<>();
        /** Ids of the server-push events whose receipt this user's app sent, in the order received. */
        public final List<String> pushReceipts = new ArrayList<>();
        /** Withdrawal accounts by type ("ali_pay", "wechat_pay", "bank_card"): {accountNo, realName, certNo, phoneNum, wechatName}. */
        public final Map<String, Map<String, Object>> cashAccounts = new LinkedHashMap<>();
        /** Noble (VIP) level held ("" none) and until when (ms); only an operator grants one (no order is ever paid). */
        public String vipType = "";
        public long vipUntil;
        /** Whether the real-name check (RealIdentity) passed; nothing in this backend sets it. */
        public boolean realNameVerified;
        public boolean checkInReminder = true;
        public boolean foreground;
        public long lastActive;
        public long cancelRequestedAt;

        final Store store;

        User(Store store, String id, String phone, long now) {
            this.store = store;
            this.id = id;
            this.phone = phone;
            this.registerTime = now;
        }

        /** Age in whole years from the birthday, or 0 without one. */
        public int age() {
            if (birthday.isEmpty()) {
                return 0;
            }
            try {
                return Period.between(LocalDate.parse(birthday), LocalDate.now(ZONE)).getYears();
            } catch (DateTimeParseException e) {
                return 0;
            }
        }
    }

    static final class SmsCode {
        final String code;
        final long expiresAt;
        int wrongTries;

        SmsCode(String code, long expiresAt) {
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    static final class Token {
        final String value;
        final String userId;
        final long expiresAt;
        /** The other token of the pair, so both go together. */
        String partner;

        Token(String value, String userId, long expiresAt) {
            this.value = value;
            this.userId = userId;
            this.expiresAt = expiresAt;
        }
    }

    /** A moments post. */
    public static final class Moment {
        public final String id;
        public final String userId;
        public final long createTime;
        public String type = "text";
        public String text = "";
        public String privacy = "public";
        public String topic = "";
        public String videoUrl = "";
        public String videoImage = "";
        public final List<String> images = new ArrayList<>();
        public final Set<String> likes = new LinkedHashSet<>();
        /** When each like was given (ms), by liker id. */
        public final Map<String, Long> likeTimes = new HashMap<>();
        public final List<Map<String, Object>> comments = new ArrayList<>();

        Moment(String id, String userId, long createTime) {
            this.id = id;
            this.userId = userId;
            this.createTime = createTime;
        }
    }

    /** A payment order; never paid here, since the backend takes no payments. */
    public static final class Order {
        public final String id;
        public final String userId;
        public final String productId;
        public final long amountFen;
        public final String payType;
        public final long createTime;

        Order(String id, String userId, String productId, long amountFen, String payType, long createTime) {
            this.id = id;
            this.userId = userId;
            this.productId = productId;
            this.amountFen = amountFen;
            this.payType = payType;
            this.createTime = createTime;
        }
    }

    /** A voice room that a user owns, open to all; tag is one of RoomsApi.TAGS' names. */
    public synchronized Map<String, Object> addRoom(User owner, String name, String tag) {
        String id = nextId();
        Map<String, Object> room = new LinkedHashMap<>();
        room.put("roomId", id);
        room.put("roomNumber", Long.parseLong(id));
        room.put("roomName", name);
        room.put("roomTag", tag);
        room.put("channelId", "room_" + id);
        room.put("ownerId", owner.id);
        room.put("announcement", "");
        room.put("members", new LinkedHashSet<String>());
        rooms.put(id, room);
        return room;
    }

    /** A live room that a matchmaker has open; its chat room is the IM room imRoomId (registered with the IM replacement). */
    public synchronized Map<String, Object> addLive(User owner, String name) {
        String id = nextId();
        Map<String, Object> live = new LinkedHashMap<>();
        live.put("liveId", Integer.parseInt(id));
        live.put("liveName", name);
        live.put("ownerId", owner.id);
        live.put("imRoomId", "live_" + id);
        live.put("channelId", Long.parseLong(id));
        live.put("rtmpPullUrl", "rtmp://127.0.0.1/live/" + id);
        live.put("tag", "ROOM_TAG_NORMAL");
        live.put("members", new LinkedHashSet<String>());
        lives.put(id, live);
        // the IM chat room's info, with the extension the room's screen reads its name from
        com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo im =
                new com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo((String) live.get("imRoomId"));
        im.setName(name);
        Map<String, Object> extension = new LinkedHashMap<>();
        extension.put("liveName", name);
        extension.put("charm", 0);
        im.setExtension(extension);
        com.netease.nimlib.local.LocalNim.putChatRoomInfo(im);
        return live;
    }

    /** A public chat room; its messages go through the IM room imRoomId. */
    public synchronized Map<String, Object> addChatroom(String name) {
        String id = nextId();
        Map<String, Object> room = new LinkedHashMap<>();
        room.put("chatroomId", id);
        room.put("chatId", "chatroom_" + id);
        room.put("imRoomId", "im_chatroom_" + id);
        room.put("name", name);
        chatrooms.put(id, room);
        return room;
    }

    /** The RTM login token of a user, issued on first ask (what the app's call-token request gets). */
    public synchronized String rtmTokenFor(String userId) {
        return rtmTokens.computeIfAbsent(userId, k -> randomHex(16));
    }

    /** A user's orders, oldest first (none is ever paid). */
    public synchronized List<Order> ordersOf(String userId) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.userId.equals(userId)) {
                list.add(o);
            }
        }
        return list;
    }

    public String nextId() {
        return Long.toString(ids.incrementAndGet());
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    // ---- users

    public synchronized User userByPhone(String phone) {
        return usersByPhone.get(phone);
    }

    public synchronized User userById(String id) {
        return usersById.get(id);
    }

    /** The user of a phone number, made on first login. */
    synchronized User userForLogin(String phone) {
        User u = usersByPhone.get(phone);
        if (u == null) {
            u = new User(this, nextId(), phone, System.currentTimeMillis());
            usersByPhone.put(phone, u);
            usersById.put(u.id, u);
        }
        return u;
    }

    /** The user whose WeChat (openid) this is, made on first WeChat login (no phone). */
    synchronized User userForWechat(String openId) {
        for (User u : usersById.values()) {
            if (openId.equals(u.extra.get("wechatOpenId"))) {
                return u;
            }
        }
        User u = new User(this, nextId(), "", System.currentTimeMillis());
        u.extra.put("wechatOpenId", openId);
        usersById.put(u.id, u);
        return u;
    }

    /** The service team's helper account, made on first use; it cannot log in (no phone, no WeChat). */
    synchronized User helper() {
        for (User u : usersById.values()) {
            if (u.phone.isEmpty() && !u.extra.containsKey("wechatOpenId")) {
                return u;
            }
        }
        User u = new User(this, nextId(), "", System.currentTimeMillis());
        u.name = "小助手";
        u.hasSetProfile = true;
        u.extra.put("verify", "success");
        usersById.put(u.id, u);
        return u;
    }

    /** The people's accounts (the helper account left out). */
    public synchronized List<User> users() {
        List<User> list = new ArrayList<>();
        for (User u : usersById.values()) {
            if (!u.phone.isEmpty() || u.extra.containsKey("wechatOpenId")) {
                list.add(u);
            }
        }
        return list;
    }

    // ---- moments

    /** A public text post by a user, as if they had posted it earlier. */
    public synchronized Moment addMoment(String userId, String text) {
        Moment m = new Moment(nextId(), userId, System.currentTimeMillis());
        m.text = text;
        moments.put(m.id, m);
        return m;
    }

    /** The posts held, oldest first. */
    public synchronized List<Moment> moments() {
        return new ArrayList<>(moments.values());
    }

    public synchronized List<Map<String, Object>> topics() {
        return new ArrayList<>(topics.values());
    }

    /** A topic a user made earlier (as the topic create call makes it). */
    public synchronized Map<String, Object> addTopic(String creatorId, String name) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("id", nextId());
        t.put("topicName", name);
        t.put("creator", creatorId);
        t.put("createTime", System.currentTimeMillis());
        t.put("background", "");
        topics.put((String) t.get("id"), t);
        return t;
    }

    // ---- SMS codes

    /** Makes and keeps a new 4-digit code for a phone (the app's code field takes 4 digits). */
    synchronized String newSmsCode(String phone) {
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(phone, new SmsCode(code, System.currentTimeMillis() + SMS_CODE_LIFETIME_MS));
        return code;
    }

    /** The code last sent to a phone that is still good, or null. */
    public synchronized String lastCodeFor(String phone) {
        SmsCode c = smsCodes.get(phone);
        return c == null || c.expiresAt < System.currentTimeMillis() ? null : c.code;
    }

    /** Checks and uses up a phone's code; throws BAD_SMS_CODE when it does not match. */
    synchronized void useSmsCode(String phone, String code) {
        SmsCode c = smsCodes.get(phone);
        if (c == null) {
            throw new ApiError(ApiError.BAD_SMS_CODE, "请先获取验证码");
        }
        if (c.expiresAt < System.currentTimeMillis()) {
            smsCodes.remove(phone);
            throw new ApiError(ApiError.BAD_SMS_CODE, "验证码已过期");
        }
        if (!c.code.equals(code)) {
            if (++c.wrongTries >= SMS_CODE_MAX_TRIES) {
                smsCodes.remove(phone);
            }
            throw new ApiError(ApiError.BAD_SMS_CODE, "验证码错误");
        }
        smsCodes.remove(phone);
    }

    // ---- tokens

    /** Issues a fresh access/refresh token pair for a user. */
    synchronized Token[] issueTokens(User u) {
        long now = System.currentTimeMillis();
        Token access = new Token(randomHex(24), u.id, now + accessTokenLifetimeMs);
        Token refresh = new Token(randomHex(24), u.id, now + refreshTokenLifetimeMs);
        access.partner = refresh.value;
        refresh.partner = access.value;
        accessTokens.put(access.value, access);
        refreshTokens.put(refresh.value, refresh);
        return new Token[]{access, refresh};
    }

    /**
     * The user an access token belongs to. With strict set, an expired token answers
     * TOKEN_EXPIRED and an unknown one TOKEN_INVALID; otherwise both give null.
     */
    synchronized User userForAccessToken(String value, boolean strict) {
        Token t = accessTokens.get(value);
        User u = t == null ? null : usersById.get(t.userId);
        if (u == null) {
            if (strict) {
                throw new ApiError(ApiError.TOKEN_INVALID, "登录已失效，请重新登录");
            }
            return null;
        }
        if (t.expiresAt < System.currentTimeMillis()) {
            if (strict) {
                throw new ApiError(ApiError.TOKEN_EXPIRED, "access token expired");
            }
            return null;
        }
        return u;
    }

    /** Swaps a refresh token for a new pair; the old pair stops working. */
    synchronized Token[] refresh(String refreshValue) {
        Token r = refreshTokens.get(refreshValue);
        if (r == null || r.expiresAt < System.currentTimeMillis()) {
            throw new ApiError(ApiError.TOKEN_INVALID, "登录已失效，请重新登录");
        }
        User u = usersById.get(r.userId);
        if (u == null || !"enable".equals(u.status)) {
            throw new ApiError(ApiError.TOKEN_INVALID, "登录已失效，请重新登录");
        }
        refreshTokens.remove(refreshValue);
        accessTokens.remove(r.partner);
        return issueTokens(u);
    }

    /** Drops every token of a user. */
    synchronized void revokeTokens(String userId) {
        accessTokens.values().removeIf(t -> t.userId.equals(userId));
        refreshTokens.values().removeIf(t -> t.userId.equals(userId));
    }

    /** Makes the current access tokens of a user expired, as time passing would. */
    public synchronized void expireAccessTokens(String userId) {
        for (Map.Entry<String, Token> e : accessTokens.entrySet()) {
            Token t = e.getValue();
            if (t.userId.equals(userId)) {
                Token expired = new Token(t.value, t.userId, System.currentTimeMillis() - 1);
                expired.partner = t.partner;
                e.setValue(expired);
            }
        }
    }

    synchronized boolean uploadSlotExists(String bucketAndPath) {
        return uploadSlots.containsKey(bucketAndPath);
    }

    /** The IM token last issued to a user, or null; for an IM stand-in to check logins. */
    public synchronized String imTokenFor(String userId) {
        return imTokens.get(userId);
    }

    // ---- feedback and reports, as the service team reads them

    /** A user's feedback posts, oldest first: {fid, text, time, messages}. */
    public synchronized List<Map<String, Object>> feedbackOf(String userId) {
        return new ArrayList<>(feedback.getOrDefault(userId, new ArrayList<>()));
    }

    /** The reports received, oldest first. */
    public synchronized List<Map<String, Object>> reports() {
        return new ArrayList<>(reports);
    }

    // ---- remote config

    public synchronized void putRemoteConfig(String key, Object value) {
        remoteConfig.put(key, value);
    }

    /**
     * The remote config as served: the operator's entries and GIFT_COIN_DYNAMIC, the animation of each
     * dress item granted and couple's ring (uniqueKey -> its dynamic URL), which the app downloads into its cache (CacheLoadTask).
     */
    synchronized Map<String, Object> remoteConfigAsServed() {
        Map<String, Object> animations = new LinkedHashMap<>();
        for (User u : usersById.values()) {
            for (Map<String, Object> each : DressApi.itemsAndRings(u)) {
                if (((String) each.get("dynamic")).endsWith(".svga")) {
                    animations.put((String) each.get("uniqueKey"), each.get("dynamic"));
                }
            }
        }
        Map<String, Object> config = new LinkedHashMap<>(remoteConfig);
        config.put("GIFT_COIN_DYNAMIC", animations);
        return config;
    }

    /** A hash of the remote config's content, which the app compares to know when to reload. */
    public synchronized String remoteConfigHash() {
        return Integer.toHexString(Json.write(remoteConfigAsServed()).hashCode());
    }
}
