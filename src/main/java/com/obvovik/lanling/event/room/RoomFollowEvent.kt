/*
 * Builds a SelfInfo from the whole response rather than from a nested key.
 */
package com.obvovik.lanling.event.room

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.room.model.SelfInfo
import `in`.srain.cube.request.JsonData

class RoomFollowEvent(
    requestTag: Any,
    jsonData: JsonData
) : BaseJsonEvent(requestTag, jsonData) {

    val selfInfo = SelfInfo(jsonData)
}
