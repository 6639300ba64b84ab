package com.obvovik.lanling.event.user

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

/**
 *
 * 领取新手奖励 Event
 */
class ReceiveNewUserReward(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    //true表示领取了奖励   false表示没领取奖励
    val hadReceive:Boolean=jsonData.optBoolean("hadReceive")

    //领取奖励的任务名字
    val taskName=jsonData.optString("taskName")

    //领取奖励的钱
    val amount=jsonData.optString("amount")


}
