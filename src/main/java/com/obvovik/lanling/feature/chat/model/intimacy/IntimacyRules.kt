/*
 * A positioned list item for one intimacy level rule, combining the level's JSON with
 * caller-supplied intimacy and currentLevel.
 */
package com.obvovik.lanling.feature.chat.model.intimacy

import `in`.srain.cube.request.JsonData
import `in`.srain.cube.views.list.ListPositionedItemBase

class IntimacyRules(val intimacy: Double, val currentLevel: Int, jsonData: JsonData, position: Int) : ListPositionedItemBase(position) {

    /**
     * Falls back to 7 when the key is absent.
     */
    val level: Int = jsonData.optInt("level", 7)
    val needIncimacy: Double = jsonData.optDouble("needIncimacy")
    val nextIncimacy: Int = jsonData.optInt("nextIncimacy")
    val titleDesc = jsonData.optString("titleDesc")
    val privilegeDesc = jsonData.optString("privilegeDesc")
    var autoExpand: Boolean = jsonData.optBoolean("autoExpand")
    /**
     * Reads the privilegeDescs JSON entry and converts it with asList.
     */
    val privilegeDescs: List<String> = jsonData.optJson("privilegeDescs").asList()
    val rewardIcon = jsonData.optString("rewardIcon")

    /**
     * Every rule uses the same view type.
     */
    override fun getViewType(): Int {
        return 0
    }

}
