/*
 * Turns one room entry from list JSON into a list row with cover, name, nickname, game and red
 * packet flag. Every field is mutable and is read once at construction.
 */
package com.obvovik.lanling.feature.room.model

import com.obvovik.lanling.event.room.RoomTagsEvent

import `in`.srain.cube.request.JsonData
import `in`.srain.cube.views.list.ListPositionedItemBase

class RoomItem(position: Int, jsonData: JsonData) : ListPositionedItemBase(position) {

    var roomId: String = jsonData.optString("roomId")

    /**
     * tag is parsed from a nested object through RoomTagsEvent.RoomTag, while the other fields are
     * flat keys.
     */
    var tag: RoomTagsEvent.RoomTag =
        RoomTagsEvent.RoomTag(jsonData.optJson("tag"))

    var coverUrl: String = jsonData.optString("coverUrl")

    var roomName: String = jsonData.optString("roomName")

    /**
     * showNumber is kept as a string, unlike RoomInfo.number, which is read as a Long.
     */
    var showNumber: String = jsonData.optString("showNumber")

    var nickName: String = jsonData.optString("nickName")

    var showRedPacket: Boolean = jsonData.optBoolean("showRedPacket")

    var roomGame: String = jsonData.optString("roomGame")

    override fun getViewType(): Int = 0

}
