/*
 * Inserts the wrapped message's record through the message DAO, skipping the insert when no
 * database or DAO exists, and prints and reports any throwable instead of rethrowing.
 */
package app.chat.receive

import app.chat.message.model.VoiceMessage
import com.tencent.bugly.crashreport.CrashReport
import com.obvovik.base.AppDatabase

class ChatItemSaveTask(val item: VoiceMessage): Runnable {
    override fun run() {
        try {
            val dao = AppDatabase.getInstance()?.messageDao() as app.conversation.db.MessageDaoImpl?
            dao?.insert(item.message.toMessageRecord())
        } catch (e: Throwable) {
            e.printStackTrace()
            CrashReport.postCatchedException(e)
        }
    }
}
