/*
 * Deletes every stored message of one chat through the database message DAO. Any failure is
 * printed and reported to Bugly instead of being thrown.
 */
package app.chat.messages

import app.conversation.db.MessageDaoImpl
import com.tencent.bugly.crashreport.CrashReport
import com.obvovik.base.AppDatabase

class DeleteChatMessagesTask(private val chatId: String) : Runnable {
    override fun run() {
        try {
            (AppDatabase.getInstance().messageDao() as MessageDaoImpl).deleteByChat(chatId)
        } catch (e: Throwable) {
            e.printStackTrace()
            CrashReport.postCatchedException(e)
        }
    }
}
