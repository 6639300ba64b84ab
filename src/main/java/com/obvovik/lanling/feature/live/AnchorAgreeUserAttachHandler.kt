/*
 * Request handler that wraps the response's "data" object, together with the caller's tag, list
 * position and user id, in a LiveAnchorAgreeUserAttach event and posts that event when the request
 * finishes.
 */
package com.obvovik.lanling.feature.live

import com.obvovik.lanling.event.live.LiveAnchorAgreeUserAttach
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

class AnchorAgreeUserAttachHandler(
    private val requestTag: Any,
    private val position: Int,
    private val userId: String = ""
) : RequestDefaultHandler<LiveAnchorAgreeUserAttach, JsonData>() {

    override fun processOriginData(originData: JsonData): LiveAnchorAgreeUserAttach {
        return LiveAnchorAgreeUserAttach(requestTag, originData.optJson("data"), position, userId)
    }

    override fun onRequestFinish(event: LiveAnchorAgreeUserAttach?) {
        // A null event posts nothing.
        event?.post()
    }
}
