/*
 * Base for chat list items: wraps one AppMessage and, once at construction, looks up the
 * conversation and vendor room records by its chat id, deriving chat-kind flags and the payload's
 * custom attributes that subclasses read.
 */
package app.chat.message.item

import app.buffer.AppMessage
import app.cache.ConversationCache
import app.cache.ConversationManager
import app.db.entity.ConversationEntity
import app.model.vendor.VendorConversationUnique
import base.ui.list.ViewItem
import `in`.srain.cube.request.JsonData

// 聊天消息Item的基类
abstract class BaseChatItem(
    // 底层的消息数据
    val message: AppMessage
) : ViewItem {

    val chatInfo: ConversationEntity? = ConversationManager.getConversation(message.chatToken.chatId)
    val roomInfo: VendorConversationUnique? = ConversationCache.instance.getUniqueById(message.chatToken.chatId)

    // 判断是否为单聊
    val isSingleChat: Boolean = if (chatInfo != null || (roomInfo != null && roomInfo.conversationType == "CHATROOM")) {
        chatInfo?.type == "SINGLE"
    } else {
        true
    }

    // 判断是否为群聊
    val isGroupChat: Boolean = (chatInfo != null) && (roomInfo != null) &&
            (roomInfo.conversationType == "FAMILY" || roomInfo.conversationType == "GROUP")

    // 判断是否为聊天室
    val isChatRoom = roomInfo?.conversationType == "CHATROOM"

    // 判断是否为语音聊天室
    val isLiveRoom = roomInfo?.conversationType == "LIVEROOM"

    // 底层的消息内容
    val payload = message.payload

    // 自定义属性列表
    val attrs: JsonData = payload.getAttrs()

    /**
     * Equality rests on the wrapped message alone, so items of different subclasses over equal
     * messages compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BaseChatItem) return false
        return this.message == other.message
    }

    override fun hashCode(): Int {
        return this.message.hashCode()
    }
}
