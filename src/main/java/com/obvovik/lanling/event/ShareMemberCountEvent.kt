/*
 * Event for a JSON response whose "result" field is read as an integer into memberCount.
 */
package com.obvovik.lanling.event

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class ShareMemberCountEvent(
    requestTag: Any,
    jsonData: JsonData
) : BaseJsonEvent(requestTag, jsonData) {

    val memberCount = jsonData.optInt("result")
}
