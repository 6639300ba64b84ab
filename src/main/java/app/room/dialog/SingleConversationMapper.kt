/*
 * Turns a conversation entity into a single-chat item when its type is exactly SINGLE, and into
 * null for any other type.
 */
package app.room.dialog

import app.chat.conversation.item.SingleChatItem
import app.db.entity.ConversationEntity
import io.reactivex.functions.Function

internal class SingleConversationMapper<T, R> : Function<ConversationEntity, SingleChatItem?> {

    override fun apply(entity: ConversationEntity): SingleChatItem? {
        return if (entity.type == "SINGLE") {
            SingleChatItem(entity)
        } else null
    }

    companion object {
        /**
         * A shared instance, exposed to Java callers as a plain static field.
         */
        @JvmField
        val instance = SingleConversationMapper<Any, Any>()
    }
}
