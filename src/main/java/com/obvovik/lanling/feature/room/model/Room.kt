/*
 * Holds one room snapshot built from JSON: room info first, then seats, the owner seat, the
 * down-seat members and the local user's own info, with two flags recording which optional keys
 * were present. update copies a newer snapshot into this same instance field by field, so existing
 * holders of the reference see the new data.
 */
package com.obvovik.lanling.feature.room.model

import app.lantaren.auction.model.AuctionSeatMembers
import app.util.ViewUtils

import `in`.srain.cube.request.JsonData

import java.io.Serializable

class Room(jsonData: JsonData) : Serializable {

    var roomInfo: RoomInfo

    var seatList: List<SeatInfo>?

    var ownerInfo: SeatInfo

    var downSeatInfo: AuctionSeatMembers

    var selfInfo: SelfInfo

    var hasOwnerInfo: Boolean = false

    var hasDownSeatInfo: Boolean = false

    /**
     * Fields are reassigned to the other room's objects by reference, not deep copied, so both
     * rooms share them afterwards.
     */
    fun update(room: Room) {
        roomInfo = room.roomInfo
        seatList = room.seatList
        ownerInfo = room.ownerInfo
        // Only take over the self info when it belongs to the local user
        selfInfo = if (room.selfInfo.user.isSelf) room.selfInfo else selfInfo
        downSeatInfo = room.downSeatInfo
        hasOwnerInfo = room.hasOwnerInfo
        hasDownSeatInfo = room.hasDownSeatInfo
    }

    init {
        val roomInfoData = jsonData.optJson("roomInfo")
        roomInfo = RoomInfo(roomInfoData)
        val mSeats = jsonData.optJson("seatList")
        // roomInfo must be assigned before the seat list and owner seat are built, because each
        // SeatInfo is given roomInfo.roomId.
        seatList = ViewUtils.mapJsonList(mSeats) { o -> SeatInfo((o as JsonData), roomInfo.roomId) }
        val mOwnerSeat = jsonData.optJson("ownerInfo")
        ownerInfo = SeatInfo(mOwnerSeat, roomInfo.roomId)
        val mDownSeat = jsonData.optJson("downSeatInfo")
        downSeatInfo = AuctionSeatMembers(mDownSeat)
        val mSelfInfo = jsonData.optJson("selfInfo")
        selfInfo = SelfInfo(mSelfInfo)

        // These flags record whether the keys existed at all, since ownerInfo and downSeatInfo are
        // built from optJson whether or not the key is present.
        hasOwnerInfo = jsonData.has("ownerInfo")
        hasDownSeatInfo = jsonData.has("downSeatInfo")
    }
}
