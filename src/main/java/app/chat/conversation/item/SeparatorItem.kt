/*
 * Separator row, view type 4; isSameItem returns true for any other item.
 */
package app.chat.conversation.item

class SeparatorItem : ConversationItem() {

    override fun getViewType(): Int {
        return 4
    }

    override fun isSameItem(other: ConversationItem): Boolean {
        return true
    }
}
