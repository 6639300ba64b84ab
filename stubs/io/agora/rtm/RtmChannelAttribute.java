// Stand-in for the Agora RTM SDK 1.x (io.agora.rtm), which is not served: an in-process replacement in which
// clients logged in within this process exchange peer messages, channel messages and call invitations
// (see RtmHub). Callbacks run on the calling thread.
package io.agora.rtm;

/** A key/value attribute of a channel (never changed by the replacement). */
public class RtmChannelAttribute {
    private String key;
    private String value;

    public RtmChannelAttribute(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
