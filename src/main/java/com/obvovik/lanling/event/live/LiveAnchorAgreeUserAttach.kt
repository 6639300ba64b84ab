/*
 * Same result and msg fields as LiveActionMicQueue, plus position and userId, which the caller
 * supplies and which are not read from the JSON.
 */
package com.obvovik.lanling.event.live

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class LiveAnchorAgreeUserAttach(requestTag: Any, jsonData: JsonData, val position:Int, val userId: String = "") : BaseJsonEvent(requestTag, jsonData) {

    val result = jsonData.optBoolean("result")
    val msg: String = jsonData.optString("msg")
}
