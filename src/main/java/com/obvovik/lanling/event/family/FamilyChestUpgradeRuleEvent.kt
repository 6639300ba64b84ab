/*
 * Parses chest upgrade rules into an upgrade text plus current and next level figures, each built
 * as a FamilyChestUpgradeInfo from its own JSON object.
 */
package com.obvovik.lanling.event.family

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class FamilyChestUpgradeRuleEvent constructor(requestTag: Any, jsonData: JsonData) :
        BaseJsonEvent(requestTag, jsonData) {

    val upgradeText = jsonData.optString("upgradeText")
    val currentLevelInfo = FamilyChestUpgradeInfo(jsonData.optJson("currentLevelInfo"))
    val nextLevelInfo = FamilyChestUpgradeInfo(jsonData.optJson("nextLevelInfo"))

}
