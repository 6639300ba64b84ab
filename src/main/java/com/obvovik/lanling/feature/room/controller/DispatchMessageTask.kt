package com.obvovik.lanling.feature.room.controller

import app.call.model.room.AVRoomMessage
import app.chatroom.message.system.AnnouncementMessage
import app.chatroom.message.system.GiftMessage
import app.chatroom.message.system.UnsupportedMessage
import app.chatroom.message.system.WelcomeMessage
import app.lantaren.auction.model.message.EmojiMessage
import app.lantaren.auction.model.message.LorsaFenMessageBase
import app.lantaren.auction.model.message.RedPacketMessage
import com.obvovik.lanling.feature.room.model.message.RoomTextMessageItem
import lib.base.core.callback.ConditionSupplier

/**
 * Turns a room message into the chat-list item that shows it, off the main thread (the items read
 * users and build styled text). The type and subtype are the ones RtmMessageBuilder writes; any
 * other message becomes an UnsupportedMessage, whose row shows the message's plain text.
 */
class DispatchMessageTask(private val message: AVRoomMessage) : ConditionSupplier<LorsaFenMessageBase?> {
    override fun get(): LorsaFenMessageBase? {
        val json = message.toJson()
        return when (message.type) {
            "text" -> RoomTextMessageItem(json)
            "red_paper" -> RedPacketMessage(json)
            "system" -> when (message.subtype) {
                "welcome" -> WelcomeMessage(json)
                "roomAnnouncement" -> AnnouncementMessage(json)
                "gift" -> GiftMessage(json)
                "emoji" -> EmojiMessage(json)
                else -> UnsupportedMessage(json)
            }
            else -> UnsupportedMessage(json)
        }
    }
}
