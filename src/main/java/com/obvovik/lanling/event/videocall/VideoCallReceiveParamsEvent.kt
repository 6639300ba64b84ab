/*
 * Wraps a request tag and its JSON reply as an event that exposes the showMessage string.
 */
package com.obvovik.lanling.event.videocall

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class VideoCallReceiveParamsEvent(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {

    val showMessage = jsonData.optString("showMessage")
}
