/*
 * Built from raw JSON with no request tag.
 */
package com.obvovik.lanling.event.videocall

import android.text.format.DateUtils
import com.obvovik.base.event.BaseEvent
import `in`.srain.cube.request.JsonData

class VideoShieldEvent(jsonData: JsonData) : BaseEvent() {
    /**
     * Falls back to one second (1000 ms) when the duration key is absent.
     */
    val duration = jsonData.optLong("duration", DateUtils.SECOND_IN_MILLIS)
    val toast = jsonData.optString("toast")
}
