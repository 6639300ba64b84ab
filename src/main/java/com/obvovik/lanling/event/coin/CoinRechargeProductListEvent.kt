/*
 * Builds products by passing each item of the response's productList to the CoinDiscountItem
 * constructor through mapItems.
 */
package com.obvovik.lanling.event.coin

import app.support.kotlin.ext.mapItems
import app.coin.model.CoinDiscountItem
import com.obvovik.base.event.BaseJsonEvent
import `in`.srain.cube.request.JsonData

class CoinRechargeProductListEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val products = jsonData.optJson("productList").mapItems { CoinDiscountItem(it) }
}
