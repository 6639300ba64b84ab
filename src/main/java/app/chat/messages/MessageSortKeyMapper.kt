/*
 * Maps each AppMessage to its chatToken; other input throws ClassCastException.
 */
package app.chat.messages

import app.buffer.AppMessage
import io.reactivex.functions.Function

object MessageSortKeyMapper : Function<Any, Any?> {

    override fun apply(obj: Any): Any? {
        return (obj as AppMessage).chatToken
    }
}
