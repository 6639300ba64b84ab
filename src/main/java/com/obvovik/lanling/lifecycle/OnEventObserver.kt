/*
 * Declares an annotation-based lifecycle observer whose handler is called for every event (ON_ANY)
 * and performs no work.
 */
package com.obvovik.lanling.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

class OnEventObserver : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    fun onEvent(source: LifecycleOwner, lifecycleEvent: Lifecycle.Event) {

    }
}
