package com.obvovik.lanling.feature.checkin.datamodel

import `in`.srain.cube.request.JsonData
import v1.b.e0.i

/**
 * Stateless, so the one shared instance is reused.
 */
class CheckInDailyItemMapper : i<JsonData, CheckInDailyItem> {
  override fun apply(rawData: JsonData): CheckInDailyItem = CheckInDailyItem(rawData)

  companion object {
    @JvmField
    val instance = CheckInDailyItemMapper()
  }
}
