/*
 * Parses "room" into a Room and reads the mission fields nested under "roomMissionInfo" then
 * "entryRoom": status, countdown seconds and reward text.
 */
package com.obvovik.lanling.event.room

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.room.model.Room
import `in`.srain.cube.request.JsonData

class RoomEvent(
    requestTag: Any,
    jsonData: JsonData
) : BaseJsonEvent(requestTag, jsonData) {

    companion object {
        const val ENTRY_STATUS_DEFAULT = "default"
        const val ENTRY_STATUS_FINISH = "finish"
    }

    val room = jsonData.optJson("room").let { Room(it) }
    /**
     * The three mission fields below all read from this object, so it must be declared before
     * them.
     */
    val entryRoom = jsonData.optJson("roomMissionInfo").optJson("entryRoom")
    val dailyMissionStatus = entryRoom.optString("status")
    val dailyMissionTearDown: Int = entryRoom.optInt("tearDownSecond")
    val dailyMissionDesc = entryRoom.optString("rewardDesc")
}
