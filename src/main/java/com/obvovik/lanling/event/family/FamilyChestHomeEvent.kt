/*
 * Parses the family chest home reply into status flags and an integer coin count, each read once
 * from the JSON.
 */
package com.obvovik.lanling.event.family

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class FamilyChestHomeEvent constructor(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {

    val showStatus = jsonData.optBoolean("showStatus")// 功能显示
    val receiveStatus = jsonData.optBoolean("receiveStatus")// 领取状态
    val todayBoxStatus = jsonData.optBoolean("todayBoxStatus")// 今日一次
    /**
     * This is an integer here, while the lottery and receive record events keep coin as a string.
     */
    val coin = jsonData.optInt("coin")
    val showCoinStatus = jsonData.optBoolean("showCoinStatus")
}
