/*
 * Maps an AppMessage to the list item class that renders it, switching on the payload's integer
 * type. The caller chooses between a wrapped table and the sender-based tables; without wrapping,
 * the sender's uid decides whether the peer table or the own-message table applies. The same code
 * can map to different classes per table, so a new type must be added to every table where it
 * should render.
 */
package app.chat.message.item

import app.buffer.AppMessage
import app.chat.message.model.MentionMessage
import app.chat.message.model.StickerMessage
import app.chat.message.model.PictureMessage
import app.chat.message.model.ShareLinkMessage
import app.chat.message.model.MediaMessage as PeerMediaMessage
import app.chat.message.model.GiftCardMessage
import app.chat.message.model.CallMessage as PeerCallMessage
import app.chat.message.model.ReceivedVideoMessage
import app.chat.message.model.VoiceMessage
import app.chat.message.model.ImageRewardMessage
import app.chat.message.model.UserCardMessage
import app.chat.message.model.GameMessage as PeerGameMessage
import app.chat.message.model.RedPacketMessage as PeerRedPacketMessage
import app.chat.message.model.ShareRoomMessage
import app.chat.message.received.GiftMessage
import app.chat.message.received.KeyValueMessage
import app.chat.message.received.LevelTextMessage
import app.chat.message.received.NotificationMessage
import app.chat.message.received.TextMessage
import app.chat.message.received.UnsupportedMessage
import app.chat.message.type.TextMessage as SelfTextMessage
import app.chat.message.type.PhotoMessage
import app.chat.message.type.MediaMessage
import app.chat.message.type.GiftMessage as SelfGiftMessage
import app.chat.message.type.CallMessage
import app.chat.message.type.VideoMessage
import app.chat.message.type.AudioMessage
import app.chat.message.type.GifMessageData
import app.chat.message.type.GameMessage
import app.chat.message.type.RedPacketMessage
import app.ui.common.UserSession

object ChatItemFactory {

    /**
     * 制作消息模型
     *
     * @param message 消息体
     * @param wrapReceived 是否生成包装消息模型，默认false
     */
    fun create(message: AppMessage, wrapReceived: Boolean = false): BaseChatItem {
        val type = message.payload.type
        // Wrapping is checked before the sender, so wrapped items ignore who sent the message;
        // unmatched codes give UnsupportedMessage.
        if (wrapReceived) {
            return when (type) {
                0 -> NotificationMessage(message)
                1 -> TextMessage(message)
                1000 -> LevelTextMessage(message)
                1003 -> GiftMessage(message)
                10113 -> KeyValueMessage(message)
                else -> UnsupportedMessage(message)
            }
        }
        // Messages from anyone other than the current session user use this table; for example
        // type 1000 becomes MentionMessage here, SelfTextMessage below and LevelTextMessage when
        // wrapped.
        if (!UserSession.instance.isCurrentUser(message.senderUid)) {
            // 其他消息
            return when (type) {
                // Types 1, 4, 10112 and 10114 map to the same classes in both sender tables; the
                // rest differ between them or appear in one table only.
                1 -> ColoredTextItem(message)
                4 -> IntimacyUpgradeItem(message)
                10011 -> ShareLinkMessage(message)
                10077 -> UserCardMessage(message)
                10114 -> GuestGuideItem(message)
                1009 -> PeerGameMessage(message)
                1010 -> PeerRedPacketMessage(message)
                10007 -> StickerMessage(message)
                10008 -> TipQuestionItem(message)
                10111 -> ShareRoomMessage(message)
                10112 -> SystemNoticeItem(message)
                1000 -> MentionMessage(message)
                1001 -> PictureMessage(message)
                1002 -> PeerMediaMessage(message)
                1003 -> GiftCardMessage(message)
                1004 -> PeerCallMessage(message)
                1005 -> ReceivedVideoMessage(message)
                1006 -> VoiceMessage(message)
                1007 -> ImageRewardMessage(message)
                else -> UnknownItem(message)
            }
        }
        // Own messages: type 3 appears only in this table and yields UserCardItem, while a peer's
        // type 3 falls through to UnknownItem, as does any other unmatched code.
        return when (type) {
            1 -> ColoredTextItem(message)
            10011 -> ShareRoomMessage(message)
            10112 -> SystemNoticeItem(message)
            10114 -> GuestGuideItem(message)
            3 -> UserCardItem(message)
            4 -> IntimacyUpgradeItem(message)
            1009 -> GameMessage(message)
            1010 -> RedPacketMessage(message)
            1000 -> SelfTextMessage(message)
            1001 -> PhotoMessage(message)
            1002 -> MediaMessage(message)
            1003 -> SelfGiftMessage(message)
            1004 -> CallMessage(message)
            1005 -> VideoMessage(message)
            1006 -> AudioMessage(message)
            1007 -> GifMessageData(message)
            else -> UnknownItem(message)
        }
    }
}
