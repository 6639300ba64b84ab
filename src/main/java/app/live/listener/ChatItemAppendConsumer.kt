/*
 * Appends a batch of chat items to the fragment's adapter, then scrolls the chat list smoothly to
 * its last row.
 */
package app.live.listener

import app.chat.message.item.BaseChatItem
import com.obvovik.lanling.feature.live.fragment.LiveChatFragment
import lib.base.core.callback.ResultConsumer

class ChatItemAppendConsumer<T>(val fragment: LiveChatFragment) : ResultConsumer<T> {
	override fun accept(value: T) {
		// Callers must pass an ArrayList of chat items, because the generic value is only cast.
		val chatItemList = value as ArrayList<BaseChatItem>
		fragment.adapter.addAll(chatItemList)
		// With 5 items the target is 4; with 0 or 1 item it is 0.
		fragment.viewBinding.list.smoothScrollToPosition(
			if (fragment.adapter.itemCount > 1) fragment.adapter.itemCount - 1 else 0
		)
	}
}
