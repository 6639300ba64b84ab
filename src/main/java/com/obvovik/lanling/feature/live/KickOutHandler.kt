/*
 * Request handler for kicking someone out. The response's "data" object becomes a RoomEvent under
 * the caller's tag and goes to the callback's onSuccess. A failed request passes its exception to
 * the callback's onError.
 */
package com.obvovik.lanling.feature.live

import com.obvovik.lanling.event.family.room.RoomEvent
import `in`.srain.cube.request.FailData
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler
import app.request.RequestCallback2

class KickOutHandler(
    private val requestTag: Any,
    private val appCallback: RequestCallback2<RoomEvent>
) : RequestDefaultHandler<RoomEvent, JsonData>() {

    override fun onRequestFail(failData: FailData) {
        appCallback.onError(failData.exception)
    }

    override fun processOriginData(originData: JsonData): RoomEvent {
        return RoomEvent(requestTag, originData.optJson("data"))
    }

    override fun onRequestFinish(event: RoomEvent) {
        appCallback.onSuccess(event)
    }
}
