/*
 * Wraps a family chat gift reply and sends each gift item as a family message while the event is
 * constructed.
 */
package com.obvovik.lanling.event.gift

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.gift.model.NormalGift
import app.im.log.ChatToken
import im.send.MessageSendBuilder
import app.kit.base.ext.mapList
import `in`.srain.cube.request.JsonData

class FamilyGiveGiftAndSendMessageEvent(requestTag: Any, jsonData: JsonData, val chatId: String) : BaseJsonEvent(requestTag, jsonData) {
    val giftJsonList = jsonData.optJson("list").toList()
    val gifts = giftJsonList.map { NormalGift(0, it) }

    init {
        // Each received gift is also sent as a message into the family chat.
        giftJsonList.forEach {
            // Sending happens in init, so creating the event twice sends the gifts twice; gifts
            // uses a plain map, each with index 0.
            MessageSendBuilder.create(ChatToken.create(chatId), "family")
                .withGiftJson(it)
                .sendFiles()
        }
    }
}
