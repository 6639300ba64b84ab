/*
 * Prints the stack trace of each error passed in by RxJava.
 */
package app.register

import io.reactivex.functions.Consumer

object ErrorLogConsumer : Consumer<Any?> {
    override fun accept(e: Any?) {
        (e as Throwable).printStackTrace()
    }
}
