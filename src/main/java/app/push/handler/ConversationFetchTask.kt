/*
 * Refreshes the local conversations named in a server push, on the IO executor. A push that
 * carries chatInfoList has its entries saved directly. Otherwise the ids in chatIdList are
 * refreshed through the conversation manager. In both branches, entries for conversations not
 * already held locally are skipped, and the receipt is sent only after the work finishes.
 */
package app.push.handler

import app.cache.ConversationManager
import app.util.ViewUtils
import app.im.log.ImLogReporter
import app.serverpush.event.ServerPushEvent
import app.threading.AppExecutors
import `in`.srain.cube.request.JsonData
import io.reactivex.functions.Function

class ConversationFetchTask(jsonData: JsonData) : ServerPushEvent(jsonData) {

    private val jsonData: JsonData
    private val chatInfos: List<JsonData>
    private val chatIds: List<String>

    init {
        this.jsonData = jsonData
        val chatIdListJson = jsonData.optJson("chatIdList")
        // The mapper treats chatIdList elements as integers and turns, for example, [12, 34] into
        // ["12", "34"], so they can be passed to hasConversation as strings.
        this.chatIds = ViewUtils.convertToList(chatIdListJson.asList(), IntegerToStringMapper)
        val chatInfoListJson = this.jsonData.optJson("chatInfoList")
        this.chatInfos = chatInfoListJson.toList()
    }

    override fun onEventReceived() {
        AppExecutors.executeIo(Runnable {
            // Only conversations that already exist locally are refreshed
            if (chatInfos.isNotEmpty()) {
                val existingConversations = mutableListOf<JsonData>()
                for (chatInfo in chatInfos) {
                    val chatId = chatInfo.optString("chatId")
                    if (ConversationManager.instance.hasConversation(chatId)) {
                        existingConversations.add(chatInfo)
                    }
                }
                // saveChats is still called when no entry matched, with an empty list.
                ConversationManager.instance.saveChats(existingConversations)
            } else {
                val existingChatIds = mutableListOf<String>()
                for (chatId in chatIds) {
                    if (ConversationManager.instance.hasConversation(chatId)) {
                        existingChatIds.add(chatId)
                    }
                }
                // An error is reported only when at least one id matched and refreshChats returned
                // false.
                if (existingChatIds.isNotEmpty() && !ConversationManager.instance.refreshChats(existingChatIds)) {
                    ImLogReporter.reportFetchInfoError(
                        "fetch_conv_by_chat_id",
                        String.format("update conversation, jsonData=%s", jsonData)
                    )
                }
            }
            sendReceipt()
        })
    }

    private object IntegerToStringMapper : Function<Int, String> {
        override fun apply(from: Int): String {
            return from.toString()
        }
    }
}
