/*
 * Same test as MessageRemovalFilter: keeps AppMessages canShowToList accepts, casting each first.
 */
package app.chat.messages

import app.buffer.AppMessage
import io.reactivex.functions.Predicate

class MessageVisibilityFilter(private val messageListCache: MessageListCache) : Predicate<Any> {

    override fun test(obj: Any): Boolean {
        return messageListCache.canShowToList(obj as AppMessage)
    }
}
