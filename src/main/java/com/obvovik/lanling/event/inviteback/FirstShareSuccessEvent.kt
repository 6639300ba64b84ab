/*
 * Reports a share result: isFirst reads the JSON "first" flag, and desc holds the accompanying
 * description string.
 */
package com.obvovik.lanling.event.inviteback

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class FirstShareSuccessEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val isFirst: Boolean = jsonData.optBoolean("first")
    val desc: String = jsonData.optString("desc")
}
