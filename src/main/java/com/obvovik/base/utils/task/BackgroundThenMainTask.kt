package com.obvovik.base.utils.task

import app.threading.AppExecutors

/**
 * Runs [background] on the thread that runs this task (hand it to a background executor), then
 * posts [onMain] to the main thread once the background work has returned.
 */
class BackgroundThenMainTask(
    private val background: () -> Unit,
    private val onMain: Runnable
) : Runnable {
    override fun run() {
        background()
        AppExecutors.executeOnMainThread(onMain)
    }
}
