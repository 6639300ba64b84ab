/*
 * Reports RxJava stream errors by printing their stack trace, and its shared instance serves as an
 * error handler.
 */
package app.gift.dialog.chat.lottery

import io.reactivex.functions.Consumer

class ErrorLogConsumer : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        error.printStackTrace()
    }

    companion object {
        @JvmField
        val instance = ErrorLogConsumer()
    }
}
