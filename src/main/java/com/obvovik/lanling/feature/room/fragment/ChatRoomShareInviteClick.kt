/*
 * Handles a click in the room share dialog by asking the server to share the dialog's room into
 * its chat room, then recording an invite-share statistic marked as coming from the chat room.
 */
package com.obvovik.lanling.feature.room.fragment

import android.view.View
import app.font.ApiUrls
import app.room.dialog.RoomShareDialogFragment as RoomShareBottomDialogFragment
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.room.ShareRoomResultEvent
import app.util.ViewUtils

final class ChatRoomShareInviteClick(private val owner: RoomShareBottomDialogFragment) : Function1<View, Unit> {

    override fun invoke(view: View) {

        // If either id is null, the click does nothing: no request is queued and no statistic is
        // logged.
        val roomId = owner.roomId ?: return
        val chatRoomId = owner.chatRoomId ?: return

        JsonEventRequest(owner.lock, ShareRoomResultEvent::class.java).apply {
            requestData.setRequestUrl(ApiUrls.SHARE_ROOM_URL)
            requestData.addQueryData("roomId", roomId)
            requestData.addQueryData("scenes", "chatroom")
            requestData.addQueryData("relationId", chatRoomId)
            enqueue()
        }
        // 聊天室分享邀请统计
        val event = ViewUtils.newLogEvent("av_room_invite_share")
        ViewUtils.putParam(event, "from", "chatroom")
        ViewUtils.logEvent(event)

    }
}
