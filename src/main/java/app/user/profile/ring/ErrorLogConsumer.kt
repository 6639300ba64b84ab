/*
 * Prints the stack trace of each error item, which must be a Throwable.
 */
package app.user.profile.ring

import io.reactivex.functions.Consumer

object ErrorLogConsumer : Consumer<Any> {
    override fun accept(item: Any?) {
        (item as Throwable).printStackTrace()
    }
}
