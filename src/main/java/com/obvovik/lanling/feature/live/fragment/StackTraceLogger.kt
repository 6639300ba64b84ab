/*
 * An RxJava error consumer that only prints the stack trace of the throwable.
 */
package com.obvovik.lanling.feature.live.fragment

import io.reactivex.functions.Consumer

object StackTraceLogger : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        t.printStackTrace()
    }
}
