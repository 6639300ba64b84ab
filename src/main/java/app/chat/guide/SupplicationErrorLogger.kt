package app.chat.guide

import v1.b.e0.g

/**
 * Error handler for the supplication animation load that only prints the stack trace.
 */
internal object SupplicationErrorLogger : g<Throwable?> {
    override fun accept(value: Throwable?) {
        value!!.printStackTrace()
    }
}
