package app.util

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager
import android.text.Html
import android.text.Spanned
import android.util.DisplayMetrics
import android.util.Log
import android.util.SparseArray
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.coroutineScope
import app.analytics.Analytics
import app.core.main.analytics.Event
import app.database.DatabaseQuery
import app.database.DatabaseTask
import app.ui.click.ThrottledClickListener
import com.obvovik.base.AppDatabase
import com.obvovik.base.app.App
import `in`.srain.cube.request.JsonData
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.io.File
import java.io.FileOutputStream
import java.util.WeakHashMap

/**
 * The app's shared view, resource, event and list helpers, imported under many names across the
 * code. Every member is static for Java callers.
 *
 * Tags: the helpers that take (view, value) keep the value in the view's own tag, so any getter
 * of that family reads what any setter wrote. The ones that take (view, key, value) keep a small
 * per-view table keyed by the int, apart from the plain tag.
 */
object ViewUtils {
    private const val TAG = "ViewUtils"

    /** Default quiet period of the debounced click helpers, in milliseconds. */
    const val CLICK_INTERVAL_MS = 500L

    private val keyedTags = WeakHashMap<View, SparseArray<Any?>>()
    private val ownerDisposables = WeakHashMap<Any, MutableList<Disposable>>()
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /** The image pipeline's network layer, set at start-up (app.image.FrescoNetworkFetcher). */
    @JvmField
    var networkFetcher: com.facebook.imagepipeline.producers.NetworkFetcher<*>? = null

    /** Set at start-up; the task run when none is given. */
    @JvmField
    var defaultTask: Any? = null

    // ---------------------------------------------------------------- context

    @JvmStatic
    fun getAppContext(): Context = App.getInstance().application
        ?: throw IllegalStateException("application not set yet")

    @JvmStatic
    fun appContext(): Context = getAppContext()

    @JvmStatic
    fun getContext(): Context = getAppContext()

    @JvmStatic
    fun currentContext(): Context = getAppContext()

    /** Returns the application context, failing early when the app has not started. */
    @JvmStatic
    fun initContext(): Context = getAppContext()

    @JvmStatic
    fun prepare(): Context = getAppContext()

    // ---------------------------------------------------------------- resources

    @JvmStatic
    fun getString(resId: Int): String = getAppContext().getString(resId)

    @JvmStatic
    fun getString(resId: Int, vararg args: Any?): String = getAppContext().getString(resId, *args)

    @JvmStatic
    fun getStringById(resId: Int): String = getString(resId)

    @JvmStatic
    fun formatString(resId: Int, vararg args: Any?): String = getString(resId, *args)

    @JvmStatic
    fun getFormattedString(resId: Int, vararg args: Any?): String = getString(resId, *args)

    @JvmStatic
    fun getStringFormatted(resId: Int, vararg args: Any?): String = getString(resId, *args)

    @JvmStatic
    fun format(resId: Int, vararg args: Any?): String = getString(resId, *args)

    @JvmStatic
    fun getColor(resId: Int): Int = ContextCompat.getColor(getAppContext(), resId)

    @JvmStatic
    fun colorOf(resId: Int): Int = getColor(resId)

    @JvmStatic
    fun getColorById(resId: Int): Int = getColor(resId)

    @JvmStatic
    fun getDrawable(resId: Int): Drawable? = ContextCompat.getDrawable(getAppContext(), resId)

    /** Text that may hold simple HTML markup, as styled text. */
    @JvmStatic
    fun toHtmlString(html: String?): Spanned = Html.fromHtml(html ?: "", Html.FROM_HTML_MODE_LEGACY)

    @JvmStatic
    fun formatContent(html: String?): Spanned = toHtmlString(html)

    @JvmStatic
    fun toDisplayText(html: String?): Spanned = toHtmlString(html)

    @JvmStatic
    fun formatText(html: String?): Spanned = toHtmlString(html)

    @JvmStatic
    fun joinText(first: String?, second: String?): String = (first ?: "") + (second ?: "")

    // ---------------------------------------------------------------- dimensions

    /** dp to pixels at the screen density (not rounded; callers round with toInt()). */
    @JvmStatic
    fun dpToPx(dp: Number): Float = dp.toFloat() * getAppContext().resources.displayMetrics.density

    @JvmStatic
    fun dp(dp: Number): Float = dpToPx(dp)

    @JvmStatic
    fun dp2px(dp: Number): Float = dpToPx(dp)

    @JvmStatic
    fun dp2Px(dp: Number): Float = dpToPx(dp)

    private fun metrics(context: Context?): DisplayMetrics {
        val ctx = context ?: getAppContext()
        val metrics = DisplayMetrics()
        val wm = ctx.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
        if (wm != null) {
            @Suppress("DEPRECATION")
            wm.defaultDisplay.getMetrics(metrics)
        } else {
            metrics.setTo(ctx.resources.displayMetrics)
        }
        return metrics
    }

    @JvmStatic
    fun getScreenWidth(context: Context?): Int = metrics(context).widthPixels

    @JvmStatic
    fun getScreenHeight(context: Context?): Int = metrics(context).heightPixels

    @JvmStatic
    fun screenWidth(context: Context?): Int = getScreenWidth(context)

    @JvmStatic
    fun getAppScreenWidth(context: Context?): Int = getScreenWidth(context)

    @JvmStatic
    fun getAppScreenHeight(context: Context?): Int = getScreenHeight(context)

    // ---------------------------------------------------------------- preferences

