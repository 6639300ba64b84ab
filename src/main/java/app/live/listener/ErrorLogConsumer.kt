/*
 * Shared RxJava consumer that prints the stack trace of each error it receives.
 */
package app.live.listener

object ErrorLogConsumer : io.reactivex.functions.Consumer<Any> {
    override fun accept(t: Any) {
        // Input must be a Throwable; anything else throws ClassCastException here.
        val error = t as Throwable
        error.printStackTrace()
    }
}
