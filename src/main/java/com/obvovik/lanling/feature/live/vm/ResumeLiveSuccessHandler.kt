/*
 * Handles a successful resume request by opening the live room with the returned info, then
 * logging a success stat event tagged with the studio type.
 */
package com.obvovik.lanling.feature.live.vm

import app.util.ViewUtils
import com.obvovik.lanling.event.live.LiveOpenInfo

class ResumeLiveSuccessHandler(
    private val viewModel: LiveRoomViewModel,
    private val type: String?
) : Function1<LiveOpenInfo, Unit> {
    override fun invoke(data: LiveOpenInfo) {
        // openLiveRoom returning false means the room did not open, so the loading indicator is
        // hidden here; on true it is left showing.
        if (!viewModel.openLiveRoom(data)) {
            viewModel.dismissLoading()
        }

        val event = ViewUtils.createStatEvent("studio_create_request_success")
        // The type maps the same way as in the failure handler: null or ROOM_TYPE_STUDIO becomes
        // "studio", and anything else becomes "dating".
        ViewUtils.withStringProperty(event, "studio_type", if (type == null || type == "ROOM_TYPE_STUDIO") {
            "studio"
        } else "dating")
        ViewUtils.logEventSimple(event)
    }
}
