/*
 * Wraps a JSON reply and exposes its "result" field, read as an integer.
 */
package com.obvovik.lanling.event.rallalia

import com.obvovik.base.event.BaseJsonEvent

import `in`.srain.cube.request.JsonData

class RallaLiaCurrentRankEvent(requestTag: Any, jsonData: JsonData) :
        BaseJsonEvent(requestTag, jsonData) {
    val result = jsonData.optInt("result")
}
