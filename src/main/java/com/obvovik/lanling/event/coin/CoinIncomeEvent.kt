/*
 * Exposes pointBalance and refundMax as raw strings from the income response; nothing is parsed
 * into numbers here.
 */
package com.obvovik.lanling.event.coin

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class CoinIncomeEvent(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {
  val pointBalance = jsonData.optString("pointBalance")
  val refundMax = jsonData.optString("refundMax")
}
