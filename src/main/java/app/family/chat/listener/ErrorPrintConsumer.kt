/*
 * Serves as an RxJava error consumer that only prints the stack trace.
 */
package app.family.chat.listener

import io.reactivex.functions.Consumer

object ErrorPrintConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
