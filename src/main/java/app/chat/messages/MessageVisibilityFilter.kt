package app.chat.messages

import app.buffer.AppMessage
import v1.b.e0.Predicate

/**
 * Keeps only messages that MessageListCache.isDisplayable accepts for this cache. Any other
 * element type throws ClassCastException.
 */
class MessageVisibilityFilter(private val messageListCache: MessageListCache) : Predicate<Any> {

    override fun test(obj: Any): Boolean {
        return MessageListCache.isDisplayable(messageListCache, obj as AppMessage)
    }
}
