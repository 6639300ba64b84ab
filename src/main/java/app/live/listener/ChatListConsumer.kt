/*
 * Hands a result delivered as an untyped value to the chat fragment as a list of messages to post.
 */
package app.live.listener

import app.buffer.AppMessage
import lib.base.core.callback.ResultConsumer
import com.obvovik.lanling.feature.live.fragment.LiveChatFragment

class ChatListConsumer(
    private val chatFragment: LiveChatFragment,
) : ResultConsumer<Any> {
    override fun accept(t: Any) {
        // The cast only checks that the value is a List, so a wrong element type fails later,
        // where an item is read.
        @Suppress("UNCHECKED_CAST")
        chatFragment.postMessages(t as List<AppMessage>)
    }
}
