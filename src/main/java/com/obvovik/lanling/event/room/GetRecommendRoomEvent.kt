/*
 * Parses a recommend-room reply into the target roomId and its "from" string.
 */
package com.obvovik.lanling.event.room

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class GetRecommendRoomEvent(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {
    val roomId = jsonData.optString("roomId")
    val from = jsonData.optString("from")
}
