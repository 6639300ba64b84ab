/*
 * Keeps items MessageListCache.isNewItem accepts; non-BaseChatItem input throws
 * ClassCastException.
 */
package app.chat.messages

import app.chat.message.item.BaseChatItem
import io.reactivex.functions.Predicate

class ItemRemovalFilter(private val messageListCache: MessageListCache) : Predicate<Any> {

    override fun test(obj: Any): Boolean {
        return messageListCache.isNewItem(obj as BaseChatItem)
    }
}
