/*
 * RxJava Consumer that casts each value to Throwable and prints its stack trace; printer is
 * shared.
 */
package com.obvovik.lanling.feature.profile.activity

import io.reactivex.functions.Consumer

class ThrowablePrinter<T> : Consumer<T> {

    companion object {
        @JvmField
        val printer = ThrowablePrinter<Any>()
    }
    override fun accept(t: T) {
       (t as Throwable).printStackTrace()
    }
}
