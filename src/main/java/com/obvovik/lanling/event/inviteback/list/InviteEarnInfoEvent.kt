/*
 * Builds on the JSON event base and, when constructed, copies today's and total money out of the
 * JSON as strings.
 */
package com.obvovik.lanling.event.inviteback.list

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class InviteEarnInfoEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val todayMoney = jsonData.optString("todayMoney")
    val totalMoney = jsonData.optString("totalMoney")
}
