/*
 * Converts the reply to a check on whether a red packet can be claimed into a
 * TorviLinCheckResultEvent tagged with requestTag; processOriginData builds it from the reply's
 * "data" object and onRequestFinish posts it.
 */
package com.obvovik.lanling.feature.room.data

import com.obvovik.lanling.event.torvilin.TorviLinCheckResultEvent

import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

/**
 * 检测红包是否可领取的通信回调类
 * @param requestTag 此次发起请求的引用
 */
class CheckRedPacketHandler(private val requestTag: Any) : RequestDefaultHandler<TorviLinCheckResultEvent, JsonData>() {
    override fun onRequestFail(fail: FailData?) {
        super.onRequestFail(fail)
        // Failure posts the same event type, with an empty map and after fail(), so check
        // listeners hear both outcomes.
        TorviLinCheckResultEvent(requestTag, JsonData.newMap()).fail().post()
    }

    override fun onRequestFinish(event: TorviLinCheckResultEvent) {
        super.onRequestFinish(event)
        event.post()
    }

    override fun processOriginData(originData: JsonData): TorviLinCheckResultEvent {
        val data = originData.optJson("data")
        return TorviLinCheckResultEvent(requestTag, data)
    }
}
