/*
 * Parses a family hang-up room reply once, at construction. Two seat lists are built from nested
 * JSON through ViewUtils.jsonToList. The channel, room, token, message, type and live fields are
 * read from the top level of the same reply.
 */
package com.obvovik.lanling.event.room

import com.obvovik.base.event.BaseJsonEvent

import app.lantaren.auction.model.IndexedUserItem
import app.lantaren.auction.model.NestedUserItem
import app.util.ViewUtils

import `in`.srain.cube.request.JsonData

class FamilyHangUpRoomInfoEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData)  {

    /**
     * Seats under "lantaRenSeat" become NestedUserItem, while "liveSeat" below becomes
     * IndexedUserItem, so the two lists hold different item types.
     */
    val seatList = ViewUtils.jsonToList(jsonData.optJson("lantaRenSeat")) { itemData: JsonData -> NestedUserItem(itemData) }
    /**
     * These string fields are declared nullable, so every reader must handle null for each of
     * them.
     */
    val channelId: String? = jsonData.optString("channelId")
    val roomId: String? = jsonData.optString("roomId")
    val token: String? = jsonData.optString("token")
    val message: String? = jsonData.optString("message")
    val type: Int = jsonData.optInt("type")
    val liveId: String? = jsonData.optString("liveId")

    val liveSeat = ViewUtils.jsonToList(jsonData.optJson("liveSeat")) { itemData: JsonData -> IndexedUserItem(itemData) }
}
