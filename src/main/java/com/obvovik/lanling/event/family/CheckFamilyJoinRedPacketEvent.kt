/*
 * Holds a family join red packet check reply: family name, title, coin count and coin text, and a
 * free-enable flag, each read once from the JSON when the event is constructed.
 */
package com.obvovik.lanling.event.family

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class CheckFamilyJoinRedPacketEvent(requestTag: Any, jsonData: JsonData)
    : BaseJsonEvent(requestTag, jsonData) {

    val familyName = jsonData.optString("familyName")
    val freeEnable = jsonData.optBoolean("freeEnable")
    val coinDesc = jsonData.optString("coinDesc")
    val title = jsonData.optString("title")
    val coin = jsonData.optInt("coin")

}
