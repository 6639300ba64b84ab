/*
 * Passes the whole response JSON to ProfessionList and keeps the result as userProfessionInfo.
 */
package com.obvovik.lanling.event.user

import app.profile.model.ProfessionList
import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class ProfessionListEvent (requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val userProfessionInfo = ProfessionList(jsonData)
}
