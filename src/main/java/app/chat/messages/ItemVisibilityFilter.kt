/*
 * Same test as ItemRemovalFilter: keeps items isNewItem accepts, casting each to BaseChatItem.
 */
package app.chat.messages

import app.chat.message.item.BaseChatItem
import io.reactivex.functions.Predicate

class ItemVisibilityFilter(private val messageListCache: MessageListCache) : Predicate<Any> {

    override fun test(obj: Any): Boolean {
        return messageListCache.isNewItem(obj as BaseChatItem)
    }
}
