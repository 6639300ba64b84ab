package app.base.task

import app.request.RequestCallback2
import app.threading.AppExecutors
import java.util.concurrent.Callable

/**
 * Runs the callable on the thread that runs this task and hands its outcome to the callback on
 * the main thread: onSuccess with the result, or onError with what the callable threw.
 */
class CallbackRunnable<T>(private val callable: Callable<T>, private val callback: RequestCallback2<T>?) : Runnable {
    override fun run() {
        try {
            val result = callable.call()
            callback?.let { AppExecutors.executeOnMainThread { it.onSuccess(result) } }
        } catch (e: Throwable) {
            callback?.let { AppExecutors.executeOnMainThread { it.onError(e) } }
        }
    }
}
