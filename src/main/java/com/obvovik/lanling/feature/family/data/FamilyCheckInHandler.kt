/*
 * Builds a FamilyCheckInEvent from the check-in response's "data" object plus the family id given
 * at construction, and posts it on finish; a failure posts an ErrorMessageEvent whose message is
 * null when there is no fail data or no exception.
 */
package com.obvovik.lanling.feature.family.data

import com.obvovik.base.event.ErrorMessageEvent
import com.obvovik.lanling.event.family.FamilyCheckInEvent
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

class FamilyCheckInHandler(private val requestTag: Any, private val familyId: String):
        RequestDefaultHandler<FamilyCheckInEvent, JsonData>() {

    override fun processOriginData(originData: JsonData): FamilyCheckInEvent {
        val data=originData.optJson("data")
        return FamilyCheckInEvent(requestTag, data, familyId)
    }

    override fun onRequestFinish(response: FamilyCheckInEvent) {
        super.onRequestFinish(response)
        response.post()
    }

    override fun onRequestFail(failData: FailData?) {
        super.onRequestFail(failData)
        ErrorMessageEvent(requestTag, failData?.exception?.message).post()
    }
}
