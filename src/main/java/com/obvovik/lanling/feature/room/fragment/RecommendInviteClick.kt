/*
 * Handles the enter click in the recommendation dialog. It reads the user id bound to the clicked
 * view, queues a room-by-owner request for that user, and logs an enter statistic.
 */
package com.obvovik.lanling.feature.room.fragment

import android.view.View
import app.font.ApiUrls
import app.room.dialog.RecommendDialogFragment
import com.obvovik.lanling.event.room.RoomByOwnerEvent
import app.context.CommonHelper
import app.util.ViewUtils

final class RecommendInviteClick(private val owner: RecommendDialogFragment) : Function1<View, Unit> {

    override fun invoke(view: View) {
        // A view with no bound user id ends the click before any request is made or anything is
        // logged.
        val uid = ViewUtils.getBindTag(view) as String? ?: return
        CommonHelper.newJsonEventRequest(
            owner.requestTag, "requestTag", uid, "userId", owner.requestTag, RoomByOwnerEvent::class.java
        ).apply {
            with(requestData) {
                requestUrl = ApiUrls.ROOM_BY_OWNER_URL
            }
            setPostEventWhenFail(true)
            with(requestData) {
                addQueryData("userId", uid)
            }
            enqueue()
        }
        // 进入房间
        ViewUtils.logEvent(ViewUtils.newLogEvent("invite_popover_click_enter"))
    }
}
