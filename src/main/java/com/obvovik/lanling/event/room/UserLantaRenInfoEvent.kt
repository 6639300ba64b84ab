/*
 * Reads roomId, liveId and a boolean result flag from the top level of the response once, at
 * construction.
 */
package com.obvovik.lanling.event.room

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class UserLantaRenInfoEvent(
    requestTag: Any,
    jsonData: JsonData
) : BaseJsonEvent(requestTag, jsonData) {

    val roomId: String = jsonData.optString("roomId")
    val liveId: String = jsonData.optString("liveId")
    val result = jsonData.optBoolean("result")
}
