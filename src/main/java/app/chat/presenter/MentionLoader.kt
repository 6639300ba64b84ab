/*
 * Queries atMessages for the current chat. If any rows come back, it loads the message list
 * positioned at the last of them and queues a DeleteChatMessagesTask for that chat on the database
 * executor.
 */
package app.chat.presenter

import app.chat.messages.DeleteChatMessagesTask
import app.chat.messages.MessageListCache
import app.threading.AppExecutors
import com.tencent.bugly.crashreport.CrashReport
import com.obvovik.base.AppDatabase
import app.conversation.db.MessageDaoImpl

internal class MentionLoader(private val presenter: ChatMessagePresenter) : Runnable {
	override fun run() {
		val session = presenter.chatSession ?: return
		// A failing query is printed and reported to the crash reporter, then treated as an empty
		// result, so run returns early.
		val messages = try {
			val dbInstance = AppDatabase.getInstance()
			val messageDao = dbInstance?.messageDao() as? MessageDaoImpl
			messageDao?.atMessages(session.chatToken.chatId)
		} catch (throwable: Throwable) {
			throwable.printStackTrace()
			CrashReport.postCatchedException(throwable)
			null
		}
		val messageEntities = messages.orEmpty()

		if (messageEntities.isEmpty()) {
			return
		}

		// last() takes the final entry in the order atMessages returns.
		MessageListCache.getInstance().loadMessageListWithSearchMessageId(session.chatToken.chatId, messageEntities.last().id)
		AppExecutors.executeDb(DeleteChatMessagesTask(session.chatToken.chatId))
	}

}
