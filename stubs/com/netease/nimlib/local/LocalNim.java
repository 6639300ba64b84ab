// Stand-in for the NetEase NIM SDK (com.netease.nimlib), which is not served: the in-process engine behind
// NIMClient. It keeps login state, an in-memory message store with statuses and unread counts, entered chat
// rooms and the registered observers. Not part of NIM's API: the deliver* methods are the receive entry
// points through which the backend replacement or a test hands in what other users (or the server) send.
package com.netease.nimlib.local;

import android.content.Context;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.auth.constant.LoginSyncStatus;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.event.EventSubscribeServiceObserver;
import com.netease.nimlib.sdk.event.model.Event;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.BroadcastMessage;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiPredicate;
import java.util.function.Consumer;

/**
 * One client per process, like the real SDK. Every call completes at once and callbacks and observers
 * run on the calling thread.
 */
public final class LocalNim {
    private static final LocalNim INSTANCE = new LocalNim();

    public static LocalNim get() {
        return INSTANCE;
    }

    private final Object lock = new Object();
    private volatile StatusCode status = StatusCode.UNLOGIN;
    private volatile LoginInfo loginInfo;
    private LoginInfo configuredInfo;
    private SDKOptions options;
    private boolean initialized;
    private volatile MsgAttachmentParser attachmentParser;
    private volatile BiPredicate<String, String> tokenChecker = (account, token) -> true;
    private volatile Consumer<IMMessage> outgoingListener;
    private volatile Consumer<CustomNotification> outgoingNotificationListener;
    private volatile Consumer<String> loginListener;

    /** Every message stored, by uuid, in the order stored. */
    private final LinkedHashMap<String, LocalMessage> store = new LinkedHashMap<>();
    /** Unread count per session key (type:id). */
    private final Map<String, Integer> unread = new HashMap<>();
    private final Set<String> enteredRooms = new HashSet<>();
    private final Map<String, Integer> enterErrors = new HashMap<>();
    private final Map<String, ChatRoomInfo> roomInfos = new HashMap<>();

    private final Map<String, List<Observer<?>>> observers = new HashMap<>();

    private final Map<Class<?>, Object> services = new HashMap<>();

    {
        Core core = new Core();
        services.put(AuthService.class, core);
        services.put(MsgService.class, core);
        services.put(ChatRoomService.class, core);
        services.put(AuthServiceObserver.class, new AuthObservers());
        services.put(MsgServiceObserve.class, new MsgObservers());
        services.put(ChatRoomServiceObserver.class, new RoomObservers());
        services.put(EventSubscribeServiceObserver.class, new EventObservers());
    }

    private LocalNim() {
    }

    // ---- configuration and login -------------------------------------------------------------

    public void config(Context context, LoginInfo info, SDKOptions options) {
        synchronized (lock) {
            this.configuredInfo = info;
            this.options = options;
        }
    }

    public void initSDK() {
        LoginInfo autoLogin;
        synchronized (lock) {
            if (initialized) return;
            initialized = true;
            autoLogin = configuredInfo;
        }
        if (autoLogin != null && loginInfo == null) login(autoLogin);
    }

    public SDKOptions getOptions() {
        return options;
    }

    public StatusCode getStatus() {
        return status;
    }

    /** Account logged in, or null. */
    public String getAccount() {
        LoginInfo info = loginInfo;
        return info == null ? null : info.getAccount();
    }

    /**
     * Decides which account/token pairs may log in. By default any non-empty pair is accepted; the
     * backend replacement can install a check of the tokens it issued.
     */
    public void setTokenChecker(BiPredicate<String, String> checker) {
        this.tokenChecker = checker == null ? (account, token) -> true : checker;
    }

    /** Sees every message this account sends successfully (so a backend or test can relay it). */
    public void setOutgoingListener(Consumer<IMMessage> listener) {
        this.outgoingListener = listener;
    }

    public void setOutgoingNotificationListener(Consumer<CustomNotification> listener) {
        this.outgoingNotificationListener = listener;
    }

    /** Told of each account that logged in (so the backend replacement can send what the server sends then). */
    public void setLoginListener(Consumer<String> listener) {
        this.loginListener = listener;
    }

