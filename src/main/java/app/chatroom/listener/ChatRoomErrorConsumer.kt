/*
 * Singleton RxJava error callback that only prints the throwable's stack trace, so subscriptions
 * given it have an error handler.
 */
package app.chatroom.listener

import io.reactivex.functions.Consumer

/**
 * 聊天室错误消费
 */
object ChatRoomErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
