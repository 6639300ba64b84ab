/*
 * Turns a check-entry-status response into a LorsaFenCheckEntryStatusEvent that carries the
 * request tag, the response's "data" child and the from value. The event is posted when the
 * request finishes.
 */
package com.obvovik.lanling.feature.lorsafen.data

import com.obvovik.lanling.event.lorsafen.LorsaFenCheckEntryStatusEvent
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

class CheckEntryStatusHandler(
    private val requestTag: Any,
    private val from: String
) : RequestDefaultHandler<LorsaFenCheckEntryStatusEvent, JsonData>() {

    override fun processOriginData(originData: JsonData): LorsaFenCheckEntryStatusEvent {
        return LorsaFenCheckEntryStatusEvent(requestTag, originData.optJson("data"), from)
    }

    override fun onRequestFinish(event: LorsaFenCheckEntryStatusEvent?) {
        // If the event is null, nothing is posted.
        event?.post()
    }
}
