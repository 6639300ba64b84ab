/*
 * Reads a gift's id, name and icon strings from the root of the JSON payload once, at
 * construction.
 */
package com.obvovik.lanling.event.board

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class WeekStarBoardGiftEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val id = jsonData.optString("id")
    val name = jsonData.optString("name")
    val icon = jsonData.optString("icon")
}
