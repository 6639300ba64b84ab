/*
 * Holds one day's entry in the check-in list, read from JSON, and always reports view type 0.
 */
package com.obvovik.lanling.feature.checkin.datamodel

import app.image.DraweeImageRequest
import `in`.srain.cube.request.JsonData
import java.io.Serializable
import base.ui.list.ViewItem

class CheckInDailyItem(jsonData: JsonData) : Serializable, ViewItem {
  override fun getViewType(): Int = 0

  val icon = jsonData.optString("icon")
  val selected = jsonData.optBoolean("selected")
  val statusDesc = jsonData.optString("statusDesc")
  val title = jsonData.optString("title")

  /**
   * Each read of this property builds a new 40 by 40 image request for the icon; the request is
   * not cached.
   */
  val imageLayoutParams: DraweeImageRequest
    get() {
      val builder = DraweeImageRequest.Builder()
      builder.setSource(icon)
      builder.setWidth(40)
      builder.setHeight(40)
      return builder.build()
    }
}
