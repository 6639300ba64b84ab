/*
 * Parses a room recommendation reply into a User built from "userVO", two description strings and
 * a countdown limit.
 */
package com.obvovik.lanling.event.room

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.base.model.User

import `in`.srain.cube.request.JsonData

class RecommendRoomEvent(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {

    val user = User.fromJson(jsonData.optJson("userVO"))

    val userDesc = jsonData.optString("userDesc")
    val desc = jsonData.optString("desc")

    /**
     * Falls back to 10 when the reply has no maxCountDownSeconds key.
     */
    val maxCountDownSeconds = jsonData.optInt("maxCountDownSeconds", 10)

}
