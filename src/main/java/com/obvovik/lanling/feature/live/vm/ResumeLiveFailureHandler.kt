/*
 * Handles a failed resume request by hiding the loading state and logging a failure stat event
 * tagged with the studio type.
 */
package com.obvovik.lanling.feature.live.vm

import app.util.ViewUtils

class ResumeLiveFailureHandler(
    private val viewModel: LiveRoomViewModel,
    private val type: String?
) : Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) {
        viewModel.dismissLoading()

        val event = ViewUtils.createStatEvent("studio_create_request_failure")
        // A null type is treated the same as ROOM_TYPE_STUDIO and logged as "studio"; any other
        // value, for example "ROOM_TYPE_ATTACH", is logged as "dating".
        ViewUtils.withStringProperty(event, "studio_type", if (type == null || type == "ROOM_TYPE_STUDIO") {
            "studio"
        } else "dating")
        ViewUtils.logEventSimple(event)
    }
}
