package app.family.chat.listener

import v1.b.e0.g

/**
 * Error consumer for streams that only need the stack trace printed.
 */
object ErrorPrintConsumer : g<Throwable> {
    override fun accept(obj: Throwable) {
        obj.printStackTrace()
    }
}
