/*
 * Behaves exactly like StackTraceLogger and prints the stack trace of each throwable it receives.
 */
package com.obvovik.lanling.feature.live.fragment

import io.reactivex.functions.Consumer

object StackTraceLogger2 : Consumer<Throwable> {

    override fun accept(it: Throwable) {
        it.printStackTrace()
    }
}
