/*
 * Wraps a chat room gift reply and, as a side effect of construction, sends each gift item as a
 * chat room message.
 */
package com.obvovik.lanling.event.gift

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.gift.model.NormalGift
import app.im.log.ChatToken
import im.send.MessageSendBuilder
import app.util.mapList
import `in`.srain.cube.request.JsonData

class ChatroomGiveGiftAndSendMessageEvent(requestTag: Any, jsonData: JsonData, val chatId: String) : BaseJsonEvent(requestTag, jsonData) {
    val giftJsonList = jsonData.optJson("list").toList()
    val gifts = giftJsonList.mapList { NormalGift(0, it) }
    val from = jsonData.optString("from")

    init {
        // Each received gift is also sent as a message into the chat room.
        giftJsonList.forEach {
            // Runs once per list item, so an empty list sends nothing, and building the event
            // again sends the gifts again.
            MessageSendBuilder.create(ChatToken.create(chatId), "chatroom")
                .withGiftJson(it)
                .sendToFriends()
        }
    }
}
