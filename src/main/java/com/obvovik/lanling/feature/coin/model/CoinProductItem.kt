/*
 * Coin product entry parsed from one JSON object. Each field is copied at construction,
 * productData is kept as a nested JsonData, and the view type is always 0.
 */
package com.obvovik.lanling.feature.coin.model

import `in`.srain.cube.request.JsonData
import java.io.Serializable
import base.ui.list.ViewItem

class CoinProductItem(jsonData: JsonData) : ViewItem, Serializable {
    override fun getViewType(): Int {
        return 0
    }

    val productId: String = jsonData.optString("productId")
    val subject: String = jsonData.optString("subject")
    val price: String = jsonData.optString("price")
    val productData: JsonData = jsonData.optJson("productData")
    val chargeTag: String = jsonData.optString("chargeTag")
    val saveDesc: String = jsonData.optString("saveDesc")
    val giveDesc: String = jsonData.optString("giveDesc")
    val firstRecharge: Boolean = jsonData.optBoolean("firstRecharge")
    val chargeCoinTag: String = jsonData.optString("chargeCoinTag")
}
