package app.room.message

import io.reactivex.functions.Consumer

/**
 * Adapts a Kotlin lambda to the g consumer interface.
 */
class FunctionConsumer<T>(private val function: (T) -> Unit): Consumer<T>{
    override fun accept(p0: T) {
        function.invoke(p0)
    }
}
