/*
 * Runs the waiting screen shown while the user asks the server for a match. One second after start
 * a timer sends the apply request, and a second timer rotates the subtitle every three seconds. If
 * the apply response carries usable call params, the call screen opens at once. Otherwise the
 * screen enters a queued state: it polls the rank every 5 seconds, checks queue membership every
 * 30 seconds, and exits after 5 minutes. All responses come back as event-bus events matched by
 * requestTag, and mMatchStatus records how far the flow got so onDestroy can log or send an exit
 * request.
 */
package com.obvovik.lanling.feature.rallalia.activity

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.media.MediaPlayer
import android.os.Bundle
import android.os.PowerManager
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.annotation.Keep
import app.core.ToastHelper
import app.ui.common.UserData
import app.rallalia.notify.RallaLiaNotifier
import app.rallalia.request.RallaLiaRequests
import app.rallalia.stats.RallaLiaLogger
import app.image.AvatarBinder
import app.font.ApiUrls
import app.base.sheet.BaseDialogFragment
import app.base.sheet.ToolbarActivity
import app.util.addParam
import app.util.send as addToQueue
import app.util.appContext
import app.util.bindLifecycle as bindContainer
import app.util.clickWithTrigger
import app.util.createEvent as makeEvent
import com.obvovik.base.app.App
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.ErrorMessageEvent
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.event.rallalia.RallaLiaApplyMatchEvent
import com.obvovik.lanling.event.rallalia.RallaLiaCurrentRankEvent
import com.obvovik.lanling.event.rallalia.RallaLiaExitMatchEvent
import com.obvovik.lanling.event.rallalia.RallaLiaIsInQueueEvent
import com.obvovik.lanling.event.rallalia.RallaLiaReceiveEvent
import com.obvovik.lanling.router.Router
import com.airbnb.lottie.LottieAnimationView
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lib_av.AudioStateManager
import com.obvovik.lib_av.datamodel.CallParams
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import visibility.ActivityVisibilityTracker as AppActivityLifecycleCallbacks
import java.util.concurrent.TimeUnit

@Keep
class RallaLiaWaitingActivity : ToolbarActivity(), BaseDialogFragment.DismissListener {
    /**
     * Identity object attached to every request here; each handler except the receive one drops
     * events carrying another tag.
     */
    private val requestTag = Any()
    private var mMainTaskTopActivity: Activity? = null

    /**
     * Stays 0 until the server puts the user in the queue, so an exit before that reports a
     * duration of 0.
     */
    private var mWaitStartTime = 0L
    /**
     * Set on every successful apply response, valid call params or not; logMatchExit measures from
     * here.
     */
    private var matchAppliedStartTime = 0L
    /**
     * Flips to true when the one-second start timer fires, just before the apply request is sent.
     */
    private var matchStartDelayPassed = false

    /**
     * Only 0 and 1 cause work in onDestroy; 2 and 3 are set right before finishAndRemoveTask, so
     * nothing more is logged or sent.
     */
    private var mMatchStatus = 0      // 0：未匹配  1：匹配中  2：匹配成功  3：用户退出匹配
    /**
     * Non-null only between playRingtone and closeRingtone.
     */
    private var mRingtoneMediaPlayer: MediaPlayer? = null
    /**
     * The two polling subscriptions are kept in fields so dispose() can stop them when the apply
     * request fails or on destroy; the one-shot timers are bound to the lifecycle instead.
     */
    private var mRankDisposable: Disposable? = null
    private var mIsInQueueDisposable: Disposable? = null
    private var mSubtitleIndex = 0


