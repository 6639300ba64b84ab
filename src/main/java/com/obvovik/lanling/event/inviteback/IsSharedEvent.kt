/*
 * Exposes the response's "result" boolean under the name shared.
 */
package com.obvovik.lanling.event.inviteback

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class IsSharedEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val shared: Boolean = jsonData.optBoolean("result")
}
