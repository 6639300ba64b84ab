/*
 * Wraps a JSON reply; the whole object builds the VipProduct, while "endDate" is read separately
 * as a string.
 */
package com.obvovik.lanling.event.vip

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.vip.model.VipProduct

import `in`.srain.cube.request.JsonData

class VipMineEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val vipProduct = VipProduct(jsonData)
    val endDate: String = jsonData.optString("endDate")
}
