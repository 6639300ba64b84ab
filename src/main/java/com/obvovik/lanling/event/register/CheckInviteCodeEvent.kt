/*
 * Carries an invite-code check reply, exposing its boolean "result" field as valid.
 */
package com.obvovik.lanling.event.register

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class CheckInviteCodeEvent(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {
    val valid: Boolean = jsonData.optBoolean("result")
}
