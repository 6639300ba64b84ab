// Stand-in for the Agora RTM SDK 1.x (io.agora.rtm), which is not served: an in-process replacement in which
// clients logged in within this process exchange peer messages, channel messages and call invitations
// (see RtmHub). Callbacks run on the calling thread.
package io.agora.rtm;

/** An invitation this client sends. States: 0 idle, 1 sent, 2 received by peer, 3 accepted, 4 refused, 5 canceled, 6 failure. */
public class LocalInvitation {
    private final String calleeId;
    private String content;
    private String channelId;
    private volatile String response = ""; // the SDK gives "" for a response never set
    private volatile int state;
    final RtmClient caller;
    RemoteInvitation remote;

    LocalInvitation(RtmClient caller, String calleeId) {
        this.caller = caller;
        this.calleeId = calleeId;
    }

    public String getCalleeId() {
        return calleeId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getResponse() {
        return response;
    }

    void setResponse(String response) {
        this.response = response;
    }

    public int getState() {
        return state;
    }

    void setState(int state) {
        this.state = state;
    }
}
