/*
 * Reads a gift description from JSON, putting the "desc" key into description.
 */
package app.gift.model

import `in`.srain.cube.request.JsonData

class GiftDescItem(jsonData: JsonData) {
    val iconUrl: String = jsonData.optString("icon")
    val name: String = jsonData.optString("name")
    val title: String = jsonData.optString("title")
    val description: String = jsonData.optString("desc")
}
