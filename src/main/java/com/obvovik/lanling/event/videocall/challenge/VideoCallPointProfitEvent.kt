package com.obvovik.lanling.event.videocall.challenge

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

/**
 * 视频通话积分收益信息更新投递事件
 */
class VideoCallPointProfitEvent(requestTag:Any,jsonData: JsonData): BaseJsonEvent(requestTag,jsonData) {
    /**
     * 是否显示收益详情
     */
    val showDetail = jsonData.optBoolean("showDetail")

    /**
     * 积分收益
     */
    val pointProfit = jsonData.optString("pointProfit")

    /**
     * 收益描述
     */
    val prizeDesc = jsonData.optString("prizeDesc")

    /**
     * 升级描述
     */
    val upgradeDesc = jsonData.optString("upgradeDesc")
}
