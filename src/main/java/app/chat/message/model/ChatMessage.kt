/*
 * Base chat message model. Construction looks up the sender in UserCache, derives viewType from
 * the status and the pending-key registry, and builds a 40px square avatar request. Subclasses
 * supply getMessageType, which is also returned as the view type.
 */
package app.chat.message.model

import app.buffer.AppMessage
import app.buffer.MessageStatus
import app.cache.PendingKeyRegistry
import app.chat.message.item.BaseChatItem
import app.image.UserAvatarRequest
import app.ui.common.UserCache
import com.obvovik.base.model.User

abstract class ChatMessage(message: AppMessage) : BaseChatItem(message) {

    open val user: User

    @JvmField
    val viewType: Int

    init {
        user = UserCache.INSTANCE.fetchUser(message.senderUid)
        // Status 5 gives 0. Failed statuses give 3 for status 8, else 2. Otherwise a pending id
        // gives 1, then status 8 gives 3, and anything else gives 2.
        viewType =
            if (message.status == 5) {
                0
            } else if (message.status in MessageStatus.FAILED_STATUSES) {
                if (message.status == 8) 3 else 2
            } else {
                if (message.id in PendingKeyRegistry.instance.keys) {
                    1
                } else if (message.status == 8) {
                    3
                } else {
                    2
                }
            }
    }

    override fun getViewType(): Int = getMessageType()

    abstract fun getMessageType(): Int

    val remark: String = user.remark

    val userAvatarParam = UserAvatarRequest.Builder().apply {
        setUserSquare(this@ChatMessage.user, 40)
    }.build()
}
