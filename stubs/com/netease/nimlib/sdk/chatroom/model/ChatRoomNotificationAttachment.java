// Stand-in for the NetEase NIM SDK (com.netease.nimlib), which is not served: an in-process replacement
// backed by com.netease.nimlib.local.LocalNim (in-memory message store, observers, receive entry points).
package com.netease.nimlib.sdk.chatroom.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.NotificationType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** Body of a chat-room notification message (member in/out, kicked, info updated ...). */
public class ChatRoomNotificationAttachment implements MsgAttachment {
    private final NotificationType type;
    private final String operator;
    private final List<String> targets;

    public ChatRoomNotificationAttachment(NotificationType type, String operator, List<String> targets) {
        this.type = type;
        this.operator = operator;
        this.targets = targets == null ? new ArrayList<>() : targets;
    }

    public NotificationType getType() {
        return type;
    }

    public String getOperator() {
        return operator;
    }

    public List<String> getTargets() {
        return targets;
    }

    @Override
    public String toJson(boolean send) {
        try {
            return new JSONObject().put("id", type.getValue()).put("operator", operator)
                    .put("target", new JSONArray(targets)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String toString() {
        return toJson(false);
    }
}
