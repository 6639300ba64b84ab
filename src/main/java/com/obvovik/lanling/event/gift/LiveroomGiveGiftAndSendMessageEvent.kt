/*
 * Parses a live-room gift response and, on construction, posts one gift message per list entry
 * into the IM room named by imRoomId.
 */
package com.obvovik.lanling.event.gift

import app.util.ViewUtils
import app.im.log.ChatToken
import im.send.MessageSendBuilder
import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.gift.model.NormalGift
import `in`.srain.cube.request.JsonData

class LiveroomGiveGiftAndSendMessageEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {

    val giftJsonList = jsonData.optJson("list").toList()

    val gifts = ViewUtils.mapList(giftJsonList) {
        NormalGift(0, it)
    }

    val imRoomId = jsonData.optString("imRoomId")

    val from = jsonData.optString("from")

    init {
        // Each raw JSON entry is passed directly to the builder, and the source is fixed to
        // "live_room" with isLiveRoom set, whatever from holds.
        giftJsonList.forEach { gift ->
            val chatToken = ChatToken.create(imRoomId)
            val builder = MessageSendBuilder.create(chatToken, "live_room")
            builder.withGiftJson(gift)
            builder.isLiveRoom = true
            builder.sendFiles()
        }
    }


}
