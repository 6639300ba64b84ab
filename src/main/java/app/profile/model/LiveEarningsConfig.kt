package app.profile.model

import `in`.srain.cube.request.JsonData

/**
 * 直播收益
 */
class LiveEarningsConfig(val jsonData: JsonData) {
    // 隐藏直播收益
    val hideLiveEarnings: Boolean = jsonData.optBoolean("hideLiveEarnings", true)
    // h5页面
    val liveEarningUrl: String = jsonData.optString("liveEarningUrl")
}
