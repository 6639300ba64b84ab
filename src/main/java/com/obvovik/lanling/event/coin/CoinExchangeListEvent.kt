/*
 * Parses the exchange list response. pointBalance is an Int here, unlike the string in
 * CoinIncomeEvent, and each "products" entry becomes a CoinExchangeItem alongside a showFrame
 * flag.
 */
package com.obvovik.lanling.event.coin

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.coin.model.CoinExchangeItem

import app.util.ViewUtils

import `in`.srain.cube.request.JsonData

class CoinExchangeListEvent(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {
  val pointBalance = jsonData.optInt("pointBalance")
  val products =
      ViewUtils.parseList(jsonData.optJson("products")) { item -> CoinExchangeItem(item) }
  val showFrame = jsonData.optBoolean("showFrame")
}
