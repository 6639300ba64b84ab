/*
 * Parses the whole exchange detail response into one CoinExchangeItem, the same type used for the
 * list entries.
 */
package com.obvovik.lanling.event.coin

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.coin.model.CoinExchangeItem

import `in`.srain.cube.request.JsonData

class CoinExchangeDetailEvent(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {
  val item = CoinExchangeItem(jsonData)
}
