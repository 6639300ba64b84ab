/*
 * Carries a join-queue response, building the room queue model from the entire payload instead of
 * a nested object.
 */
package com.obvovik.lanling.event.room.queue

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.room.model.RoomQueue
import `in`.srain.cube.request.JsonData

/**
 * 上麦排队的事件
 */
class WaitRoomQueueEvent(requestTag: Any, jsonData: JsonData) :
        BaseJsonEvent(requestTag, jsonData) {
    val model: RoomQueue = RoomQueue(jsonData)
}
