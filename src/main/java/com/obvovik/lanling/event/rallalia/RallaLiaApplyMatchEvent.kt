/*
 * Wraps a JSON reply and converts the whole JSON object, not a nested field, into call parameters.
 */
package com.obvovik.lanling.event.rallalia

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lib_av.datamodel.CallParams

import `in`.srain.cube.request.JsonData

class RallaLiaApplyMatchEvent(requestTag: Any, jsonData: JsonData) :
        BaseJsonEvent(requestTag, jsonData) {
    val callParams: CallParams = CallParams.fromJson(jsonData)
}
