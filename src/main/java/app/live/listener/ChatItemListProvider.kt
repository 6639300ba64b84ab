/*
 * Turns a list of app messages into chat items, one per message in the same order, and returns
 * them as the generic result.
 */
package app.live.listener

import app.buffer.AppMessage
import app.chat.message.item.BaseChatItem
import app.chat.message.item.ChatItemFactory
import lib.base.core.callback.ConditionSupplier

class ChatItemListProvider<T>(val items: List<AppMessage>) :
    ConditionSupplier<T> {
    override fun get(): T {
        val result: MutableList<BaseChatItem?> = ArrayList()
        for (message in items) {
            // The element type allows null, so every value the factory returns is added without
            // filtering.
            result.add(ChatItemFactory.create(message, true))
        }
        return result as T
    }

}
