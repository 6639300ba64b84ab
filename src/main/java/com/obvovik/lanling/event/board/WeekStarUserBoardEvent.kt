/*
 * Parses a JSON payload into one WeekStarBoardItem and a rules string, both fixed at construction.
 */
package com.obvovik.lanling.event.board

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.board.model.WeekStarBoardItem
import `in`.srain.cube.request.JsonData

class WeekStarUserBoardEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val model: WeekStarBoardItem
    val rules: String

    init {
        // The model comes from the nested userBoardInfo object, while rules are read from the
        // payload root.
        val data = jsonData.optJson("userBoardInfo")
        model = WeekStarBoardItem(0, data)
        rules = jsonData.optString("rules")
    }
}
