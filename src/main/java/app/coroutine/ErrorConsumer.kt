/*
 * Handles an Rx error by printing its stack trace, disposing the subscription held in the shared
 * reference, then running the optional failure callback.
 */
package app.coroutine

import app.util.ViewUtils
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref

class ErrorConsumer<T>(
    private val disposables: Ref.ObjectRef<Disposable>,
    private val onFailure: (() -> Unit)?
) :
    Consumer<T> {
    override fun accept(value: T) {
        (value as Throwable).printStackTrace()
        ViewUtils.dispose(disposables.element)
        onFailure?.invoke()
    }
}
