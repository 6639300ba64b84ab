package app.chat.presenter

import io.reactivex.functions.Consumer

/**
 * Prints an error's stack trace; input that is not a Throwable fails the cast.
 */
internal object PrintErrorConsumer : Consumer<Any> {
    override fun accept(error: Any) {
        (error as Throwable).printStackTrace()
    }
}
