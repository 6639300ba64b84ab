package com.obvovik.lanling.event.user

import `in`.srain.cube.request.JsonData

/**
 * taskList 新手奖励任务 模块
 */
class NewUserRewardTaskList (jsonData: JsonData) {
    //分别是：true完成任务false未完成
    val hadFinish:Boolean=jsonData.optBoolean("hadFinish")

    //分别是：true领取了奖励false未领取
    val hadReceive:Boolean=jsonData.optBoolean("hadReceive")

    //任务code
    val taskType=jsonData.optString("taskType")

    //任务跳转地址 不为空代表应当跳转到这里关联的地址（例如：发布动态应该跳转发布动态页）
    val forwardUrl=jsonData.optString("forwardUrl")


}
