/*
 * Parses the coin charge page response at construction into an activity banner, a balance string,
 * a CoinProductItem list, VIP progress and a first-charge dialog flag. ChargeActivity holds the
 * icon and url from the "activity" sub-object.
 */
package com.obvovik.lanling.event.coin

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.coin.model.CoinProductItem

import app.coin.model.VipProgressItem
import app.util.ViewUtils

import app.common.ListUtilsHelper as StringChecks

import `in`.srain.cube.request.JsonData

class CoinChargeEvent(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {

  val activity = ChargeActivity(jsonData.optJson("activity"))
  val coinBalance = jsonData.optString("coinBalance")
  val productList =
      ViewUtils.parseList(jsonData.optJson("productList")) { itemData -> CoinProductItem(itemData) }
  val progress = VipProgressItem(jsonData.optJson("progress"))
  val showFirstChargeDialog = jsonData.optBoolean("showFirstChargeDialog")

  class ChargeActivity(jsonData: JsonData) {
    val icon = jsonData.optString("icon")
    val url = jsonData.optString("url")

    // StringChecks is an import alias for ListUtilsHelper. The activity counts as valid only when
    // isAnyEmpty returns false for the pair of icon and url.
    fun isValid(): Boolean {
      return !StringChecks.isAnyEmpty(arrayOf(icon, url))
    }
  }
}
