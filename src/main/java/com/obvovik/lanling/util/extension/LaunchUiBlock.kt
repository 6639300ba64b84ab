package com.obvovik.lanling.util.extension

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * @Description : 简单异步操作，在主线程执行 block
 */
suspend fun CoroutineScope.launchUiBlock(block: suspend CoroutineScope.() -> Unit) {
    val dispatcher = Dispatchers.Main
    // A new scope is created on each call, so the launched job is not a child of the receiver and
    // is not cancelled with it.
    val scope = CoroutineScope(dispatcher)
    scope.launch {
        block()
    }
}
