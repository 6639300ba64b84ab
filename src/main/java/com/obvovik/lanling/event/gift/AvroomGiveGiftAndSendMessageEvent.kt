/*
 * Wraps a gift reply for a channel, keeping the raw list items and NormalGift objects built from
 * them.
 */
package com.obvovik.lanling.event.gift

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.gift.model.NormalGift
import app.util.mapList
import `in`.srain.cube.request.JsonData

class AvroomGiveGiftAndSendMessageEvent(requestTag: Any, jsonData: JsonData, val channelId: String) : BaseJsonEvent(requestTag, jsonData) {
    val giftJsonList = jsonData.optJson("list").toList()
    /**
     * Every gift is built with index 0.
     */
    val gifts = giftJsonList.mapList { NormalGift(0, it) }
}
