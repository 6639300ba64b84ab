/*
 * Carries a grab-order rejection response, exposing the JSON "shouldGoSetting" flag as
 * shouldGoSetting.
 */
package com.obvovik.lanling.event.graborder

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class GrabOrderRejectEvent(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {

    val shouldGoSetting = jsonData.optBoolean("shouldGoSetting")

}
