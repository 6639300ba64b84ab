/*
 * Reads the current continuous-call duration and a list of gear entries, each a name with an
 * on/off status.
 */
package com.obvovik.lanling.event.videocall

import app.util.ViewUtils
import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class VideoCallContinuousStateEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {

    /**
     * Being inner, each State keeps a reference to its enclosing event.
     */
    inner class State(jsonData: JsonData) {
        val gearStatus = jsonData.optBoolean("gearStatus")
        val gearName = jsonData.optString("gearName")
    }

    val gearInfos: List<State> = ViewUtils.mapJsonList(jsonData.optJson("gearList")) {
        State(it)
    }
    val duration = jsonData.optInt("duration")
}
