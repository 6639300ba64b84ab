/*
 * Parses a gift-giving response into NormalGift models and, on construction, sends one chat
 * message per gift to that gift's toUid, tagged with the response's from value.
 */
package com.obvovik.lanling.event.gift

import app.util.ViewUtils
import app.im.log.ChatToken
import im.send.MessageSendBuilder
import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.gift.model.NormalGift
import `in`.srain.cube.request.JsonData

class GiveGiftAndSendMessageEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {

    val giftJsonList = jsonData.optJson("list").toList()

    val gifts = ViewUtils.mapList(giftJsonList) {
        NormalGift(0, it)
    }

    val from = jsonData.optString("from")

    /**
     * Kotlin runs initializers top to bottom, so this block must stay below gifts and from; an
     * empty list sends nothing.
     */
    init {
        gifts.forEach {
            val chatToken = ChatToken.forUid(it.toUid)
            val builder = MessageSendBuilder.create(chatToken, from)
            builder.withGiftJson(it.jsonData)
            builder.sendFiles()
        }
    }


}
