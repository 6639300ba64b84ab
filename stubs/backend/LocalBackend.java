// LocalBackend: a small working stand-in for the app's own HTTP backend, which can't be had. It runs
// on 127.0.0.1 with the JDK's com.sun.net.httpserver, keeps its state in memory (Store) and answers
// the endpoints of app.font.ApiUrls / app.urls.ServerUrls in the JSON shapes the app's parsing code
// reads: {"code":0,"message":"","data":...,"serverTime":ms,"extData":{"remoteConfigHash":...}}, with a
// non-zero code for errors (see ApiError). Every answer is computed from the request and the state.
// Payments are never completed: orders stay unpaid.
package backend;

import app.font.ApiUrls;
import com.netease.nimlib.local.LocalNim;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Start with {@link #start(int)} (0 = any free port) or {@link #startDefault()} (the port of the
 * base-URL setting {@value ApiUrls#BASE_URL_PROPERTY}, 18080 by default); {@link #baseUrl()} is then
 * the base URL to point the app at ({@code ApiUrls.setBaseUrl(backend.baseUrl())}, or the system
 * property before the app's URL classes load). {@link #stop()} ends it.
 */
public final class LocalBackend {

    /** Answers one endpoint: the returned value becomes "data". */
    public interface Endpoint {
        Object handle(Call call) throws Exception;
    }

    static {
        // without TCP_NODELAY every answer waits ~40 ms on delayed ACKs (headers and body are two
        // writes); read once by the JDK server's configuration
        if (System.getProperty("sun.net.httpserver.nodelay") == null) {
            System.setProperty("sun.net.httpserver.nodelay", "true");
        }
    }

    private final Store store = new Store();
    private final Map<String, Endpoint> routes = new ConcurrentHashMap<>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;
    private ExecutorService executor;
    private String baseUrl;
    /**
     * How long each answer takes (ms), as a phone's network would: 0 (at once) unless a test sets
     * it. The app starts some requests before the screens that take their answers are laid out.
     */
    public volatile long latencyMs;

    public LocalBackend() {
        StartApi.install(this);
        AccountApi.install(this);
        SocialApi.install(this);
        WalletApi.install(this);
        SettingsApi.install(this);
        DiscoverApi.install(this);
        UploadApi.install(this);
        GiftsApi.install(this);
        LuckChestApi.install(this);
        ChatApi.install(this);
        ProfileApi.install(this);
        SollatixApi.install(this);
        BoardsApi.install(this);
        LevelsApi.install(this);
        VideoMatchApi.install(this);
        CallsApi.install(this);
        RoomsApi.install(this);
        FamilyApi.install(this);
        RoomsApi.installRedPackets(this);
        AuctionApi.install(this);
        ChatroomRedPacketApi.install(this);
        InviteApi.install(this);
        MiscApi.install(this);
        LiveApi.install(this);
        VerifyApi.install(this);
        GuardApi.install(this);
        DressApi.install(this);
    }

    /** Starts on 127.0.0.1 at a port (0 = any free port); returns this. */
    public synchronized LocalBackend start(int port) throws IOException {
        if (server != null) {
            throw new IllegalStateException("already started at " + baseUrl);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "local-backend");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return this;
    }

    /**
     * Points the app's URL tables at this server (and has the IM replacement check the IM tokens it
     * issued): ApiUrls.setBaseUrl (which also moves HttpConfig
     * and Urls) and the system property, for ServerUrls and anything that reads the setting later.
     * Call it before the app's Application starts: ServerUrls and TokenRefresher.refreshUrl take
     * the base when they are first loaded.
     */
    public LocalBackend pointAppHere() {
        System.setProperty(ApiUrls.BASE_URL_PROPERTY, baseUrl());
        ApiUrls.setBaseUrl(baseUrl());
        // The IM replacement lets in only the account/token pairs this backend issued (ChatApi).
        LocalNim.get().setTokenChecker((account, token) -> token.equals(store.imTokenFor(account)));
        // The server sends the user's config (APP_USER_CONFIG_UPDATE), an approved goddess her status and the greetings kept for her when the app logs in to the IM.
        LocalNim.get().setLoginListener(account -> {
            Store.User u;
            synchronized (store) {
                u = store.userById(account);
            }
            if (u != null) {
                Pushes.config(store, u);
                SollatixApi.deliverGreetings(store, u);
                Map<String, Object> nobleCoins;
                boolean goddess;
                synchronized (store) {
                    nobleCoins = WalletApi.nobleCoinsNotice(store, u);
                    goddess = "success".equals(u.extra.get("goddess"));
                }
                if (goddess) {
                    Pushes.goddessStatus(store, u, true);
                }
                if (nobleCoins != null) { // a member's coin pack of this month, not yet noticed
                    Pushes.send(u, nobleCoins);
                }
            }
        });
        // The server sees the messages the app sends (the new woman's reply that earns her red packet).
        LocalNim.get().setOutgoingListener(message -> ChatApi.sent(store, message));
        return this;
    }

    /** Starts at the port of the configured base URL (ApiUrls.baseUrl, 18080 by default). */
    public LocalBackend startDefault() throws IOException {
        String host = ApiUrls.currentHost;
        int colon = host.lastIndexOf(':');
        return start(colon >= 0 ? Integer.parseInt(host.substring(colon + 1)) : 80);
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
        }
    }

    public synchronized boolean isRunning() {
        return server != null;
    }

    /** "http://127.0.0.1:<port>/" once started. */
    public synchronized String baseUrl() {
        if (baseUrl == null) {
            throw new IllegalStateException("not started");
        }
        return baseUrl;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public Store store() {
        return store;
    }

    /** The SMS code last sent to a phone and still good, as the user would read it; null if none. */
    public String lastCodeFor(String phone) {
        return store.lastCodeFor(phone);
    }

    /**
     * Locks an account until a time (ms; 0 = for good): its logins answer status "disable" with
     * this message, and its tokens stop working.
     */
    public void disableAccount(String phone, String message, long unlockTime) {
        synchronized (store) {
            Store.User u = store.userForLogin(phone);
            u.status = "disable";
            u.disableMessage = message;
            u.unlockTime = unlockTime;
            store.revokeTokens(u.id);
        }
    }

    /** An account that registered earlier, with this name and its profile set. */
    public Store.User addUser(String phone, String name) {
        synchronized (store) {
            Store.User u = store.userForLogin(phone);
            u.name = name;
            u.hasSetProfile = true;
            return u;
        }
    }

    /** Queues a popup (a URL the app opens) for a user, for the popups asked with that "from" ("" = any). */
    public void addPopup(String userId, String url, String from) {
        synchronized (store) {
            Store.User u = store.userById(userId);
            if (u == null) {
                throw new IllegalArgumentException("no user " + userId);
            }
            u.popups.add(Json.obj("url", url, "from", from == null ? "" : from));
        }
    }

    /** A feedback post a user sent earlier (as the feedback form sends it); gives its fid. */
    public String addFeedback(String phone, String text) {
        synchronized (store) {
            Store.User u = store.userByPhone(phone);
            if (u == null) {
                throw new IllegalArgumentException("no user with phone " + phone);
            }
            long now = System.currentTimeMillis();
            String fid = store.nextId();
            List<Map<String, Object>> messages = new ArrayList<>();
            messages.add(Json.obj("messageId", store.nextId(), "fid", fid, "type", "text", "object", text,
                    "isFromOfficial", false, "time", now));
            store.feedback.computeIfAbsent(u.id, k -> new ArrayList<>())
                    .add(Json.obj("fid", fid, "text", text, "time", now, "messages", messages));
            return fid;
        }
    }

    /** Publishes an app release that the upgrade check offers to older builds. */
    public void publishRelease(int versionCode, String versionName, String releaseNote, boolean force) {
        store.release = Json.obj("versionCode", versionCode, "versionName", versionName, "force", force,
                "releaseNote", releaseNote, "defaultChannelApkUrl", baseUrl() + "static/app-" + versionCode + ".apk",
                "channelApkUrl", "", "channelApkMd5", "", "patchFileUrl", "", "patchFileMd5", "",
                "patchBaseApkMd5", "", "patchBaseApkVersionCode", 0);
    }

    /** Sets a remote-config key; its hash changes, so the app reloads the config. */
    public void putRemoteConfig(String key, Object value) {
        store.putRemoteConfig(key, value);
    }

    /**
     * An operator's credit of coins to an account (as a paid order would bring). Not reachable
     * over HTTP: the app itself can never add coins here.
     */
    /** An operator's grant of a dress-up item (DressApi type, e.g. "head_frame") for some days; gives its uniqueKey. */
    public String adminGrantDress(String phone, String type, String name, int days) {
        Store.User u;
        Map<String, Object> item;
        synchronized (store) {
            u = store.userByPhone(phone);
            if (u == null) {
                throw new IllegalArgumentException("no user with phone " + phone);
            }
            item = DressApi.grant(this, store, u, type, name, days);
        }
        if ("head_frame".equals(type)) { // the app fetches its own page again for the new frame (HeadFramePush)
            Pushes.send(u, Json.obj("id", "head-frame-" + item.get("uniqueKey"), "key", "HEAD_FRAME", "needReceipt", true,
                    "payload", Json.obj("headFrame", item.get("icon"))));
        }
        return (String) item.get("uniqueKey");
    }

    /**
     * An operator's pairing of two users as a couple (the proposal page is outside the app), the
     * proposer's ring (an adminGrantDress "propose_ring" uniqueKey) becoming their ring.
     */
    public void adminPair(String fromPhone, String toPhone, String ringKey) {
        synchronized (store) {
            DressApi.pair(store.userByPhone(fromPhone), store.userByPhone(toPhone), ringKey);
        }
    }

    public void adminCreditCoins(String phone, long coins) {
        synchronized (store) {
            Store.User u = store.userByPhone(phone);
            if (u == null) {
                throw new IllegalArgumentException("no user with phone " + phone);
            }
            u.coins += coins;
        }
    }

    /**
     * A moderation verdict on the picture of a user's video call (a 1-to-1 call or a video match)
     * while it is connected: his app covers the video for durationMs and shows the toast (VIDEO_SHIELD).
     */
    public void adminShieldVideo(String phone, long durationMs, String toast) {
        Store.User u;
        Map<String, Object> event = null;
        synchronized (store) {
            u = store.userByPhone(phone);
            if (u == null) {
                throw new IllegalArgumentException("no user with phone " + phone);
            }
            for (Map<String, Object> c : store.videoCalls) {
                if ((c.get("kind").equals("video") || c.get("kind").equals("rallaLia")) && "connected".equals(c.get("state"))
                        && (u.id.equals(c.get("fromUid")) || u.id.equals(c.get("toUid")))) {
                    event = Json.obj("id", "video-shield-" + store.nextId(), "key", "VIDEO_SHIELD", "needReceipt", true,
                            "channelId", c.get("channelId"), "duration", durationMs, "toast", toast);
                }
            }
        }
        if (event == null) {
            throw new IllegalStateException("no video call of " + phone + " is connected");
        }
        Pushes.send(u, event);
    }

    /**
     * An operator's grant of a noble (VIP) level ("knight", "viscount", "earl") for some days, as a
     * paid VIP order would bring, with its pushes: the VIP bought (BUY_VIP_SUCCESS) and this month's
     * coin pack of the nobles (EXCLUSIVE_GOLD_COINS_FOR_NOBLES). Not reachable over HTTP: the app
     * itself can never make anyone VIP.
     */
    public void adminGrantVip(String phone, String vipType, int days) {
        Store.User u;
        Map<String, Object> bought;
        Map<String, Object> nobleCoins;
        synchronized (store) {
            u = store.userByPhone(phone);
            if (u == null || WalletApi.product(vipType + "_1m") == null) {
                throw new IllegalArgumentException("no user with phone " + phone + " or no level " + vipType);
            }
            u.vipType = vipType;
            u.vipUntil = System.currentTimeMillis() + days * 86_400_000L;
            bought = Json.obj("id", "buy-vip-" + store.nextId(), "key", "BUY_VIP_SUCCESS", "needReceipt", true,
                    "icon", baseUrl() + "static/vip/" + vipType + ".png"); // the level's badge (a placeholder image)
            nobleCoins = WalletApi.nobleCoinsNotice(store, u);
        }
        Pushes.config(store, u); // his config's vipType and vipInfo
        Pushes.send(u, bought);
        if (nobleCoins != null) {
            Pushes.send(u, nobleCoins);
        }
    }

    /**
     * An operator's credit of an invite reward (yuan) to the inviter for an invited account;
     * settled rewards can be withdrawn, the others are shown as pending.
     */
    public void adminAddInviteReward(String inviterPhone, String inviteePhone, double amount, String rewardType, boolean settled) {
        synchronized (store) {
            Store.User inviter = store.userByPhone(inviterPhone);
            Store.User invitee = store.userByPhone(inviteePhone);
            if (inviter == null || invitee == null) {
                throw new IllegalArgumentException("no user with phone " + (inviter == null ? inviterPhone : inviteePhone));
            }
            store.inviteRewards.add(Json.obj("id", store.nextId(), "inviterId", inviter.id, "inviteeId", invitee.id,
                    "amount", amount, "rewardType", rewardType, "settled", settled, "time", System.currentTimeMillis()));
        }
    }

    /**
     * An operator's verdict on a woman's goddess application (GODDESS_APPLY_URL): approved, she is a
     * goddess (a host) for GODDESS_VERIFY, the video-chat list, her page and USER_MINE; pushed to
     * her as GODDESS_STATUS (the Mine tab's goddess entry).
     */
    public void adminGoddessVerdict(String phone, boolean approved) {
        Store.User u;
        synchronized (store) {
            u = store.userByPhone(phone);
            if (u == null) {
                throw new IllegalArgumentException("no user with phone " + phone);
            }
            u.extra.put("goddess", approved ? "success" : "fail");
            u.extra.put("goddessReview", approved ? "pass" : "fail");
        }
        Pushes.goddessStatus(store, u, approved);
    }

    /**
     * An operator's verdict on a goddess's level ("common", "primary" or "core", with its words),
     * pushed to her as GODDESS_ALERT (LanLingGoddessLevelDialog).
     */
    public void adminGoddessLevel(String phone, String level, String desc) {
        Store.User u;
        synchronized (store) {
            u = store.userByPhone(phone);
            if (u == null) {
                throw new IllegalArgumentException("no user with phone " + phone);
            }
            u.extra.put("goddessLevel", level);
        }
        Pushes.send(u, Json.obj("id", "goddess-alert-" + store.nextId(), "key", "GODDESS_ALERT", "needReceipt", true,
                "payload", Json.obj("currentLevel", level, "currentLevelDesc", desc)));
    }

    /**
     * An operator makes a user an admin of a chat room (Store.addChatroom's chatroomId): the chat
     * room's user cards offer him the mute (chatRoomBanSpeak, CHAT_ROOM_BAN_USER_URL).
     */
    public void adminMakeChatroomAdmin(String phone, String chatroomId) {
        synchronized (store) {
            Store.User u = store.userByPhone(phone);
            if (u == null || !store.chatrooms.containsKey(chatroomId)) {
                throw new IllegalArgumentException("no user with phone " + phone + " or no chat room " + chatroomId);
            }
            u.extra.put("chatroomAdmin." + chatroomId, "true");
        }
    }

    /** An operator's announcement to a user: a dialog (LANLING_COMMON_DIALOG) with a title, words and a link. */
    public void adminAnnounce(String phone, String title, String content, String link) {
        Store.User u = store.userByPhone(phone);
        if (u == null) {
            throw new IllegalArgumentException("no user with phone " + phone);
        }
        Pushes.send(u, Json.obj("id", "announce-" + store.nextId(), "key", "LANLING_COMMON_DIALOG", "needReceipt", true,
                "title", title, "content", content, "actionUrl", link,
                "actionImage", baseUrl() + "static/announce/action.png")); // its button (a placeholder image)
    }

    /** An operator's notice to a user, shown as a toast (SHOW_DESC_TOAST). */
    public void adminNotice(String phone, String desc) {
        Store.User u = store.userByPhone(phone);
        if (u == null) {
            throw new IllegalArgumentException("no user with phone " + phone);
        }
        Pushes.send(u, Json.obj("id", "notice-" + store.nextId(), "key", "SHOW_DESC_TOAST", "needReceipt", true,
                "tsKey", "notice", "ts", System.currentTimeMillis(), "desc", desc));
    }

    /**
     * Another user's app gives a gift: a gift request to this server with that user's token, paid
     * from their coins like any other. Gives the HTTP status.
     */
    public int giftFrom(String fromPhone, String toUid, String productId, int count) throws IOException {
        return giftFrom(fromPhone, toUid, productId, count, "");
    }

    /** The same, given in the voice room roomId ("" = outside any room), as the room's gift panel sends it. */
    public int giftFrom(String fromPhone, String toUid, String productId, int count, String roomId) throws IOException {
        return postAs(fromPhone, ApiUrls.USER_GIFT_GIVE_AND_SEND_MESSAGE, "toUid=" + toUid + "&productId=" + productId
                + "&productCount=" + count + (roomId.isEmpty() ? "&from=user" : "&from=room&relationId=" + roomId));
    }

    /** Another user's app posts a form to one of this server's URLs with that user's token. Gives the HTTP status. */
    public int postAs(String phone, String url, String form) throws IOException {
        java.net.HttpURLConnection c = sendAs(phone, url, form);
        int status = c.getResponseCode();
        c.disconnect();
        return status;
    }

    /**
     * Another user's app sends a request (a form POST to an app URL) with that user's token; gives
     * the answer's body.
     */
    public String requestAs(String phone, String url, String form) throws IOException {
        java.net.HttpURLConnection c = sendAs(phone, url, form);
        try (java.io.InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    private java.net.HttpURLConnection sendAs(String phone, String url, String form) throws IOException {
        Store.User from = store.userByPhone(phone);
        if (from == null) {
            throw new IllegalArgumentException("no user with phone " + phone);
        }
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(
                baseUrl() + ApiUrls.pathOf(url).substring(1)).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty(Call.TOKEN_HEADER, store.issueTokens(from)[0].value);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        return c;
    }

    /** Lets the current access tokens of a phone's user run out, as time would. */
    public void expireAccessToken(String phone) {
        Store.User u = store.userByPhone(phone);
        if (u != null) {
            store.expireAccessTokens(u.id);
        }
    }

    /** The paths called so far, in order. */
    public List<String> calls() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /** The paths served, sorted. */
    public List<String> endpoints() {
        return new ArrayList<>(new TreeMap<>(routes).keySet());
    }

    /** The endpoint served at a URL or path so far, or null (for one area to add to another's answer). */
    Endpoint endpoint(String urlOrPath) {
        return routes.get(urlOrPath.startsWith("/") ? urlOrPath : ApiUrls.pathOf(urlOrPath));
    }

    /** Serves an endpoint at a URL of the app's URL tables (or a path such as "/api/x"). */
    public void on(String urlOrPath, Endpoint endpoint) {
        routes.put(urlOrPath.startsWith("/") ? urlOrPath : ApiUrls.pathOf(urlOrPath), endpoint);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            if (latencyMs > 0) {
                try {
                    Thread.sleep(latencyMs);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            String path = exchange.getRequestURI().getRawPath();
            log.add(path);
            Endpoint endpoint = routes.get(path);
            if (endpoint == null && objectRequest(exchange, path)) {
                return;
            }
            if (endpoint == null && path.startsWith("/page/") && exchange.getRequestMethod().equals("GET")) {
                replyPage(exchange, path);
                return;
            }
            if (endpoint == null && path.startsWith("/static/") && path.endsWith(".png")) {
                replyImage(exchange, path);
                return;
            }
            if (endpoint == null && path.startsWith("/static/dress/") && path.endsWith(".svga")) {
                replyFile(exchange, DressApi.animation(store, path), "application/octet-stream");
                return;
            }
            if (endpoint == null && path.startsWith("/static/app-") && path.endsWith(".apk")) {
                replyFile(exchange, StartApi.releasePackage(store, path), "application/vnd.android.package-archive");
                return;
            }
            if (endpoint == null) {
                reply(exchange, 404, envelope(404, "no such endpoint: " + path, null));
                return;
            }
            Object data;
            try {
                Call call = new Call(exchange, store);
                data = endpoint.handle(call);
            } catch (ApiError e) {
                reply(exchange, 200, envelope(e.code, e.getMessage(), null));
                return;
            } catch (IllegalArgumentException e) {
                reply(exchange, 200, envelope(ApiError.BAD_PARAM, e.getMessage(), null));
                return;
            } catch (Exception e) {
                reply(exchange, 500, envelope(500, String.valueOf(e), null));
                return;
            }
            reply(exchange, 200, envelope(0, "", data == null ? Json.obj() : data));
        } finally {
            exchange.close();
        }
    }

    private Map<String, Object> envelope(int code, String message, Object data) {
        Map<String, Object> body = Json.obj("code", code, "message", message);
        if (data != null) {
            body.put("data", data);
        }
        body.put("serverTime", System.currentTimeMillis());
        body.put("extData", Json.obj("remoteConfigHash", store.remoteConfigHash()));
        return body;
    }

    /**
     * The object store behind UploadApi: PUT/POST of bytes to a path of a slot handed out keeps
     * them; GET of a kept path returns them, as it returns the file the OSS stand-in keeps for a
     * slot handed out (OSSClient.localFile). Answers false for other requests.
     */
    private boolean objectRequest(HttpExchange exchange, String path) throws IOException {
        String method = exchange.getRequestMethod();
        String key = path.startsWith("/") ? path.substring(1) : path;
        if ((method.equals("PUT") || method.equals("POST")) && store.uploadSlotExists(key)) {
            byte[] bytes = exchange.getRequestBody().readAllBytes();
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            store.objects.put(path, new Object[]{type == null ? "application/octet-stream" : type, bytes});
            exchange.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(java.util.Arrays.hashCode(bytes)) + "\"");
            exchange.sendResponseHeaders(200, -1);
            return true;
        }
        Object[] object = store.objects.get(path);
        java.io.File kept = object != null || !store.uploadSlotExists(key) ? null
                : com.alibaba.sdk.android.oss.OSSClient.localFile(UploadApi.BUCKET, key.substring(UploadApi.BUCKET.length() + 1));
        if (kept != null && kept.isFile()) { // what the app uploaded through the OSS stand-in
            String type = java.net.URLConnection.guessContentTypeFromName(key);
            object = new Object[]{type == null ? "application/octet-stream" : type, java.nio.file.Files.readAllBytes(kept.toPath())};
        }
        if ((method.equals("GET") || method.equals("HEAD")) && object != null) {
            byte[] bytes = (byte[]) object[1];
            exchange.getResponseHeaders().set("Content-Type", (String) object[0]);
            exchange.sendResponseHeaders(200, method.equals("HEAD") ? -1 : bytes.length);
            if (method.equals("GET")) {
                try (OutputStream o = exchange.getResponseBody()) {
                    o.write(bytes);
                }
            }
            return true;
        }
        return false;
    }

    /** Titles of the web pages this server links to (protocols, help, appeal, share, rules). */
    private static final Map<String, String> PAGES = Map.of(
            "/page/protocol/user", "用户协议",
            "/page/protocol/privacy", "隐私政策",
            "/page/help/withdrawal", "提现说明",
            "/page/help/call-coin", "金币不足说明",
            "/page/help/income", "收益说明",
            "/page/appeal", "账号申诉",
            "/page/share/room", "房间分享",
            "/page/auction/rule", "拍卖规则");

    /** A plain page for the web links handed out, naming the page and its query. */
    private static void replyPage(HttpExchange exchange, String path) throws IOException {
        String title = PAGES.get(path);
        if (title == null) {
            reply(exchange, 404, Json.obj("code", 404, "message", "no such page: " + path));
            return;
        }
        String query = exchange.getRequestURI().getQuery();
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>本地测试服务器页面" + (query == null ? "" : "（" + escape(query) + "）") + "</p></body></html>";
        byte[] bytes = html.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream o = exchange.getResponseBody()) {
            o.write(bytes);
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** A small generated picture for the image URLs this server hands out (random avatars, dress items). */
    private static void replyImage(HttpExchange exchange, String path) throws IOException {
        // an avatar frame's picture (DressApi.grant names it by its type) is a ring: the avatar it frames shows through its middle
        boolean frame = path.startsWith("/static/dress/head_frame_");
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 64,
                frame ? java.awt.image.BufferedImage.TYPE_INT_ARGB : java.awt.image.BufferedImage.TYPE_INT_RGB);
        int rgb = path.hashCode() & 0xffffff;
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                boolean middle = frame && (x - 32) * (x - 32) + (y - 32) * (y - 32) < 24 * 24;
                img.setRGB(x, y, middle ? 0 : 0xff000000 | ((x / 16 + y / 16) % 2 == 0 ? rgb : ~rgb & 0xffffff));
            }
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        byte[] bytes = out.toByteArray();
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream o = exchange.getResponseBody()) {
            o.write(bytes);
        }
    }

    /** A file's bytes, or 404 when there is none. */
    private static void replyFile(HttpExchange exchange, byte[] bytes, String type) throws IOException {
        if (bytes == null) {
            reply(exchange, 404, Json.obj("code", 404, "message", "no such file"));
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream o = exchange.getResponseBody()) {
            o.write(bytes);
        }
    }

    private static void reply(HttpExchange exchange, int status, Map<String, Object> body) throws IOException {
        byte[] bytes = Json.write(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
