/*
 * Event for a JSON response, exposing its "list" entry through optJson as list.
 */
package com.obvovik.lanling.event

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class AppPopupsEvent(
    requestTag: Any,
    jsonData: JsonData
) : BaseJsonEvent(requestTag, jsonData) {

    val list = jsonData.optJson("list")
}
