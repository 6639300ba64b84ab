/*
 * Reads one discount offer's product id, subject, price and discount text from JSON.
 */
package app.coin.model

import `in`.srain.cube.request.JsonData

class CoinDiscountItem(jsonData: JsonData) {

    val productId = jsonData.optString("productId")
    val subject = jsonData.optString("subject")
    val price = jsonData.optString("price")
    val discountDesc = jsonData.optString("discountDesc")
}
