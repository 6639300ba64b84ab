/*
 * Implements the clear action of a conversation list dialog, where only the secondary button does
 * anything. It pairs a supplier that picks low-intimacy single chats with a consumer that deletes
 * them and logs the deletion. Both objects are stateless and are handed together to
 * ChronometerHelper.execute, and the supplier's list type matches the consumer's input.
 */
package app.chatroom.message

import app.cache.ConversationManager
import app.db.entity.ConversationEntity as Conversation
import com.obvovik.lanling.feature.chat.model.relationship.Intimacy
import com.obvovik.lanling.feature.conversation.data.ConversationListData
import app.chat.conversation.item.SingleChatItem as MainConversationItem
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import com.obvovik.lanling.log.AppLogClient
import lib.base.core.callback.ConditionSupplier
import lib.base.core.callback.ResultConsumer
import logging.LogEvent
import lib.base.core.task.ChronometerHelper
import app.threading.AppExecutors

class ChatClearDialogListener : LanLingNormalDialog.ActionListener {

    override fun onCloseClick() {
    }

    override fun onPrimaryClick() {
    }

    override fun onSecondaryClick() {
        ChronometerHelper.execute(LowIntimacyConversationSupplier, ConversationDeleteConsumer)
    }

    object LowIntimacyConversationSupplier : ConditionSupplier<List<Conversation>> {
        override fun get(): List<Conversation> {
            // Keeps only SingleChatItem entries whose intimacy total is strictly below
            // Intimacy.showListIntimacyLevel, and the cast in map cannot fail because the filter
            // already checked the type. With a level of 10, totals 3 and 9 are kept and 10 is not;
            // an empty list gives an empty result.
            return ConversationListData.instance.mList.filter { conversationItem ->
                conversationItem is MainConversationItem && conversationItem.intimacy.totalNum < Intimacy.showListIntimacyLevel
            }.map { conversationItem ->
                (conversationItem as MainConversationItem).entity
            }
        }
    }

    object ConversationDeleteConsumer : ResultConsumer<List<Conversation>> {
        override fun accept(data: List<Conversation>) {
            val ref = ConversationManager.instance
            // The delete is posted to the database executor, while the log below is added straight
            // away on the calling thread, so it is recorded whether or not the deletion has
            // finished.
            AppExecutors.executeDb {
                ref.deleteConversations(data)
            }
            val event = LogEvent("deleteConversation")
            event.putData("action", "allDelete")
            AppLogClient.instance.addLog(event)
        }
    }
}
