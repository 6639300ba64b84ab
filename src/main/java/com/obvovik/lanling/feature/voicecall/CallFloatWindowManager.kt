/*
 * Shows a small floating call indicator for an activity during a voice call, with a status label
 * while waiting and a minutes:seconds timer once the call connects. When the overlay permission is
 * granted, it builds a system-wide FloatWindow tagged with the activity's class name; otherwise it
 * attaches a FloatingMagnetView inside the activity. Both paths inflate the same layout through
 * createFloatView, which records a holder in activityViews under the key that the permission state
 * selects, and getViewHolder reads it back by the same rule. The shared timerDisposable is
 * replaced on every show and disposed by dismiss, so at most one timer runs at a time.
 */
package com.obvovik.lanling.feature.voicecall

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView
import app.core.ToastHelper
import app.voicecall.floatwindow.FloatWindowClickHandler
import com.imuxuan.floatingview.FloatingView
import app.util.ViewUtils
import com.imuxuan.floatingview.FloatingMagnetView
import com.bellenor.coudui.R
import com.yhao.floatwindow.FloatWindow
import com.yhao.floatwindow.MoveType
import com.yhao.floatwindow.PermissionListener
import com.yhao.floatwindow.PermissionUtil
import com.yhao.floatwindow.Screen
import com.yhao.floatwindow.ViewStateListener
import app.display.DensityUtils
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit

class CallFloatWindowManager private constructor() {
    private val viewKey = "view"
    private val windowKey = "window"
    /**
     * Per activity class name, a single-entry map from windowKey or viewKey to the views of the
     * float view created last. Each createFloatView call replaces the whole map, and dismiss
     * stores null instead of removing the entry.
     */
    private val activityViews = LinkedHashMap<String, Map<String, FloatViewHolder>?>()
    /**
     * Subscription of the one-second call timer; it is disposed at the start of every show and in
     * dismiss.
     */
    var timerDisposable: Disposable? = null

    companion object {
        /** Same as [instance], for callers that write `CallFloatWindowManager.getInstance()`. */
        @JvmStatic
        fun getInstance(): CallFloatWindowManager = instance

        @get:JvmName("instanceLazy")
        val instance by lazy { CallFloatWindowManager() }

        val TAG = CallFloatWindowManager::class.java.simpleName

        private val permissionCallback = object : PermissionListener {
            override fun onSuccess() {

            }

            // Shows a toast telling the user that the overlay permission was refused, so the voice
            // float window cannot be used. A granted permission needs no action.
            override fun onFail() {
                ToastHelper.getInstance().showToast("悬浮窗权限获取失败，将无法使用语音悬浮窗", true)
            }
        }

        /**
         * Every callback is empty, so window state changes reported to the builder are ignored.
         */
        private val floatWindowListener = object : ViewStateListener {
            override fun onDismiss() {

            }

            override fun onPositionUpdate(x: Int, y: Int) {

            }

            override fun onHide() {

            }

            override fun onShow() {

            }

            override fun onMoveAnimStart() {

            }

            override fun onMoveAnimEnd() {

            }

            override fun onBackToDesktop() {

            }
        }
    }

    /**
     * Keys both activityViews and the FloatWindow tag, so two instances of the same activity class
     * share one entry and one window.
     */
    private fun getActivityName(activity: Activity): String {
        return activity.javaClass.simpleName
    }

    class FloatViewHolder {
        val floatView: View
        val timeView: TextView
        val statusView: TextView

        constructor(floatView: View, timeView: TextView, statusView: TextView) {
            this.floatView = floatView
            this.timeView = timeView
            this.statusView = statusView
        }
    }

    /**
     * Inflates with the context from ViewUtils and no parent, so the view can go into either a
     * system window or the magnet view. The time and status TextViews are kept in a holder so
     * later updates need no lookups.
     */
    private fun createFloatView(activity: Activity, key: String): View {
        // 创建悬浮View
        val inflater = LayoutInflater.from(ViewUtils.getContext())
        val view = inflater.inflate(R.layout.view_chat_call_float_window, null, false)
        val timeTextView = view.findViewById<TextView>(R.id.chat_call_float_window_time)
        val contentTextView = view.findViewById<TextView>(R.id.chat_call_float_window_status)
        contentTextView.text = "等待接通" // 使用默认文案设置内容

        val views = LinkedHashMap<String, FloatViewHolder>()
        views.put(key, FloatViewHolder(view, timeTextView, contentTextView))
        // Replaces any earlier map for this activity, so only the holder created last stays
        // reachable. The return value of put is discarded, and the inflated view is returned.
        return activityViews.put(getActivityName(activity), views).let { view }
    }

