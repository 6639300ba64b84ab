/*
 * An RxJava error consumer that only prints each throwable's stack trace.
 */
package app.room.gift

import io.reactivex.functions.Consumer

object ErrorLogConsumer : Consumer<Throwable> {
    override fun accept(result: Throwable) {
        result.printStackTrace()
    }
}
