package app.chat.presenter

import app.cache.ConversationManager

internal class EnsureConversationTask(private val chatId: String) : Runnable {

	override fun run() {
		ConversationManager.getInstance().ensureConversations(chatId)
	}

}
