/*
 * Parses a room-entry check reply into a permitted flag, a toast text, and room, agoraToken and
 * channel identifiers.
 */
package com.obvovik.lanling.event.room

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class GetInRoomCheckEvent(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {
    val permitted: Boolean = jsonData.optBoolean("permitted")
    val toast: String? = jsonData.optString("toast")

    /**
     * These are read whether or not permitted is true.
     */
    val roomId: String? = jsonData.optString("roomId")
    val agoraToken: String? = jsonData.optString("agoraToken")
    val channelId: String? = jsonData.optString("channelId")

}
