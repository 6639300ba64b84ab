/*
 * Merges pushed tacit-question answers into the stored question message on the io executor. The
 * message is loaded by id, its payload text is rebuilt into a TacitQuestionEvent, and each
 * matching answer becomes answerOne for the current user or answerTwo for the other user.
 * TacitAnswerSaveTask then stores the new JSON, updates cached chat items, posts the answer event
 * and sends the receipt.
 */
package app.push.handler

import app.ui.common.UserData
import app.conversation.db.MessageDaoImpl
import app.chat.messages.MessageListCache
import app.chat.message.item.BaseChatItem
import app.threading.AppExecutors
import app.buffer.AppMessage
import app.serverpush.event.ServerPushEvent
import app.util.trackEvent
import com.alibaba.fastjson.JSON
import com.tencent.bugly.crashreport.CrashReport
import com.obvovik.base.AppDatabase
import com.obvovik.lanling.event.chat.TacitQuestionAnswerEvent
import com.obvovik.lanling.event.tacit.TacitQuestionEvent
import `in`.srain.cube.request.JsonData

class TacitQuestionAnswerPush(var jsonData: JsonData) : ServerPushEvent(jsonData) {

    // The push arrives on the main thread, where the database may not be read: the stored
    // message is read and rewritten on the io executor.
    override fun onEventReceived() = AppExecutors.executeIo { receive() }

    private fun receive() {
        val tacitQuestionAnswer = TacitQuestionAnswerEvent(jsonData)
        // A push missing messageId or chatId is dropped, and no receipt is sent for it.
        val messageId = tacitQuestionAnswer.messageId ?: return
        val chatId = tacitQuestionAnswer.chatId ?: return
        val userList = MessageListCache.getInstance().getAllItems(chatId)
        // Cached items of this chat that show the same message; their payload text is replaced
        // after the database save.
        val idChatList = userList.filter { it.message.id == messageId }
        val message = (AppDatabase.getInstance().messageDao() as MessageDaoImpl).getMessageById(messageId)?.let { AppMessage(it) }
        if (message != null) {
            val json = message.payload.text
            val jsonString = JsonData.create(json)
            val questionEvent = TacitQuestionEvent(null, jsonString)
            // An entry is kept only if its key matches one of the question's answers, e.g. answers
            // keyed A and B with the current user's entry keyed B set answerOne, while an entry
            // keyed C sets nothing; later matches overwrite earlier ones.
            tacitQuestionAnswer.answerUserList.forEach { u ->
                questionEvent.answers.forEach { a ->
                    val uid = UserData.getInstance().uid
                    if (u.key == a.key && uid == u.userId) {
                        questionEvent.answerOne = u
                    } else if (u.key == a.key && uid != u.userId) {
                        questionEvent.answerTwo = u
                    }
                }
            }
            // Serialized and saved once on this io thread, after every entry in answerUserList
            // has been merged, so the save holds every answer.
            if (tacitQuestionAnswer.answerUserList.isNotEmpty()) {
                val jsonToEvent = JSON.toJSONString(questionEvent)
                message.payload.text = jsonToEvent
                TacitAnswerSaveTask(jsonToEvent, questionEvent, message, idChatList, message, messageId, this, tacitQuestionAnswer).run()
            }
            // Only the question's sender tracks the finish, and only once both answers are filled
            // in.
            if (UserData.getInstance().uid == message.senderUid
                && !questionEvent.answerOne.isEmpty() && !questionEvent.answerTwo.isEmpty()) {
                // e.g. both answers keyed A give "same"; keys A and B give "different".
                val result = if (questionEvent.answerOne.key == questionEvent.answerTwo.key) "same" else "different"
                trackEvent("tacit_qa_finish") {
                    put("result", result)
                }
            }
        }
    }


    /**
     * Runs synchronously on the calling io thread: it inserts the record with the new payload,
     * updates cached items, posts the answer event and sends the receipt, in that order. Any
     * throwable is printed and reported to Bugly, and the receipt is then not sent.
     */
    class TacitAnswerSaveTask(val answerJson: String, val event: TacitQuestionEvent, val message: AppMessage, val list: List<BaseChatItem>, sourceMessage: AppMessage, val messageId: String, val outer: TacitQuestionAnswerPush, val answerEvent: TacitQuestionAnswerEvent) : Runnable {
        override fun run() {
            try {
                val messageDao = AppDatabase.getInstance().messageDao() as MessageDaoImpl
                val record = message.toMessageRecord()
                messageDao.insert(record)
                if (list.isNotEmpty()) {
                    list.forEach { item ->
                        item.message.payload.text = answerJson
                    }
                }
                answerEvent.post()
                outer.sendReceipt()
            } catch (e: Throwable) {
                e.printStackTrace()
                CrashReport.postCatchedException(e)
            }
        }
    }
}
