/*
 * Uses the same parsing as PrivilegeSettingEvent, for a sync response. Each flag is true only for
 * the string "yes".
 */
package com.obvovik.lanling.event.privilege

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class PrivilegeSettingSyncEvent(tag: Any, jsonData: JsonData) : BaseJsonEvent(tag, jsonData) {

    val hideDistance: Boolean = jsonData.optString("hideDistance") == "yes"
    val hideVisit: Boolean = jsonData.optString("hideVisit") == "yes"
}
