// Stand-in for the Agora RTM SDK 1.x (io.agora.rtm), which is not served: an in-process replacement in which
// clients logged in within this process exchange peer messages, channel messages and call invitations
// (see RtmHub). Callbacks run on the calling thread.
package io.agora.rtm;

/** An invitation this client received. States: 1 received, 2 accept sent, 3 refused, 4 canceled, 5 failure, 6 accepted. */
public class RemoteInvitation {
    private final String callerId;
    private final String content;
    private final String channelId;
    private volatile String response = ""; // the SDK gives "" for a response never set
    private volatile int state;
    final LocalInvitation local;
    final RtmClient callee;

    RemoteInvitation(LocalInvitation local, RtmClient callee) {
        this.local = local;
        this.callee = callee;
        this.callerId = local.caller.userId();
        this.content = local.getContent();
        this.channelId = local.getChannelId();
    }

    public String getCallerId() {
        return callerId;
    }

    public String getContent() {
        return content;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public int getState() {
        return state;
    }

    void setState(int state) {
        this.state = state;
    }
}
