/*
 * Base for every conversation list row, giving rows one ordering by two numeric keys plus an
 * equality check each subclass defines.
 */
package app.chat.conversation.item

import app.chatroom.message.MainViewHolderRegistry
import base.ui.list.ViewItem

abstract class ConversationItem : Comparable<ConversationItem>, ViewItem {

    // Key 1 orders by item kind; subclasses may supply further keys
    open fun getSortValue(sortBy: Int): Long {
        var order: Long = 0
        when (sortBy) {
            // A single chat with unread gets 2; any other item takes spanSizes' value for its view
            // type.
            1 -> order = if (this is SingleChatItem && hasUnread) 2L else MainViewHolderRegistry.spanSizes.get(viewType).toLong()
            else -> {
            }
        }
        return order
    }

    // Items with larger sort values come first; later keys break ties
    override fun compareTo(other: ConversationItem): Int {
        var result = 0
        var sortBy = 1
        // Example: two unread single chats both score 2 on key 1, so key 2 decides and the larger
        // sorts first.
        while (sortBy <= 2) {
            val otherValue = other.getSortValue(sortBy)
            val value = this.getSortValue(sortBy)
            result = if (otherValue < value) -1 else if (otherValue == value) 0 else 1
            if (result != 0) {
                break
            }
            sortBy++
        }
        return result
    }

    open val priority: Int
        get() {
            return 0
        }

    abstract fun isSameItem(other: ConversationItem): Boolean

}
