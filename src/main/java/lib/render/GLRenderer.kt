package lib.render

import android.os.Handler
import android.os.HandlerThread

/**
 * A renderer with its own render thread: work that touches its GL state is queued to that thread
 * with [queueEvent]. [release] frees what the renderer holds; it runs on the render thread.
 */
open class GLRenderer(name: String) {
    private val renderThread: HandlerThread by lazy { HandlerThread(name).also { it.start() } }
    private val renderHandler: Handler by lazy { Handler(renderThread.looper) }

    @Volatile
    var isReleased = false
        private set

    /** Runs the task on the render thread, after the work queued before it. */
    fun queueEvent(task: Runnable) {
        renderHandler.post(task)
    }

    /** Runs the task at once when already on the render thread, else queues it there. */
    fun runOnRenderThread(task: Runnable) {
        if (Thread.currentThread() === renderThread) {
            task.run()
        } else {
            queueEvent(task)
        }
    }

    /** Frees the renderer's resources; a later frame sets it up again. */
    open fun release() {
        isReleased = true
    }
}
