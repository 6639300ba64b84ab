/*
 * Wraps a JSON response and parses CallParams from it once, when the event is constructed.
 */
package com.obvovik.lanling.event.lorsafen

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lib_av.datamodel.CallParams
import `in`.srain.cube.request.JsonData

class LorsaFenApplyMatchEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val callParams = CallParams.fromJson(jsonData)
}
