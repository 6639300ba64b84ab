/*
 * Exposes the "content" string of a share-info response as a String field.
 */
package com.obvovik.lanling.event.inviteback

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class InviteShareInfoEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val content: String = jsonData.optString("content")
}
