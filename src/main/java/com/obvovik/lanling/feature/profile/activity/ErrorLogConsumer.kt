/*
 * RxJava Consumer that casts each value it receives to Throwable and prints its stack trace. The
 * three shared instances, kinds 0, 1 and 2, all print in the same way.
 */
package com.obvovik.lanling.feature.profile.activity

import io.reactivex.functions.Consumer

class ErrorLogConsumer<T> (private val kind: Int) : Consumer<T> {

    companion object {
        @JvmField
        val kindZeroPrinter = ErrorLogConsumer<Any>(0)
        @JvmField
        val kindOnePrinter = ErrorLogConsumer<Any>(1)
        @JvmField
        val kindTwoPrinter = ErrorLogConsumer<Any>(2)
    }
    override fun accept(t: T) {
        // Any kind other than 0, 1 or 2 throws NullPointerException on each accept call.
        when (kind) {
            0 -> (t as Throwable).printStackTrace()
            1 -> (t as Throwable).printStackTrace()
            2 -> (t as Throwable).printStackTrace()
            else -> throw NullPointerException()
        }
    }
}
