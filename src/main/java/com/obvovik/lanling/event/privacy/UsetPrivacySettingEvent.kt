/*
 * Reads three privacy flags from the response JSON: hide guard, hide generosity/charm and hide
 * recommendation. All three are read once at construction and cannot be changed afterwards.
 */
package com.obvovik.lanling.event.privacy

import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class UsetPrivacySettingEvent(requestTag: Any,jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val hideGuardSwitch:Boolean
    val hideGenerosityCharmSwitch:Boolean
    val hideRecommendSwitch:Boolean
    init {
        hideGuardSwitch = jsonData.optBoolean("hideGuardSwitch")
        hideGenerosityCharmSwitch = jsonData.optBoolean("hideGenerosityCharmSwitch")
        hideRecommendSwitch = jsonData.optBoolean("hideRecommendSwitch")
    }
}
