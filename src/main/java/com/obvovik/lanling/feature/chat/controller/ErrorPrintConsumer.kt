/*
 * RxJava Consumer that casts its input to Throwable and prints the stack trace; the companion
 * holds one shared instance.
 */
package com.obvovik.lanling.feature.chat.controller

import io.reactivex.functions.Consumer

internal class ErrorPrintConsumer<T> : Consumer<T> {
    override fun accept(throwable: T) {
        (throwable as Throwable).printStackTrace()
    }

    companion object {
        val instance = ErrorPrintConsumer<Any>()
    }
}
