package app.chat.message.item

import app.buffer.AppMessage
import app.chat.message.peer.PeerType1000Item
import app.chat.message.peer.PeerType10007Item
import app.chat.message.peer.PeerType1001Item
import app.chat.message.peer.PeerType10011Item
import app.chat.message.peer.PeerType1002Item
import app.chat.message.peer.PeerType1003Item
import app.chat.message.peer.PeerType1004Item
import app.chat.message.peer.PeerType1005Item
import app.chat.message.peer.PeerType1006Item
import app.chat.message.peer.PeerType1007Item
import app.chat.message.peer.PeerType10077Item
import app.chat.message.peer.PeerType1009Item
import app.chat.message.peer.PeerType1010Item
import app.chat.message.peer.PeerType10111Item
import app.chat.message.received.GiftMessage
import app.chat.message.received.KeyValueMessage
import app.chat.message.received.LevelTextMessage
import app.chat.message.received.NotificationMessage
import app.chat.message.received.TextMessage
import app.chat.message.received.UnsupportedMessage
import app.chat.message.type.SelfType1000Item
import app.chat.message.type.SelfType1001Item
import app.chat.message.type.SelfType1002Item
import app.chat.message.type.SelfType1003Item
import app.chat.message.type.SelfType1004Item
import app.chat.message.type.SelfType1005Item
import app.chat.message.type.SelfType1006Item
import app.chat.message.type.SelfType1007Item
import app.chat.message.type.SelfType1009Item
import app.chat.message.type.SelfType1010Item
import app.ui.common.UserSession

object ChatItemFactory {

    /**
     * 制作消息模型
     *
     * @param message 消息体
     * @param wrapReceived 是否生成包装消息模型，默认false
     */
    fun create(message: AppMessage, wrapReceived: Boolean = false): BaseChatItem {
        // The same payload type maps to different classes depending on the branch: wrapped,
        // someone else's, or the current user's.
        val type = message.payload.type
        // The wrapping path ignores the sender, so it is checked before the current-user test.
        if (wrapReceived) {
            return when (type) {
                0 -> TextMessage(message)
                1 -> KeyValueMessage(message)
                1000 -> NotificationMessage(message)
                1003 -> LevelTextMessage(message)
                10113 -> GiftMessage(message)
                else -> UnsupportedMessage(message)
            }
        }
        // Messages from others use Peer* items; the current user's messages fall through to Self*
        // items.
        if (!UserSession.instance.isCurrentUser(message.uid)) {
            // 其他消息
            return when (type) {
                // Type 3 (user card) is not mapped in this branch, so a card sent by someone else
                // becomes UnknownItem.
                1 -> ColoredTextItem(message)
                4 -> IntimacyUpgradeItem(message)
                10011 -> PeerType10011Item(message)
                10077 -> PeerType10077Item(message)
                10114 -> GuestGuideItem(message)
                1009 -> PeerType1009Item(message)
                1010 -> PeerType1010Item(message)
                10007 -> PeerType10007Item(message)
                10008 -> TipQuestionItem(message)
                10111 -> PeerType10111Item(message)
                10112 -> SystemNoticeItem(message)
                1000 -> PeerType1000Item(message)
                1001 -> PeerType1001Item(message)
                1002 -> PeerType1002Item(message)
                1003 -> PeerType1003Item(message)
                1004 -> PeerType1004Item(message)
                1005 -> PeerType1005Item(message)
                1006 -> PeerType1006Item(message)
                1007 -> PeerType1007Item(message)
                else -> UnknownItem(message)
            }
        }
        return when (type) {
            1 -> ColoredTextItem(message)
            // Here 10011 maps to PeerType10111Item, unlike the peer branch, which maps it to
            // PeerType10011Item.
            10011 -> PeerType10111Item(message)
            10112 -> SystemNoticeItem(message)
            10114 -> GuestGuideItem(message)
            3 -> UserCardItem(message)
            4 -> IntimacyUpgradeItem(message)
            // There is no Self mapping for types 10007, 10008, 10077 or 10111, so these types sent
            // by the current user become UnknownItem.
            1009 -> SelfType1009Item(message)
            1010 -> SelfType1010Item(message)
            1000 -> SelfType1000Item(message)
            1001 -> SelfType1001Item(message)
            1002 -> SelfType1002Item(message)
            1003 -> SelfType1003Item(message)
            1004 -> SelfType1004Item(message)
            1005 -> SelfType1005Item(message)
            1006 -> SelfType1006Item(message)
            1007 -> SelfType1007Item(message)
            else -> UnknownItem(message)
        }
    }
}
