package app.chat.events

import app.cache.ConversationManager

/**
 * Despite the name, this asks ConversationManager to ensure the conversation for uid rather than
 * removing it.
 */
class UidCacheRemover(private val uid: String) : Runnable {
    override fun run() {
        ConversationManager.instance.ensureConversations(uid)
    }
}
