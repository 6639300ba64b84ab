/*
 * Posts a SendRedPacketEvent keyed by familyId when the request succeeds. On failure it posts an
 * ErrorMessageEvent with the same tag instead.
 */
package com.obvovik.lanling.feature.family.data.redpacket

import com.obvovik.base.event.ErrorMessageEvent
import com.obvovik.lanling.event.family.redpacket.SendRedPacketEvent
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

class SendJoinRedPacketHandler(private val requestTag: Any, private val familyId: String)
    : RequestDefaultHandler<SendRedPacketEvent, JsonData>() {

    override fun processOriginData(originData: JsonData) =
            SendRedPacketEvent(requestTag, originData.optJson("data"), familyId)

    override fun onRequestFinish(event: SendRedPacketEvent) {
        super.onRequestFinish(event)
        event.post()
    }

    override fun onRequestFail(failData: FailData?) {
        super.onRequestFail(failData)
        ErrorMessageEvent(requestTag, failData?.exception?.message).post()
    }
}
