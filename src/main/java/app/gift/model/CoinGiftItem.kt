/*
 * Maps one JSON object to a list entry of view type 0, reading icon, name, coin and explodeRate as
 * strings with optString.
 */
package app.gift.model

import base.ui.list.ViewItem
import `in`.srain.cube.request.JsonData

class CoinGiftItem(jsonData: JsonData) : ViewItem {
    init {
        jsonData.optInt("id")
    }

    val iconUrl: String = jsonData.optString("icon")
    val name: String = jsonData.optString("name")
    val coin: String = jsonData.optString("coin")
    val explodeRate: String = jsonData.optString("explodeRate")
    override fun getViewType(): Int = 0
}
