/*
 * Prints the stack trace of each Throwable it receives. It runs first when loading the
 * supplication coin animation fails.
 */
package app.chat.guide

import io.reactivex.functions.Consumer

internal object SupplicationErrorLogger : Consumer<Throwable?> {
    override fun accept(value: Throwable?) {
        value!!.printStackTrace()
    }
}
