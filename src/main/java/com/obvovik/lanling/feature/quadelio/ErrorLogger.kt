/*
 * Prints an Rx error's stack trace; the value must be a Throwable, or the cast fails.
 */
package com.obvovik.lanling.feature.quadelio

import io.reactivex.functions.Consumer

object ErrorLogger: Consumer<Any> {
    override fun accept(e: Any) {
        (e as Throwable).printStackTrace()
    }
}
