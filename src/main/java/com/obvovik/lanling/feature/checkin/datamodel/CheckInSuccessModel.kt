/*
 * Holds reward details for a successful check-in, read once from JSON.
 */
package com.obvovik.lanling.feature.checkin.datamodel

import app.context.CommonHelper
import app.image.DraweeImageRequest
import `in`.srain.cube.request.JsonData
import java.io.Serializable

class CheckInSuccessModel(jsonData: JsonData) : Serializable {
  val amount = jsonData.optString("amount")
  val type = jsonData.optString("type")
  val desc = jsonData.optString("desc")
  val imageUrl = jsonData.optString("imageUrl")
  val continuousSignInDays = jsonData.optInt("continuousSignInDays")

  /**
   * Each read rebuilds the request from imageUrl, passing 176 and 128 to
   * CommonHelper.buildFromBuilder.
   */
  val imageLoadParam: DraweeImageRequest
    get() = CommonHelper.buildFromBuilder(DraweeImageRequest.Builder(), imageUrl, 176, 128)
}
