package com.obvovik.lanling.event.room.action

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

/**
 * 踢出房间
 */
class KickOutRoomEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData)
