// Stand-in for the NetEase NIM SDK (com.netease.nimlib), which is not served: an in-process replacement
// backed by com.netease.nimlib.local.LocalNim (in-memory message store, observers, receive entry points).
package com.netease.nimlib.sdk.chatroom.model;

import java.io.Serializable;
import java.util.Map;

/** What enterChatRoom needs: the room id, and optionally nick, avatar and extension of the member. */
public class EnterChatRoomData implements Serializable {
    private final String roomId;
    private String nick;
    private String avatar;
    private Map<String, Object> extension;

    public EnterChatRoomData(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public Map<String, Object> getExtension() {
        return extension;
    }

    public void setExtension(Map<String, Object> extension) {
        this.extension = extension;
    }
}
