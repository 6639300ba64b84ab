/*
 * Wraps a JSON response and reads its "available" flag and "content" text once, when the event is
 * built.
 */
package com.obvovik.lanling.event.lorsafen

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class LorsaFenIsAvailableEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val available = jsonData.optBoolean("available")
    val content = jsonData.optString("content")
}
