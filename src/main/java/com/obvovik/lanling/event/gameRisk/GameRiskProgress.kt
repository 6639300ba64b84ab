/*
 * Wraps a JSON progress reply as an event, reading a description, a numeric stage and two user
 * ids.
 */
package com.obvovik.lanling.event.gameRisk

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class GameRiskProgress(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    /**
     * Constants for comparing against gameProcess; parsing stores whatever integer the JSON holds.
     */
    companion object{
        const val WAITING = 1
        const val COMPLETED = 2
    }
    val gameProcessDesc = jsonData.optString("gameProcessDesc")
    val gameProcess = jsonData.optInt("gameProcess")
    val fromUid:String = jsonData.optString("fromUid")
    val toUid:String = jsonData.optString("toUid")
}
