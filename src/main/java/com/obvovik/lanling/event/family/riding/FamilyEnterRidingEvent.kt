/*
 * Builds a riding broadcast event from JsonData: the "payload" object is parsed into a
 * GiftAnimItem, and dressUpType is read from the top level rather than from inside the payload.
 */
package com.obvovik.lanling.event.family.riding

import app.family.gift.anim.GiftAnimItem
import com.obvovik.base.event.BaseEvent
import `in`.srain.cube.request.JsonData

/**
 * 用户坐骑广播
 */
class FamilyEnterRidingEvent(jsonData: JsonData) : BaseEvent() {

    val model: GiftAnimItem

    val dressUpType: String

    init {
        val data = jsonData.optJson("payload")
        model = GiftAnimItem(data)

        dressUpType = jsonData.optString("dressUpType")
    }
}
