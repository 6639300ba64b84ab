/*
 * Resolves a chat's intent model from a stored conversation keyed by uid. When one exists, the
 * model built from it gets the caller's label and fromType and is set on both the presenter and
 * its view. The return value reports whether that happened; false leaves the presenter untouched.
 */
package app.chat.events

import app.cache.ConversationManager
import chat.intent.ChatIntentModel
import app.db.entity.ConversationEntity
import com.obvovik.lanling.feature.chat.presenter.ChatPresenter
import lib.base.core.callback.ConditionSupplier

class CachedChatIntentLoader(
    private val presenter: ChatPresenter, private val uid: String, private val source: String,
    private val fromType: String
) : ConditionSupplier<Boolean> {
    override fun get(): Boolean {
        val entity: ConversationEntity? = ConversationManager.instance.getConversation(uid)
        if (entity != null) {
            val intentModel: ChatIntentModel = ChatIntentModel.fromConversation(entity)
            intentModel.chatLabel = source
            intentModel.fromType = fromType
            presenter.chatModel = intentModel
            presenter.view.setIntentModel(intentModel)
        }
        return entity != null
    }
}
