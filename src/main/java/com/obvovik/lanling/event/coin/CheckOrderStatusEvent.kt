/*
 * Exposes only the boolean "result" field of an order status response, together with its request
 * tag.
 */
package com.obvovik.lanling.event.coin

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class CheckOrderStatusEvent(requestTag: Any, jsonData: JsonData) :
    BaseJsonEvent(requestTag, jsonData) {
  val result = jsonData.optBoolean("result")
}
