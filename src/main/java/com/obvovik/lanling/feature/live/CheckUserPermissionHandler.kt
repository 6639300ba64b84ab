/*
 * Request handler that builds a LivePermission from the response's "data" object and passes it
 * straight to the callback's onSuccess.
 */
package com.obvovik.lanling.feature.live

import com.obvovik.lanling.event.live.LivePermission
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler
import app.request.RequestCallback2

class CheckUserPermissionHandler(
    private val callback: RequestCallback2<LivePermission>
) : RequestDefaultHandler<LivePermission, JsonData>() {

    /**
     * Each response gets its own new Any() as the event tag, so no caller tag is carried.
     */
    override fun processOriginData(originData: JsonData) = LivePermission(Any(), originData.optJson("data"))

    override fun onRequestFinish(event: LivePermission) {
        callback.onSuccess(event)
    }
}
