/*
 * Prints the stack trace of each Throwable it receives as an Rx error consumer.
 */
package app.chat.guide

import io.reactivex.functions.Consumer

internal object ErrorLogger : Consumer<Throwable?> {
    override fun accept(value: Throwable?) {
        value!!.printStackTrace()
    }
}
