/*
 * Runs ioBlock on the IO dispatcher, then calls mainBlock with that result as receiver, back in
 * the caller's context.
 */
package com.obvovik.lanling.util.extension

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * @Description : 简单的异步操作
 */
suspend fun <T> asyncTaskBlock(mainBlock: T.() -> Unit, ioBlock: suspend CoroutineScope.() -> T) {
    mainBlock(withContext(Dispatchers.IO, block = ioBlock))
}
