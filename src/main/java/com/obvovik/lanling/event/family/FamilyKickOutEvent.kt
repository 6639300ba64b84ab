/*
 * Reports a kick-out response, keeping the caller's uid and familyId next to the server's result
 * flag.
 */
package com.obvovik.lanling.event.family

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class FamilyKickOutEvent(requestTag: Any, jsonData: JsonData, val uid: String, val familyId: String) : BaseJsonEvent(requestTag, jsonData) {
    val result = jsonData.optBoolean("result")
}
