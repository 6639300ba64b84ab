/*
 * RxJava error consumer that prints each throwable's stack trace.
 */
package com.obvovik.lanling.feature.room.controller

import io.reactivex.functions.Consumer

object PrintStackTraceConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
