/*
 * Handles a family check-in request. Success data becomes a FamilyCheckInEvent carrying the tag
 * and family id, posted on finish. On failure, an ErrorMessageEvent with the exception message is
 * posted instead.
 */
package com.obvovik.lanling.feature.family.data

import com.obvovik.base.event.ErrorMessageEvent
import com.obvovik.lanling.event.family.FamilyCheckInEvent

import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

/**
 * Request handler for family check-in.
 */
class CheckInHandler(
    private val requestTag: Any,
    private val familyId: String
) : RequestDefaultHandler<FamilyCheckInEvent, JsonData>() {

    override fun onRequestFail(failData: FailData?) {
        super.onRequestFail(failData)
        // The message is null when failData or its exception is null, and the error event is still
        // posted with the request tag.
        val message = failData?.exception?.message
        ErrorMessageEvent(requestTag, message).post()
    }

    override fun onRequestFinish(event: FamilyCheckInEvent) {
        super.onRequestFinish(event)
        event.post()
    }

    override fun processOriginData(originData: JsonData): FamilyCheckInEvent {
        val data = originData.optJson("data")
        return FamilyCheckInEvent(requestTag, data, familyId)
    }
}
