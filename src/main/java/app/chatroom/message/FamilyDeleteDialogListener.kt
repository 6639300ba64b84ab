/*
 * Implements a delete action for a dialog. The secondary button hands a supplier and a consumer to
 * ChronometerHelper.execute, while the close and primary buttons do nothing. The supplier and
 * consumer repeat the logic of ChatClearDialogListener line for line, so the selection covers
 * single chats with low intimacy and not family entries.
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

class FamilyDeleteDialogListener : LanLingNormalDialog.ActionListener {

    override fun onCloseClick() {
    }

    override fun onPrimaryClick() {
    }

    override fun onSecondaryClick() {
        ChronometerHelper.execute(FamilyIntimacySupplier, FamilyDeleteConsumer)
    }

    object FamilyIntimacySupplier : ConditionSupplier<List<Conversation>> {
        override fun get(): List<Conversation> {
            // Keeps SingleChatItem entries whose intimacy total is strictly below
            // Intimacy.showListIntimacyLevel and then maps each one to its entity. The type check
            // in the filter guards the cast.
            return ConversationListData.instance.mList.filter { conversationItem ->
                conversationItem is MainConversationItem && conversationItem.intimacy.totalNum < Intimacy.showListIntimacyLevel
            }.map { conversationItem ->
                (conversationItem as MainConversationItem).entity
            }
        }
    }

    object FamilyDeleteConsumer : ResultConsumer<List<Conversation>> {
        override fun accept(data: List<Conversation>) {
            val ref = ConversationManager.instance
            // Deletion is posted to the database executor, and the allDelete log that follows is
            // added immediately rather than after the delete completes.
            AppExecutors.executeDb {
                ref.deleteConversations(data)
            }
            val event = LogEvent("deleteConversation")
            event.putData("action", "allDelete")
            AppLogClient.instance.addLog(event)
        }
    }
}
