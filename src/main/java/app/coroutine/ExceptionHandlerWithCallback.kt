/*
 * A coroutine exception handler that logs each uncaught exception's stack trace under the
 * "==>Coroutine" tag, then passes the exception to an optional callback.
 */
package app.coroutine

import android.util.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ExceptionHandlerWithCallback internal constructor(
    key: CoroutineContext.Key<*>,
    private val exceptionCallback: ((Throwable) -> Unit)?,
    extraCallback: Function1<*, *>?,
    block: Function2<*, *, *>?
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    /**
     * Logging comes first, so the trace is recorded even if the callback throws.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.e("==>Coroutine", "exception:${Log.getStackTraceString(exception)}")
        exceptionCallback?.invoke(exception)
    }

}
