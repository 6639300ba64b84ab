/*
 * Reads result and msg from a response JSON in init; unlike LiveUserLiveAttach, the request tag
 * may be null.
 */
package com.obvovik.lanling.event.live

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

/**
 * 主动上麦
 */
class OwnerBrightMatchEvent(
    requestTag: Any?, jsonData: JsonData
) : BaseJsonEvent(requestTag, jsonData) {

    val result: Boolean
    val msg: String

    init {
        result = jsonData.optBoolean("result")
        msg = jsonData.optString("msg")
    }
}
