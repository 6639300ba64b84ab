/*
 * Builds a live-room invitation by reading every property from the given JsonData once, during
 * construction, into read-only fields describing the room, its pull stream and chat room, the
 * inviting user and room flags. Being Serializable, the finished object can be handed on whole
 * without the JSON.
 */
package com.obvovik.lanling.event.live

import `in`.srain.cube.request.JsonData

import java.io.Serializable

class LiveOnInvite(jsonData: JsonData) : Serializable {
    val liveId = jsonData.optInt("liveId")
    val liveType: String = jsonData.optString("type")
    val rtmpPullUrl: String = jsonData.optString("rtmpPullUrl")
    val channelId: Long = jsonData.optLong("channelId")
    val token: String = jsonData.optString("liveToken")
    val imRoomId: String = jsonData.optString("imRoomId")
    val desc: String = jsonData.optString("desc")
    val userId: String = jsonData.optString("userId")
    val userName: String = jsonData.optString("name")
    val userAvatar: String = jsonData.optString("avatar")
    val sex: String = jsonData.optString("sex")
    val ownerId: Long = jsonData.optLong("ownerId")
    val matchmaker = jsonData.optBoolean("matchmaker")
    val isOfficialRoom = jsonData.optBoolean("officialRoom")
    val tag: String = jsonData.optString("tag")
}
