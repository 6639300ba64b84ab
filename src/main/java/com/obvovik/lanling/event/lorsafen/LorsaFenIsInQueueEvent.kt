/*
 * Wraps a JSON response and exposes its "isInQueue" boolean, parsed once at construction.
 */
package com.obvovik.lanling.event.lorsafen

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class LorsaFenIsInQueueEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val isInQueue = jsonData.optBoolean("isInQueue")
}
