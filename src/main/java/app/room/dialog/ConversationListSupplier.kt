/*
 * Builds the single-chat items for a chat picker from the displayed conversations. It keeps those
 * whose toUid UserSession does not accept as a valid uid, then maps each one through
 * SingleConversationMapper.
 */
package app.room.dialog

import app.cache.ConversationManager
import app.chat.conversation.item.SingleChatItem
import app.db.entity.ConversationEntity
import app.ui.common.UserSession
import app.util.ViewUtils
import lib.base.core.callback.ConditionSupplier

internal class ConversationListSupplier<T> : ConditionSupplier<List<SingleChatItem?>> {

    override fun get(): List<SingleChatItem?> {
        val originList = ConversationManager.getInstance().displayConversationList
        val copyList = ArrayList<ConversationEntity>()
        for (conversation in originList) {
            // The !! throws if the cached list holds a null entry, and the negation keeps only
            // conversations that fail isValidUid.
            if (!UserSession.getInstance().isValidUid(conversation!!.toUid)) {
                copyList.add(conversation)
            }
        }
        // Conversations that are not SINGLE map to null, so the result keeps one slot for each
        // kept conversation.
        return ViewUtils.mapList(copyList, SingleConversationMapper.instance)
    }
}
