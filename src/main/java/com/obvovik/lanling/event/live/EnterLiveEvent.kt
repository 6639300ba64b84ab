/*
 * Copies each field once, at construction, from a single nested JSON object into read-only
 * properties.
 */
package com.obvovik.lanling.event.live

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

/**
 * Live room info read from the "enterLiveInfo" object of the response.
 */
class EnterLiveEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    /**
     * Declared first because Kotlin runs property initializers in declaration order; placed below
     * the fields, json would still be null when they read from it.
     */
    val json = jsonData.optJson("enterLiveInfo")
    val coverUrl: String = json.optString("coverUrl")
    val liveName: String = json.optString("liveName")
    val nickName: String = json.optString("nickName")
    val liveId = json.optInt("liveId")
    val sort = json.optInt("sort")
    val showNumber = json.optInt("showNumber")
    /**
     * ownerId is read as a long, while liveId is read as an int.
     */
    val ownerId = json.optLong("ownerId")
    val imRoomId: String = json.optString("imRoomId")
    val rtmpPullUrl: String = json.optString("rtmpPullUrl")
    val type: String = json.optString("type")
    val result = json.optBoolean("result")
    val play = json.optBoolean("play")
    val message: String = json.optString("message")
    val matchmaker = json.optBoolean("matchmaker")
    /**
     * The JSON key is "officialRoom"; the "is" prefix exists only on the Kotlin property.
     */
    val isOfficialRoom = json.optBoolean("officialRoom")
    val tag: String = json.optString("tag")
}
