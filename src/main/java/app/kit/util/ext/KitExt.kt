package app.kit.util.ext

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.view.View
import app.core.main.analytics.Event
import app.util.ViewUtils
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** The object kept on this view (see ViewUtils.setData). */
fun View.getData(): Any? = ViewUtils.getData(this)

/** Keeps [value] on this view for later reads with [getData]. */
fun View.setData(value: Any?) = ViewUtils.setData(this, value)

/** The app's default shared preferences. */
@Suppress("DEPRECATION")
fun Context.defaultPreferences(): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)

/** A tracking event named [name], to be filled and reported. */
fun createTrackEvent(name: String): Event = Event(name)

/** A Single giving the compressed copy of the image at [path] (see ViewUtils.compressImage). */
fun singleOf(path: String): Single<String> = ViewUtils.compressImage(path).singleOrError()

/** A Single giving the compressed copies of the images at [paths], in order. */
fun arraySingleOf(paths: List<String>): Single<Array<String>> = ViewUtils.compressImages(paths).singleOrError()

/** Works on the io scheduler and answers on the main thread. */
fun <T> singleSchedulers(single: Single<T>): Single<T> =
    single.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

/** Works on the io scheduler and answers on the main thread. */
fun <T> observableSchedulers(observable: Observable<T>): Observable<T> =
    observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
