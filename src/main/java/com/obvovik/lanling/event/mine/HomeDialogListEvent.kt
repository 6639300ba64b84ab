/*
 * Treats the payload itself as an array and exposes its elements as strings.
 */
package com.obvovik.lanling.event.mine

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class HomeDialogListEvent(
    requestTag: Any,
    jsonData: JsonData
) : BaseJsonEvent(requestTag, jsonData) {
    val listDialog: List<String>

    init {
        // Example: ["a","b"] gives ["a","b"].
        listDialog = (0 until jsonData.length()).map { jsonData.optString(it) }
    }
}
