package app.lantaren.auction.model.message

import v1.b.e0.i

/**
 * Adapts a Kotlin lambda to the i mapping interface used by list parsing.
 */
class FunctionMapper(
    private val function: (Any?) -> Any?
) : i<Any?, Any?> {

    override fun apply(t: Any?): Any? {
        return function.invoke(t)
    }

}
