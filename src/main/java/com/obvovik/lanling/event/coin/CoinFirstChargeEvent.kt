/*
 * Reads a first-charge offer and builds its image load request once, at construction, from the
 * "image" URL.
 */
package com.obvovik.lanling.event.coin

import android.graphics.Bitmap

import com.obvovik.base.event.BaseJsonEvent

import app.image.DraweeImageRequest

import `in`.srain.cube.request.JsonData

class CoinFirstChargeEvent(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {

  val productId = jsonData.optString("productId")
  val imageUrl = jsonData.optString("image")
  val loadParam: DraweeImageRequest

  /**
   * Runs after imageUrl is set because Kotlin initializes in declaration order; the request is
   * fixed at 320 by 132 with ARGB_8888.
   */
  init {
    loadParam = DraweeImageRequest.Builder().run {
      setSource(imageUrl)
      bitmapConfig = Bitmap.Config.ARGB_8888
      width = 320
      height = 132

      build()
    }
  }
}
