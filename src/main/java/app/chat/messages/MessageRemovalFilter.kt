/*
 * Keeps AppMessages that canShowToList accepts; other input types throw ClassCastException.
 */
package app.chat.messages

import app.buffer.AppMessage
import io.reactivex.functions.Predicate

class MessageRemovalFilter(private val messageListCache: MessageListCache) : Predicate<Any> {

    override fun test(obj: Any): Boolean {
        return messageListCache.canShowToList(obj as AppMessage)
    }
}
