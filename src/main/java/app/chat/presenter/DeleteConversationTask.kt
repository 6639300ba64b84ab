package app.chat.presenter

import app.cache.ConversationManager

internal class DeleteConversationTask(private val chatId: String) : Runnable {

	override fun run() {
		// Despite the class name, this only calls ensureConversations for the given chatId.
		ConversationManager.getInstance().ensureConversations(chatId)
	}

}
