// Stand-in for the Agora RTM SDK 1.x (io.agora.rtm), which is not served: an in-process replacement in which
// clients logged in within this process exchange peer messages, channel messages and call invitations
// (see RtmHub). Callbacks run on the calling thread.
package io.agora.rtm;

import android.content.Context;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/** One RTM user session. */
public class RtmClient {
    /** Connection states / reasons passed to onConnectionStateChanged. */
    static final int STATE_DISCONNECTED = 1, STATE_CONNECTING = 2, STATE_CONNECTED = 3, STATE_ABORTED = 5;
    static final int REASON_LOGIN = 1, REASON_LOGIN_SUCCESS = 2, REASON_LOGOUT = 7, REASON_REMOTE_LOGIN = 8;
    /** Error codes. */
    static final int LOGIN_ERR_INVALID_ARGUMENT = 3, LOGIN_ERR_REJECTED = 2, LOGIN_ERR_ALREADY_LOGIN = 8,
            ERR_NOT_LOGGED_IN = 101, PEER_MESSAGE_ERR_PEER_UNREACHABLE = 3;

    private final String appId;
    private final RtmClientListener listener;
    private final RtmCallManager callManager;
    private volatile String userId;
    private String logFile;
    private int logFilter;

    protected RtmClient(String appId, RtmClientListener listener) {
        this.appId = appId;
        this.listener = listener;
        this.callManager = new RtmCallManager(this);
    }

    public static RtmClient createInstance(Context context, String appId, RtmClientListener listener) throws Exception {
        if (appId == null || appId.isEmpty()) throw new IllegalArgumentException("appId is empty");
        return new RtmClient(appId, listener);
    }

    String userId() {
        return userId;
    }

    RtmClientListener listener() {
        return listener;
    }

    boolean loggedIn() {
        return userId != null;
    }

    public void login(String token, String userId, ResultCallback<Void> callback) {
        if (userId == null || userId.isEmpty() || token == null || token.isEmpty()) {
            fail(callback, LOGIN_ERR_INVALID_ARGUMENT, "invalid argument");
            return;
        }
        if (this.userId != null) {
            fail(callback, LOGIN_ERR_ALREADY_LOGIN, "already logged in");
            return;
        }
        if (!RtmHub.checkToken(userId, token)) {
            fail(callback, LOGIN_ERR_REJECTED, "token rejected");
            return;
        }
        this.userId = userId;
        RtmClient previous = RtmHub.putOnline(userId, this);
        if (previous != null && previous != this) previous.abort();
        if (listener != null) listener.onConnectionStateChanged(STATE_CONNECTED, REASON_LOGIN_SUCCESS);
        if (callback != null) callback.onSuccess(null);
    }

    /** The same user logged in with another client: this one is dropped. */
    private void abort() {
        String id = userId;
        userId = null;
        callManager.dropAll();
        if (id != null && listener != null) listener.onConnectionStateChanged(STATE_ABORTED, REASON_REMOTE_LOGIN);
    }

    public void logout(ResultCallback<Void> callback) {
        String id = userId;
        if (id == null) {
            fail(callback, ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        callManager.dropAll();
        userId = null;
        RtmHub.removeOnline(id, this);
        if (listener != null) listener.onConnectionStateChanged(STATE_DISCONNECTED, REASON_LOGOUT);
        if (callback != null) callback.onSuccess(null);
    }

    public RtmMessage createMessage() {
        return new RtmMessage();
    }

    public RtmMessage createMessage(String text) {
        RtmMessage m = new RtmMessage();
        m.setText(text);
        return m;
    }

    public RtmChannel createChannel(String channelId, RtmChannelListener channelListener) {
        if (channelId == null || channelId.isEmpty()) return null;
        return new RtmChannel(this, channelId, channelListener);
    }

    public RtmCallManager getRtmCallManager() {
        return callManager;
    }

    /** Answers peerId -> online (Boolean) for each peer. */
    public void queryPeersOnlineStatus(Collection<String> peerIds, ResultCallback<? super Map<String, Boolean>> callback) {
        if (!loggedIn()) {
            fail(callback, ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        Map<String, Boolean> result = new HashMap<>();
        for (String peer : peerIds) result.put(peer, RtmHub.isOnline(peer));
        if (callback != null) callback.onSuccess(result);
    }

    public void sendMessageToPeer(String peerId, RtmMessage message, SendMessageOptions options, ResultCallback<Void> callback) {
        if (!loggedIn()) {
            fail(callback, ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        RtmClient peer = RtmHub.clientOf(peerId);
        if (peer == null) {
            fail(callback, PEER_MESSAGE_ERR_PEER_UNREACHABLE, "peer unreachable");
            return;
        }
        message.stamp(System.currentTimeMillis());
        if (callback != null) callback.onSuccess(null);
        if (peer.listener != null) peer.listener.onMessageReceived(message, userId);
    }

    public int setLogFile(String file) {
        this.logFile = file;
        return 0;
    }

    public int setLogFilter(int filter) {
        this.logFilter = filter;
        return 0;
    }

    public void release() {
        if (userId != null) logout(null);
    }

    static void fail(ResultCallback<?> callback, int code, String desc) {
        if (callback != null) callback.onFailure(new ErrorInfo(code, desc));
    }
}
