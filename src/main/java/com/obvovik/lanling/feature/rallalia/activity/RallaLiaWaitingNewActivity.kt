/*
 * Waiting screen for a match. On creation it inflates the waiting layout into a DualFrameBinding,
 * darkens the status bar, sets up the toolbar with a blank title and binds WaitingEventHandler to
 * the event bus. It then enqueues a request that expects a NewRallaLiaEvent. dispatchMatch takes
 * call params and either opens the call screen or posts a call notification. On destroy it logs
 * the wait time and requests exit from matching with the shared requestTag.
 */
package com.obvovik.lanling.feature.rallalia.activity

import android.os.Bundle
import android.os.PowerManager
import android.os.SystemClock
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import app.base.sheet.ToolbarActivity
import app.databinding.DualFrameBinding
import app.font.ApiUrls
import app.rallalia.notify.RallaLiaNotifier
import app.rallalia.request.RallaLiaRequests
import app.rallalia.stats.RallaLiaLogger
import app.rallalia.ui.waiting.WaitingEventHandler
import app.rallalia.ui.waiting.WaitingNavListener
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.rallalia.NewRallaLiaEvent
import com.obvovik.lanling.router.Router
import com.obvovik.lib_av.datamodel.CallParams
import com.bellenor.coudui.R
import visibility.ActivityVisibilityTracker as AppActivityLifecycleCallbacks

class RallaLiaWaitingNewActivity : ToolbarActivity() {
    private var count : Int = 0
    /**
     * Captured at construction with elapsedRealtime, which keeps counting in deep sleep and
     * ignores wall-clock changes, so the logged wait cannot go negative.
     */
    private val waitStartTime: Long = SystemClock.elapsedRealtime()
    /**
     * Lazy, so inflation happens on first access in onCreateSafelyAfterAppFinishInit. Each
     * required child is checked, and a missing one throws a NullPointerException naming it.
     */
    private val viewBinding: DualFrameBinding by lazy {
        val parentView = layoutInflater.inflate(R.layout.video_match_waiting_new_activity, null, false)
        val frameContainer = parentView.findViewById<FrameLayout>(R.id.frame_container)
            ?: throw NullPointerException("Missing required view with ID: frameContainer")
        val layoutProgressBar = parentView.findViewById<FrameLayout>(R.id.layout_progress_bar)
            ?: throw NullPointerException("Missing required view with ID: layoutProgressBar")
        // The root is cast to ConstraintLayout, so the layout's root must be one or a
        // ClassCastException follows.
        return@lazy DualFrameBinding(
            parentView as ConstraintLayout, frameContainer,
            layoutProgressBar)

    }


    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setContentView(viewBinding.root)
        setDarkStatusBar()
        initToolbar()
        title = ""

        mToolBar?.setNavigationOnClickListener(WaitingNavListener(this))
        AppEventBus.bindContainerAndHandler(this, WaitingEventHandler(this))

        sendRallaLiaRequest()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The duration passed is the waiting time in seconds since this activity was created.
        RallaLiaLogger.logExitRequest((SystemClock.elapsedRealtime() - waitStartTime) / 1000, "exit")
        RallaLiaRequests.requestExitMatch(requestTag)
    }

    companion object {
        /**
         * One lazily created Any is shared by every instance, so the exit request uses the same
         * tag as the match request.
         */
        @JvmStatic
        val requestTag: Any by lazy { Any() }

        @JvmStatic
        fun dispatchMatch(rallaLiaWaitingNewActivity: RallaLiaWaitingNewActivity, v: CallParams) {
            val pm = rallaLiaWaitingNewActivity.getSystemService(POWER_SERVICE) as PowerManager
            // The call screen opens directly only when the device is interactive and the app is
            // visible; with the screen off or the app in the background, a notification is shown
            // instead.
            if (pm.isInteractive && AppActivityLifecycleCallbacks.getInstance().isVisible) {
                rallaLiaWaitingNewActivity.openRallaLia(v, false)
            } else {
                RallaLiaNotifier.showCallNotification(v, false, true)
            }
        }
    }

    private fun sendRallaLiaRequest() {
        val request = JsonEventRequest(
            requestTag,
            NewRallaLiaEvent::class.java
        )
        request.requestData.requestUrl = ApiUrls.D7
        request.enqueue()
    }

    fun openRallaLia(callParams: CallParams, agoraTurnType: Boolean) {
        // A missing pay_mode extra becomes "unknown" and a missing av_match_type becomes an empty
        // string, so the router always receives non-null strings.
        val payMode = intent.getStringExtra("pay_mode") ?: "unknown"
        var match_type = intent.getStringExtra("av_match_type")
        if(match_type == null){
            match_type = ""
        }
        Router.getInstance().openRallaLiaCall(this,
            callParams,
            agoraTurnType, payMode,match_type)
    }
}
