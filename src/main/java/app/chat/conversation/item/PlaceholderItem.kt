/*
 * Placeholder row, view type 3; isSameItem returns true for every other item.
 */
package app.chat.conversation.item

class PlaceholderItem : ConversationItem() {
    override fun getViewType(): Int {
        return 3
    }

    override fun isSameItem(other: ConversationItem): Boolean {
        return true
    }
}
