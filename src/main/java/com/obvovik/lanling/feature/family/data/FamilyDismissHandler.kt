/*
 * Turns the dismiss response into a FamilyDismissEvent that holds the request tag, the family id
 * passed in and the "data" object, and posts it.
 */
package com.obvovik.lanling.feature.family.data

import com.obvovik.base.event.ErrorMessageEvent
import com.obvovik.lanling.event.family.FamilyDismissEvent
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

class FamilyDismissHandler(private val requestTag: Any,
                           private val familyId: String):RequestDefaultHandler<FamilyDismissEvent, JsonData>() {

    override fun onRequestFail(failData: FailData?) {
        super.onRequestFail(failData)
        ErrorMessageEvent(requestTag, failData?.exception?.message).post()
    }

    override fun onRequestFinish(response: FamilyDismissEvent?) {
        // Unlike the other handlers here, this override makes no super call and only posts, doing
        // nothing when the response is null.
        response?.post()
    }

    override fun processOriginData(originData: JsonData): FamilyDismissEvent {
        val data=originData.optJson("data")
        return FamilyDismissEvent(requestTag, familyId, data)
    }
}
