/*
 * Prints the stack trace of each received item, which must be a Throwable.
 */
package app.user.activity

import io.reactivex.functions.Consumer

object ErrorPrintConsumer : Consumer<Any> {
    override fun accept(item: Any?) {
        (item as Throwable).printStackTrace()
    }
}
