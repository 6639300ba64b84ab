/*
 * Wraps a JSON reply and reads its "isInQueue" flag as a boolean.
 */
package com.obvovik.lanling.event.rallalia

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class RallaLiaIsInQueueEvent(requestTag: Any, jsonData: JsonData) :
        BaseJsonEvent(requestTag, jsonData) {
    val isInQueue = jsonData.optBoolean("isInQueue")
}