    /**
     * One Consumer serves both timers: kind 0 sends the apply request, and any other kind advances
     * the subtitle. target must be this activity, since both branches cast it.
     */
    private class MatchTimerConsumer(private val kind: Int, private val target: Any) : Consumer<Long> {
        override fun accept(t: Long) {
            when (kind) {
                0 -> {
                    val activity = target as RallaLiaWaitingActivity
                    activity.matchStartDelayPassed = true
                    activity.logEventForRequestStart()
                    val request = JsonEventRequest(activity.requestTag, RallaLiaApplyMatchEvent::class.java)
                    // Asks for the event to be posted on failure too, which is the case the apply
                    // handler's isFailed branch handles.
                    request.setPostEventWhenFail(true)
                    request.requestData.requestUrl = ApiUrls.VIDEO_MATCH_APPLY_URL
                    request.enqueue()
                }
                else -> {
                    val activity = target as RallaLiaWaitingActivity
                    // Wraps with subtitleCount. Because the interval fires at 0 s, the first text
                    // shown is index 1, then 2 at 3 s, then 0 at 6 s.
                    activity.mSubtitleIndex = (activity.mSubtitleIndex + 1) % subtitleCount
                    // Gender is read on every tick, so the map can change between ticks.
                    val mapOfSubtitles = if (UserData.getInstance().user.isMale) maleSubtitleMap else femaleSubtitleMap
                    // A missing key yields null and leaves the current text unchanged.
                    val subtitleResId = mapOfSubtitles[activity.mSubtitleIndex]
                    subtitleResId?.let { activity.findViewById<TextView>(R.id.subtitle).setText(it) }
                }
            }
        }
    }

    companion object {
        /**
         * Keys must cover 0 until subtitleCount - 1, or some ticks show no new text.
         */
        val maleSubtitleMap = linkedMapOf<Int, Int>(
                0 to R.string.voice_match_waiting_male_subtitle_0,
                1 to R.string.voice_match_waiting_male_subtitle_1,
                2 to R.string.voice_match_waiting_male_subtitle_2)

        val femaleSubtitleMap = linkedMapOf<Int, Int>(
                0 to R.string.voice_match_waiting_female_subtitle_0,
                1 to R.string.voice_match_waiting_female_subtitle_1,
                2 to R.string.voice_match_waiting_female_subtitle_2)

        const val subtitleCount = 3
    }

    //region activity lifecycle management
    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        // The layout must be set before initBind and initData look up views.
        setContentView(R.layout.video_match_waiting_activity)

