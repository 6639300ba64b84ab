/*
 * Refreshes the view only when chatId is non-empty, a conversation is cached for it and that chat
 * is currently open. It then rebuilds the chat model and hands it to the view on the main thread.
 */
package app.chat.presenter

import app.cache.ConversationManager
import app.threading.AppExecutors
import app.permission.dialog.CollectionUtils
import app.util.ViewUtils
import chat.intent.ChatIntentModel

internal class ConversationRefresher<T : ChatMessagePresenter>(
	private val owner: T,
	private val chatId: String
) : Runnable {

	override fun run() {
		val hasChatId = ViewUtils.isNotEmpty(CollectionUtils.toCollection(chatId))
		if (!hasChatId) {
			return
		}
		val conversation = ConversationManager.getInstance().getConversation(
			chatId
		) ?: return

		val isChatOpen = ConversationManager.getInstance().isChatOpen(chatId)
		if (hasChatId &&
			isChatOpen
		) {
			// The update is posted to the main thread and uses the conversation read before
			// posting.
			AppExecutors.executeOnMainThread {
				val chatModel = ChatIntentModel.fromConversation(conversation)
				owner.view.updateChatModel(chatModel)
			}
		}

	}

}
