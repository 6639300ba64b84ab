/*
 * User-card message that builds a 64x64 rounded image request from the payload URL. Its user is
 * the current session user rather than one looked up by sender.
 */
package app.chat.message.model

import app.buffer.AppMessage
import app.chat.message.type.ChatMessage
import app.image.DraweeImageRequest
import app.ui.common.UserSession
import com.obvovik.base.model.User

class UserCardMessage(message: AppMessage) : ChatMessage(message) {
    override val user: User
        get() = UserSession.instance.currentUser

    val avatarParam: DraweeImageRequest = DraweeImageRequest.Builder().apply {
        setWidth(64)
        setHeight(64)
        setSource(message.payload.url)
        setCornerRadius(8f)
    }.build()

    override fun getMessageType(): Int = 1015

}