    InvocationFuture<LoginInfo> login(LoginInfo info) {
        InvocationFuture<LoginInfo> future = new InvocationFuture<>();
        if (info == null || !info.valid()) {
            future.complete(ResponseCode.RES_EPARAM, null, null);
            return future;
        }
        setStatus(StatusCode.LOGINING);
        if (!tokenChecker.test(info.getAccount(), info.getToken())) {
            setStatus(StatusCode.PWD_ERROR);
            future.complete(ResponseCode.RES_EUIDPASS, null, null);
            return future;
        }
        loginInfo = info;
        setStatus(StatusCode.SYNCING);
        fire("syncStatus", LoginSyncStatus.BEGIN_SYNC);
        setStatus(StatusCode.LOGINED);
        future.complete(ResponseCode.RES_SUCCESS, info, null);
        fire("syncStatus", LoginSyncStatus.SYNC_COMPLETED);
        Consumer<String> listener = loginListener;
        if (listener != null) listener.accept(info.getAccount());
        return future;
    }

    void logout() {
        List<String> rooms;
        synchronized (lock) {
            rooms = new ArrayList<>(enteredRooms);
            enteredRooms.clear();
        }
        for (String room : rooms) fire("roomStatus", new ChatRoomStatusChangeData(StatusCode.UNLOGIN, room));
        loginInfo = null;
        setStatus(StatusCode.UNLOGIN);
    }

    /** Changes the connection status and tells the online-status observers (e.g. KICKOUT, NET_BROKEN). */
    public void setStatus(StatusCode code) {
        if (status == code) return;
        status = code;
        if (code == StatusCode.KICKOUT || code == StatusCode.KICK_BY_OTHER_CLIENT || code == StatusCode.FORBIDDEN) {
            loginInfo = null;
        }
        fire("onlineStatus", code);
    }

    private boolean loggedIn() {
        return status == StatusCode.LOGINED && loginInfo != null;
    }

    // ---- sending -----------------------------------------------------------------------------

    InvocationFuture<Void> send(IMMessage message) {
        LocalMessage m = (LocalMessage) message;
        boolean room = message instanceof ChatRoomMessage;
        // As the SDK does, the send's own callback (with a failure's code) hears of the outcome before the status observers.
        InvocationFuture<Void> future = new InvocationFuture<Void>() {
            @Override
            public void setCallback(RequestCallback<Void> callback) {
                super.setCallback(callback);
                fire(room ? "roomMsgStatus" : "msgStatus", m);
            }
        };
        int code;
        if (!loggedIn()) code = ResponseCode.RES_UNLOGIN;
        else if (m.getSessionId() == null || m.getSessionId().isEmpty()) code = ResponseCode.RES_EPARAM;
        else if (room && !isInRoom(m.getSessionId())) code = ResponseCode.RES_FORBIDDEN;
        else code = ResponseCode.RES_SUCCESS;
        if (m.getFromAccount() == null) m.setFromAccount(getAccount());
        m.setDirect(MsgDirectionEnum.Out);
        m.setStatus(MsgStatusEnum.sending);
        if (m.getMsgType() != MsgTypeEnum.undef) storeMessage(m);
        if (code == ResponseCode.RES_SUCCESS) {
            m.assignServerId();
            m.setStatus(MsgStatusEnum.success);
        } else {
            m.setStatus(MsgStatusEnum.fail);
        }
        if (!room) notifyRecentContacts(m);
        future.complete(code, null, null);
        Consumer<IMMessage> listener = outgoingListener;
        if (code == ResponseCode.RES_SUCCESS && listener != null) listener.accept(m);
        return future;
    }

    private void storeMessage(LocalMessage m) {
        synchronized (lock) {
            store.put(m.getUuid(), m);
        }
    }

    private static String key(String sessionId, SessionTypeEnum type) {
        return type + ":" + sessionId;
    }

    // ---- receive entry points ----------------------------------------------------------------

    /**
     * A message from another user arrives (P2P, team, or chat room when it is a ChatRoomMessage).
     * Custom messages carry their JSON as the attachment (the app reads a server push in one as a
     * MessagePayload of type 2 whose attrs are the event). The message is stored as unread and handed
     * to the receive observers.
     */
    public static void deliverIncoming(IMMessage message) {
        INSTANCE.receive(Collections.singletonList(message));
    }

    /** Builds an incoming custom message whose attachment is parsed from json by the registered parser. */
    public static IMMessage customMessage(String fromAccount, String sessionId, SessionTypeEnum sessionType, String json) {
        return LocalMessage.incoming(fromAccount, sessionId, sessionType, MsgTypeEnum.custom, null,
                INSTANCE.parseAttachment(json), System.currentTimeMillis());
    }

