/*
 * Builds a RoomInfo from the whole response, unlike RoomEditProfileEvent, which reads it from
 * "roomInfo".
 */
package com.obvovik.lanling.event.room

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.room.model.RoomInfo
import `in`.srain.cube.request.JsonData

class RoomVOEvent(
    requestTag: Any,
    jsonData: JsonData
) : BaseJsonEvent(requestTag, jsonData) {

    val RoomVO = RoomInfo(jsonData)
}
