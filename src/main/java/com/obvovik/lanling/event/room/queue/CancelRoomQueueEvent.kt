/*
 * Carries a cancel-queue response for the given room, reading the user's own info from selfInfo
 * and the queue from the whole payload.
 */
package com.obvovik.lanling.event.room.queue

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.room.model.RoomQueue
import com.obvovik.lanling.feature.room.model.SelfInfo
import `in`.srain.cube.request.JsonData

/**
 * 取消上麦排队的事件
 */
class CancelRoomQueueEvent(requestTag: Any, jsonData: JsonData, val roomId: String) :
        BaseJsonEvent(requestTag, jsonData) {
    val selfInfo = SelfInfo(jsonData.optJson("selfInfo"))
    val model: RoomQueue = RoomQueue(jsonData)
}
