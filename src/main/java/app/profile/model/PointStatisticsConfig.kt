package app.profile.model

import `in`.srain.cube.request.JsonData

/**
 * 积分统计
 */
class PointStatisticsConfig(val jsonData: JsonData) {
    // 隐藏积分统计
    val hidePointStatistics: Boolean = jsonData.optBoolean("hidePointStatisticsSwitch", true)
    // h5页面
    val pointStatisticsUrl: String = jsonData.optString("pointStatisticsUrl")
}
