/*
 * Turns the entry-status response into an event carrying the caller's tag, the response's "data"
 * object and the from value, then posts that event when the request finishes.
 */
package com.obvovik.lanling.feature.rallalia.data

import com.obvovik.lanling.event.rallalia.RallaLiaCheckEntryStatusEvent

import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

class RallaLiaCheckEntryStatusHandler(
        private val requestTag: Any,
        private val from: String) : RequestDefaultHandler<RallaLiaCheckEntryStatusEvent, JsonData>() {

    override fun processOriginData(originData: JsonData): RallaLiaCheckEntryStatusEvent {
        val data = originData.optJson("data")
        return RallaLiaCheckEntryStatusEvent(requestTag, data, from)
    }

    override fun onRequestFinish(event: RallaLiaCheckEntryStatusEvent?) {
        // A null event is skipped, so nothing is posted.
        event?.post()
    }
}
