/*
 * Exposes the "coinBalance" field as an unparsed string, together with the request tag of the
 * response.
 */
package com.obvovik.lanling.event.coin

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class CoinBalanceEvent(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {
  val coinBalance = jsonData.optString("coinBalance")
}
