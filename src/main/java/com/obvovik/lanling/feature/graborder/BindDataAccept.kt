/*
 * Click handler for the accept button of the order card. It logs a click event chosen by call type
 * (other types log nothing), then asks the server to take the order read from the clicked view's
 * tag.
 */
package com.obvovik.lanling.feature.graborder

import android.view.View
import app.call.info.CallInfo
import app.font.ApiUrls
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.graborder.GrabOrderTakeEvent
import app.util.ViewUtils

class BindDataAccept(private val manager : GrabOrderFloatWindowManager, private val orderParam : CallInfo) : Function1<View, Unit> {
    override fun invoke(view: View) {
        when (orderParam.callParams.type) {
            "lorsaFen" -> ViewUtils.log(ViewUtils.createLogEvent("voice_match_click_accept"))
            "rallaLia" -> ViewUtils.log(ViewUtils.createLogEvent("video_match_click_accept"))
        }
        // The order comes from the view tag, which show sets to the same order. If the tag is
        // null, no request is sent.
        val order = ViewUtils.getViewTag(view) as CallInfo?
        order?.apply {
            val request = JsonEventRequest(manager.requestTag, GrabOrderTakeEvent::class.java)
            val requestData = request.requestData
            requestData.setRequestUrl(ApiUrls.GRAB_ORDER_TAKE)
            requestData.addQueryData("fromUid", user.uid)
            requestData.addQueryData("type", callParams.type)
            requestData.addQueryData("orderId", orderId)
            request.enqueue()
        }
    }
}
