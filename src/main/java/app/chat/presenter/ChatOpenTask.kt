/*
 * Looks up the cached conversation for chatId and, when it exists, builds a chat model from it
 * with the given title and source. It stores that model as the presenter's session and pushes it
 * to the view.
 */
package app.chat.presenter

import app.cache.ConversationManager
import lib.base.core.callback.ConditionSupplier
import chat.intent.ChatIntentModel

internal class ChatOpenTask<T : ChatMessagePresenter>(
	private val owner: T,
	private val chatId: String,
	private val chatTitle: String,
	private val fromType: String
) : ConditionSupplier<Any?> {

	override fun get(): Any {
		// If no conversation is cached, false is returned and the session is left untouched.
		val conversation = ConversationManager.getInstance()
			.getConversation(chatId) ?: return false

		val chatModel = ChatIntentModel.fromConversation(conversation)
		chatModel.chatLabel = chatTitle
		chatModel.fromType = fromType
		owner.chatSession = chatModel
		owner.view.setChatModel(chatModel)
		return true
	}

}
