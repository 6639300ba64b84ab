package app.chat.diff

import app.chat.message.item.BaseChatItem
import base.list.diff.DiffFactory
import base.list.diff.DiffResult
import chat.audio.ChatDiffItem

/**
 * Supplies the list diff for chat messages by wrapping the old and new lists in a ChatDiffItem.
 */
class ChatDiffFactory : DiffFactory() {
    override fun create(oldList: List<BaseChatItem>, newList: List<BaseChatItem>): DiffResult {
        return ChatDiffItem(oldList, newList)
    }
}
