/*
 * Room-share message that reads its display fields from the "shareMsgInfo" object in attrs and
 * reports type 1023.
 */
package app.chat.message.model

import app.buffer.AppMessage
import app.chat.message.type.ChatMessage
import app.ui.common.UserSession
import com.obvovik.base.model.User
import `in`.srain.cube.request.JsonData

class ShareRoomMessage(message: AppMessage) : ChatMessage(message) {

    /**
     * Always the signed-in user from UserSession, re-read on each access, whoever sent the
     * message.
     */
    override val user: User
        get() = UserSession.instance.currentUser

    val shareInfo: JsonData = attrs.optJson("shareMsgInfo")
    val icon = shareInfo.optString("icon")
    val title = shareInfo.optString("title")
    val joinMsg = shareInfo.optString("joinMsg")
    val roomId = shareInfo.optString("roomId")
    val shareWay = shareInfo.optString("shareWay")

    override fun getMessageType(): Int = 1023
}
