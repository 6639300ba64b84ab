/*
 * Logs each uncaught coroutine exception's full stack trace under the "==>Coroutine" tag, with no
 * other handling.
 */
package app.coroutine

import android.util.Log
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Only takes effect as a handler when built with CoroutineExceptionHandler.Key, the key coroutines
 * search their context by.
 */
class SecondLogExceptionHandler internal constructor(
    key: CoroutineContext.Key<*>,
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Log.e("==>Coroutine", "exception:${Log.getStackTraceString(exception)}")
    }

}
