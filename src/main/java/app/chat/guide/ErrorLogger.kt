package app.chat.guide

import v1.b.e0.g

/**
 * Error handler that only prints the stack trace; a null throwable throws instead.
 */
internal object ErrorLogger : g<Throwable?> {
    override fun accept(value: Throwable?) {
        value!!.printStackTrace()
    }
}
