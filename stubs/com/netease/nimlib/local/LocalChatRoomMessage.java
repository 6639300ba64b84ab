// Stand-in for the NetEase NIM SDK (com.netease.nimlib), which is not served: the chat-room message object
// of the in-process replacement. Not part of NIM's API.
package com.netease.nimlib.local;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/** A chat-room message; its session id is the room id. */
public class LocalChatRoomMessage extends LocalMessage implements ChatRoomMessage {
    public LocalChatRoomMessage(String roomId, String fromAccount, MsgDirectionEnum direct, MsgTypeEnum msgType,
            String content, MsgAttachment attachment, long time) {
        super(null, roomId, SessionTypeEnum.ChatRoom, fromAccount, direct, msgType, content, attachment, time);
    }

    public static LocalChatRoomMessage outgoing(String roomId, MsgTypeEnum msgType, String content, MsgAttachment attachment) {
        return new LocalChatRoomMessage(roomId, LocalNim.get().getAccount(), MsgDirectionEnum.Out, msgType, content,
                attachment, System.currentTimeMillis());
    }

    /** A message another member posted in the room (msgType notification for member in/out etc.). */
    public static LocalChatRoomMessage incoming(String roomId, String fromAccount, MsgTypeEnum msgType, String content,
            MsgAttachment attachment, long time) {
        return new LocalChatRoomMessage(roomId, fromAccount, MsgDirectionEnum.In, msgType, content, attachment, time);
    }
}
