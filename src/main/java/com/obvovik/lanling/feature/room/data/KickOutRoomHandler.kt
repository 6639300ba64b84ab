/*
 * Wraps the "data" object of a kick-out response in a KickOutRoomEvent under the caller's tag. It
 * posts the event and then shows a success toast when the request finishes.
 */
package com.obvovik.lanling.feature.room.data

import com.obvovik.lanling.event.room.action.KickOutRoomEvent
import app.core.ToastHelper
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

class KickOutRoomHandler(val requestTag: Any) : RequestDefaultHandler<KickOutRoomEvent, JsonData>() {

    override fun processOriginData(originData: JsonData): KickOutRoomEvent {
        val data = originData.optJson("data")
        return KickOutRoomEvent(requestTag, data)
    }

    override fun onRequestFinish(event: KickOutRoomEvent) {
        super<RequestDefaultHandler>.onRequestFinish(event)
        event.post()
        // The toast is shown only on this success path, after the event has been posted.
        ToastHelper.getInstance().showToast("移出成功", true)
    }
}
