/*
 * Adapts a Kotlin lambda to RxJava's Function interface, and apply passes its argument straight
 * through to it.
 */
package app.lantaren.auction.model.message

import io.reactivex.functions.Function

class FunctionMapper(
    private val function: (Any?) -> Any?
) : Function<Any?, Any?> {

    override fun apply(t: Any): Any? {
        return function.invoke(t)
    }

}
