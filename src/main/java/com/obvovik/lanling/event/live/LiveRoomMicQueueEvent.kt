/*
 * Parses a mic-queue response into the queued users, each built with User.fromJson, and a
 * liveStatus string read from the same JSON.
 */
package com.obvovik.lanling.event.live

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.base.model.User

import app.util.ViewUtils

import `in`.srain.cube.request.JsonData

class LiveRoomMicQueueEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {

    val queueList: List<User> = ViewUtils.mapTo<User>(jsonData.optJson("queueList")) {
        User.fromJson(it)
    }
    val liveStatus: String = jsonData.optString("liveStatus")

    /**
     * These constants name the known liveStatus values, but nothing here checks that the parsed
     * string matches one of them.
     */
    companion object {
        /**
         * 排麦状态
         * 连麦
         */
        const val STATUS_LIVE_ATTACH = "liveAttach"
        /**
         * 排麦状态
         * 正常
         */
        const val STATUS_ORDINARY = "ordinary"
        /**
         * 排麦状态
         * 排队
         */
        const val STATUS_WAIT_QUEUE = "waitQueue"
    }
}
