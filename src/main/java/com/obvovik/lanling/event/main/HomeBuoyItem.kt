/*
 * Holds the icon, visibility flag and popup key of one buoyList element from EntrySettingEvent.
 */
package com.obvovik.lanling.event.main

import `in`.srain.cube.request.JsonData

class HomeBuoyItem(jsonData: JsonData) {
    val activityIcon = jsonData.optString("activityIcon")
    val show = jsonData.optBoolean("show")
    val popUpsKey = jsonData.optString("popUpsKey")
}
