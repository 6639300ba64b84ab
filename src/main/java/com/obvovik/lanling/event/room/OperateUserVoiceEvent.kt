/*
 * Wraps a user voice operation reply, exposing its boolean "result" field.
 */
package com.obvovik.lanling.event.room

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class OperateUserVoiceEvent(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {

    val result = jsonData.optBoolean("result")
}
