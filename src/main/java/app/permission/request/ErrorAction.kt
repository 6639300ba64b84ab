package app.permission.request

import v1.b.e0.g

internal class ErrorAction(private val action: (() -> Unit)?) : g<Throwable> {

    /**
     * The error itself is dropped; only the optional callback runs.
     */
    override fun accept(error: Throwable) {
        action?.invoke()
    }

}
