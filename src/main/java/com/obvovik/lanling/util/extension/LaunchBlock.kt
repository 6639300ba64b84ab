/*
 * Runs block, and on any throwable hands it to the optional error callback, then logs its stack
 * trace.
 */
package com.obvovik.lanling.util.extension

import android.util.Log

/**
 * @Description : 简单的协程操作
 */
suspend fun launchBlock(block: suspend () -> Unit, error: (suspend (Throwable) -> Unit)?) {
    try {
        block()
    } catch (e: Throwable) {
        error?.invoke(e)
        Log.e("==>Coroutine", "error:" + Log.getStackTraceString(e))
    }
}
