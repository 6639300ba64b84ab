/*
 * Reads one blessing result: identity fields, the count with its label, and two description texts,
 * all kept as strings.
 */
package com.obvovik.lanling.event.temp

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class ActivityBlessingEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val id = jsonData.optString("id")
    val avatar = jsonData.optString("avatar")
    val count = jsonData.optString("count")
    val countName = jsonData.optString("countName")
    val name = jsonData.optString("name")
    val boardDesc = jsonData.optString("boardDesc")
    val currentDesc = jsonData.optString("currentDesc")
}
