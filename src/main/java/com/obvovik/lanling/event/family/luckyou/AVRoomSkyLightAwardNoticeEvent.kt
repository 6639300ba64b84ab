/*
 * Keeps only the boolean "result" of a tagged JSON response; any other fields are ignored.
 */
package com.obvovik.lanling.event.family.luckyou

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class AVRoomSkyLightAwardNoticeEvent(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {
    val result = jsonData.optBoolean("result")
}