    @Suppress("DEPRECATION")
    @JvmStatic
    fun getPreferences(): SharedPreferences = PreferenceManager.getDefaultSharedPreferences(getAppContext())

    @JvmStatic
    fun sharedPreferences(): SharedPreferences = getPreferences()

    @JvmStatic
    fun getPrefs(): SharedPreferences = getPreferences()

    @JvmStatic
    fun getDefaultPrefs(): SharedPreferences = getPreferences()

    // ---------------------------------------------------------------- visibility and text

    @JvmStatic
    fun show(view: View?) {
        view?.visibility = View.VISIBLE
    }

    @JvmStatic
    fun visible(view: View?) = show(view)

    @JvmStatic
    fun hide(view: View?) {
        view?.visibility = View.GONE
    }

    @JvmStatic
    fun setVisible(view: View?, visible: Boolean) {
        view?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    @JvmStatic
    fun visibleOrGone(view: View?, visible: Boolean) = setVisible(view, visible)

    @JvmStatic
    fun setVisibleValue(view: View?, visible: Boolean) = setVisible(view, visible)

    /** Non-boolean values are kept as the view's tag. */
    @JvmStatic
    fun setVisibleValue(view: View?, value: Any?) = setTag(view, value)

    /** Shown only while the count is above zero. */
    @JvmStatic
    fun setVisibilityByCount(view: View?, count: Int) = setVisible(view, count > 0)

    @JvmStatic
    fun setText(view: TextView?, text: CharSequence?) {
        view?.text = text
    }

    @JvmStatic
    fun copyToClipboard(context: Context?, text: String?) {
        val ctx = context ?: getAppContext()
        val clipboard = ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager? ?: return
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text ?: ""))
    }

    @JvmStatic
    fun copyText(context: Context?, text: String?) = copyToClipboard(context, text)

    /** Stops what the view is animating: its view animation, and a running animated drawable. */
    @JvmStatic
    fun dismissAnimator(view: View?) {
        if (view == null) return
        view.animate().cancel()
        view.clearAnimation()
        val drawable = (view as? android.widget.ImageView)?.drawable
        if (drawable is android.graphics.drawable.Animatable && drawable.isRunning) drawable.stop()
    }

    @JvmStatic
    fun isActivityFinishing(activity: Activity?): Boolean =
        activity == null || activity.isFinishing || activity.isDestroyed

    // ---------------------------------------------------------------- clicks

    private fun throttled(intervalMs: Long, listener: View.OnClickListener?): View.OnClickListener? {
        if (listener == null) return null
        return object : ThrottledClickListener(intervalMs) {
            override fun onAcceptedClick(v: View) {
                listener.onClick(v)
            }
        }
    }

    /** Plain click listener; a null listener clears it. */
    @JvmStatic
    fun setOnClick(view: View?, listener: View.OnClickListener?) {
        view?.setOnClickListener(listener)
    }

    @JvmStatic
    fun setClickListener(view: View?, listener: View.OnClickListener?) = setOnClick(view, listener)

    @JvmStatic
    fun setOnClickListener(view: View?, listener: View.OnClickListener?) = setOnClick(view, listener)

    @JvmStatic
    fun bindClick(view: View?, listener: View.OnClickListener?) = setOnClick(view, listener)

    @JvmStatic
    fun onClick(view: View?, listener: View.OnClickListener?) = setOnClick(view, listener)

    @JvmStatic
    fun click(view: View?, listener: View.OnClickListener?) = setOnClick(view, listener)

    @JvmStatic
    fun setClick(view: View?, listener: View.OnClickListener?) = setOnClick(view, listener)

    @JvmStatic
    fun setClickHandler(view: View?, listener: View.OnClickListener?) = setOnClick(view, listener)

    @JvmStatic
    fun setOnViewClickListener(view: View?, listener: View.OnClickListener?) = setOnClick(view, listener)

    @JvmStatic
    fun setItemClickListener(view: View?, listener: View.OnClickListener?) = setOnClick(view, listener)

    @JvmStatic
    fun applyClick(view: View?, listener: View.OnClickListener?) = setOnClick(view, listener)

    @JvmStatic
    fun forClickEvent(view: View?, listener: View.OnClickListener?) = setOnClick(view, listener)

    @JvmStatic
    fun onViewClicked(view: View?, listener: View.OnClickListener?) = setOnClick(view, listener)

    @JvmStatic
    fun setOnClickAction(view: View?, listener: View.OnClickListener?) = setOnClick(view, listener)

    @JvmStatic
    fun setOnClickCallback(view: View?, listener: View.OnClickListener?) = setOnClick(view, listener)

    /** Clicks closer together than intervalMs to the last accepted one are dropped. */
    @JvmStatic
    fun setThrottledClickListener(view: View?, intervalMs: Long, listener: View.OnClickListener?) {
        view?.setOnClickListener(throttled(intervalMs, listener))
    }

    @JvmStatic
    fun throttleClick(view: View?, intervalMs: Long, listener: View.OnClickListener?) =
        setThrottledClickListener(view, intervalMs, listener)

    @JvmStatic
    fun setOnClickActionWithInterval(view: View?, intervalMs: Long, listener: View.OnClickListener?) =
        setThrottledClickListener(view, intervalMs, listener)

    @JvmStatic
    fun setOnSingleClick(view: View?, listener: View.OnClickListener?) =
        setThrottledClickListener(view, CLICK_INTERVAL_MS, listener)

    @JvmStatic
    fun onSingleClick(view: View?, listener: View.OnClickListener?) = setOnSingleClick(view, listener)

    @JvmStatic
    fun singleClick(view: View?, listener: View.OnClickListener?) = setOnSingleClick(view, listener)

    @JvmStatic
    fun setSingleClickListener(view: View?, listener: View.OnClickListener?) = setOnSingleClick(view, listener)

    @JvmStatic
    fun setOnClickDebounceListener(view: View?, listener: View.OnClickListener?) = setOnSingleClick(view, listener)

    @JvmStatic
    fun setDebounceClickListener(view: View?, listener: View.OnClickListener?) = setOnSingleClick(view, listener)

    @JvmStatic
    fun setDebouncingOnClickListener(view: View?, listener: View.OnClickListener?) = setOnSingleClick(view, listener)

    @JvmStatic
    fun setOnClickDebounced(view: View?, listener: View.OnClickListener?) = setOnSingleClick(view, listener)

    @JvmStatic
    fun debouncedOnClickListener(view: View?, listener: View.OnClickListener?) = setOnSingleClick(view, listener)

    @JvmStatic
    fun setSafeClickListener(view: View?, listener: View.OnClickListener?) = setOnSingleClick(view, listener)

    @JvmStatic
    fun setOnSafeClickListener(view: View?, listener: View.OnClickListener?) = setOnSingleClick(view, listener)

    @JvmStatic
    fun setThrottleClickListener(view: View?, listener: View.OnClickListener?) = setOnSingleClick(view, listener)

    @JvmStatic
    fun setOnThrottledClick(view: View?, listener: View.OnClickListener?) = setOnSingleClick(view, listener)

    @JvmStatic
    fun onNoDoubleClick(view: View?, listener: View.OnClickListener?) = setOnSingleClick(view, listener)

    // ---------------------------------------------------------------- tags (view's own tag)

    @JvmStatic
    fun setTag(view: View?, value: Any?) {
        view?.tag = value
    }

    @JvmStatic
    fun getTag(view: View?): Any? = view?.tag

    @JvmStatic fun setViewTag(view: View?, value: Any?) = setTag(view, value)
    @JvmStatic fun setItemData(view: View?, value: Any?) = setTag(view, value)
    @JvmStatic fun setViewData(view: View?, value: Any?) = setTag(view, value)
    @JvmStatic fun setData(view: View?, value: Any?) = setTag(view, value)
    @JvmStatic fun attachData(view: View?, value: Any?) = setTag(view, value)
    @JvmStatic fun setItemTag(view: View?, value: Any?) = setTag(view, value)
    @JvmStatic fun setExtraTag(view: View?, value: Any?) = setTag(view, value)
    @JvmStatic fun setTagData(view: View?, value: Any?) = setTag(view, value)
    @JvmStatic fun setBoundItem(view: View?, value: Any?) = setTag(view, value)
    @JvmStatic fun setBoundData(view: View?, value: Any?) = setTag(view, value)
    @JvmStatic fun bindTag(view: View?, value: Any?) = setTag(view, value)
    @JvmStatic fun tag(view: View?, value: Any?) = setTag(view, value)
    @JvmStatic fun bindData(view: View?, value: Any?) = setTag(view, value)
    @JvmStatic fun bind(view: View?, value: Any?) = setTag(view, value)
    @JvmStatic fun bindUser(view: View?, value: Any?) = setTag(view, value)
    @JvmStatic fun bindBoardItem(view: View?, value: Any?) = setTag(view, value)
    @JvmStatic fun attachBoardItem(view: View?, value: Any?) = setTag(view, value)
    @JvmStatic fun bindText(view: View?, value: Any?) = setTag(view, value)
    @JvmStatic fun setUidTag(view: View?, value: Any?) = setTag(view, value)
    @JvmStatic fun setTypedTag(view: View?, value: Any?) = setTag(view, value)
    @JvmStatic fun setViewTagSafe(view: View?, value: Any?) = setTag(view, value)
    @JvmStatic fun setClickTag(view: View?, value: Any?) = setTag(view, value)
    @JvmStatic fun setProductId(view: View?, value: Any?) = setTag(view, value)
    @JvmStatic fun setIntimacyTip(view: View?, value: Any?) = setTag(view, value)
    @JvmStatic fun bindMoreActions(view: View?, value: Any?) = setTag(view, value)
    @JvmStatic fun bindSollatixSvga(view: View?, value: Any?) = setTag(view, value)
    @JvmStatic fun bindSollatixButton(view: View?, value: Any?) = setTag(view, value)
    @JvmStatic fun showSupplicationText(view: View?, value: Any?) = setTag(view, value)
    @JvmStatic fun playSupplication(view: View?, value: Any?) = setTag(view, value)
    @JvmStatic fun playSupplicationEffect(view: View?, value: Any?) = setTag(view, value)

    @JvmStatic fun getViewTag(view: View?): Any? = getTag(view)
    @JvmStatic fun getItemData(view: View?): Any? = getTag(view)
    @JvmStatic fun getViewData(view: View?): Any? = getTag(view)
    @JvmStatic fun getData(view: View?): Any? = getTag(view)
    @JvmStatic fun getItemTag(view: View?): Any? = getTag(view)
    @JvmStatic fun getExtraTag(view: View?): Any? = getTag(view)
    @JvmStatic fun getTagData(view: View?): Any? = getTag(view)
    @JvmStatic fun getBoundItem(view: View?): Any? = getTag(view)
    @JvmStatic fun getBoundData(view: View?): Any? = getTag(view)
    @JvmStatic fun getBindTag(view: View?): Any? = getTag(view)
    @JvmStatic fun findDataItem(view: View?): Any? = getTag(view)
    @JvmStatic fun getTagItem(view: View?): Any? = getTag(view)
    @JvmStatic fun getIntimacyTag(view: View?): Any? = getTag(view)
    @JvmStatic fun getViewTagValue(view: View?): Any? = getTag(view)

    /** The tag when it is of that class, else null. */
    @JvmStatic
    fun <T> getTypedTag(view: View?, type: Class<T>): T? {
        val value = getTag(view)
        return if (type.isInstance(value)) type.cast(value) else null
    }

    @JvmStatic
    fun <T> getItemTag(view: View?, type: Class<T>): T? = getTypedTag(view, type)

    inline fun <reified T> getItem(view: View?): T? = getTag(view) as? T

    // ---------------------------------------------------------------- keyed tags

    @JvmStatic
    fun setTag(view: View?, key: Int, value: Any?) {
        if (view == null) return
        synchronized(keyedTags) {
            val table = keyedTags.getOrPut(view) { SparseArray() }
            if (value == null) table.remove(key) else table.put(key, value)
        }
    }

    @JvmStatic
    fun getTag(view: View?, key: Int): Any? {
        if (view == null) return null
        synchronized(keyedTags) {
            return keyedTags[view]?.get(key)
        }
    }

    @JvmStatic fun attachData(view: View?, key: Int, value: Any?) = setTag(view, key, value)
    @JvmStatic fun putViewData(view: View?, key: Int, value: Any?) = setTag(view, key, value)
    @JvmStatic fun setTagWithId(view: View?, key: Int, value: Any?) = setTag(view, key, value)
    @JvmStatic fun setFromTag(view: View?, key: Int, value: Any?) = setTag(view, key, value)
    @JvmStatic fun setButtonLabel(view: View?, key: Int, value: Any?) = setTag(view, key, value)
    @JvmStatic fun loadBlurredAvatar(view: View?, key: Int, value: Any?) = setTag(view, key, value)

    @JvmStatic fun getViewData(view: View?, key: Int): Any? = getTag(view, key)
    @JvmStatic fun getTagByIdOffset(view: View?, key: Int): Any? = getTag(view, key)
    @JvmStatic fun getKeyedTag(view: View?, key: Int): Any? = getTag(view, key)
    @JvmStatic fun getBoundTag(view: View?, key: Int): Any? = getTag(view, key)

    // ---------------------------------------------------------------- analytics events

    @JvmStatic fun createEvent(name: String): Event = Event(name)
    @JvmStatic fun newEvent(name: String): Event = Event(name)
    @JvmStatic fun buildEvent(name: String): Event = Event(name)
    @JvmStatic fun createLogEvent(name: String): Event = Event(name)
    @JvmStatic fun newLogEvent(name: String): Event = Event(name)
    @JvmStatic fun buildLogEvent(name: String): Event = Event(name)
    @JvmStatic fun createAnalyticsEvent(name: String): Event = Event(name)
    @JvmStatic fun analyticsEvent(name: String): Event = Event(name)
    @JvmStatic fun newTrackEvent(name: String): Event = Event(name)
    @JvmStatic fun buildTrackEvent(name: String): Event = Event(name)
    @JvmStatic fun newPerfEvent(name: String): Event = Event(name)
    @JvmStatic fun createStatEvent(name: String): Event = Event(name)
    @JvmStatic fun newVisitLogRequest(name: String): Event = Event(name)
    @JvmStatic fun obtain(name: String): Event = Event(name)
    @JvmStatic fun eventName(name: String): Event = Event(name)
    @JvmStatic fun key(name: String): Event = Event(name)

    @JvmStatic fun putParam(event: Event?, key: String, value: Any?): Event? = event?.put(key, value)
    @JvmStatic fun addParam(event: Event?, key: String, value: Any?): Event? = putParam(event, key, value)
    @JvmStatic fun putEventParam(event: Event?, key: String, value: Any?): Event? = putParam(event, key, value)
    @JvmStatic fun putTrackParam(event: Event?, key: String, value: Any?): Event? = putParam(event, key, value)
    @JvmStatic fun putString(event: Event?, key: String, value: Any?): Event? = putParam(event, key, value)
    @JvmStatic fun putLong(event: Event?, key: String, value: Any?): Event? = putParam(event, key, value)
    @JvmStatic fun put(event: Event?, key: String, value: Any?): Event? = putParam(event, key, value)
    @JvmStatic fun param(event: Event?, key: String, value: Any?): Event? = putParam(event, key, value)
    @JvmStatic fun longParam(event: Event?, key: String, value: Any?): Event? = putParam(event, key, value)
    @JvmStatic fun appendStringParam(event: Event?, key: String, value: Any?): Event? = putParam(event, key, value)
    @JvmStatic fun appendIntParam(event: Event?, key: String, value: Any?): Event? = putParam(event, key, value)
    @JvmStatic fun appendLongParam(event: Event?, key: String, value: Any?): Event? = putParam(event, key, value)
    @JvmStatic fun addStringProperty(event: Event?, key: String, value: Any?): Event? = putParam(event, key, value)
    @JvmStatic fun withStringProperty(event: Event?, key: String, value: Any?): Event? = putParam(event, key, value)

    /** Hands the event to the analytics tracker. */
    @JvmStatic
    fun logEvent(event: Event?) {
        if (event != null) Analytics.getInstance().logEvent(event)
    }

    @JvmStatic fun track(event: Event?) = logEvent(event)
    @JvmStatic fun trackEvent(event: Event?) = logEvent(event)
    @JvmStatic fun sendEvent(event: Event?) = logEvent(event)
    @JvmStatic fun report(event: Event?) = logEvent(event)
    @JvmStatic fun reportEvent(event: Event?) = logEvent(event)
    @JvmStatic fun log(event: Event?) = logEvent(event)
    @JvmStatic fun send(event: Event?) = logEvent(event)
    @JvmStatic fun sendTrackEvent(event: Event?) = logEvent(event)
    @JvmStatic fun logTrackEvent(event: Event?) = logEvent(event)
    @JvmStatic fun postEvent(event: Event?) = logEvent(event)
    @JvmStatic fun submit(event: Event?) = logEvent(event)
    @JvmStatic fun commit(event: Event?) = logEvent(event)
    @JvmStatic fun logEventSimple(event: Event?) = logEvent(event)

    /** Builds the event named, lets the block fill it, then sends it. */
    @JvmStatic
    fun sendEvent(name: String, block: Event.() -> Unit) {
        logEvent(Event(name).apply(block))
    }

    /** Writes an animation config to the debug log; used by the player callbacks. */
    @JvmStatic
    fun logConfig(config: Any?) {
        Log.d(TAG, "anim config: $config")
    }

    @JvmStatic fun logAppEvent(config: Any?) = logConfig(config)
    @JvmStatic fun handleAnimConfig(config: Any?) = logConfig(config)
    @JvmStatic fun applyAnimConfig(config: Any?) = logConfig(config)
    @JvmStatic fun logEventSimple(config: Any?) = logConfig(config)

    // ---------------------------------------------------------------- lists

    @JvmStatic
    fun isEmpty(collection: Collection<*>?): Boolean = collection == null || collection.isEmpty()

    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = text == null || text.isEmpty()

    @JvmStatic
    fun isNotEmpty(collection: Collection<*>?): Boolean = !isEmpty(collection)

    @JvmStatic
    fun <T> firstOf(list: List<T>?): T? = if (list.isNullOrEmpty()) null else list[0]

    /** Each element of a JSON list mapped in order; a null or non-list JSON gives an empty list. */
    @JvmStatic
    fun <R> mapList(json: JsonData?, mapper: Function<in JsonData, out R>): List<R> {
        val result = ArrayList<R>()
        if (json == null) return result
        for (i in 0 until json.length()) {
            result.add(mapper.apply(json.optJson(i)))
        }
        return result
    }

    @JvmStatic
    fun <T, R> mapList(list: Collection<T>?, mapper: Function<in T, out R>): List<R> {
        val result = ArrayList<R>()
        if (list == null) return result
        for (item in list) result.add(mapper.apply(item))
        return result
    }

    @JvmStatic fun <R> mapJsonList(json: JsonData?, mapper: Function<in JsonData, out R>): List<R> = mapList(json, mapper)
    @JvmStatic fun <R> parseList(json: JsonData?, mapper: Function<in JsonData, out R>): List<R> = mapList(json, mapper)
    @JvmStatic fun <R> mapTo(json: JsonData?, mapper: Function<in JsonData, out R>): List<R> = mapList(json, mapper)
    @JvmStatic fun <R> jsonToList(json: JsonData?, mapper: Function<in JsonData, out R>): List<R> = mapList(json, mapper)
    @JvmStatic fun <R> convertJsonToList(json: JsonData?, mapper: Function<in JsonData, out R>): List<R> = mapList(json, mapper)
    @JvmStatic fun <R> mapJsonDataToList(json: JsonData?, mapper: Function<in JsonData, out R>): List<R> = mapList(json, mapper)
    @JvmStatic fun <R> parseJsonList(json: JsonData?, mapper: Function<in JsonData, out R>): List<R> = mapList(json, mapper)

    /** Maps each string of a JSON list of strings. */
    @JvmStatic
    fun <R> mapStringList(json: JsonData?, mapper: Function<in String, out R>): List<R> {
        val result = ArrayList<R>()
        if (json == null) return result
        for (i in 0 until json.length()) result.add(mapper.apply(json.optString(i)))
        return result
    }

    @JvmStatic fun <T, R> parseList(list: Collection<T>?, mapper: Function<in T, out R>): List<R> = mapList(list, mapper)
    @JvmStatic fun <T, R> convertToList(list: Collection<T>?, mapper: Function<in T, out R>): List<R> = mapList(list, mapper)
    @JvmStatic fun <T, R> convertAsList(list: Collection<T>?, mapper: Function<in T, out R>): List<R> = mapList(list, mapper)
    @JvmStatic fun <T, R> map(list: Collection<T>?, mapper: Function<in T, out R>): List<R> = mapList(list, mapper)

    /** Maps each element together with its index. */
    @JvmStatic
    fun <T, R> mapIndexed(list: Collection<T>?, mapper: BiFunction<in T, Int, out R>): List<R> {
        val result = ArrayList<R>()
        if (list == null) return result
        var index = 0
        for (item in list) result.add(mapper.apply(item, index++))
        return result
    }

    @JvmStatic
    fun <R> mapIndexed(json: JsonData?, mapper: BiFunction<in JsonData, Int, out R>): List<R> {
        val result = ArrayList<R>()
        if (json == null) return result
        for (i in 0 until json.length()) result.add(mapper.apply(json.optJson(i), i))
        return result
    }

    /** Each element of a JSON list mapped with its index (for Java callers also named mapJsonList). */
    @JvmName("mapJsonList")
    @JvmStatic fun <R> mapJsonListIndexed(json: JsonData?, mapper: BiFunction<in JsonData, Int, out R>): List<R> = mapIndexed(json, mapper)
    @JvmStatic fun <T, R> mapListIndexed(list: Collection<T>?, mapper: BiFunction<in T, Int, out R>): List<R> = mapIndexed(list, mapper)
    @JvmStatic fun <T, R> mapIndexedList(list: Collection<T>?, mapper: BiFunction<in T, Int, out R>): List<R> = mapIndexed(list, mapper)
    @JvmStatic fun <T, R> mapWithIndex(list: Collection<T>?, mapper: BiFunction<in T, Int, out R>): List<R> = mapIndexed(list, mapper)
    @JvmStatic fun <T, R> mapAll(list: Collection<T>?, mapper: BiFunction<in T, Int, out R>): List<R> = mapIndexed(list, mapper)
    @JvmStatic fun <T, R> convertListWith(list: Collection<T>?, mapper: BiFunction<in T, Int, out R>): List<R> = mapIndexed(list, mapper)

    /** Mapped elements, leaving out those mapped to null. */
    @JvmStatic
    fun <T, R> mapNotNull(list: Collection<T>?, mapper: Function<in T, out R?>): List<R> {
        val result = ArrayList<R>()
        if (list == null) return result
        for (item in list) {
            val mapped = try {
                mapper.apply(item)
            } catch (e: NullPointerException) {
                throw e
            }
            if (mapped != null) result.add(mapped)
        }
        return result
    }

    @JvmStatic
    fun <T> filter(list: Collection<T>?, predicate: Predicate<in T>): List<T> {
        val result = ArrayList<T>()
        if (list == null) return result
        for (item in list) if (predicate.test(item)) result.add(item)
        return result
    }

    /** Elements kept by the predicate, each then mapped. */
    @JvmStatic
    fun <T, R> filterMap(list: Collection<T>?, predicate: Predicate<in T>, mapper: Function<in T, out R>): List<R> =
        mapList(filter(list, predicate), mapper)

    @JvmStatic
    fun <T> forEach(list: Collection<T>?, consumer: io.reactivex.functions.Consumer<in T>) {
        if (list == null) return
        for (item in list) consumer.accept(item)
    }

    /** The JSON object's entries with their values as strings. */
    @JvmStatic
    fun jsonToMap(json: JsonData?): Map<String, String> {
        val result = LinkedHashMap<String, String>()
        if (json == null) return result
        val keys = json.keys() ?: return result
        for (key in keys) result[key] = json.optString(key)
        return result
    }

    /** The JSON object's entries with their raw values (nested objects stay JSONObject/JSONArray). */
    @JvmStatic
    fun toMap(json: JsonData?): Map<String, Any?> {
        val result = LinkedHashMap<String, Any?>()
        val raw = json?.rawData as? JSONObject ?: return result
        val keys = raw.keys()
        for (key in keys) result[key] = raw.opt(key)
        return result
    }

    /** Null, or holding neither a JSON object nor a JSON array. */
    @JvmStatic
    fun isInvalidJson(json: JsonData?): Boolean {
        val raw = json?.rawData
        return raw !is JSONObject && raw !is org.json.JSONArray
    }

    @JvmStatic
    fun isPermissionVisible(required: List<*>?, granted: List<*>?): Boolean {
        if (required.isNullOrEmpty()) return true
        if (granted.isNullOrEmpty()) return false
        val grantedKeys = granted.map { it.toString() }.toSet()
        return required.any { grantedKeys.contains(it.toString()) }
    }

    @JvmStatic fun hasPermission(required: List<*>?, granted: List<*>?): Boolean = isPermissionVisible(required, granted)
    @JvmStatic fun hasVisiblePermission(required: List<*>?, granted: List<*>?): Boolean = isPermissionVisible(required, granted)

    // ---------------------------------------------------------------- files

    @JvmStatic
    fun isFileExists(path: String?): Boolean = !path.isNullOrEmpty() && File(path).exists()

    @JvmStatic
    fun getFileLength(path: String?): Long = if (path.isNullOrEmpty()) 0L else File(path).length()

    /**
     * A new empty file in the app's cache, in a folder per media type (for instance 4 for voice
     * recordings), named by the current time.
     */
    @JvmStatic
    fun createFile(type: Int): File {
        val dir = File(getAppContext().cacheDir, "media_$type")
        if (!dir.exists()) dir.mkdirs()
        val file = File(dir, System.currentTimeMillis().toString())
        file.createNewFile()
        return file
    }

    /**
     * Writes a smaller JPEG of the image (longest side at most 1280 px, quality 80) into the cache
     * and returns its path. An image that can't be decoded is returned unchanged.
     */
    @JvmStatic
    fun compressItem(path: String): String {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return path
        var sample = 1
        while (maxOf(bounds.outWidth, bounds.outHeight) / sample > 1280) sample *= 2
        val bitmap = BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample })
            ?: return path
        val dir = File(getAppContext().cacheDir, "compressed")
        if (!dir.exists()) dir.mkdirs()
        val out = File(dir, "${System.currentTimeMillis()}_${File(path).nameWithoutExtension}.jpg")
        FileOutputStream(out).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 80, it) }
        bitmap.recycle()
        return out.absolutePath
    }

    @JvmStatic
    fun compressImage(path: String): Observable<String> = Observable.fromCallable { compressItem(path) }

    @JvmStatic
    fun compressImage(upstream: Observable<String>): Observable<String> = upstream.map { compressItem(it) }

    @JvmStatic
    fun compressAll(vararg paths: String): Observable<String> = Observable.fromArray(*paths).subscribeOn(Schedulers.io())

    @JvmStatic
    fun compressImages(paths: List<String>): Observable<Array<String>> =
        Observable.fromCallable { paths.map { compressItem(it) }.toTypedArray() }

    @JvmStatic
    fun img2File(path: String): Observable<String> = Observable.just(path)

    @JvmStatic
    fun toObservable(path: String): Observable<String> = compressImage(path)

    @JvmStatic
    fun observableOf(path: String): Observable<String> = compressImage(path)

    @JvmStatic
    fun <T> fromArray(items: Array<T>): Observable<Array<T>> = Observable.just(items)

    @JvmStatic
    fun <T> fromList(items: List<T>): Observable<List<T>> = Observable.just(items)

    // ---------------------------------------------------------------- rx threading

    /** Work on the io pool, results on the main thread. */
    @JvmStatic
    fun <T> applySchedulers(upstream: Observable<T>): Observable<T> =
        upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    @JvmStatic fun <T> transform(upstream: Observable<T>): Observable<T> = applySchedulers(upstream)
    @JvmStatic fun <T> transformObservable(upstream: Observable<T>): Observable<T> = applySchedulers(upstream)
    @JvmStatic fun <T> applyTransform(upstream: Observable<T>): Observable<T> = applySchedulers(upstream)
    @JvmStatic fun <T> applyTransformer(upstream: Observable<T>): Observable<T> = applySchedulers(upstream)
    @JvmStatic fun <T> applyScheduler(upstream: Observable<T>): Observable<T> = applySchedulers(upstream)
    @JvmStatic fun <T> applyObservableSchedulers(upstream: Observable<T>): Observable<T> = applySchedulers(upstream)
    @JvmStatic fun <T> ioToMain(upstream: Observable<T>): Observable<T> = applySchedulers(upstream)
    @JvmStatic fun <T> ioToMainThread(upstream: Observable<T>): Observable<T> = applySchedulers(upstream)
    @JvmStatic fun <T> bindTransform(upstream: Observable<T>): Observable<T> = applySchedulers(upstream)
    @JvmStatic fun <T> toSvgaFile(upstream: Observable<T>): Observable<T> = applySchedulers(upstream)
    @JvmStatic fun <T> asPaths(upstream: Observable<T>): Observable<T> = applySchedulers(upstream)
    @JvmStatic fun <T> jsonToKotlin(upstream: Observable<T>): Observable<T> = applySchedulers(upstream)

    /** Errors are logged; the stream still fails for its subscriber. */
    @JvmStatic
    fun <T> applyErrorLogIoSchedule(upstream: Observable<T>): Observable<T> =
        applySchedulers(upstream.doOnError { Log.e(TAG, "stream failed", it) })

    /** Subscribes on the io pool and leaves the observing thread as it is. */
    @JvmStatic
    fun <T> ensureIO(upstream: Observable<T>): Observable<T> = upstream.subscribeOn(Schedulers.io())

    @JvmStatic
    fun <T> observeOnMain(upstream: Observable<T>): Observable<T> = upstream.observeOn(AndroidSchedulers.mainThread())

    @JvmStatic
    fun <T> applySingleSchedulers(upstream: Single<T>): Single<T> =
        upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    @JvmStatic fun <T> composeSingle(upstream: Single<T>): Single<T> = applySingleSchedulers(upstream)
    @JvmStatic fun <T> ioToMainThreadSingle(upstream: Single<T>): Single<T> = applySingleSchedulers(upstream)

    @JvmStatic
    fun <T> observeSingleOnMain(upstream: Single<T>): Single<T> = upstream.observeOn(AndroidSchedulers.mainThread())

    /** Observable forms of the two Single helpers, for streams (such as AnimCache loads) that are Observables. */
    @JvmStatic fun <T> composeSingle(upstream: Observable<T>): Observable<T> = applySchedulers(upstream)
    @JvmStatic fun <T> observeSingleOnMain(upstream: Observable<T>): Observable<T> = observeOnMain(upstream)

    @JvmStatic
    fun <T> applyFlowableSchedulers(upstream: Flowable<T>): Flowable<T> =
        upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    @JvmStatic fun <T> transformFlowable(upstream: Flowable<T>): Flowable<T> = applyFlowableSchedulers(upstream)

    @JvmStatic
    fun <T> transformMaybe(upstream: Maybe<T>): Maybe<T> =
        upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

    // ---------------------------------------------------------------- disposables and lifecycle

    /**
     * Disposes whatever is given: a Disposable, an array or collection of them (nested too);
     * nulls and already disposed ones are skipped.
     */
    @JvmStatic
    fun dispose(target: Any?) {
        when (target) {
            null -> return
            is Disposable -> if (!target.isDisposed) target.dispose()
            is Array<*> -> target.forEach { dispose(it) }
            is Iterable<*> -> target.forEach { dispose(it) }
        }
    }

    @JvmStatic
    fun disposeAll(vararg targets: Any?) {
        targets.forEach { dispose(it) }
    }

    @JvmStatic
    fun nonNullThenDispose(disposable: Disposable?) = dispose(disposable)

    /** Disposes the subscription when the lifecycle reaches ON_DESTROY (at once if already destroyed). */
    @JvmStatic
    fun bindLifecycle(disposable: Disposable?, lifecycle: Lifecycle?): Disposable? {
        if (disposable == null || lifecycle == null) return disposable
        if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
            dispose(disposable)
            return disposable
        }
        runOnMain(Runnable {
            lifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        source.lifecycle.removeObserver(this)
                        dispose(disposable)
                    }
                }
            })
        })
        return disposable
    }

    /**
     * For a LifecycleOwner the subscription ends with its lifecycle; for any other owner it is kept
     * until unbind(owner).
     */
    @JvmStatic
    fun bindLifecycle(disposable: Disposable?, owner: Any?): Disposable? {
        if (disposable == null || owner == null) return disposable
        if (owner is LifecycleOwner) return bindLifecycle(disposable, owner.lifecycle)
        if (owner is Lifecycle) return bindLifecycle(disposable, owner)
        synchronized(ownerDisposables) {
            ownerDisposables.getOrPut(owner) { ArrayList() }.add(disposable)
        }
        return disposable
    }

    @JvmStatic
    fun disposeWith(disposable: Disposable?, owner: Any?): Disposable? = bindLifecycle(disposable, owner)

    /** Disposes the subscriptions kept for the owner by bindLifecycle. */
    @JvmStatic
    fun unbind(owner: Any?) {
        if (owner == null) return
        val list = synchronized(ownerDisposables) { ownerDisposables.remove(owner) }
        dispose(list)
    }

    @JvmStatic
    fun onFragmentDestroy(owner: Any?) = unbind(owner)

    // ---------------------------------------------------------------- threads and coroutines

    @JvmStatic
    fun runOnMain(runnable: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) runnable.run() else mainHandler.post(runnable)
    }

    @JvmStatic
    fun runOnMain(action: Action) = runOnMain(Runnable { action.run() })

    /** Runs the action on the io pool; errors are logged. */
    @JvmStatic
    fun launchTask(action: Action): Disposable =
        io.reactivex.Completable.fromAction(action).subscribeOn(Schedulers.io())
            .subscribe({}, { Log.e(TAG, "task failed", it) })

    /**
     * Runs the block in the lifecycle's scope (cancelled on destroy); a failure goes to onError.
     */
    @JvmStatic
    fun launch(lifecycle: Lifecycle, block: suspend CoroutineScope.() -> Unit, onError: (Throwable) -> Unit) {
        lifecycle.coroutineScope.launch {
            try {
                block()
            } catch (e: kotlinx.coroutines.CancellationException) {
                throw e
            } catch (e: Throwable) {
                onError(e)
            }
        }
    }

    private val viewModelScopes = WeakHashMap<Any, CoroutineScope>()

    private fun scopeOf(owner: Any): CoroutineScope {
        if (owner is LifecycleOwner) return owner.lifecycle.coroutineScope
        synchronized(viewModelScopes) {
            return viewModelScopes.getOrPut(owner) { CoroutineScope(SupervisorJob() + Dispatchers.Main) }
        }
    }

    @JvmStatic
    fun launchCoroutine(owner: Any, block: suspend CoroutineScope.() -> Unit) {
        scopeOf(owner).launch { block() }
    }

    /** Runs block on the owner's main-thread scope; its result goes to onSuccess, a failure to onError. */
    @JvmStatic
    fun <T> launchCoroutine(
        owner: Any,
        block: suspend CoroutineScope.() -> T,
        onSuccess: (T) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        scopeOf(owner).launch {
            val result = try {
                block()
            } catch (e: kotlinx.coroutines.CancellationException) {
                throw e
            } catch (e: Throwable) {
                onError(e)
                return@launch
            }
            onSuccess(result)
        }
    }

    // ---------------------------------------------------------------- database

    /** Runs the query on the open database; null when no database is open. */
    @JvmStatic
    fun <V> runInDatabase(query: DatabaseQuery<V>): V? {
        val db = try {
            AppDatabase.getInstance()
        } catch (e: IllegalStateException) {
            Log.w(TAG, "database not open", e)
            return null
        }
        return query.query(db)
    }

    /** Runs the task on the open database; does nothing when none is open. */
    @JvmStatic
    fun runInDatabase(task: DatabaseTask) {
        val db = try {
            AppDatabase.getInstance()
        } catch (e: IllegalStateException) {
            Log.w(TAG, "database not open", e)
            return
        }
        task.execute(db)
    }

    @JvmStatic fun <V> runQuery(query: DatabaseQuery<V>): V? = runInDatabase(query)
    @JvmStatic fun <V> executeQuery(query: DatabaseQuery<V>): V? = runInDatabase(query)
    @JvmStatic fun <V> queryDatabase(query: DatabaseQuery<V>): V? = runInDatabase(query)
    @JvmStatic fun <V> query(query: DatabaseQuery<V>): V? = runInDatabase(query)
    @JvmStatic fun <V> runQueryList(query: DatabaseQuery<V>): V? = runInDatabase(query)
    @JvmStatic fun runTask(task: DatabaseTask) = runInDatabase(task)

    /**
     * Runs the task on that user's database; does nothing when the open database belongs to
     * someone else or none is open.
     */
    @JvmStatic
    fun runTaskForUser(uid: String?, task: DatabaseTask) {
        val db = try {
            AppDatabase.getDatabase(uid)
        } catch (e: IllegalStateException) {
            Log.w(TAG, "database of $uid not open", e)
            return
        }
        task.execute(db)
    }

    @JvmStatic fun runInUserDatabase(uid: String?, task: DatabaseTask) = runTaskForUser(uid, task)
}
