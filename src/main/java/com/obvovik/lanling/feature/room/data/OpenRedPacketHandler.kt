package com.obvovik.lanling.feature.room.data

import com.obvovik.base.event.ErrorMessageEvent
import com.obvovik.lanling.event.torvilin.TorviLinOpenResultEvent

import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

/**
 * 打开红包的通信回调类
 * @param requestTag 此次发起请求的引用
 */
class OpenRedPacketHandler(private val requestTag: Any) : RequestDefaultHandler<TorviLinOpenResultEvent, JsonData>() {
    override fun onRequestFail(fail: FailData?) {
        super.onRequestFail(fail)
        // Failure goes out as an ErrorMessageEvent, not a TorviLinOpenResultEvent, so open-result
        // listeners never see it. The message is null when there is no failure data or exception.
        ErrorMessageEvent(requestTag, fail?.exception?.message).post()
    }

    override fun onRequestFinish(event: TorviLinOpenResultEvent) {
        super.onRequestFinish(event)
        event.post()
    }

    /**
     * Only the "data" object of the response reaches the event.
     */
    override fun processOriginData(originData: JsonData): TorviLinOpenResultEvent {
        val data = originData.optJson("data")
        return TorviLinOpenResultEvent(requestTag, data)
    }
}
