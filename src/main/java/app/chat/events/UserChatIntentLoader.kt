/*
 * Builds a chat intent model from a cached user rather than a stored conversation, then sets it on
 * the presenter and its view. Unlike CachedChatIntentLoader, this looks up the conversation by the
 * chat id derived from the user's uid. It also builds the model even when no conversation exists.
 */
package app.chat.events

import chat.intent.ChatIntentModel
import app.cache.ConversationManager
import app.db.entity.ConversationEntity
import app.im.log.ChatToken
import app.ui.common.UserCache
import com.obvovik.lanling.feature.chat.presenter.ChatPresenter
import `in`.srain.cube.request.JsonData
import lib.base.core.callback.ConditionSupplier

class UserChatIntentLoader(
    private val presenter: ChatPresenter, private val uid: String, private val source: String,
    private val fromType: String
) : ConditionSupplier<Boolean> {
    override fun get(): Boolean {
        val user = UserCache.INSTANCE.getUser(uid)
        // A nobody user yields false and leaves the presenter untouched.
        if (!user.isNobody) {
            val intentModel = ChatIntentModel()
            intentModel.chatToken = ChatToken.forUid(user.uid)
            intentModel.user = user
            intentModel.chatTitle = user.remark
            val chatId = intentModel.chatToken?.chatId
            val entity: ConversationEntity? = ConversationManager.instance.getConversation(chatId)
            // Without a stored conversation the model gets an empty map and type UNKNOWN; with
            // one, it gets the conversation's parsed extra and type SINGLE.
            intentModel.conversationData = if (entity == null) JsonData.newMap() else entity.parseExtra()
            intentModel.conversationType = if (entity == null) "UNKNOWN" else "SINGLE"
            intentModel.chatLabel = source
            intentModel.fromType = fromType
            presenter.chatModel = intentModel
            presenter.view.setIntentModel(intentModel)
            return true
        }
        return false
    }
}
