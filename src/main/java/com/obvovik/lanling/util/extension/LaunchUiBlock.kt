package com.obvovik.lanling.util.extension

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * @Description : 简单异步操作，在主线程执行 block
 */
suspend fun CoroutineScope.launchUiBlock(block: suspend CoroutineScope.() -> Unit) {
    val dispatcher = Dispatchers.Main
    // The job is launched in the receiver scope, so it is a child of the receiver and
    // is cancelled with it.
    val scope = this
    scope.launch(dispatcher) {
        block()
    }
}
