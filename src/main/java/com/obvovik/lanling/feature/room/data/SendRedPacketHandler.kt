package com.obvovik.lanling.feature.room.data

import com.obvovik.base.event.ErrorMessageEvent
import com.obvovik.lanling.event.torvilin.TorviLinSendEvent

import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

class SendRedPacketHandler(private val requestTag: Any, private val toOtherId: String): RequestDefaultHandler<TorviLinSendEvent, JsonData>() {
    override fun onRequestFail(fail: FailData?) {
        super.onRequestFail(fail)
        // Failure is posted as an ErrorMessageEvent with the same tag, never as a
        // TorviLinSendEvent. The message may be null.
        ErrorMessageEvent(requestTag, fail?.exception?.message).post()
    }

    override fun onRequestFinish(event: TorviLinSendEvent) {
        super.onRequestFinish(event)
        event.post()
    }

    /**
     * toOtherId is not in the response, so it is taken from the constructor and attached here.
     */
    override fun processOriginData(originData: JsonData): TorviLinSendEvent {
        val data = originData.optJson("data")
        return TorviLinSendEvent(requestTag, data, toOtherId)
    }
}
