package com.obvovik.lanling.feature.conversation.task

import app.conversation.db.ConversationDaoImpl
import app.db.entity.ConversationEntity
import app.util.ViewUtils

/**
 * Clears the "mentioned you" count of a conversation once its chat is opened, writing the row back
 * to the database (ConversationManager.update runs it on the database executor and reloads the row).
 */
class ResetMentionRunnable(private val conversation: ConversationEntity) : Runnable {
    override fun run() {
        conversation.mentionCount = 0
        ViewUtils.runTask { db ->
            (db.conversationDao() as ConversationDaoImpl).insert(conversation)
        }
    }
}
