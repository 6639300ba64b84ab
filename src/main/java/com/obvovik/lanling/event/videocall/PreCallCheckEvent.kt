/*
 * Parses a pre-call check response into separate video and voice call descriptions, each read from
 * its own sub-object at construction.
 */
package com.obvovik.lanling.event.videocall

import app.videocall.invite.model.CallDescription
import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class PreCallCheckEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(
    requestTag, jsonData
) {
    val videoCall =
        CallDescription.fromJson(jsonData.optJson("videoCall"))
    val voiceCall = CallDescription.fromJson(jsonData.optJson("voiceCall"))
}
