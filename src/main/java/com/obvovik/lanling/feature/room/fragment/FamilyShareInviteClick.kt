/*
 * Handles a click in the room share dialog by asking the server to share the dialog's room into
 * its family group, then recording an invite-share statistic marked as coming from the family.
 */
package com.obvovik.lanling.feature.room.fragment

import android.view.View
import app.font.ApiUrls
import app.room.dialog.RoomShareDialogFragment as RoomShareBottomDialogFragment
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.room.ShareRoomResultEvent
import app.util.ViewUtils

final class FamilyShareInviteClick(private val owner: RoomShareBottomDialogFragment) : Function1<View, Unit> {

    override fun invoke(view: View) {

        // A null room or family id ends the click before anything is sent or logged.
        val roomId = owner.roomId ?: return
        val familyId = owner.familyId ?: return

        JsonEventRequest(owner.lock, ShareRoomResultEvent::class.java).apply {
            requestData.setRequestUrl(ApiUrls.SHARE_ROOM_URL)
            requestData.addQueryData("roomId", roomId)
            requestData.addQueryData("scenes", "family")
            requestData.addQueryData("relationId", familyId)
            enqueue()
        }

        // 群友分享邀请 统计
        val event = ViewUtils.newLogEvent("av_room_invite_share")
        ViewUtils.putParam(event, "from", "family")
        ViewUtils.logEvent(event)

    }
}
