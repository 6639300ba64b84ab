@file:JvmName("ViewExt")

package app.util

import android.content.Context
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import app.core.main.analytics.Event
import `in`.srain.cube.request.JsonData
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/*
 * Kotlin forms of the app.util.ViewUtils helpers: view tags and clicks, resources, analytics
 * events, lists, disposables and coroutines. Each forwards to ViewUtils, so both forms share
 * behaviour (and a tag set by one form is read by the other).
 */

/** Key of the click listener kept by the onClickListener property. */
private const val CLICK_LISTENER_KEY = -0x7c11c

// ---------------------------------------------------------------- context and resources

fun getAppContext(): Context = ViewUtils.getAppContext()

fun appContext(): Context = ViewUtils.getAppContext()

val appContext: Context
    @JvmName("appContextValue") get() = ViewUtils.getAppContext()

fun getString(resId: Int, vararg args: Any?): String = ViewUtils.getString(resId, *args)

fun getStringById(resId: Int): String = ViewUtils.getString(resId)

fun resString(resId: Int): String = ViewUtils.getString(resId)

fun formatResString(resId: Int, vararg args: Any?): String = ViewUtils.getString(resId, *args)

fun getColor(resId: Int): Int = ViewUtils.getColor(resId)

@JvmName("colorOfRes")
fun Int.getColor(): Int = ViewUtils.getColor(this)

fun getColorById(resId: Int): Int = ViewUtils.getColor(resId)

fun getResColor(resId: Int): Int = ViewUtils.getColor(resId)

fun resColor(resId: Int): Int = ViewUtils.getColor(resId)

/** The colour of this colour resource id. */
val Int.resColor: Int
    @JvmName("resColorOf") get() = ViewUtils.getColor(this)

/** dp to whole pixels at the screen density, rounded to the nearest. */
fun Number.dpToPx(): Int = (ViewUtils.dpToPx(this) + 0.5f).toInt()

// ---------------------------------------------------------------- views

fun View.gone() {
    visibility = View.GONE
}

fun View?.setViewTag(value: Any?) = ViewUtils.setTag(this, value)

fun View?.getViewTag(): Any? = ViewUtils.getTag(this)

fun View?.setViewData(value: Any?) = ViewUtils.setTag(this, value)

fun View?.getViewData(): Any? = ViewUtils.getTag(this)

fun View?.setDataHolder(value: Any?) = ViewUtils.setTag(this, value)

/** The view's tag when it is a T, else null. */
inline fun <reified T> View?.getDataHolder(): T? = ViewUtils.getTag(this) as? T

inline fun <reified T> View?.getItemData(): T? = ViewUtils.getTag(this) as? T

fun View?.bindItem(value: Any?) = ViewUtils.setTag(this, value)

/** Stores the click-track label of a list item under key (read back by the item's click listener). */
fun trackExposure(view: View?, key: Int, value: Any?) = ViewUtils.setTag(view, key, value)

/** The view's tag. */
var View.data: Any?
    get() = ViewUtils.getTag(this)
    set(value) = ViewUtils.setTag(this, value)

/** The click listener set through this property (null when another way set it). */
var View.onClickListener: View.OnClickListener?
    get() = ViewUtils.getTag(this, CLICK_LISTENER_KEY) as View.OnClickListener?
    set(value) {
        ViewUtils.setTag(this, CLICK_LISTENER_KEY, value)
        setOnClickListener(value)
    }

fun View?.setClickListener(listener: View.OnClickListener?) = ViewUtils.setOnClick(this, listener)

fun View?.setOnClick(listener: View.OnClickListener?) = ViewUtils.setOnClick(this, listener)

fun View?.onClick(listener: View.OnClickListener?) = ViewUtils.setOnClick(this, listener)

fun View?.click(listener: View.OnClickListener?) = ViewUtils.setOnClick(this, listener)

fun View?.bindClick(listener: View.OnClickListener?) = ViewUtils.setOnClick(this, listener)

/** Clicks within ViewUtils.CLICK_INTERVAL_MS of the last accepted one are dropped. */
fun View?.setOnClickDebounceListener(listener: View.OnClickListener?) = ViewUtils.setOnSingleClick(this, listener)

fun View?.setDebounceClickListener(listener: View.OnClickListener?) = ViewUtils.setOnSingleClick(this, listener)

fun View?.setOnSafeClickListener(listener: View.OnClickListener?) = ViewUtils.setOnSingleClick(this, listener)

fun View?.safeSetOnClickListener(listener: View.OnClickListener?) = ViewUtils.setOnSingleClick(this, listener)

