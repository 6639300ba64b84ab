/*
 * Error consumer for the countdown stream that only prints the stack trace.
 */
package app.login.code

import io.reactivex.functions.Consumer

object ErrorLogger : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        e.printStackTrace()
    }
}
