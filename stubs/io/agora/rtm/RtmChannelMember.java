// Stand-in for the Agora RTM SDK 1.x (io.agora.rtm), which is not served: an in-process replacement in which
// clients logged in within this process exchange peer messages, channel messages and call invitations
// (see RtmHub). Callbacks run on the calling thread.
package io.agora.rtm;

/** A user in a channel. */
public class RtmChannelMember {
    private final String userId;
    private final String channelId;

    public RtmChannelMember(String userId, String channelId) {
        this.userId = userId;
        this.channelId = channelId;
    }

    public String getUserId() {
        return userId;
    }

    public String getChannelId() {
        return channelId;
    }
}
