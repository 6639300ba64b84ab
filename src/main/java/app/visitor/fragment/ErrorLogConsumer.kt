/*
 * Rx error consumer that prints the received Throwable's stack trace.
 */
package app.visitor.fragment

import io.reactivex.functions.Consumer

object ErrorLogConsumer : Consumer<Any> {
    override fun accept(throwable: Any) {
        (throwable as Throwable).printStackTrace()
    }
}
