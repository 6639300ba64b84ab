package app.room.message

import io.reactivex.functions.Consumer

/**
 * Adapts a Kotlin lambda to the RxJava Consumer interface.
 */
class FunctionConsumer<T>(private val function: (T) -> Unit): Consumer<T>{
    override fun accept(value: T) {
        function.invoke(value)
    }
}