    /**
     * A duration of -1 means still waiting for an answer, so the status text is shown. Otherwise
     * it is the call chronometer's base (elapsedRealtime), and a one-second timer shows the time
     * since then.
     */
    fun show(activity: Activity, duration: Long, chatting: Boolean) {
        // Stops any timer left from an earlier call, so a new call base or a switch back to
        // waiting does not leave an old timer writing to the views.
        ViewUtils.dispose(timerDisposable)

        // 创建FloatWindow
        val tag = getActivityName(activity)
        // The FloatWindow is built only once per activity tag; later calls reuse it until dismiss
        // destroys it.
        if (FloatWindow.get(tag) == null) {
            val view = createFloatView(activity, windowKey)
            // Looked up by the current permission state, so the holder, and with it the click
            // listener, is found only when the permission is granted and the windowKey entry just
            // stored matches.
            val holder = getViewHolder(activity, PermissionUtil.hasPermission(ViewUtils.getContext()))

            holder?.floatView?.let { floatView ->
                ViewUtils.setOnClickListener(floatView) {
                    // Tapping the window brings the activity back. NEW_TASK is required to start
                    // an activity from a non-activity context, and CLEAR_TOP drops any activities
                    // above an existing instance.
                    val mainIntent = Intent(ViewUtils.getContext(), activity.javaClass)
                    mainIntent.addFlags(
                        Intent.FLAG_ACTIVITY_NEW_TASK or
                                Intent.FLAG_ACTIVITY_CLEAR_TOP
                    )
                    ViewUtils.getContext().startActivity(mainIntent)
                }
            }

            // create float window
            val margin = 24
            val interpolator = AccelerateDecelerateInterpolator()
            // The window is 64 by 72 dp and is placed at 80% of the screen width and 30% of its
            // height. It slides with a margin of 24 over a 200 ms eased animation and is also
            // shown outside the app.
            FloatWindow.with(ViewUtils.getContext().applicationContext)
                .setTag(tag)
                .setView(view)
                .setWidth(DensityUtils.dpToPx(64f))
                .setHeight(DensityUtils.dpToPx(72f))
                .setX(Screen.width, 0.8f)
                .setY(Screen.height, 0.3f)
                .setMoveType(MoveType.slide, margin, margin)
                .setMoveStyle(200, interpolator)
                .setViewStateListener(floatWindowListener)
                .setPermissionListener(permissionCallback)
                .setDesktopShow(true)
                .build()
        }

        // Nothing is shown when chatting is false; at most the window may already have been built
        // above.
        if (chatting) {
            // With the overlay permission, the system window is used and any in-activity magnet
            // view is removed, so only one indicator is on screen.
            if (PermissionUtil.hasPermission(ViewUtils.getContext())) {
                FloatingView.get().remove()

                FloatWindow.get(tag)?.show()
            } else {
                // Without the permission, a new float view is inflated under viewKey on every
                // call, replacing the stored holder. It is wrapped in a magnet view with the same
                // size and position as the window and attached to the activity.
                val view = createFloatView(activity, viewKey)

                val magnetView = FloatingMagnetView(ViewUtils.getContext()).apply {
                    layoutParams =
                        ViewGroup.MarginLayoutParams(ViewUtils.dpToPx(64).toInt(), ViewUtils.dpToPx(72).toInt())
                    x = DensityUtils.screenWidth * 0.8f
                    y = DensityUtils.screenHeight * 0.3f
                    setMagnetViewListener(FloatWindowClickHandler(activity))
                    addView(view)
                }

                FloatingView.get().let {
                    it.customView(magnetView)
                    it.attach(activity)
                }
            }

            val overlayPermissionGranted = PermissionUtil.hasPermission(activity)
            // A value of -1 marks a call that has not been answered yet; any other value is the
            // elapsedRealtime base of the call.
            val waitStatus = duration == -1L

            // 等待接通时显示状态文案
            getViewHolder(activity, overlayPermissionGranted)?.statusView?.visibility =
                if (waitStatus) View.VISIBLE else View.GONE

            // 显示通话时长
            getViewHolder(activity, overlayPermissionGranted)?.timeView?.visibility =
                if (waitStatus) View.GONE else View.VISIBLE

            // 非通话状态隐藏
            if (!chatting!!) {
                getViewHolder(activity, overlayPermissionGranted)?.timeView?.visibility = View.INVISIBLE
            }

            // 启动通话计时器
            getViewHolder(activity, overlayPermissionGranted)?.timeView?.let {
                // Only a connected call runs the timer. The interval has zero delay, so it fires
                // at once and then every second, on the schedulers that ViewUtils.applyScheduler
                // sets.
                if (!waitStatus) {
                    ViewUtils.dispose(timerDisposable)
                    timerDisposable = Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                        .compose(ViewUtils::applyScheduler)
                        .subscribe(object : Consumer<Long> {
                            override fun accept(t: Long) {
                                // Elapsed seconds since the base, reduced to minutes and seconds
                                // within the hour. For example, 3725000 ms elapsed gives 3725 s,
                                // which is 125 after % 3600, so minute is 2 and second is 5, shown
                                // as 02:05. Whole hours are dropped.
                                var duration = (SystemClock.elapsedRealtime() - duration) / 1000

                                duration %= 3600
                                val minute = duration / 60

                                duration %= 60
                                val second = duration

                                val timeText = String.format("%02d:%02d", minute, second)
                                (getViewHolder(activity, overlayPermissionGranted)?.timeView)?.text = timeText
                            }
                        })
                }
            }
        }
    }

    /**
     * The holder must be read before the activity's entry is cleared, because getViewHolder
     * returns null afterwards and the click listener could then not be detached.
     */
    fun dismiss(activity: Activity) {
        val tag = getActivityName(activity)

        // 取消点击事件注册
        val holder = getViewHolder(activity, PermissionUtil.hasPermission(ViewUtils.getContext()))
        holder?.floatView?.setOnClickListener(null)

        // 清理悬浮View
        activityViews.put(tag, null)

        // 清理FloatWindow
        FloatWindow.destroy(tag)

        // Stops the timer no matter which activity started it, since timerDisposable is shared by
        // all of them. The magnet view is removed as well.
        ViewUtils.dispose(timerDisposable)

        // 隐藏磁吸效果
        FloatingView.get().remove()
    }

    /**
     * The activity must be non-null. Returns null when no map exists for the activity, when
     * dismiss has stored null, or when the key for the given permission state is not the one
     * created last.
     */
    fun getViewHolder(activity: Activity?, overlayPermissionGranted: Boolean): FloatViewHolder? {
        return activityViews[getActivityName(activity!!)]?.let {
            it[if (overlayPermissionGranted) windowKey else viewKey]
        }
    }
}
