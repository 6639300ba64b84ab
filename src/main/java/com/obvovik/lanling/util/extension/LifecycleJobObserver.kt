/*
 * Ties a coroutine Job to a Lifecycle. After any event, once the lifecycle is destroyed, the job
 * is cancelled and the observer removes itself, so it gets no further callbacks.
 */
package com.obvovik.lanling.util.extension

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.Job

/**
 * @Description : 生命周期监听
 */
class LifecycleJobObserver(private val lifecycle: Lifecycle, private val job: Job) :
    LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
            job.cancel()
            lifecycle.removeObserver(this)
        }
    }

}
