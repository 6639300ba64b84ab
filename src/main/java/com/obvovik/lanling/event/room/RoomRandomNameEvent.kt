/*
 * Reads a single "name" string from the response at construction and exposes it.
 */
package com.obvovik.lanling.event.room

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class RoomRandomNameEvent(
    requestTag: Any,
    jsonData: JsonData
) : BaseJsonEvent(requestTag, jsonData) {

    val name = jsonData.optString("name")
}
