/*
 * Invokes action, discarding its result, then posts postRunnable, if given, to the main thread.
 */
package app.async

import app.threading.AppExecutors

class FunctionAction(private val action: () -> Any, private val postRunnable: Runnable?): Runnable {
    override fun run() {
        action.invoke()
        if (postRunnable != null) {
            AppExecutors.executeOnMainThread(postRunnable)
        }
    }
}
