package app.chat.messages

import io.reactivex.functions.Function

/**
 * Wraps a Kotlin function so it can be used where a io.reactivex.functions.Function is expected.
 */
class FunctionAdapter(private val function: Function1<Any, Any?>) : Function<Any, Any?> {

    override fun apply(obj: Any): Any? {
        return function.invoke(obj)
    }
}
