/*
 * Refuse button handler. It logs a refuse event by call type and sends the reject request tagged
 * with the manager's requestTag. It does not dismiss the card; the manager's GrabOrderRejectEvent
 * handler decides what happens next.
 */
package com.obvovik.lanling.feature.graborder

import android.view.View
import app.call.info.CallInfo
import app.font.ApiUrls
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.graborder.GrabOrderRejectEvent
import app.util.ViewUtils

class BindDataRefuse(private val manager : GrabOrderFloatWindowManager, private val orderParam : CallInfo) : Function1<View, Unit> {
    override fun invoke(view: View) {
        when (orderParam.callParams.type) {
            "lorsaFen" -> ViewUtils.log(ViewUtils.createLogEvent("voice_match_click_refuse"))
            "rallaLia" -> ViewUtils.log(ViewUtils.createLogEvent("video_match_click_refuse"))
        }
        val request = JsonEventRequest(manager.requestTag, GrabOrderRejectEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.GRAB_ORDER_REJECT)
        request.enqueue()
    }
}
