/*
 * Stateless error consumer that only prints the stack trace and does not rethrow.
 */
package app.user.activity

import io.reactivex.functions.Consumer

object ErrorPrinter : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
    }
}
