/*
 * Handles a stream error by running the optional action and ignoring the Throwable.
 */
package app.permission.request

import io.reactivex.functions.Consumer

internal class ErrorAction(private val action: (() -> Unit)?) : Consumer<Throwable> {

    override fun accept(error: Throwable) {
        action?.invoke()
    }

}
