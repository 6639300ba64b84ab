package app.chat.diff

import app.chat.message.item.BaseChatItem
import app.list.diff.DiffCallback
import app.list.diff.DiffListAdapter
import chat.audio.ChatItemDiffCallback

/**
 * Supplies the list diff for chat messages by wrapping the old and new lists in a ChatItemDiffCallback.
 */
class ChatDiffFactory : DiffListAdapter<BaseChatItem>() {
    override fun createDiffCallback(oldList: List<BaseChatItem>, newList: List<BaseChatItem>): DiffCallback<BaseChatItem> {
        return ChatItemDiffCallback(oldList, newList)
    }
}
