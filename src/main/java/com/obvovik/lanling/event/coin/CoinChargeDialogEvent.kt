/*
 * Parses a charge dialog response: the balance stays a string, and each "productList" entry
 * becomes a CoinChargeItem through ViewUtils.parseList at construction.
 */
package com.obvovik.lanling.event.coin

import com.obvovik.base.event.BaseJsonEvent

import app.coin.model.CoinChargeItem
import app.util.ViewUtils

import `in`.srain.cube.request.JsonData

class CoinChargeDialogEvent(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {
    val balance = jsonData.optString("balance")
    val products = ViewUtils.parseList(jsonData.optJson("productList")) { itemData -> CoinChargeItem(itemData) }
}
