/*
 * Singleton Rx error consumer that prints the stack trace of any throwable it receives and does
 * nothing else.
 */
package app.voicecall.ui

import io.reactivex.functions.Consumer

internal object ErrorLogConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
    }
}
