/*
 * Wraps a JSON reply, reading result and msg once at construction, and carries the caller's
 * position alongside.
 */
package com.obvovik.lanling.event.live

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class LiveInviteUserLiveAttach(
    requestTag: Any, jsonData: JsonData, val position: Int
) :
    BaseJsonEvent(requestTag, jsonData) {

    val result: Boolean = jsonData.optBoolean("result")
    val msg: String = jsonData.optString("msg")
}
