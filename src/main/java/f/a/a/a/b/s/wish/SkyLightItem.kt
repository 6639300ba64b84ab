/*
 * List item built from a JSON object; each field is read as a string with optString, including
 * needCoin.
 */
package f.a.a.a.b.s.wish

import `in`.srain.cube.request.JsonData
import base.ui.list.ViewItem

class SkyLightItem(jsonData: JsonData) : ViewItem {
    val wishId = jsonData.optString("id")
    val wishName = jsonData.optString("name")
    val iconUrl = jsonData.optString("icon")
    val needCoin = jsonData.optString("needCoin")

    override fun getViewType(): Int {
        return 0
    }
}
