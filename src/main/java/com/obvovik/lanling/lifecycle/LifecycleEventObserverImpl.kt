/*
 * Wraps a lambda as a LifecycleEventObserver that adds itself on construction unless the lifecycle
 * is already destroyed, and forwards every event to the lambda.
 */
package com.obvovik.lanling.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class LifecycleEventObserverImpl(private val lifecycle: Lifecycle, private val block: (LifecycleOwner, Lifecycle.Event) -> Unit) :
    LifecycleEventObserver {

    init {
        if (lifecycle.currentState >= Lifecycle.State.INITIALIZED) {
            lifecycle.addObserver(this)
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        block(source, event)
        // Checked after the block runs, so the ON_DESTROY event still reaches the block before the
        // observer removes itself.
        if (lifecycle.currentState <= Lifecycle.State.DESTROYED) {
            lifecycle.removeObserver(this)
        }
    }

}
