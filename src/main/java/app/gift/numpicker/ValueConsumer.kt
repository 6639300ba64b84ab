/*
 * Adapts a Kotlin function to an RxJava Consumer, forwarding each value.
 */
package app.gift.numpicker

import io.reactivex.functions.Consumer

/**
 * 将函数包装为 Consumer
 */
class ValueConsumer<T>(val result: (T?) -> Unit) : Consumer<T> {

    override fun accept(t: T) {
        result.invoke(t)
    }
}
