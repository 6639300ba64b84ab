/*
 * Feeds the outcome of a chat history request into the chat fragment. A failure is logged and a
 * system message is posted; a success posts the loaded messages as history.
 */
package app.live.listener

import app.buffer.AppMessage
import app.request.RequestCallback2
import com.obvovik.lanling.feature.live.fragment.LiveChatFragment

class ChatLoadCallback(
    private val chatFragment: LiveChatFragment,
) : RequestCallback2<Any?> {
    override fun onError(e: Throwable) {
        e.printStackTrace()
        chatFragment.sendSystemMessage()
    }

    override fun onSuccess(data: Any?) {
        // The cast sits outside the try, so a null or non-list result throws from onSuccess
        // instead of being caught below.
        @Suppress("UNCHECKED_CAST")
        val messages = data as List<AppMessage>
        // Errors thrown while posting history are logged and swallowed, so they never reach the
        // request's caller.
        try {
            chatFragment.postHistory(messages)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
