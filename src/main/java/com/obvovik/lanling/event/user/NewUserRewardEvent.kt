package com.obvovik.lanling.event.user

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

/**
 *
 * 新手奖励任务 Event
 */
class NewUserRewardEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    // 显示图标开关
    val showIconEnable: Boolean = jsonData.optBoolean("showIconEnable")

    //翻倍开关
    val forwardEnable: Boolean = jsonData.optBoolean("forwardEnable")

    //翻倍的h5地址
    val forwardUrl = jsonData.optString("forwardUrl")

    //任务列表
    val taskList = jsonData.optJson("taskList").asList { NewUserRewardTaskList(it) }

}
