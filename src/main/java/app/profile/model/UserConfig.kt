/*
 * Reads user settings from JSON: four switches plus nested point-statistics, live-earnings and
 * link settings, each built from its own sub-object. avMatchPush defaults to true when absent; the
 * other switches are read with no explicit default.
 */
package app.profile.model

import `in`.srain.cube.request.JsonData

/**
 * 用户配置
 */
class UserConfig(val jsonData: JsonData){
    // cupidAndSollatixSwitch
    var cupidAndSollatixSwitch: Boolean = jsonData.optBoolean("cupidAndSollatixSwitch")
    // showOnTV
    var showOnTV: Boolean = jsonData.optBoolean("showOnTV")
    // avMatchPush
    var avMatchPush: Boolean = jsonData.optBoolean("avMatchPush",true)
    // appInnerNoticeSwitch
    var appInnerNoticeSwitch: Boolean = jsonData.optBoolean("appInnerNoticeSwitch")
    // 积分统计
    var pointStatistics = PointStatisticsConfig(jsonData.optJson("pointStatisticsConfig"))
    // 直播收益
    var liveEarnings = LiveEarningsConfig(jsonData.optJson("liveEarnings"))
    var linkSetting = LinkSettingConfig(jsonData.optJson("linkSetting"))
}
