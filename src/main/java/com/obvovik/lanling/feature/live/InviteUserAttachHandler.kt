/*
 * Request handler that wraps the response's "data" object, together with the caller's tag and list
 * position, in a LiveInviteUserLiveAttach event and posts it when the request finishes; a null
 * event posts nothing.
 */
package com.obvovik.lanling.feature.live

import com.obvovik.lanling.event.live.LiveInviteUserLiveAttach
import `in`.srain.cube.request.JsonData
import `in`.srain.cube.request.RequestDefaultHandler

class InviteUserAttachHandler(
    private val requestTag: Any,
    private val position: Int
) : RequestDefaultHandler<LiveInviteUserLiveAttach, JsonData>() {

    override fun processOriginData(originData: JsonData): LiveInviteUserLiveAttach {
        return LiveInviteUserLiveAttach(requestTag, originData.optJson("data"), position)
    }

    override fun onRequestFinish(event: LiveInviteUserLiveAttach?) {
        event?.post()
    }
}
