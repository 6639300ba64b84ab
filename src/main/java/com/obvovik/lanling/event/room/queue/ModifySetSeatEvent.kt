/*
 * Carries a modify-seat response, exposing its boolean result field as result.
 */
package com.obvovik.lanling.event.room.queue

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

/**
 * 修改上麦的事件
 */
class ModifySetSeatEvent(requestTag: Any, jsonData: JsonData) :
        BaseJsonEvent(requestTag, jsonData) {
    val result = jsonData.optBoolean("result")
}
