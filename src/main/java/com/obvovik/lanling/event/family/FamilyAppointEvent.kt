/*
 * Reports an appoint result from the JSON, along with a uid, family id and role that the caller
 * supplies rather than parsing them.
 */
package com.obvovik.lanling.event.family

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class FamilyAppointEvent(requestTag: Any, jsonData: JsonData, val uid: String, val familyId: String, val role: String)
    : BaseJsonEvent(requestTag, jsonData) {
    val result = jsonData.optBoolean("result")
}
