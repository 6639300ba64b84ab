/*
 * Routes one incoming chat item. A key-value message is posted as a room action event. Any other
 * item is appended to the adapter with a single-row insert notice and a scroll to the end.
 */
package app.live.listener

import com.obvovik.lanling.event.live.LiveRoomActionMessageEvent
import com.obvovik.lanling.feature.live.fragment.LiveChatFragment
import app.chat.message.item.BaseChatItem
import app.chat.message.received.KeyValueMessage
import lib.base.core.callback.ResultConsumer

class ChatMessageConsumer<T>(val fragment: LiveChatFragment) :
    ResultConsumer<T> {
    override fun accept(value: T) {
        val chatItem = value as BaseChatItem
		val isKeyValueMessage = chatItem is KeyValueMessage
		if (isKeyValueMessage) {
            // Key-value items never reach the adapter or the list.
            LiveRoomActionMessageEvent(chatItem as KeyValueMessage).post()
        } else {
            fragment.adapter.items.add(chatItem)
            // After the add, size - 1 is the new row's position; for example, 3 items become 4 and
            // position 3 is notified.
            fragment.adapter.notifyItemInserted(fragment.adapter.items.size - 1)
            fragment.viewBinding.list.smoothScrollToPosition(
                if (fragment.adapter.itemCount > 1) fragment.adapter.itemCount - 1 else 0
            )
        }
    }

}
