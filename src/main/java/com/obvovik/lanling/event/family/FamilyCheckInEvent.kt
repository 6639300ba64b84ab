/*
 * Reports a family check-in result flag together with the familyId that the caller passed in.
 */
package com.obvovik.lanling.event.family

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class FamilyCheckInEvent(requestTag: Any, jsonData: JsonData, val familyId: String)
    : BaseJsonEvent(requestTag, jsonData) {

    val result = jsonData.optBoolean("result")

}
