// Stand-in for the Agora RTM SDK 1.x (io.agora.rtm), which is not served: an in-process replacement in which
// clients logged in within this process exchange peer messages, channel messages and call invitations
// (see RtmHub). Callbacks run on the calling thread.
package io.agora.rtm;

/** A text message (the app sends JSON as text). */
public class RtmMessage {
    private String text;
    private long serverReceivedTs;
    private boolean offlineMessage;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getServerReceivedTs() {
        return serverReceivedTs;
    }

    public boolean isOfflineMessage() {
        return offlineMessage;
    }

    void stamp(long ts) {
        this.serverReceivedTs = ts;
    }

    @Override
    public String toString() {
        return "RtmMessage{text=" + text + "}";
    }
}
