/*
 * Rx success consumer that discards every emitted value, including null.
 */
package app.register

import io.reactivex.functions.Consumer

object IgnoreResultConsumer : Consumer<Any?> {
    override fun accept(value: Any?) {}

}
