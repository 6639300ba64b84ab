package com.obvovik.lanling.event.room.action

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

/**
 * 邀请用户上麦
 */
class InviteSetSeatEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData)
