/*
 * Request handler for the TV list that turns the raw JSON into a TVListEvent and posts that event
 * once the request finishes.
 */
package com.obvovik.lanling.feature.ontv.data

import app.tv.data.TVData
import app.util.ViewUtils
import com.obvovik.lanling.event.ontv.TVListEvent
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

class TVListRequestHandler(private val tvData: TVData) : RequestDefaultHandler<TVListEvent, JsonData>() {

    override fun onRequestFinish(event: TVListEvent?) {
        // A null event is dropped without posting.
        if (event != null) {
            event.post()
        }
    }

    /**
     * The handler reads data.list, maps each element through TVListMapper and pairs the resulting
     * messages with this handler's TVData.
     */
    override fun processOriginData(data: JsonData): TVListEvent {
        // The handler's TVData is the event's request tag.
        return TVListEvent(tvData, ViewUtils.mapList(data.optJson("data").optJson("list").toList(), TVListMapper))
    }
}
