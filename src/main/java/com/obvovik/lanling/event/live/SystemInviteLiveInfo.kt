/*
 * Reads an invitation's live room details from JSON. Each field is filled once, at construction,
 * and absent keys take the opt method defaults.
 */
package com.obvovik.lanling.event.live

import `in`.srain.cube.request.JsonData
import java.io.Serializable

class SystemInviteLiveInfo(jsonData: JsonData) : Serializable {
    val liveId: Long = jsonData.optLong("liveId")
    val ownerId: Long = jsonData.optLong("ownerId")
    val name = jsonData.optString("name")
    val type = jsonData.optString("type")
    val tag = jsonData.optString("tag")
    /**
     * The IM room id is kept as a string, unlike the numeric liveId.
     */
    val imRoomId = jsonData.optString("imRoomId")
    val rtmpPullUrl = jsonData.optString("rtmpPullUrl")
    val channelId = jsonData.optString("channelId")
    val desc = jsonData.optString("desc")
    val avatar = jsonData.optString("avatar")
    val sex = jsonData.optString("sex")
}
