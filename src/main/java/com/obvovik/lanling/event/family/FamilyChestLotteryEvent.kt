/*
 * Parses a chest lottery result: coin and point as strings, plus a swapPoint flag.
 */
package com.obvovik.lanling.event.family

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class FamilyChestLotteryEvent constructor(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {

    val coin = jsonData.optString("coin")
    val point = jsonData.optString("point")
    val swapPoint = jsonData.optBoolean("swapPoint")
}