    /**
     * Convenience: a custom P2P message from fromAccount with the given JSON body (for a server push,
     * a MessagePayload of type 2 whose attrs are the event; a {"type":"serverPush","data":{"eventList":
     * [...]}} body is what the app reads from a broadcast, see deliverBroadcast).
     */
    public static void deliverServerPush(String fromAccount, String json) {
        deliverIncoming(customMessage(fromAccount, fromAccount, SessionTypeEnum.P2P, json));
    }

    /** Builds an incoming chat-room custom message. Deliver it with deliverIncoming. */
    public static ChatRoomMessage chatRoomCustomMessage(String roomId, String fromAccount, String json) {
        return LocalChatRoomMessage.incoming(roomId, fromAccount, MsgTypeEnum.custom, null,
                INSTANCE.parseAttachment(json), System.currentTimeMillis());
    }

    public MsgAttachment parseAttachment(String json) {
        MsgAttachmentParser parser = attachmentParser;
        if (parser == null) throw new IllegalStateException("no custom attachment parser registered");
        return parser.parse(json);
    }

    private void receive(List<IMMessage> messages) {
        List<IMMessage> p2p = new ArrayList<>();
        List<ChatRoomMessage> room = new ArrayList<>();
        for (IMMessage message : messages) {
            LocalMessage m = (LocalMessage) message;
            if (message instanceof ChatRoomMessage) {
                if (!isInRoom(m.getSessionId())) continue; // not in that room: nothing reaches this client
                m.setDirect(MsgDirectionEnum.In);
                m.assignServerId();
                m.setStatus(MsgStatusEnum.success);
                storeMessage(m);
                room.add((ChatRoomMessage) message);
            } else {
                m.setDirect(MsgDirectionEnum.In);
                m.assignServerId();
                m.setStatus(MsgStatusEnum.success);
                storeMessage(m);
                synchronized (lock) {
                    unread.merge(key(m.getSessionId(), m.getSessionType()), 1, Integer::sum);
                }
                p2p.add(m);
            }
        }
        if (!p2p.isEmpty()) {
            fire("receive", p2p);
            for (IMMessage m : p2p) notifyRecentContacts(m);
        }
        if (!room.isEmpty()) fire("roomReceive", room);
    }

    public static void deliverCustomNotification(CustomNotification notification) {
        INSTANCE.fire("customNotification", notification);
    }

    public static void deliverBroadcast(BroadcastMessage message) {
        INSTANCE.fire("broadcast", message);
    }

    /** The peer read this account's messages of a P2P session up to time. */
    public static void deliverMessageReceipt(String sessionId, long time) {
        synchronized (INSTANCE.lock) {
            for (LocalMessage m : INSTANCE.store.values()) {
                if (m.getSessionType() == SessionTypeEnum.P2P && sessionId.equals(m.getSessionId())
                        && m.getDirect() == MsgDirectionEnum.Out && m.getTime() <= time) {
                    m.setRemoteRead(true);
                }
            }
        }
        INSTANCE.fire("receipt", Collections.singletonList(new MessageReceipt(sessionId, time)));
    }

    /** The sender recalled a stored message: it is removed from the store and observers are told. */
    public static boolean deliverRevoke(String uuid, String revokeAccount) {
        LocalMessage m;
        synchronized (INSTANCE.lock) {
            m = INSTANCE.store.remove(uuid);
        }
        if (m == null) return false;
        INSTANCE.fire("revoke", new RevokeMsgNotification(m, revokeAccount));
        return true;
    }

    /** Online-state events of subscribed accounts. */
    public static void deliverEvents(List<Event> events) {
        INSTANCE.fire("event", events);
    }

    /** This account is removed from a room it entered. */
    public static void kickOutOfRoom(String roomId, int reason) {
        synchronized (INSTANCE.lock) {
            if (!INSTANCE.enteredRooms.remove(roomId)) return;
        }
        INSTANCE.fire("roomKick", new ChatRoomKickOutEvent(roomId, reason));
    }

    /** Sets what fetchRoomInfo answers for a room. */
    public static void putChatRoomInfo(ChatRoomInfo info) {
        synchronized (INSTANCE.lock) {
            INSTANCE.roomInfos.put(info.getRoomId(), info);
        }
    }

