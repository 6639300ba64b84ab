/*
 * Holds the check-in summary from JSON: the day count, whether today is done, and daily items
 * mapped from "list".
 */
package com.obvovik.lanling.feature.checkin.datamodel

import app.util.ViewUtils
import `in`.srain.cube.request.JsonData
import java.io.Serializable

class CheckInInfo(jsonData: JsonData) : Serializable {
  val checkInDays = jsonData.optInt("checkInDays")
  /**
   * This is the only var here, so callers can change it after parsing.
   */
  var isCheckInToday = jsonData.optBoolean("isCheckInToday")
  val list: List<CheckInDailyItem> = ViewUtils.mapJsonList(jsonData.optJson("list"), CheckInDailyItemMapper.instance)
}
