package app.av.call.agora

import android.util.Log

/**
 * Runs [task] from a handler post; a failure is logged instead of ending the main thread, since
 * the task (a call-session retry) may run long after the screen that scheduled it.
 */
class RunnableWrapper(private val task: Runnable) : Runnable {
    override fun run() {
        try {
            task.run()
        } catch (e: RuntimeException) {
            Log.e("RunnableWrapper", "delayed task failed", e)
        }
    }
}
