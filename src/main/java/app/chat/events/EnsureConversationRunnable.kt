package app.chat.events

import app.cache.ConversationManager

class EnsureConversationRunnable(private val chatId: String) : Runnable {
    override fun run() {
        ConversationManager.instance.ensureConversations(chatId)
    }
}
