/*
 * Parses the pushed chatIdList into strings at construction, then deletes each listed conversation
 * through ConversationManager when the event is received.
 */
package app.push.handler

import app.cache.ConversationManager
import app.serverpush.event.ServerPushEvent
import app.util.ListUtil
import io.reactivex.functions.Function
import `in`.srain.cube.request.JsonData

class ChatIdListPush(jsonData: JsonData) : ServerPushEvent(jsonData) {
    val chatIds : List<String>

    init {
        chatIds = ListUtil.convertToList(jsonData.optJson("chatIdList").asList(), Function<Int, String> { it.toString() })
    }

    override fun onEventReceived() {
        // An empty or absent list deletes nothing.
        chatIds.forEach {
            ConversationManager.getInstance().deleteConversation(it)
        }
    }
}
