package com.obvovik.lanling.feature.family.data

import com.obvovik.lanling.event.family.FamilyProcessApplyEvent
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

/**
 * 处理用户的加群群组申请
 */
class ProcessApplyHandler(private val requestTag:Any,
                          private val uid: String,
                          private val action: String):RequestDefaultHandler<FamilyProcessApplyEvent, JsonData>(){

    /**
     * There is no onRequestFail override, so a failure posts no event from this handler.
     */
    override fun onRequestFinish(response: FamilyProcessApplyEvent) {
        super.onRequestFinish(response)
        response.post()
    }

    override fun processOriginData(originData: JsonData): FamilyProcessApplyEvent {
        val data=originData.optJson("data")
        // uid and action are echoed back so the list can update or remove the processed
        // application.
        return FamilyProcessApplyEvent(requestTag, data, uid, action)
    }
}
