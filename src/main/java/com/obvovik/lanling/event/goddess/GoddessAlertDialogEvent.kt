/*
 * Event carrying a level code and its display text, both read once from the given JSON when
 * constructed.
 */
package com.obvovik.lanling.event.goddess

import com.obvovik.base.event.BaseEvent

import `in`.srain.cube.request.JsonData

class GoddessAlertDialogEvent(jsonData : JsonData) : BaseEvent() {
    companion object {
        const val LEVEL_COMMON = "common"
        const val LEVEL_PRIMARY = "primary"
        const val LEVEL_CORE = "core"
    }
    val currentLevelDesc = jsonData.optString("currentLevelDesc")
    /**
     * Compare this against the LEVEL_ constants above.
     */
    val currentLevel = jsonData.optString("currentLevel")
}
