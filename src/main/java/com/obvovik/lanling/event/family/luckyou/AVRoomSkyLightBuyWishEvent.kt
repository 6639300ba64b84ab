/*
 * Reads the "result" string of a tagged JSON response, which callers compare with the companion
 * constants.
 */
package com.obvovik.lanling.event.family.luckyou

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class AVRoomSkyLightBuyWishEvent(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {
    val result = jsonData.optString("result")

    /**
     * A result string equal to neither constant matches no known outcome.
     */
    companion object {
        const val SUCCESS = "success"
        const val NO_WISH_COUNT_AVAILABLE = "no_wish_count_available"
    }
}
