/*
 * Parses a gift-wall response into NormalGift models and, on construction, sends every gift into
 * the single chat named by chatId instead of to each gift's own recipient. The response's from
 * value decides which send path each message takes.
 */
package com.obvovik.lanling.event.gift

import app.util.ViewUtils
import app.im.log.ChatToken
import im.send.MessageSendBuilder
import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.gift.model.NormalGift
import `in`.srain.cube.request.JsonData

class GiveGiftWallAndSendMessageEvent(requestTag: Any, jsonData: JsonData, chatId: String) : BaseJsonEvent(requestTag, jsonData) {

    val giftJsonList = jsonData.optJson("list").toList()

    val gifts = ViewUtils.mapList(giftJsonList) {
        NormalGift(0, it)
    }

    val from = jsonData.optString("from")

    init {
        gifts.forEach {
            // Only the exact string "chatroom" takes the sendToFriends path; any other value goes
            // through sendFiles. Both branches build the same token and gift payload.
            if ("chatroom" == from) {
                val chatToken = ChatToken.create(chatId)
                val builder = MessageSendBuilder.create(chatToken, from)
                builder.withGiftJson(it.jsonData)
                builder.sendToFriends()
            } else {
                val chatToken = ChatToken.create(chatId)
                val builder = MessageSendBuilder.create(chatToken, from)
                builder.withGiftJson(it.jsonData)
                builder.sendFiles()
            }

        }
    }


}
