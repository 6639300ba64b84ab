/*
 * Error consumer for RxJava subscriptions that only prints the throwable's stack trace.
 */
package app.family.chat.listener

import io.reactivex.functions.Consumer

/**
 * 打印异常栈。
 */
object StackTraceConsumer : Consumer<Throwable> {
    @Throws(Exception::class)
    override fun accept(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
