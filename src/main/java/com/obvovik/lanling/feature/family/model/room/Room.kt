/*
 * Parses a room snapshot into room details, the owner's seat, the seat list and the caller's own
 * state, and hands each part to its own model class.
 */
package com.obvovik.lanling.feature.family.model.room

import app.util.ViewUtils

import `in`.srain.cube.request.JsonData

import java.io.Serializable
import java.util.concurrent.CopyOnWriteArrayList

import io.reactivex.functions.Function

class Room(json: JsonData) : Serializable {
    val roomInfo = RoomInfo(json.optJson("roomInfo"))
    val ownerInfo = SeatInfo(json.optJson("ownerInfo"))
    /**
     * The seat list is a CopyOnWriteArrayList so readers can iterate while seats are replaced; the
     * shared mapper turns each JSON entry into a SeatInfo.
     */
    val seatList =
        CopyOnWriteArrayList(ViewUtils.mapList(json.optJson("seatList"), SeatInfoMapper.instance))
    val selfInfo = SelfInfo(json.optJson("selfInfo"))

    private class SeatInfoMapper : Function<JsonData, SeatInfo> {
        override fun apply(t: JsonData): SeatInfo = SeatInfo(t)

        companion object {
            val instance = SeatInfoMapper()
        }
    }
}
