package app.kit.android.ext

import io.reactivex.Observable

/** An Observable giving [value] once. */
fun <T> observableOf(value: T): Observable<T> = Observable.just(value)
