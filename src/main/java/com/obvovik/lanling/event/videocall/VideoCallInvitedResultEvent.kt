/*
 * Reports an invitation outcome as a single boolean read from the response's result key.
 */
package com.obvovik.lanling.event.videocall

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class VideoCallInvitedResultEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(
    requestTag, jsonData
) {
    val result = jsonData.optBoolean("result")
}
