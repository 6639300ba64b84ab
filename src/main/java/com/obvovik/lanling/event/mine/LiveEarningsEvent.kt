/*
 * Extracts the liveEarnings sub-object into a Serializable holder, so the earnings settings can be
 * passed where Serializable values are required.
 */
package com.obvovik.lanling.event.mine

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData
import java.io.Serializable

class LiveEarningsEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val liveEvrnings = LiveEvrnings(jsonData.optJson("liveEarnings"))

    class LiveEvrnings(jsonData: JsonData) : Serializable {
        // The flag reads true when the key is absent.
        val hideLiveEarnings = jsonData.optBoolean("hideLiveEarnings", true)
        val liveEarningUrl = jsonData.optString("liveEarningUrl")
    }
}
