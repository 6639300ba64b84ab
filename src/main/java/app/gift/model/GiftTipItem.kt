/*
 * Same mapping for a gift tip: icon, name, title, and "desc" read into description.
 */
package app.gift.model

import `in`.srain.cube.request.JsonData

class GiftTipItem(jsonData: JsonData) {
    val iconUrl: String = jsonData.optString("icon")
    val name: String = jsonData.optString("name")
    val title: String = jsonData.optString("title")
    val description: String = jsonData.optString("desc")
}
