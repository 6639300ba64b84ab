package app.room.message

import v1.b.e0.g

/**
 * Adapts a Kotlin lambda to the g consumer interface.
 */
class FunctionConsumer<T>(private val function: (T) -> Unit): g<T>{
    override fun accept(p0: T) {
        function.invoke(p0)
    }
}
