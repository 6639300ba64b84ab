/*
 * Built from JSON without a request tag; keeps fromUid, toUid and coinNumber as strings, and
 * stores the "tip" field as text.
 */
package com.obvovik.lanling.event.guard

import com.obvovik.base.event.BaseEvent
import `in`.srain.cube.request.JsonData

class GuardNearlyUpgradeEvent(jsonData: JsonData) : BaseEvent() {
    val fromUid = jsonData.optString("fromUid")
    val toUid = jsonData.optString("toUid")
    val coinNumber = jsonData.optString("coinNumber")
    val text = jsonData.optString("tip")
}
