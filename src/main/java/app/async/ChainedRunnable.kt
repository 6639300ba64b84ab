/*
 * Runs functionRunnable on the calling thread, then posts postRunnable to the main thread only if
 * the first returned normally; if it throws, nothing is posted.
 */
package app.async

import app.threading.AppExecutors

class ChainedRunnable: Runnable {
    private val functionRunnable: Runnable
    private val postRunnable: Runnable?

    constructor(functionRunnable: Runnable, postRunnable: Runnable?) {
        this.functionRunnable = functionRunnable
        this.postRunnable = postRunnable
    }

    override fun run() {
        functionRunnable.run()
        if (postRunnable != null) {
            AppExecutors.executeOnMainThread(postRunnable)
        }
    }
}
