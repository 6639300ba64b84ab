package common.ext

import androidx.lifecycle.LifecycleOwner
import app.util.ViewUtils
import app.util.bindLifecycle
import `in`.srain.cube.request.JsonData
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function

/** The string of [resId] formatted with [args]. */
fun formatString(resId: Int, vararg args: Any?): String = ViewUtils.formatString(resId, *args)

/** Maps each element of the JSON list [json] with [mapper]; no list gives an empty result. */
fun <R> jsonToList(json: JsonData?, mapper: Function<in JsonData, out R>): List<R> =
    ViewUtils.jsonToList(json, mapper)

/**
 * For a request whose answer carries no data: results and errors are handed to the subscriber on
 * the main thread.
 */
fun <T> httpNone(upstream: Observable<T>): Observable<T> =
    upstream.observeOn(AndroidSchedulers.mainThread())

/** Disposes this subscription when [owner]'s lifecycle is destroyed. */
fun Disposable.registerRx(owner: LifecycleOwner): Disposable = bindLifecycle(owner.lifecycle)
