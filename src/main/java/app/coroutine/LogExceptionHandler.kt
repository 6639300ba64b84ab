/*
 * A coroutine exception handler that only logs each uncaught exception's full stack trace under
 * the "==>Coroutine" tag.
 */
package app.coroutine

import android.util.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Coroutines look a handler up by CoroutineExceptionHandler.Key, so that key must be passed for
 * this to take effect.
 */
class LogExceptionHandler internal constructor(
    key: CoroutineContext.Key<*>,
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.e("==>Coroutine", "exception:${Log.getStackTraceString(exception)}")
    }

}
