package lib.ui.ext

import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Runs the single's work on the IO scheduler and delivers its result on the main thread.
 */
fun <T> transformSingle(upstream: Single<T>): SingleSource<T> =
    upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
