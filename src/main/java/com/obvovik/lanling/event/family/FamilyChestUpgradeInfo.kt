/*
 * Holds one chest level's figures, each read as an integer from a JSON object: speak and message
 * counts, prestige, level, and coins consumed and received.
 */
package com.obvovik.lanling.event.family

import `in`.srain.cube.request.JsonData

class FamilyChestUpgradeInfo(val jsonData: JsonData) {

    val speakCount = jsonData.optInt("speakCount")
    val messageCount = jsonData.optInt("messageCount")
    val familyPrestige = jsonData.optInt("familyPrestige")
    val level = jsonData.optInt("level")
    val consumeCoin = jsonData.optInt("consumeCoin")
    val receiveCoin = jsonData.optInt("receiveCoin")

}
