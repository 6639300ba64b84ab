/*
 * Request handler that parses the response's "data" object into a HasFirstEnterChatRoom event and
 * passes only the event's status flag to the callback's onSuccess.
 */
package com.obvovik.lanling.feature.live

import com.obvovik.lanling.event.live.HasFirstEnterChatRoom
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler
import app.request.RequestCallback2

class HasFirstEnterLiveRoomHandler(
    private val callback: RequestCallback2<Boolean>
) : RequestDefaultHandler<HasFirstEnterChatRoom, JsonData>() {

    override fun processOriginData(originData: JsonData) = HasFirstEnterChatRoom(Any(), originData.optJson("data"))

    override fun onRequestFinish(event: HasFirstEnterChatRoom) {
        callback.onSuccess(event.status)
    }
}
