/*
 * Wraps the JSON payload in a ChargePriceModel, which is built once when the event is created.
 */
package com.obvovik.lanling.event.charge

import com.obvovik.base.event.BaseJsonEvent
import app.charge.model.ChargePriceModel
import `in`.srain.cube.request.JsonData

class GetChargeLevelEvent(requestTag: Any, jsonData: JsonData) : BaseJsonEvent(requestTag, jsonData) {
    val model: ChargePriceModel = ChargePriceModel(jsonData)
}
