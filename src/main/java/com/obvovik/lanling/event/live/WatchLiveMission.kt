/*
 * Parses a watch-live mission and its red packet from JSON, then seeds a mutable countdown from
 * countdownSeconds. liveId and liveType start empty for later assignment.
 */
package com.obvovik.lanling.event.live

import `in`.srain.cube.request.JsonData
import java.io.Serializable

class WatchLiveMission(jsonData: JsonData) : Serializable {

    var liveId = 0
    var liveType = ""
    /**
     * A missing status falls back to "invalid".
     */
    val status: String = jsonData.optString("status", "invalid")
    val id: Int = jsonData.optInt("id")
    val title: String = jsonData.optString("title")
    val desc: String = jsonData.optString("desc")
    val rewardDesc: String = jsonData.optString("rewardDesc")
    val rewardKey: String = jsonData.optString("rewardKey")
    val rewardValue: String = jsonData.optString("rewardValue")
    val countdownSeconds: Int = jsonData.optInt("countdownSeconds")
    /**
     * The JSON key is redPacketInfo, not redPackageInfo.
     */
    val redPackageInfo: RedPackageInfo = RedPackageInfo(jsonData.optJson("redPacketInfo"))
    var leftCountdownSeconds: Int = 0

    /**
     * Kotlin runs this after the property initializers above, so countdownSeconds is already read.
     */
    init {
        leftCountdownSeconds = countdownSeconds
    }
}
