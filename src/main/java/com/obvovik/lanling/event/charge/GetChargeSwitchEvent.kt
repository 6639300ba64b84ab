/*
 * Reads the videoCallEnable flag from the JSON payload once, when the event is constructed.
 */
package com.obvovik.lanling.event.charge

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class GetChargeSwitchEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val videoCallEnable = jsonData.optBoolean("videoCallEnable")
}