fun View?.clickWithTrigger(listener: View.OnClickListener?) = ViewUtils.setOnSingleClick(this, listener)

fun View?.clickWithTrigger(intervalMs: Long, listener: View.OnClickListener?) =
    ViewUtils.setThrottledClickListener(this, intervalMs, listener)

// ---------------------------------------------------------------- analytics events

fun createEvent(name: String): Event = Event(name)

fun newEvent(name: String): Event = Event(name)

fun eventOf(name: String): Event = Event(name)

fun eventName(name: String): Event = Event(name)

fun createLogEvent(name: String): Event = Event(name)

fun newTrackEvent(name: String): Event = Event(name)

fun Event.addParam(key: String, value: Any?): Event = put(key, value)

fun Event.putParam(key: String, value: Any?): Event = put(key, value)

fun Event.send() = ViewUtils.logEvent(this)

fun Event.report() = ViewUtils.logEvent(this)

@JvmName("trackThis")
fun Event.trackEvent() = ViewUtils.logEvent(this)

fun trackEvent(event: Event?) = ViewUtils.logEvent(event)

/** Builds the event named, lets the block fill it, then sends it. */
fun trackEvent(name: String, block: Event.() -> Unit) = ViewUtils.logEvent(Event(name).apply(block))

fun sendEvent(event: Event?) = ViewUtils.logEvent(event)

fun logEvent(event: Event?) = ViewUtils.logEvent(event)

fun reportEvent(event: Event?) = ViewUtils.logEvent(event)

// ---------------------------------------------------------------- lists

fun <T, R> Iterable<T>.mapList(mapper: (T) -> R): List<R> = map(mapper)

fun <T, R> Iterable<T>.mapItems(mapper: (T) -> R): List<R> = map(mapper)

fun <T, R> Iterable<T>.mapItems(mapper: Function<in T, out R>): List<R> = map { mapper.apply(it) }

@JvmName("parseThisList")
fun <R> JsonData?.parseList(mapper: Function<in JsonData, out R>): List<R> = ViewUtils.mapList(this, mapper)

fun <R> parseList(json: JsonData?, mapper: Function<in JsonData, out R>): List<R> = ViewUtils.mapList(json, mapper)

// ---------------------------------------------------------------- rx

fun disposeAll(vararg targets: Any?) = ViewUtils.disposeAll(*targets)

fun <T> applySchedulers(upstream: Observable<T>): Observable<T> = ViewUtils.applySchedulers(upstream)

fun <T> transformSingle(upstream: Single<T>): Single<T> = ViewUtils.applySingleSchedulers(upstream)

fun Disposable.bindLifecycle(lifecycle: Lifecycle): Disposable = also { ViewUtils.bindLifecycle(it, lifecycle) }

fun Disposable.bindLifecycle(owner: Any): Disposable = also { ViewUtils.bindLifecycle(it, owner) }

// ---------------------------------------------------------------- lazy values and coroutines

fun <T> lazyFast(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.NONE, initializer)

fun <T> createLazy(initializer: () -> T): Lazy<T> = lazy(LazyThreadSafetyMode.SYNCHRONIZED, initializer)

private suspend fun CoroutineScope.runCatching(
    block: suspend CoroutineScope.() -> Unit,
    onError: ((Throwable) -> Unit)?
) {
    try {
        block()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        if (onError != null) onError(e) else e.printStackTrace()
    }
}

/** Runs on the main thread with no owner; a failure goes to onError (or is printed). */
fun launchSafely(block: suspend CoroutineScope.() -> Unit, onError: ((Throwable) -> Unit)? = null) {
    MainScope().launch { runCatching(block, onError) }
}

/** Runs in the lifecycle's scope (cancelled when it is destroyed); a failure goes to onError. */
fun Lifecycle.launchSafely(block: suspend CoroutineScope.() -> Unit, onError: ((Throwable) -> Unit)? = null) {
    coroutineScope.launch { runCatching(block, onError) }
}

fun LifecycleOwner.launchSafely(block: suspend CoroutineScope.() -> Unit, onError: ((Throwable) -> Unit)? = null) =
    lifecycle.launchSafely(block, onError)

/** Runs once the lifecycle is at least STARTED; a failure goes to onError (or is printed). */
fun Lifecycle.launchWhenStarted(block: suspend CoroutineScope.() -> Unit, onError: ((Throwable) -> Unit)? = null) {
    coroutineScope.launchWhenStarted { runCatching(block, onError) }
}

fun launchWhenStarted(lifecycle: Lifecycle, block: suspend CoroutineScope.() -> Unit) =
    lifecycle.launchWhenStarted(block)
