/*
 * Unpacks a continuous video call challenge response into durations, point figures and its
 * activity rule, all read once at construction.
 */
package com.obvovik.lanling.event.videocall

import app.activity.rule.ActivityInfo
import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class VideoCallContinuousChallengePrizeWithRuleEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val yesterdayDuration = jsonData.optInt("yesterdayDuration")
    /**
     * Profit and prize are read as doubles, while the addition fields are ints.
     */
    val pointProfit = jsonData.optDouble("pointProfit")
    val pointAddition = jsonData.optInt("pointAddition")
    val pointPrize = jsonData.optDouble("pointPrize")
    val todayDuration = jsonData.optInt("todayDuration")
    val tomorrowAddition= jsonData.optInt("tomorrowAddition")
    val activityRule:ActivityInfo = ActivityInfo(jsonData.optJson("activityRule"))
}
