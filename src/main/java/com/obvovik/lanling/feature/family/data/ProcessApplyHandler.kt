/*
 * Converts the apply-processing response into a FamilyProcessApplyEvent that carries the applicant
 * uid and the action taken, and posts it on finish.
 */
package com.obvovik.lanling.feature.family.data

import com.obvovik.lanling.event.family.FamilyProcessApplyEvent
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

/**
 * 处理用户的加群群组申请
 */
class ProcessApplyHandler(private val requestTag:Any,
                          private val uid: String,
                          private val action: String):RequestDefaultHandler<FamilyProcessApplyEvent, JsonData>(){

    override fun onRequestFinish(response: FamilyProcessApplyEvent) {
        super.onRequestFinish(response)
        response.post()
    }

    /** A refused process (e.g. the applicant joined another family) posts an event without result. */
    override fun onRequestFail(failData: FailData?) {
        // With no super call, a failure posts the same event type with an empty map as data, so
        // listeners of FamilyProcessApplyEvent still receive uid and action.
        FamilyProcessApplyEvent(requestTag, JsonData.newMap(), uid, action).post()
    }

    override fun processOriginData(originData: JsonData): FamilyProcessApplyEvent {
        val data=originData.optJson("data")
        return FamilyProcessApplyEvent(requestTag, data, uid, action)
    }
}
