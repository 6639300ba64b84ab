/*
 * Adapts a cube request to a RequestCallback2. A failure is reported as a Throwable wrapping the
 * failure's exception. Raw JSON is reported as success with an empty string, then wrapped in an
 * event that carries the request tag and is posted when the request finishes.
 */
package com.obvovik.lanling.feature.report.data

import com.obvovik.base.event.NoReceiverJsonEvent
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler
import app.request.RequestCallback2

class LorsaFenReportHandler(private val callBack: RequestCallback2<Any?>, private val requestTag: Any?) :
    RequestDefaultHandler<NoReceiverJsonEvent, JsonData>() {
    override fun onRequestFail(failData: FailData?) {
        callBack.onError(Throwable(failData?.exception))
        super.onRequestFail(failData)
    }

    override fun onRequestFinish(event: NoReceiverJsonEvent?) {
        event?.post()
    }

    override fun processOriginData(originData: JsonData): NoReceiverJsonEvent {
        // Success fires as soon as raw data arrives, before the event is built or posted.
        callBack.onSuccess("")
        return NoReceiverJsonEvent(requestTag, originData)
    }
}
