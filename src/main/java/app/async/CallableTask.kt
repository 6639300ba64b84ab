/*
 * Runs a Callable on whichever thread executes this Runnable, then reports the outcome to an
 * optional RequestCallback on the main thread: a returned value goes to onSuccess through
 * ResultNotifier, and any Throwable goes to onError through ErrorNotifier. With no callback, both
 * result and failure are dropped.
 */
package app.async

import app.callback.RequestCallback
import app.threading.AppExecutors
import java.util.concurrent.Callable

class CallableTask(private val execution: Callable<*>, private val callback: RequestCallback? ) : Runnable {
    override fun run() {

        try {
            val result = execution.call()
            if(callback != null) {
                //Post result on main thread if callback was provided
                AppExecutors.executeOnMainThread(ResultNotifier(callback, result))
            }
        } catch (e: Throwable) {
            // Throwable, not just Exception, is caught here and never rethrown, so the thread that
            // ran this task does not see the failure; it reaches only the callback, if one was
            // given.
            if(callback != null) {
                //Post error on main thread if callback was provided
                AppExecutors.executeOnMainThread(ErrorNotifier(callback, e))
            }
        }
    }

    private class ResultNotifier: Runnable {
        private val callback: RequestCallback
        private val result: Any?

        constructor(callback: RequestCallback, result: Any?){
            this.callback = callback
            this.result = result
        }

        override fun run() {
            callback.onSuccess(result)
        }
    }

    private class ErrorNotifier: Runnable {
        private val callback: RequestCallback?
        private val error: Throwable

        constructor(callback: RequestCallback, error: Throwable) {
            this.callback = callback
            this.error = error
        }

        override fun run() {
            callback?.onError(error)
        }
    }
}
