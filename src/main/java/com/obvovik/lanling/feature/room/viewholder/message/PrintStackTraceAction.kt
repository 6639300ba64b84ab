/*
 * A single shared error callback that prints any Throwable it receives to standard error.
 */
package com.obvovik.lanling.feature.room.viewholder.message

object PrintStackTraceAction : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
