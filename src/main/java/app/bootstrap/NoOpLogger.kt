/*
 * A Logger whose four methods all return Unit with no output; initialize2 installs it to silence
 * sdk.logging.
 */
package app.bootstrap

import sdk.logging.Logger

class NoOpLogger : Logger {
    override fun i(tag: String, msg: String) = Unit

    override fun d(tag: String, msg: String) = Unit

    override fun e(tag: String, msg: String) = Unit

    override fun e(tag: String, msg: String, tr: Throwable) = Unit
}
