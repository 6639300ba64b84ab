/*
 * System-pushed invite event that passes a new Any() as its request tag and hands the whole JSON
 * to SystemBlindDateInfo.
 */
package com.obvovik.lanling.event.live

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

/**
 * 系统推送的相亲邀请
 */
class BlindDateSystemInviteEvent(jsonData: JsonData):BaseJsonEvent(Any(),jsonData) {

    val systemBlindDateInfo = SystemBlindDateInfo(jsonData)
}
