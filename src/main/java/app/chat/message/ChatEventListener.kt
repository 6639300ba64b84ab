/*
 * Passes conversation callbacks on to the chat caches and the event bus. Session updates and id
 * callbacks reset the cached message list for one chat, resets clear the conversation list data,
 * and records post a status event.
 */
package app.chat.message

import app.cache.ConversationCallback
import app.chat.messages.MessageListCache
import app.db.entity.ConversationEntity
import app.im.log.ChatToken
import com.obvovik.lanling.event.conversation.CurrentChatStatusUpdateEvent
import com.obvovik.lanling.feature.conversation.data.ConversationListData

class ChatEventListener : ConversationCallback {
    /**
     * The reset flag is false here and true in onId.
     */
    override fun onSessionUpdated(chatToken: ChatToken) {
        MessageListCache.instance.resetChat(chatToken.chatId, false)
    }

    override fun onId(chatId: String) {
        MessageListCache.instance.resetChat(chatId, true)
    }

    override fun onReset() {
        ConversationListData.getInstance().reset()
    }

    override fun onRecord(conversationEntity: ConversationEntity) {
        CurrentChatStatusUpdateEvent(conversationEntity).post()
    }

    /**
     * Removing a session leaves every cache as it is.
     */
    override fun onSessionRemoved(chatToken: ChatToken) {
    }
}
