/*
 * Turns a JSON payload into a list of User objects once, when the event is constructed.
 */
package com.obvovik.lanling.event.board

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.base.model.User
import app.kit.base.ext.mapList
import `in`.srain.cube.request.JsonData

class MainFateBoardTop3Event(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData){
    /**
     * The payload root is read as an array, and each element becomes one User.
     */
    val userList = jsonData.toList().map {
        User.fromJson(it)
    }
}
