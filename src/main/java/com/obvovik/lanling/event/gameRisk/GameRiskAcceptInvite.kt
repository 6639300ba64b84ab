/*
 * Wraps a JSON reply as an event and reads one flag, result, from it.
 */
package com.obvovik.lanling.event.gameRisk

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class GameRiskAcceptInvite(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val result = jsonData.optBoolean("result")
}
