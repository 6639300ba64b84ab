/*
 * Shows and removes a draggable floating window during a call. It holds the user's avatar and,
 * when a start time is given, a per-second call timer. showFloatWindow inflates the window and
 * stores its views under the activity's simple class name. It registers the window with the shared
 * FloatingView, binds the avatar and starts the timer. findViews lets the timer consumer reach
 * those views. show re-adds the window later. removeFloatWindow stops the timer and takes the
 * window off screen. removeActivityFloatWindow also forgets the activity's views, so later show
 * calls do nothing.
 */
package com.obvovik.lanling.feature.lorsafen

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.util.ViewUtils
import app.display.DensityUtils
import app.image.AvatarBinder
import app.lorsafen.ui.CallTimerConsumer
import app.lorsafen.ui.ReturnToCallClickListener
import com.imuxuan.floatingview.FloatingMagnetView
import com.imuxuan.floatingview.FloatingView
import com.obvovik.base.model.User
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.bellenor.coudui.R
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class VoiceCallFloatWindowManager {

    /**
     * This is the inner map key under which showFloatWindow stores the views.
     */
    private val viewKey = "view"
    /**
     * This key is only read, by findViews when isWindow is true.
     */
    private val windowKey = "window"
    companion object {
        @JvmField
        val TAG: String = VoiceCallFloatWindowManager::class.java.simpleName

        /**
         * Kotlin's default lazy is synchronized, so getInstance creates at most one shared
         * instance.
         */
        private val instanceLazy = lazy {
            VoiceCallFloatWindowManager()
        }

        @JvmStatic
        fun getInstance(): VoiceCallFloatWindowManager {
            return instanceLazy.value
        }
    }

    /**
     * This is the running per-second timer subscription. It is disposed before every new show and
     * on removal.
     */
    private var countdownDisposable: Disposable? = null

    /**
     * The map is keyed by activity simple class name. A value becomes null after
     * removeActivityFloatWindow, and two activity classes with the same simple name share one
     * entry.
     */
    private val activityViews: MutableMap<String, Map<String, FloatWindowViews>?> = mutableMapOf()

    /**
     * Any earlier timer is disposed first, even when showFloat is false, so a hidden window never
     * keeps ticking.
     */
    fun showFloatWindow(activity: Activity, startTime: Long, showFloat: Boolean, user: User?) {
        ViewUtils.dispose(countdownDisposable)
        if (!showFloat) {
            return
        }

        val viewMapKey = viewKey
        // The view is inflated with the app context and no parent, since it is attached to the
        // magnet view below.
        val floatView = LayoutInflater.from(ViewUtils.getAppContext()).inflate(
            R.layout.voice_match_float_window_view,
            null,
            false
        )
        val draweeView =
            floatView.findViewById<UserAvatarDraweeView>(R.id.voice_match_float_window_drawee_view)
        val timeView = floatView.findViewById<TextView>(R.id.voice_match_float_window_status)
        val viewMap = mutableMapOf<String, FloatWindowViews>()
        viewMap[viewMapKey] = FloatWindowViews(
            floatView,
            timeView,
            draweeView
        )
        // This replaces any views stored earlier for the same activity class.
        activityViews[activity.javaClass.simpleName] = viewMap

        // The window starts at 80% of the screen width and 30% of the height, for example x = 864
        // and y = 576 on a 1080 × 1920 screen.
        val magnetView: FloatingMagnetView = FloatingMagnetView(ViewUtils.getAppContext()).apply {
            layoutParams =
                ViewGroup.MarginLayoutParams(
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                    ViewGroup.MarginLayoutParams.WRAP_CONTENT
                )
            x = DensityUtils.screenWidth * 0.8f
            y = DensityUtils.screenHeight * 0.3f
            // Tapping the window goes through ReturnToCallClickListener with this activity.
            setMagnetViewListener(ReturnToCallClickListener(activity))
            addView(floatView)
        }
        val floatingView = FloatingView.get()
        // The magnet view replaces whatever FloatingView held before; show and removeFloatWindow
        // act on this field.
        floatingView.mEnFloatingView = magnetView
        floatingView.add()

        // A start time of -1 means no call timer is shown
        val isCallWindow = startTime == -1L
        // This reads back the "view" entry stored just above, so it is found here.
        val views = findViews(activity, false)
        views?.also { v ->
            user?.let {
                // The avatar is bound at size 40 as a circle only when a user is given; otherwise
                // the layout's default stays.
                AvatarBinder.bindWithDefaults(
                    v.draweeView, it, 40, circle = true
                )
            }
            if (!isCallWindow) {
                ViewUtils.dispose(countdownDisposable)
                // The first tick fires with no delay, then one arrives every 1000 ms on the
                // schedulers set by applySchedulers. CallTimerConsumer gets this manager and the
                // start time.
                countdownDisposable = Observable.interval(0, 1000, TimeUnit.MILLISECONDS)
                    .compose { ViewUtils.applySchedulers(it) }
                    .subscribe(
                        CallTimerConsumer(
                            this,
                            startTime,
                            activity,
                            false
                        )
                    )
            }
        }
    }

    /**
     * Puts the floating window built for this activity back on screen; nothing happens when none
     * was built (or it was removed for the activity).
     */
    fun show(activity: Activity) {
        // Both the activity's stored views and a registered magnet view are needed. What gets
        // re-added is the magnet view set by the latest showFloatWindow call.
        if (findViews(activity, false) != null && FloatingView.get().mEnFloatingView != null) {
            FloatingView.get().add()
        }
    }

    /**
     * This stops the timer, clears the magnet view's click listener and takes the window off
     * screen. It leaves the stored views and the FloatingView's view reference in place.
     */
    fun removeFloatWindow() {
        ViewUtils.dispose(countdownDisposable)
        countdownDisposable = null
        FloatingView.get().mEnFloatingView?.setMagnetViewListener(null)
        FloatingView.get().remove()
    }

    fun removeActivityFloatWindow(activity: Activity) {
        removeFloatWindow()
        // Nulling the entry makes findViews return null for this activity, so show will not re-add
        // the window.
        activityViews[activity.javaClass.simpleName] = null
    }

    /**
     * With isWindow true it looks up the "window" key, but showFloatWindow stores views only under
     * "view". It returns null when the activity has no entry or its entry was cleared.
     */
    fun findViews(activity: Activity, isWindow: Boolean): FloatWindowViews? {
        return activityViews[activity.javaClass.simpleName]?.let {
            val key = if (isWindow) windowKey else viewKey
            it[key]
        }
    }

    /**
     * This holds the inflated window, its status text used for the timer, and the avatar view.
     */
    class FloatWindowViews constructor(
        val floatView: View,
        val timeView: TextView,
        val draweeView: UserAvatarDraweeView
    ) {

    }

}
