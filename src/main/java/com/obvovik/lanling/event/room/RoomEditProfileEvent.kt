/*
 * Parses the response's "roomInfo" object into a RoomInfo at construction and exposes it through
 * the property RoomVO.
 */
package com.obvovik.lanling.event.room

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.room.model.RoomInfo
import `in`.srain.cube.request.JsonData

class RoomEditProfileEvent(
    requestTag: Any,
    jsonData: JsonData
) : BaseJsonEvent(requestTag, jsonData) {

    val RoomVO = jsonData.optJson("roomInfo").let { RoomInfo(it) }
}
