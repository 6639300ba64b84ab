/*
 * RxJava error callback that only prints the throwable's stack trace.
 */
package com.obvovik.lanling.feature.verify.activity

import io.reactivex.functions.Consumer

object ErrorConsumer : Consumer<Throwable> {
    @Throws(Exception::class)
    override fun accept(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
