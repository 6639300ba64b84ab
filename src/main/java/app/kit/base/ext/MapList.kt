package app.kit.base.ext

import io.reactivex.functions.Function

/**
 * Maps every element of [list], keeping the order; a null list gives an empty one.
 */
fun <T, R> mapList(list: List<T>?, mapper: Function<T, R>): MutableList<R> {
    val result = ArrayList<R>(list?.size ?: 0)
    list?.forEach { result.add(mapper.apply(it)) }
    return result
}
