package app.chat.conversation.item

class SpacerItem : ConversationItem() {
    override fun getViewType(): Int {
        return 5
    }

    /**
     * Every spacer counts as the same item as any other item.
     */
    override fun isSameItem(other: ConversationItem): Boolean {
        return true
    }
}
