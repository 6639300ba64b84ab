/*
 * Wraps a JSON response and exposes its "toast" string, which is read once when the event is
 * constructed.
 */
package com.obvovik.lanling.event.words

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class CommonWordUpdateEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val toast = jsonData.optString("toast")
}
