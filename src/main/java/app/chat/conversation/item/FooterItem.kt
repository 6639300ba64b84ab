/*
 * Footer row, view type 8; isSameItem treats it as matching any item.
 */
package app.chat.conversation.item

class FooterItem : ConversationItem() {
    override fun getViewType(): Int {
        return 8
    }

    override fun isSameItem(other: ConversationItem): Boolean {
        return true
    }
}
