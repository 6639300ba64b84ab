/*
 * RxJava error consumer that prints the received throwable's stack trace.
 */
package f.a.a.a.b.s.dialog

import io.reactivex.functions.Consumer

object ErrorLogConsumer: Consumer<Any> {
    override fun accept(t: Any?) {
        (t as Throwable).printStackTrace()
    }
}
