/*
 * Builds the "coinGiftProducts" list of a tagged response at construction, passing each element
 * from ViewUtils.mapJsonList to the SkyLightItem constructor.
 */
package com.obvovik.lanling.event.family.luckyou

import f.a.a.a.b.s.wish.SkyLightItem
import com.obvovik.base.event.BaseJsonEvent
import app.util.ViewUtils
import `in`.srain.cube.request.JsonData

class LuckRoomPoolEvent(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {
    val coinGiftProducts = ViewUtils.mapJsonList(jsonData.optJson("coinGiftProducts")) {
        SkyLightItem(it)
    }
}
