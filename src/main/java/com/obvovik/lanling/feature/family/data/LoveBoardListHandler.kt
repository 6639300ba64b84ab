/*
 * Wraps the "data" object of a love board list response in a FamilyLoveBoardListEvent that carries
 * only the request tag, and posts it once the request finishes.
 */
package com.obvovik.lanling.feature.family.data

import com.obvovik.lanling.event.family.FamilyLoveBoardListEvent

import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

/**
 * Request handler for love board list data.
 */
class LoveBoardListHandler(
    private val requestTag: Any
) : RequestDefaultHandler<FamilyLoveBoardListEvent, JsonData>() {

    override fun onRequestFinish(event: FamilyLoveBoardListEvent?) {
        super.onRequestFinish(event)
        event?.post()
    }

    override fun processOriginData(originData: JsonData): FamilyLoveBoardListEvent {
        // Only the "data" field of the response goes into the event, and the rest is dropped.
        val data = originData.optJson("data")
        return FamilyLoveBoardListEvent(requestTag, data)
    }
}
