/*
 * Holds one charge price option read from JSON. It reports list view type 0 and is Serializable.
 * Keys missing from the JSON get the JsonData opt defaults.
 */
package com.obvovik.lanling.feature.charge.model

import `in`.srain.cube.request.JsonData
import java.io.Serializable
import base.ui.list.ViewItem

class ChargePriceChoiceItem(jsonData: JsonData): ViewItem , Serializable{
    override fun getViewType(): Int {
        return 0
    }
    val level: Int = jsonData.optInt("level")
    /**
     * The only mutable field, so the checkable state can be changed after parsing.
     */
    var checkable: Boolean = jsonData.optBoolean("checkable")
    val coin: Int = jsonData.optInt("coin")
    val coinDesc: String = jsonData.optString("coinDesc")
    val charmingDesc: String = jsonData.optString("charmingDesc")
    val optional: Boolean = jsonData.optBoolean("optional")
}
