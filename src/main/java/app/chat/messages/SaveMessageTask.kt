/*
 * Converts one message to a database record and inserts it through the message DAO. Any failure is
 * printed and reported to Bugly instead of being thrown.
 */
package app.chat.messages

import app.conversation.db.MessageDaoImpl
import app.buffer.AppMessage
import com.tencent.bugly.crashreport.CrashReport
import com.obvovik.base.AppDatabase

class SaveMessageTask(private val message: AppMessage) : Runnable {
    override fun run() {
        try {
            (AppDatabase.getInstance().messageDao() as MessageDaoImpl).insert(message.toMessageRecord())
        } catch (e: Throwable) {
            e.printStackTrace()
            CrashReport.postCatchedException(e)
        }
    }
}
