/*
 * Extracts the watchLive object nested under missionInfo and wraps it in a WatchLiveMission during
 * construction.
 */
package com.obvovik.lanling.event.live

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class MissionInfoEvent(
    requestTag: Any,
    jsonData: JsonData
) : BaseJsonEvent(requestTag, jsonData) {

    /**
     * Kept only as the parent of watchLive and is not exposed outside the class.
     */
    private val missionInfoJson: JsonData

    val watchLiveMission:WatchLiveMission

    init {
        missionInfoJson = jsonData.optJson("missionInfo")
        val data = missionInfoJson.optJson("watchLive")
        watchLiveMission = WatchLiveMission(data)
    }


    companion object{
        const val STATUS_DEFAULT = "default"
        const val STATUS_FINISH = "finish"
        const val STATUS_INVALID = "invalid"
    }
}