    /** Whether the client is in this chat room (entered and not exited since). */
    public static boolean inChatRoom(String roomId) {
        synchronized (INSTANCE.lock) {
            return INSTANCE.enteredRooms.contains(roomId);
        }
    }

    /** Messages stored for a session, oldest first. */
    public static List<IMMessage> messagesOf(String sessionId, SessionTypeEnum type) {
        List<IMMessage> out = new ArrayList<>();
        synchronized (INSTANCE.lock) {
            for (LocalMessage m : INSTANCE.store.values()) {
                if (m.getSessionType() == type && sessionId.equals(m.getSessionId())) out.add(m);
            }
        }
        return out;
    }

    /** Forgets all messages, rooms and login (for tests). Observers stay registered. */
    public static void reset() {
        synchronized (INSTANCE.lock) {
            INSTANCE.store.clear();
            INSTANCE.unread.clear();
            INSTANCE.enteredRooms.clear();
            INSTANCE.enterErrors.clear();
            INSTANCE.roomInfos.clear();
        }
        INSTANCE.loginInfo = null;
        INSTANCE.status = StatusCode.UNLOGIN;
    }

    // ---- queries -----------------------------------------------------------------------------

    private List<IMMessage> history(IMMessage anchor, long toTime, int limit, QueryDirectionEnum direction) {
        List<IMMessage> all = messagesOf(anchor.getSessionId(), anchor.getSessionType());
        long t = anchor.getTime();
        List<IMMessage> out = new ArrayList<>();
        if (direction == QueryDirectionEnum.QUERY_OLD) {
            for (int i = all.size() - 1; i >= 0 && out.size() < limit; i--) {
                IMMessage m = all.get(i);
                if (m.getUuid().equals(anchor.getUuid())) continue;
                if (m.getTime() <= t && (toTime <= 0 || m.getTime() >= toTime)) out.add(m);
            }
        } else {
            for (IMMessage m : all) {
                if (out.size() >= limit) break;
                if (m.getUuid().equals(anchor.getUuid())) continue;
                if (m.getTime() >= t && (toTime <= 0 || m.getTime() <= toTime)) out.add(m);
            }
        }
        return out;
    }

    private List<RecentContact> recentContacts() {
        Map<String, LocalMessage> latest = new LinkedHashMap<>();
        Map<String, Integer> counts;
        synchronized (lock) {
            for (LocalMessage m : store.values()) {
                if (m.getSessionType() == SessionTypeEnum.ChatRoom || m.getMsgType() == MsgTypeEnum.undef) continue;
                String k = key(m.getSessionId(), m.getSessionType());
                LocalMessage prev = latest.get(k);
                if (prev == null || m.getTime() >= prev.getTime()) latest.put(k, m);
            }
            counts = new HashMap<>(unread);
        }
        List<RecentContact> out = new ArrayList<>();
        for (Map.Entry<String, LocalMessage> e : latest.entrySet()) {
            Integer c = counts.get(e.getKey());
            out.add(new Contact(e.getValue(), c == null ? 0 : c));
        }
        out.sort((a, b) -> Long.compare(b.getTime(), a.getTime()));
        return out;
    }

    private void notifyRecentContacts(IMMessage changed) {
        synchronized (lock) {
            if (!observers.containsKey("recentContact")) return;
        }
        List<RecentContact> changedContacts = new ArrayList<>();
        for (RecentContact c : recentContacts()) {
            if (c.getContactId().equals(changed.getSessionId()) && c.getSessionType() == changed.getSessionType()) {
                changedContacts.add(c);
            }
        }
        fire("recentContact", changedContacts);
    }

    private static final class Contact implements RecentContact {
        private final LocalMessage last;
        private final int unreadCount;

        Contact(LocalMessage last, int unreadCount) {
            this.last = last;
            this.unreadCount = unreadCount;
        }

        @Override public String getContactId() { return last.getSessionId(); }
        @Override public SessionTypeEnum getSessionType() { return last.getSessionType(); }
        @Override public String getRecentMessageId() { return last.getUuid(); }
        @Override public String getFromAccount() { return last.getFromAccount(); }
        @Override public String getContent() {
            return last.getContent() != null ? last.getContent()
                    : last.getAttachment() != null ? last.getAttachment().toJson(false) : "";
        }
        @Override public long getTime() { return last.getTime(); }
        @Override public int getUnreadCount() { return unreadCount; }
    }

