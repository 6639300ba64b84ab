/*
 * Reads an integer result from JSON. NO_INNER_GODDESS names the value 0 so callers can compare
 * against it.
 */
package com.obvovik.lanling.event.chat

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class InnerGoddessEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    companion object {
        const val NO_INNER_GODDESS = 0
    }
    var result = jsonData.optInt("result")
}
