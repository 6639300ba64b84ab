/*
 * Error consumer for Rx subscriptions that prints the throwable's stack trace.
 */
package com.obvovik.lanling.feature.room.activity

import io.reactivex.functions.Consumer

internal object ThrowablePrinter : Consumer<Any> {
    override fun accept(t: Any) {
        (t as Throwable).printStackTrace()
    }
}
