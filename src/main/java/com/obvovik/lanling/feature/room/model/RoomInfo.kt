/*
 * Reads a room's settings from JSON into read-only fields at construction. The companion holds the
 * string values named in the field comments; for example, type carries ROOM_TYPE_VOICE or
 * ROOM_TYPE_TEXT, and showStatus carries STATUS_GENERAL or STATUS_SECRET.
 */
package com.obvovik.lanling.feature.room.model

import `in`.srain.cube.request.JsonData

import java.io.Serializable

class RoomInfo(jsonData: JsonData) : Serializable {

    /**
     * Several JSON keys differ from the property names: roomNumber, roomName, roomIcon,
     * roomAnnouncement, roomTag, roomType and agoraToken are stored under shorter names.
     */
    val roomId = jsonData.optString("roomId")

    val number: Long = jsonData.optLong("roomNumber")

    val name = jsonData.optString("roomName")

    val icon = jsonData.optString("roomIcon")

    val announcement = jsonData.optString("roomAnnouncement")

    val tag = jsonData.optString("roomTag")

    val type = jsonData.optString("roomType")   // 房间类型, 区别是否为纯语音房, ROOM_TYPE_VOICE, ROOM_TYPE_TEXT

    val micMode = jsonData.optString("micMode") // 麦序模式, 公屏或队列， MIC_MODE_FREEDOM, MIC_MODE_QUEUE

    val channelId = jsonData.optString("channelId")

    val waitNumber: Int = jsonData.optInt("waitNumber")

    val showStatus = jsonData.optString("showStatus") // 秘密房间，状态，SECRET_ROOM，GENERAL_ROOM

    val roomGame = jsonData.optString("roomGame") // 房间游戏类型, 下面这些游戏都包含在这里

    val token = jsonData.optString("agoraToken") // 语音房引擎 key

    companion object {
        @JvmField
        val ROOM_TYPE_TEXT = "ROOM_TYPE_TEXT"

        @JvmField
        val ROOM_TYPE_VOICE = "ROOM_TYPE_VOICE"

        // The property name MIC_MODE_FREE differs from its value MIC_MODE_FREEDOM, which is the
        // string micMode carries.
        @JvmField
        val MIC_MODE_FREE = "MIC_MODE_FREEDOM"

        @JvmField
        val MIC_MODE_QUEUE = "MIC_MODE_QUEUE"

        @JvmField
        val STATUS_GENERAL = "GENERAL_ROOM"

        @JvmField
        val STATUS_SECRET = "SECRET_ROOM"

        // None of these status values is held by a field of this class; showStatus uses the STATUS
        // constants instead.
        @JvmField
        val ROOM_STATUS_OPEN = "ROOM_STATUS_OPEN"

        @JvmField
        val ROOM_STATUS_CLOSE = "ROOM_STATUS_CLOSE"


        @JvmField
        val ROOM_STATUS_BANNED = "ROOM_STATUS_BANNED"

        // RoomModel.RoomModelEnum uses these two values as its type strings.
        @JvmField
        val MODEL_COMMON_GAME = "COMMON_GAME"

        @JvmField
        val MODEL_AUCTION_GAME = "AUCTION_GAME"
    }
}
