/*
 * Wraps a give-up-guard response, parsing the nested "user" object into a User and reading the
 * boolean "result".
 */
package com.obvovik.lanling.event.guard

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.base.model.User
import `in`.srain.cube.request.JsonData

class GiveUpGuardEvent(requestTag: Any, jsonData: JsonData) :
        BaseJsonEvent(requestTag, jsonData) {

    val user: User = User.fromJson(jsonData.optJson("user"))

    val result = jsonData.optBoolean("result")
}
