/*
 * Reads the videoCallEnable and voiceCallEnable flags from the root of the JSON payload, each
 * once, at construction.
 */
package com.obvovik.lanling.event.charge

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class SetChargeSwitchEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val videoCallEnable = jsonData.optBoolean("videoCallEnable")
    val voiceCallEnable = jsonData.optBoolean("voiceCallEnable")
}
