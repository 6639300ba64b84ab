/*
 * Turns part of a JSON payload into a list of User objects once, when the event is constructed.
 */
package com.obvovik.lanling.event.board

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.base.model.User
import app.kit.base.ext.mapList
import `in`.srain.cube.request.JsonData

class MainFateWeekStarBoardTop3Event(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    /**
     * Unlike MainFateBoardTop3Event, users come from the nested boardUserStateInfo array, not from
     * the root.
     */
    val userList = jsonData.optJson("boardUserStateInfo").toList().map {
        User.fromJson(it)
    }
}
