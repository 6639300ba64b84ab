/*
 * Wraps an emoji key as a list view item; every instance reports view type 0.
 */
package app.chat.emoji

import base.ui.list.ViewItem

class EmojiItem(
    val emojiKey: String
) : ViewItem {
    companion object {
        @JvmStatic
        fun of(emojiKey: String): EmojiItem {
            return EmojiItem(emojiKey)
        }
    }

    override fun getViewType(): Int {
        return 0
    }
}
