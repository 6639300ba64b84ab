package app.support.kotlin.ext

import `in`.srain.cube.request.JsonData
import io.reactivex.functions.Function

/**
 * Maps every element, keeping the order, into a new mutable list.
 */
fun <T, R> List<T>.mapItems(transform: (T) -> R): MutableList<R> {
    val result = ArrayList<R>(size)
    for (item in this) {
        result.add(transform(item))
    }
    return result
}

/**
 * Maps every element of a JSON array with [mapper]; a JSON value that is no array gives an empty
 * list.
 */
fun <R> JsonData.mapItems(mapper: Function<JsonData, R>): MutableList<R> {
    val result = ArrayList<R>()
    for (i in 0 until length()) {
        result.add(mapper.apply(optJson(i)))
    }
    return result
}
