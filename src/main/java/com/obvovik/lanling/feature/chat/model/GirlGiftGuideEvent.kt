/*
 * Reads a nested "guide" object from the event JSON and exposes its fields.
 */
package com.obvovik.lanling.feature.chat.model

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class GirlGiftGuideEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    /**
     * Every field below is read from this nested object, so it must be declared first.
     */
    val guide = jsonData.optJson("guide")
    val productId = guide.optString("productId")
    /**
     * coin, giveGiftWay and status are var, so they can be changed after parsing.
     */
    var coin = guide.optInt("coin")
    var giveGiftWay = guide.optString("giveGiftWay")
    var status = guide.optBoolean("status")
    val toUid = guide.optString("toUid")

    init {
        System.currentTimeMillis()
    }
}
