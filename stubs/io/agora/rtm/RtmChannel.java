// Stand-in for the Agora RTM SDK 1.x (io.agora.rtm), which is not served: an in-process replacement in which
// clients logged in within this process exchange peer messages, channel messages and call invitations
// (see RtmHub). Callbacks run on the calling thread.
package io.agora.rtm;

import java.util.List;

/** A channel (voice room) of one client. */
public class RtmChannel {
    static final int JOIN_CHANNEL_ERR_NOT_LOGGED_IN = 101, JOIN_CHANNEL_ERR_ALREADY_JOINED = 6,
            LEAVE_CHANNEL_ERR_NOT_IN_CHANNEL = 2, CHANNEL_MESSAGE_ERR_NOT_IN_CHANNEL = 5;

    private final RtmClient client;
    private final String channelId;
    private final RtmChannelListener listener;
    private volatile boolean joined;
    private String memberId;

    RtmChannel(RtmClient client, String channelId, RtmChannelListener listener) {
        this.client = client;
        this.channelId = channelId;
        this.listener = listener;
    }

    public String getId() {
        return channelId;
    }

    public void join(ResultCallback<Void> callback) {
        if (!client.loggedIn()) {
            RtmClient.fail(callback, JOIN_CHANNEL_ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (joined) {
            RtmClient.fail(callback, JOIN_CHANNEL_ERR_ALREADY_JOINED, "already joined");
            return;
        }
        joined = true;
        memberId = client.userId();
        List<RtmChannel> members = RtmHub.join(this);
        if (callback != null) callback.onSuccess(null);
        RtmChannelMember me = new RtmChannelMember(memberId, channelId);
        for (RtmChannel other : members) {
            if (other.listener == null) continue;
            if (other != this) other.listener.onMemberJoined(me);
            other.listener.onMemberCountUpdated(members.size());
        }
    }

    public void leave(ResultCallback<Void> callback) {
        List<RtmChannel> rest = joined ? RtmHub.leave(this) : null;
        if (rest == null) {
            RtmClient.fail(callback, LEAVE_CHANNEL_ERR_NOT_IN_CHANNEL, "not in channel");
            return;
        }
        joined = false;
        if (callback != null) callback.onSuccess(null);
        RtmChannelMember me = new RtmChannelMember(memberId, channelId);
        for (RtmChannel other : rest) {
            if (other.listener == null) continue;
            other.listener.onMemberLeft(me);
            other.listener.onMemberCountUpdated(rest.size());
        }
    }

    public void sendMessage(RtmMessage message, ResultCallback<Void> callback) {
        sendMessage(message, null, callback);
    }

    /** Delivers the message to every other member of the channel. */
    public void sendMessage(RtmMessage message, SendMessageOptions options, ResultCallback<Void> callback) {
        if (!joined || !client.loggedIn()) {
            RtmClient.fail(callback, CHANNEL_MESSAGE_ERR_NOT_IN_CHANNEL, "not in channel");
            return;
        }
        message.stamp(System.currentTimeMillis());
        if (callback != null) callback.onSuccess(null);
        RtmChannelMember me = new RtmChannelMember(memberId, channelId);
        for (RtmChannel other : RtmHub.members(channelId)) {
            if (other != this && other.listener != null) other.listener.onMessageReceived(message, me);
        }
    }

    public void release() {
        if (joined) leave(null);
    }
}
