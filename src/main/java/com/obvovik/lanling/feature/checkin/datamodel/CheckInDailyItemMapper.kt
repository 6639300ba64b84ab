/*
 * An RxJava Function that wraps raw JSON in a CheckInDailyItem. The shared instance lets callers
 * reuse one stateless mapper.
 */
package com.obvovik.lanling.feature.checkin.datamodel

import `in`.srain.cube.request.JsonData
import io.reactivex.functions.Function

class CheckInDailyItemMapper : Function<JsonData, CheckInDailyItem> {
  override fun apply(rawData: JsonData): CheckInDailyItem = CheckInDailyItem(rawData)

  companion object {
    @JvmField
    val instance = CheckInDailyItemMapper()
  }
}
