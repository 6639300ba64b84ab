/*
 * Carries a check-in response with its request tag; the full payload is parsed into
 * CheckInSuccessModel as the event is built.
 */
package com.obvovik.lanling.event.checkin

import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.lanling.feature.checkin.datamodel.CheckInSuccessModel

import `in`.srain.cube.request.JsonData

class CheckInEvent(requestTag: Any, jsonData: JsonData) :
        BaseJsonEvent(requestTag, jsonData) {
    val model = CheckInSuccessModel(jsonData)
}
