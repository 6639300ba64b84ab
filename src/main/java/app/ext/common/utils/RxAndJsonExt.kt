package app.ext.common.utils

import `in`.srain.cube.request.JsonData
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

/**
 * Parses each element of the JSON array [json] with [mapper]; null or a non-array gives an empty
 * list.
 */
fun <T> parseList(json: JsonData?, mapper: Function<JsonData, T>): MutableList<T> {
    val result = ArrayList<T>()
    if (json == null) {
        return result
    }
    for (i in 0 until json.length()) {
        result.add(mapper.apply(json.optJson(i)))
    }
    return result
}

/** Same as [parseList] with this JSON array. */
@JvmName("parseListOf")
fun <T> JsonData.parseList(mapper: Function<JsonData, T>): MutableList<T> = parseList(this, mapper)

/**
 * Runs the upstream work on the IO scheduler and delivers its items on the main thread.
 */
fun <T> applySchedulers(upstream: Observable<T>): ObservableSource<T> =
    upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

/**
 * Disposes every given subscription that is still running; nulls are skipped.
 */
fun disposeAll(vararg disposables: Disposable?) {
    for (disposable in disposables) {
        if (disposable != null && !disposable.isDisposed) {
            disposable.dispose()
        }
    }
}
