/*
 * Maps the room fields of a JSON object into typed read-only properties, several renamed from
 * their JSON keys, such as roomId to id and agoraToken to token. The companion holds the string
 * codes that micMode, type and status are compared against.
 */
package com.obvovik.lanling.feature.family.model.room

import `in`.srain.cube.request.JsonData

import java.io.Serializable

class RoomInfo(json: JsonData) : Serializable {
    val id: Long = json.optLong("roomId")
    val channelId: String = json.optString("channelId")
    val token: String = json.optString("agoraToken")
    val number: Long = json.optLong("roomNumber")
    val name: String = json.optString("roomName")
    val icon: String = json.optString("roomIcon")
    val announcement: String = json.optString("roomAnnouncement")
    val ownerId: String = json.optString("roomOwnerId")
    val type: String = json.optString("roomType")
    val status: String = json.optString("roomStatus")
    val source: String = json.optString("roomSource")
    val micMode: String = json.optString("micMode")
    /**
     * Administrator entries are kept as a list of strings from the administrators array.
     */
    val administrators: List<String> = json.optJson("administrators").asList()
    val lastOpenTime: Long = json.optLong("lastOpenTime")
    val lastCloseTime: Long = json.optLong("lastCloseTime")
    val organizationId: String = json.optString("organizationId")
    /**
     * Kept as a string with "0" as the fallback, unlike the numeric fields.
     */
    val waitNumber: String = json.optString("waitNumber","0")

    companion object {

        /**
         * 自由模式
         */
        const val MIC_MODE_FREE = "MIC_MODE_FREEDOM"

        /**
         * 抢麦模式
         */
        const val MIC_MODE_QUEUE = "MIC_MODE_QUEUE"

        /**
         * 语音房
         */
        const val ROOM_TYPE_VOICE = "ROOM_TYPE_VOICE"

        /**
         * 文字房
         */
        const val ROOM_TYPE_TEXT = "ROOM_TYPE_TEXT"

        // Values that status takes; open, close and banned are the only ones defined here.
        const val ROOM_STATUS_OPEN = "ROOM_STATUS_OPEN"
        const val ROOM_STATUS_CLOSE = "ROOM_STATUS_CLOSE"
        const val ROOM_STATUS_BANNED = "ROOM_STATUS_BANNED"
    }
}