    // ---- chat rooms --------------------------------------------------------------------------

    private boolean isInRoom(String roomId) {
        synchronized (lock) {
            return enteredRooms.contains(roomId);
        }
    }

    private ChatRoomInfo roomInfo(String roomId) {
        synchronized (lock) {
            ChatRoomInfo info = roomInfos.get(roomId);
            if (info == null) {
                info = new ChatRoomInfo(roomId);
                roomInfos.put(roomId, info);
            }
            return info;
        }
    }

    // ---- observers ---------------------------------------------------------------------------

    private void observe(String kind, Observer<?> observer, boolean register) {
        if (observer == null) return;
        synchronized (lock) {
            List<Observer<?>> list = observers.get(kind);
            if (register) {
                if (list == null) observers.put(kind, list = new CopyOnWriteArrayList<>());
                if (!list.contains(observer)) list.add(observer);
            } else if (list != null) {
                list.remove(observer);
            }
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void fire(String kind, Object event) {
        List<Observer<?>> list;
        synchronized (lock) {
            list = observers.get(kind);
        }
        if (list == null) return;
        for (Observer o : list) o.onEvent(event);
    }

    // ---- services ----------------------------------------------------------------------------

    @SuppressWarnings("unchecked")
    public <T> T service(Class<T> clazz) {
        Object s = services.get(clazz);
        if (s != null) return (T) s;
        throw new IllegalArgumentException("service not provided by the local NIM replacement: " + clazz.getName());
    }

    private final class Core implements AuthService, MsgService, ChatRoomService {
        // AuthService
        @Override public InvocationFuture<LoginInfo> login(LoginInfo info) { return LocalNim.this.login(info); }
        @Override public void logout() { LocalNim.this.logout(); }

        // MsgService
        @Override
        public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
            return send(message);
        }

        @Override
        public InvocationFuture<Void> sendMessageReceipt(String sessionId, IMMessage message) {
            if (!loggedIn()) return InvocationFuture.failure(ResponseCode.RES_UNLOGIN);
            synchronized (lock) {
                unread.remove(key(sessionId, SessionTypeEnum.P2P));
            }
            return InvocationFuture.success(null);
        }

        @Override
        public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
            attachmentParser = parser;
        }

        @Override
        public InvocationFuture<List<IMMessage>> pullMessageHistoryEx(IMMessage anchor, long toTime, int limit,
                QueryDirectionEnum direction, boolean persist) {
            if (anchor == null || limit <= 0) return InvocationFuture.failure(ResponseCode.RES_EPARAM);
            return InvocationFuture.success(history(anchor, toTime, limit, direction));
        }

        @Override
        public InvocationFuture<List<IMMessage>> queryMessageListByUuid(List<String> uuids) {
            List<IMMessage> out = new ArrayList<>();
            synchronized (lock) {
                for (String uuid : uuids) {
                    LocalMessage m = store.get(uuid);
                    if (m != null) out.add(m);
                }
            }
            return InvocationFuture.success(out);
        }

        @Override
        public InvocationFuture<List<RecentContact>> queryRecentContacts() {
            return InvocationFuture.success(recentContacts());
        }

        @Override
        public int getTotalUnreadCount() {
            synchronized (lock) {
                int sum = 0;
                for (int c : unread.values()) sum += c;
                return sum;
            }
        }

        @Override
        public void clearUnreadCount(String account, SessionTypeEnum sessionType) {
            synchronized (lock) {
                unread.remove(key(account, sessionType));
            }
        }

        // ChatRoomService
        @Override
        public InvocationFuture<EnterChatRoomResultData> enterChatRoom(EnterChatRoomData data) {
            String roomId = data == null ? null : data.getRoomId();
            if (roomId == null || roomId.isEmpty()) return InvocationFuture.failure(ResponseCode.RES_EPARAM);
            if (!loggedIn()) {
                synchronized (lock) {
                    enterErrors.put(roomId, ResponseCode.RES_UNLOGIN);
                }
                return InvocationFuture.failure(ResponseCode.RES_UNLOGIN);
            }
            synchronized (lock) {
                enteredRooms.add(roomId);
                enterErrors.remove(roomId);
            }
            fire("roomStatus", new ChatRoomStatusChangeData(StatusCode.LOGINED, roomId));
            return InvocationFuture.success(new EnterChatRoomResultData(roomId, roomInfo(roomId)));
        }

        @Override
        public void exitChatRoom(String roomId) {
            synchronized (lock) {
                enteredRooms.remove(roomId);
            }
        }

        @Override
        public int getEnterErrorCode(String roomId) {
            synchronized (lock) {
                Integer code = enterErrors.get(roomId);
                return code == null ? 0 : code;
            }
        }

        @Override
        public InvocationFuture<Void> sendMessage(ChatRoomMessage message, boolean resend) {
            return send(message);
        }

        @Override
        public InvocationFuture<List<ChatRoomMessage>> pullMessageHistory(String roomId, long startTime, int limit) {
            List<ChatRoomMessage> out = new ArrayList<>();
            List<IMMessage> all = messagesOf(roomId, SessionTypeEnum.ChatRoom);
            long from = startTime <= 0 ? Long.MAX_VALUE : startTime;
            for (int i = all.size() - 1; i >= 0 && out.size() < limit; i--) {
                IMMessage m = all.get(i);
                if (m.getTime() <= from && m instanceof ChatRoomMessage) out.add((ChatRoomMessage) m);
            }
            return InvocationFuture.success(out);
        }

        @Override
        public InvocationFuture<ChatRoomInfo> fetchRoomInfo(String roomId) {
            if (roomId == null || roomId.isEmpty()) return InvocationFuture.failure(ResponseCode.RES_EPARAM);
            return InvocationFuture.success(roomInfo(roomId));
        }

        @Override
        public InvocationFuture<Void> kickMember(String roomId, String account, Map<String, Object> notifyExtension) {
            if (roomId == null || roomId.isEmpty() || account == null || account.isEmpty()) {
                return InvocationFuture.failure(ResponseCode.RES_EPARAM);
            }
            if (!loggedIn()) return InvocationFuture.failure(ResponseCode.RES_UNLOGIN);
            // This in-process store holds no other room members, so there is no one to remove.
            return InvocationFuture.success(null);
        }

    }