        setDarkStatusBar()
        initBind()
        // Handlers are registered before initData starts the timer that sends the apply request.
        initEvent()
        initData()
    }

    override fun onResumeSafelyAfterAppFinishInit(isFirstTimeResume: Boolean) {
        super.onResumeSafelyAfterAppFinishInit(isFirstTimeResume)
        mMainTaskTopActivity = App.getInstance().globalTopActivity
        // Paired with closeRingtone in onPause, so the ringtone plays only while the screen is
        // resumed.
        playRingtone()
    }

    override fun onPause() {
        super.onPause()
        closeRingtone()
    }

    override fun onDestroy() {
        super.onDestroy()
        dispose()
        // Uses mMatchStatus: a user still queued (1) gets an exit request tagged "kill_app".
        logEventForExitBeforeMatch()
    }
    //endregion

    override fun onDismiss() {
        // Dismissing a dialog that reports to this listener closes the whole task.
        finishAndRemoveTask()
    }

    override fun onBackPressed() {
        // The back key is ignored; leaving goes through the back button
    }

    private fun initBind() {
        findViewById<Button>(R.id.back).clickWithTrigger {
            // Disabled so repeated taps send no duplicate exit requests; only an ErrorMessageEvent
            // with this tag enables it again.
            findViewById<Button>(R.id.back).isEnabled = false
            exit("back")
        }
        // Loop the ripple animation back before it reaches its last frame
        val handler = ValueAnimator.AnimatorUpdateListener {
            val value = it.animatedValue as Float
            // An animated value of 0.9995 gives 99.95 ≥ 99.92, so progress jumps back to 0.0197
            // and the end frames never show.
            if ((value * 100) >= 99.92f) findViewById<LottieAnimationView>(R.id.ripple).progress = 0.0197f
        }
        findViewById<LottieAnimationView>(R.id.ripple).addAnimatorUpdateListener(handler)
    }

    private fun exit(reason: String) {
        // Logged before the request, with the time spent queued.
        logEventForExitRequestStart(reason)
        RallaLiaRequests.requestExitMatch(requestTag)
    }

    private fun initEvent() {
        AppEventBus.bindContainerAndHandler(this, object : SimpleEventHandler() {
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: ErrorMessageEvent) {
                if (event.isNotFromThisRequestTag(requestTag)) return
                // A failed request with this tag lets the user press back again.
                findViewById<Button>(R.id.back).isEnabled = true
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: RallaLiaExitMatchEvent) {
                if (event.isNotFromThisRequestTag(requestTag)) return
                if (event.isFailed) {
                    logEventForExitRequestFailure()
                } else {
                    // Status 3 makes onDestroy skip its exit logic.
                    mMatchStatus = 3
                    logEventForExitRequestSuccess()
                    finishAndRemoveTask()
                }
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: RallaLiaApplyMatchEvent) {
                if (event.isNotFromThisRequestTag(requestTag)) return
                if (event.isFailed) {
                    // Stops the polling subscriptions; the screen stays open with the subtitle
                    // timer running.
                    dispose()
                } else {
                    matchAppliedStartTime = System.currentTimeMillis()
                    // Invalid params mean no partner yet, so the user waits in the queue; valid
                    // params mean a match was found at once.
                    if (event.callParams.isInvalid()) {
                        mWaitStartTime = System.currentTimeMillis()
                        mMatchStatus = 1
                        waitingMatch()
                    } else {
                        // The ringtone is stopped before leaving, and status 2 keeps onDestroy
                        // from sending an exit request.
                        closeRingtone()
                        mMatchStatus = 2
                        finishAndRemoveTask()

                        val payMode = intent.getStringExtra("pay_mode") ?: "unknown"
                        val type = intent.getStringExtra("av_match_type") ?: ""
                        // Passes true here, while processCall passes false for a call that arrives
                        // later through RallaLiaReceiveEvent.
                        Router.getInstance().openRallaLiaCall(this@RallaLiaWaitingActivity,
                                event.callParams, true, payMode, type)
                    }
                }
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: RallaLiaCurrentRankEvent) {
                if (event.isNotFromThisRequestTag(requestTag)) return
                // The server's rank result is formatted into the string resource and shown only
                // after the first response.
                findViewById<TextView>(R.id.rank_desc).text = getString(R.string.video_match_waiting_rank_desc, event.result.toString())
                findViewById<TextView>(R.id.rank_desc).visibility = View.VISIBLE
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: RallaLiaIsInQueueEvent) {
                if (event.isNotFromThisRequestTag(requestTag)) return

                // Leaving this way keeps mMatchStatus at 1, so onDestroy still sends
                // exit("kill_app").
                if (!event.isInQueue) finishAndRemoveTask()
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: RallaLiaReceiveEvent) {
                // No tag check here, so any RallaLiaReceiveEvent posted to the bus ends the wait.
                processCall(event.callParams)
                mMatchStatus = 2
                finishAndRemoveTask()
            }
        })
    }

    private fun processCall(callParams: CallParams) {
        val isScreenOn = (appContext().getSystemService(Context.POWER_SERVICE) as PowerManager).isInteractive
        // If the screen is off or the tracker reports the app as not visible, a notification is
        // shown instead of opening the call screen.
        if (!isScreenOn || !AppActivityLifecycleCallbacks.getInstance().isVisible) {
            RallaLiaNotifier.showCallNotification(callParams, false, true)
        } else {
            val payMode = intent.getStringExtra("pay_mode") ?: "unknown"
            val type = intent.getStringExtra("av_match_type") ?: ""
            Router.getInstance().openRallaLiaCall(this, callParams, false, payMode, type)
        }
    }

    private fun initData() {
        // When voice is already in use, the screen closes before logging or starting timers;
        // status stays 0, so onDestroy logs an exit before match.
        if (AudioStateManager.isVoiceAvailable()) {
            ToastHelper.getInstance().showToast(R.string.call_is_calling_toast)
            finish()
            return
        }
        logEventForEnter()
        AvatarBinder.bindWithDefaults(findViewById<UserAvatarDraweeView>(R.id.avatar),
                UserData.getInstance().user,
                96,
                borderWidth = 2,
                borderColor = R.color.user_info_avatar_border)
        // The one-shot start timer (kind 0) and the 3-second subtitle interval (kind 1) are bound
        // to the activity rather than stored in fields.
        Observable.timer(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MatchTimerConsumer(0, this)).bindContainer(this)
        Observable.interval(0, 3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MatchTimerConsumer(1, this)).bindContainer(this)
    }

    private fun waitingMatch() {
        // Called after a successful apply response with invalid params; each call starts new
        // subscriptions and stores them in the fields.
        checkIsInQueue()
        startQuitTimer()
        startRankTimer()
    }

    private fun startRankTimer() {
        // Fires at 0 s and then every 5 s until dispose() runs.
        mRankDisposable = Observable.interval(0, 5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    JsonEventRequest(requestTag, RallaLiaCurrentRankEvent::class.java).apply {
                        requestData.requestUrl = ApiUrls.VIDEO_MATCH_RANK_URL
                    }.enqueue()
                }
    }

    private fun startQuitTimer() {
        // Five minutes after entering the queue, this sends a "timeout" exit and shows a toast; it
        // is bound to the lifecycle, so dispose() does not cancel it.
        Observable.timer(5, TimeUnit.MINUTES)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    exit("timeout")

                    ToastHelper.getInstance().showToast(R.string.voice_match_waiting_timeout_toast)
                }.bindContainer(this)
    }

    private fun checkIsInQueue() {
        // The first queue check runs 30 s after queuing, not immediately.
        mIsInQueueDisposable = Observable.interval(30, 30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    JsonEventRequest(requestTag, RallaLiaIsInQueueEvent::class.java).apply {
                        requestData.requestUrl = ApiUrls.VIDEO_MATCH_IN_QUEUE_URL
                    }.enqueue()
                }
    }

    private fun logEventForEnter() {
        val from = intent.getStringExtra("from") ?: ""
        val payMode = intent.getStringExtra("pay_mode") ?: "unknown"
        val type = intent.getStringExtra("av_match_type") ?: ""

        makeEvent("video_match_waiting_enter").apply {
            addParam("from", from)
            addParam("mode", payMode)
            addParam("oder_type", type)
        }.addToQueue()
    }

    private fun logEventForRequestStart() {
        makeEvent("video_match_request_start").addToQueue()
    }

    private fun logEventForExitRequestStart(reason: String) {
        // For example, 125,400 ms after queuing this gives 125 seconds after the integer division
        // below; before queuing it is 0.
        val duration = if (mWaitStartTime == 0L) 0L else System.currentTimeMillis() - mWaitStartTime
        RallaLiaLogger.logExitRequest(duration / 1000, reason)
    }

    private fun logEventForExitRequestFailure() {
        makeEvent("video_match_exit_request_failure").addToQueue()
    }

    private fun logEventForExitRequestSuccess() {
        makeEvent("video_match_exit_request_success").addToQueue()
    }

    private fun logMatchExit() {
        // Before the start timer fires, only an exit-before-match event is logged; afterwards the
        // seconds since the apply response go to the logger.
        if (!matchStartDelayPassed) {
            makeEvent("video_match_exit_before_match").addToQueue()
        } else {
            var duration = System.currentTimeMillis() - matchAppliedStartTime
            duration /= 1000
            RallaLiaLogger.logExitRequest(duration, "back")
        }
    }

    private fun logEventForExitBeforeMatch() {
        // Status 2 and 3 fall through with no action.
        when (mMatchStatus) {
            0 -> makeEvent("video_match_exit_before_match").addToQueue()
            1 -> exit("kill_app")
        }
    }

    private fun playRingtone() {
        // Avoids a second player while one is playing; after closeRingtone the field is null, so
        // the next resume builds a new one.
        if (mRingtoneMediaPlayer != null && mRingtoneMediaPlayer?.isPlaying == true) return

        try {
            val context = appContext()
            // MediaPlayer.create can return null, and then the ?. calls below do nothing.
            mRingtoneMediaPlayer = MediaPlayer.create(context, R.raw.voice_match_waiting_raw)
            mRingtoneMediaPlayer?.isLooping = true
            mRingtoneMediaPlayer?.start()
        } catch (e: Exception) {
            // A failure only prints the stack trace; the screen continues without sound.
            e.printStackTrace()
        }
    }

    private fun closeRingtone() {
        // 关闭铃声
        mRingtoneMediaPlayer?.pause()
        // The player is released and the field nulled, so it can't be reused and playRingtone must
        // create a new one.
        mRingtoneMediaPlayer?.stop()
        mRingtoneMediaPlayer?.reset()
        mRingtoneMediaPlayer?.release()
        mRingtoneMediaPlayer?.setOnPreparedListener(null)
        mRingtoneMediaPlayer = null
    }

    private fun dispose() {
        // Only the rank and queue polls are stopped here; the lifecycle-bound timers end with the
        // activity.
        mRankDisposable?.dispose()
        mIsInQueueDisposable?.dispose()
    }
}
