/*
 * Ties an Rx Disposable to a lifecycle: the extension registers an observer that disposes it on
 * ON_DESTROY, skipping the call if it is already disposed.
 */
package com.obvovik.lanling.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import io.reactivex.disposables.Disposable

fun Disposable.disposeOn(owner: LifecycleOwner) {
    LifecycleEventObserverImpl(owner.lifecycle, DisposeOnObserver(this))
}

class DisposeOnObserver(private val disposeOn: Disposable) :
    (LifecycleOwner, Lifecycle.Event) -> Unit {
    override fun invoke(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!disposeOn.isDisposed) disposeOn.dispose()
        }
    }
}