    private final class AuthObservers implements AuthServiceObserver {
        // AuthServiceObserver
        @Override public void observeOnlineStatus(Observer<StatusCode> o, boolean r) { observe("onlineStatus", o, r); }
        @Override public void observeLoginSyncDataStatus(Observer<LoginSyncStatus> o, boolean r) { observe("syncStatus", o, r); }

    }

    private final class MsgObservers implements MsgServiceObserve {
        // MsgServiceObserve
        @Override public void observeReceiveMessage(Observer<List<IMMessage>> o, boolean r) { observe("receive", o, r); }
        @Override public void observeMsgStatus(Observer<IMMessage> o, boolean r) { observe("msgStatus", o, r); }
        @Override public void observeCustomNotification(Observer<CustomNotification> o, boolean r) { observe("customNotification", o, r); }
        @Override public void observeRevokeMessage(Observer<RevokeMsgNotification> o, boolean r) { observe("revoke", o, r); }
        @Override public void observeBroadcastMessage(Observer<BroadcastMessage> o, boolean r) { observe("broadcast", o, r); }
        @Override public void observeMessageReceipt(Observer<List<MessageReceipt>> o, boolean r) { observe("receipt", o, r); }
        @Override public void observeRecentContact(Observer<List<RecentContact>> o, boolean r) { observe("recentContact", o, r); }

    }

    private final class RoomObservers implements ChatRoomServiceObserver {
        // ChatRoomServiceObserver
        @Override public void observeReceiveMessage(Observer<List<ChatRoomMessage>> o, boolean r) { observe("roomReceive", o, r); }
        @Override public void observeMsgStatus(Observer<ChatRoomMessage> o, boolean r) { observe("roomMsgStatus", o, r); }
        @Override public void observeOnlineStatus(Observer<ChatRoomStatusChangeData> o, boolean r) { observe("roomStatus", o, r); }
        @Override public void observeKickOutEvent(Observer<ChatRoomKickOutEvent> o, boolean r) { observe("roomKick", o, r); }

    }

    private final class EventObservers implements EventSubscribeServiceObserver {
        // EventSubscribeServiceObserver
        @Override public void observeEventChanged(Observer<List<Event>> o, boolean r) { observe("event", o, r); }
    }
}
