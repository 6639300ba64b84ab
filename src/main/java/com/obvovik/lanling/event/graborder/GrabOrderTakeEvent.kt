/*
 * Wraps a grab-order take response; success is read from the JSON "result" boolean.
 */
package com.obvovik.lanling.event.graborder

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class GrabOrderTakeEvent(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {

    val success = jsonData.optBoolean("result")

}
