/*
 * Rx error consumer that only prints each throwable's stack trace.
 */
package app.register

import io.reactivex.functions.Consumer

object ErrorPrinter : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        error.printStackTrace()
    }

}
