/*
 * Reads a new first-charge offer: a product id, a title image, a description and the "prizes"
 * array as a list of strings.
 */
package com.obvovik.lanling.event.coin

import com.obvovik.base.event.BaseJsonEvent

import app.image.DraweeImageRequest

import `in`.srain.cube.request.JsonData

class CoinNewFirstChargeEvent(requestTag: Any, jsonData: JsonData) :
  BaseJsonEvent(requestTag, jsonData) {
  val productId = jsonData.optString("productId")
  val titleImageUrl = jsonData.optString("titleImageUrl")
  val productDesc = jsonData.optString("productDesc")
  val prizes: List<String> = jsonData.optJson("prizes").asList()

  /**
   * Builds a fresh 220 by 72 request on each call, unlike CoinFirstChargeEvent which builds its
   * request once, and sets no bitmap config.
   */
  fun getImageLayoutParams(): DraweeImageRequest {
    return DraweeImageRequest.Builder().run {
      setSource(titleImageUrl)
      width = 220
      height = 72

      build()
    }
  }
}
