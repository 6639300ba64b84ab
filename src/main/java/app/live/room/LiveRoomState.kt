package app.live.room

import app.core.ToastHelper
import app.im.log.ChatToken
import com.obvovik.base.model.User
import im.send.MessageSendBuilder

/**
 * The live room's chat messenger. Defaults are no message (the IM chat room id), disabled and an
 * empty reason until a caller fills them in.
 */
class LiveRoomState {
    var message: String? = null
    var enabled = false
    var reason = ""

    /**
     * Sends [text] to the chat room as a live room text message mentioning [atUsers]; the send is
     * logged as from the studio ("live_room") or dating ("dating_live_room") room by [liveType].
     * While disabled nothing is sent, and a non-blank [reason] is shown instead.
     */
    fun sendMessage(text: String, atUsers: Set<User>, liveType: String?) {
        val roomId = message
        if (!enabled || roomId.isNullOrBlank()) {
            if (reason.isNotBlank()) ToastHelper.getInstance().showToast(reason, true)
            return
        }
        val from = if (liveType == null || liveType == "ROOM_TYPE_STUDIO") "live_room" else "dating_live_room"
        val builder = MessageSendBuilder.create(ChatToken.create(roomId), from)
        builder.isLiveRoom = true
        builder.content = text
        builder.withUsers(atUsers)
        builder.send()
    }
}
