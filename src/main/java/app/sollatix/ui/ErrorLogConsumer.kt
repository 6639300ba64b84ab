/*
 * An Rx error consumer that prints the stack trace of any non-null throwable.
 */
package app.sollatix.ui

import io.reactivex.functions.Consumer

object ErrorLogConsumer : Consumer<Throwable?> {
    override fun accept(t: Throwable?) {
        t?.printStackTrace()
    }
}
