/*
 * Runs a voice-match waiting screen. One second after entry it sends an apply-match request, and
 * the reply either opens a call at once or starts the waiting phase: a queue check every 30 s, a
 * rank poll every 5 s and a 5-minute timeout that sends an exit request. Every request carries
 * requestTag, and every event handler except the one for LorsaFenReceiveEvent drops replies with
 * another tag. mMatchStatus tracks progress so onDestroy can tell whether to only log or also send
 * an exit request. While the screen is stopped, a float window replaces it and the looping
 * ringtone is released.
 */
package com.obvovik.lanling.feature.lorsafen.activity

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.os.PowerManager
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.annotation.Keep

import app.analytics.EventLogger
import app.core.ToastHelper
import app.ui.common.UserData
import app.core.main.analytics.Event
import f.a.a.a.n1.notification.LorsaFenNotifier
import app.image.AvatarBinder
import app.font.ApiUrls
import app.base.sheet.BaseDialogFragment
import app.base.sheet.ToolbarActivity
import app.util.ViewUtils

import com.obvovik.base.app.App
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.ErrorMessageEvent
import com.obvovik.base.event.SimpleEventHandler
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.R
import com.obvovik.lanling.event.lorsafen.LorsaFenApplyMatchEvent
import com.obvovik.lanling.event.lorsafen.LorsaFenCurrentRankEvent
import com.obvovik.lanling.event.lorsafen.LorsaFenExitMatchEvent
import com.obvovik.lanling.event.lorsafen.LorsaFenIsInQueueEvent
import com.obvovik.lanling.event.lorsafen.LorsaFenReceiveEvent
import com.obvovik.lanling.feature.main.activity.MainActivity
import com.obvovik.lanling.feature.lorsafen.VoiceCallFloatWindowManager
import com.obvovik.lanling.router.Router
import com.airbnb.lottie.LottieAnimationView
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lib_av.AudioStateManager
import com.obvovik.lib_av.datamodel.CallParams
import com.bellenor.coudui.R as AppR

import app.analytics.Analytics
import visibility.ActivityVisibilityTracker as AppActivityLifecycleCallbacks

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Keep
class LorsaFenWaitingActivity: ToolbarActivity(), BaseDialogFragment.DismissListener {
    /**
     * Identity token passed to every request here; handlers compare event tags against it, so
     * replies to other screens' requests are ignored.
     */
    private val requestTag = Any()
    /**
     * Set only when waiting begins; cancelled by dispose().
     */
    private var mIsInQueueDisposable: Disposable? = null
    /**
     * Incremented before use on each tick, so the first subtitle shown is index 1, not 0.
     */
    private var mSubtitleIndex = 0
    /**
     * Only states 0 and 1 trigger anything in onDestroy; 2 and 3 are set just before finishing so
     * no exit request follows.
     */
    private var mMatchStatus = 0 //0: 初始化 1: 等待匹配 2：匹配成功 3：点击退出
    /**
     * Stays 0 if waiting never began, which logEventForExitRequestStart reports as a wait time of
     * 0.
     */
    private var mWaitStartTime: Long = 0
    /**
     * Created in playRingtone and released and nulled in closeRingtone, so each start builds a new
     * player.
     */
    private var mRingtoneMediaPlayer : MediaPlayer? = null
    private var mRankDisposable: Disposable? = null
    /**
     * Refreshed on every resume and read by onBackPressed.
     */
    private var mMainTaskTopActivity: Activity? = null

    /**
     * Does not call super, so this screen is not finished. It brings another top activity forward
     * with CLEAR_TOP and SINGLE_TOP, or launches MainActivity when there is none, and matching
     * keeps running behind it.
     */
    override fun onBackPressed() {
        val bottomActivity = mMainTaskTopActivity
        val bottomActivityIntent = bottomActivity?.intent
        if (bottomActivity != null && bottomActivity !is LorsaFenWaitingActivity) {
            if (bottomActivityIntent != null) {
                bottomActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                startActivity(bottomActivityIntent)
            }
        } else {
            val mainActivityIntent = Intent(this, MainActivity::class.java)
            startActivity(mainActivityIntent)
        }
    }

    /**
     * Ends the whole task, not only this activity.
     */
    override fun onDismiss() {
        finishAndRemoveTask()
    }

    /**
     * initBind and initData look up views, so the layout must be set first; initData may finish
     * the screen at once.
     */
    override fun onCreateSafelyAfterAppFinishInit(savedInstanceState: Bundle?) {
        super.onCreateSafelyAfterAppFinishInit(savedInstanceState)
        setContentView(AppR.layout.voice_match_waiting_activity)
        setDarkStatusBar()
        initBind()
        initEvent()
        initData()
    }

    override fun onResumeSafelyAfterAppFinishInit(isFirstTimeResume: Boolean) {
        super.onResumeSafelyAfterAppFinishInit(isFirstTimeResume)
        mMainTaskTopActivity = App.getInstance().mainTaskTopActivity
        // The float window is removed while this screen is in front and shown again in onStop.
        VoiceCallFloatWindowManager.getInstance().removeFloatWindow()
    }

    override fun onStartSafelyAfterAppFinishInit(isFirstTimeStart: Boolean) {
        super.onStartSafelyAfterAppFinishInit(isFirstTimeStart)
        playRingtone()
    }

    override fun onStop() {
        super.onStop()
        VoiceCallFloatWindowManager.getInstance().showFloatWindow(this, -1, true, null)
        closeRingtone()
    }

    /**
     * logEventForExitBeforeMatch runs before dispose, so an exit request for a still-waiting match
     * is enqueued before the polls are cancelled.
     */
    override fun onDestroy() {
        super.onDestroy()
        logEventForExitBeforeMatch()
        dispose()
        VoiceCallFloatWindowManager.getInstance().removeActivityFloatWindow(this)
    }

    private fun initEvent() {
        AppEventBus.bindContainerAndHandler(this, object : SimpleEventHandler() {
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: LorsaFenApplyMatchEvent) {
                if (event.isNotFromThisRequestTag(requestTag)) {
                    return
                }

                // A failed apply only cancels polls; the screen stays open.
                if (event.isFailed) {
                    dispose()
                } else {
                    // Invalid call params mean no partner yet, so waiting starts. Otherwise the
                    // call opens directly with true as the third argument, where processCall
                    // passes false.
                    if (event.callParams.isInvalid()) {
                        mWaitStartTime = System.currentTimeMillis()
                        mMatchStatus = 1
                        waitingMatch()
                    } else {
                        // Status 2 keeps onDestroy from logging an early exit or sending an exit
                        // request.
                        mMatchStatus = 2
                        finishAndRemoveTask()
                        Router.getInstance().openLorsaFenCall(
                                this@LorsaFenWaitingActivity,
                                event.callParams,
                                true,
                                intent.getStringExtra("pay_mode")?:"unknown",
                                intent.getStringExtra("av_match_type")?:"")
                    }
                }
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: LorsaFenReceiveEvent) {
                // Not filtered by requestTag; any such event ends waiting.
                mMatchStatus = 2
                processCall(event.callParams)
                finishAndRemoveTask()
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: LorsaFenIsInQueueEvent) {
                if (event.isNotFromThisRequestTag(requestTag)) {
                    return
                }

                // When the server reports we are no longer queued, the screen closes with
                // mMatchStatus still 1, so onDestroy sends an exit request with reason kill_app.
                if (event.isInQueue) {
                    return
                }

                finishAndRemoveTask()
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: ErrorMessageEvent) {
                if (event.isNotFromThisRequestTag(requestTag)) {
                    return
                }

                // Re-enables the back button that the click handler disabled, so the user can
                // retry exiting.
                val back = findViewById<Button>(R.id.back)
                back.isEnabled = true
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: LorsaFenExitMatchEvent) {
                if (event.isNotFromThisRequestTag(requestTag)) {
                    return
                }

                // On failure the status is unchanged and the screen stays.
                if (event.isFailed) {
                    Analytics.getInstance().track("voice_match_exit_request_failure")
                } else {
                    Analytics.getInstance().track("voice_match_exit_request_success")
                    // Status 3 keeps onDestroy from sending a second exit request.
                    mMatchStatus = 3
                    finishAndRemoveTask()
                }
            }

            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: LorsaFenCurrentRankEvent) {
                if (event.isNotFromThisRequestTag(requestTag)) {
                    return
                }

                findViewById<TextView>(R.id.rank_desc).text =
                        getString(AppR.string.voice_match_waiting_rank_desc, event.result.toString())

                // The rank line is made visible only once a rank reply arrives.
                findViewById<TextView>(R.id.rank_desc).visibility = View.VISIBLE
            }
        })
    }

    private fun initBind() {
        ViewUtils.onClick(findViewById(R.id.back)) {
            val back = findViewById<Button>(R.id.back)
            // Disabled so repeated taps cannot enqueue several exit requests while one is pending.
            back.isEnabled = false
            exit("back")
        }

        ViewUtils.onClick(findViewById(R.id.minimum_button)) {
            onBackPressed()
        }

        findViewById<LottieAnimationView>(R.id.ripple).addAnimatorUpdateListener(ValueAnimator.AnimatorUpdateListener { animator ->
            val value = animator.animatedValue
            // Once progress reaches 99.92% (for example 0.9993 × 100 = 99.93), it jumps back to
            // 0.0197, so the loop skips the first frames instead of restarting at 0.
            if (value != null && (value as Float) * 100 >= 99.92f) {
                val rippleView = findViewById<LottieAnimationView>(R.id.ripple)
                rippleView.progress = 0.0197f
            }
        })
    }

    private fun initData() {
        // With a voice call already active, the screen toasts and finishes before logging,
        // applying or starting any timer.
        if (AudioStateManager.isVoiceAvailable()) {
            ToastHelper.getInstance().showToast(AppR.string.call_is_calling_toast)
            finish()
            return
        }

        val from: String = intent.getStringExtra("from")?:"voice_match_waiting"
        val payMode: String = intent.getStringExtra("pay_mode")?:"unknown"
        val orderType: String = intent.getStringExtra("av_match_type")?:""
        val event: Event = ViewUtils.createEvent("voice_match_waiting_enter")
        ViewUtils.addParam(event, "from", from)
        ViewUtils.addParam(event, "mode", payMode)
        ViewUtils.addParam(event, "order_type", orderType)
        ViewUtils.send(event)

        AvatarBinder.bindWithDefaults(findViewById<UserAvatarDraweeView>(R.id.avatar), UserData.getInstance().user, 96,
                borderWidth = 2, borderColor = AppR.color.user_info_avatar_border)

        // Applies after a 1-second delay rather than immediately.
        ViewUtils.bindLifecycle(Observable.timer(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    apply()
                }, this)

        ViewUtils.bindLifecycle(Observable.interval(0, 3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Cycles 0→1→2→0; a key missing from the map is skipped by the let below.
                    mSubtitleIndex = (mSubtitleIndex + 1) % subtitleCount
                    val lookup = when {
                        // Gender is checked on every tick, not cached.
                        UserData.getInstance().user.isMale() ->
                            maleSubtitleMap
                        else ->
                            femaleSubtitleMap
                    }

                    lookup[mSubtitleIndex]?.let {
                        findViewById<TextView>(R.id.subtitle).setText(it)
                    }
                }, this)
    }

    private fun processCall(params: CallParams) {
        val powerManager = ViewUtils.currentContext().getSystemService(Context.POWER_SERVICE) as PowerManager
        // Opens the call screen only when the display is interactive and the app is visible;
        // otherwise a notification carries the call.
        if (powerManager.isInteractive && AppActivityLifecycleCallbacks.getInstance().isVisible) {
            // 应用在前台展示
            Router.getInstance().openLorsaFenCall(this, params, false,
                    intent.getStringExtra("pay_mode")?:"",
                    intent.getStringExtra("av_match_type")?:"")
        } else {
            LorsaFenNotifier.instance.showNotification(params, false, true)
        }
    }

    private fun closeRingtone() {
        // Each step is null-safe; after release the field is nulled so playRingtone creates a
        // fresh player.
        mRingtoneMediaPlayer?.pause()
        mRingtoneMediaPlayer?.stop()
        mRingtoneMediaPlayer?.reset()
        mRingtoneMediaPlayer?.release()
        mRingtoneMediaPlayer?.setOnPreparedListener(null)
        mRingtoneMediaPlayer = null
    }

    private fun dispose() {
        // Only the queue and rank polls are cancelled here; the other timers go through
        // ViewUtils.bindLifecycle.
        mRankDisposable?.dispose()
        mIsInQueueDisposable?.dispose()
    }

    /**
     * The reply arrives as LorsaFenExitMatchEvent, which sets status 3 and finishes on success.
     */
    private fun exit(closeReason: String) {
        logEventForExitRequestStart(closeReason)

        // postEventWhenFail makes a failure still deliver LorsaFenExitMatchEvent, so the failure
        // branch in its handler runs.
        JsonEventRequest(requestTag, LorsaFenExitMatchEvent::class.java).apply {
            requestData.requestUrl = ApiUrls.lorsaFenExitUrl
            setPostEventWhenFail(true)
        }.enqueue()
    }

    private fun logEventForExitBeforeMatch() {
        // Status 0 means the screen closed before waiting started, so only analytics are logged;
        // status 1 means still queued, so an exit request is sent; 2 and 3 do nothing.
        when(mMatchStatus) {
            0 -> {
                Analytics.getInstance().track("voice_match_exit_before_match")
            }

            1 -> {
                exit("kill_app")
            }
        }
    }

    private fun logEventForExitRequestStart(closeReason: String) {
        // Integer division truncates: a wait begun 12,500 ms ago logs 12 seconds.
        val waitTime = (if (mWaitStartTime != 0L) {
            System.currentTimeMillis() - mWaitStartTime
        } else {
            0L
        }) /1000

        val params = Bundle().also {
            it.putLong("wait_time", waitTime)
            it.putString("reason", closeReason)
        }

        (Analytics.getInstance().tracker as EventLogger?)?.logEvent("voice_match_exit_request_start", params)
    }

    /**
     * As with exit, a failure still posts the event, so the handler's isFailed branch runs.
     */
    private fun apply() {
        Analytics.getInstance().track("voice_match_request_start")
        JsonEventRequest(requestTag, LorsaFenApplyMatchEvent::class.java).apply {
            requestData.requestUrl = ApiUrls.lorsaFenApplyUrl
            setPostEventWhenFail(true)
        }.enqueue()
    }

    private fun playRingtone() {
        // Skips creation while already playing; after onStop the field is null, so onStart builds
        // a new player.
        if (mRingtoneMediaPlayer != null && mRingtoneMediaPlayer?.isPlaying == true) {
            return
        }
        try {
            // Creation or start errors are printed and the wait continues without sound.
            mRingtoneMediaPlayer = MediaPlayer.create(ViewUtils.currentContext(), AppR.raw.voice_match_waiting_raw)
            mRingtoneMediaPlayer?.isLooping = true
            mRingtoneMediaPlayer?.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Called once, when the apply reply shows no partner yet.
     */
    private fun waitingMatch() {
        checkIsInQueue()
        startQuitTimer()
        startRankTimer()
    }

    private fun checkIsInQueue() {
        // The first queue check comes after 30 s, not at once.
        mIsInQueueDisposable = Observable.interval(30, 30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    JsonEventRequest(requestTag, LorsaFenIsInQueueEvent::class.java).apply {
                        requestData.requestUrl = ApiUrls.lorsaFenIsInQueueUrl
                    }.enqueue()
                }
    }

    private fun startQuitTimer() {
        ViewUtils.bindLifecycle(Observable.timer(5, TimeUnit.MINUTES)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // mMatchStatus stays 1 until the exit reply succeeds and sets it to 3.
                    exit("timeout")
                    ToastHelper.getInstance().showToast(AppR.string.voice_match_waiting_timeout_toast)
                }, this)
    }

    private fun startRankTimer() {
        // Delay 0 sends the first rank request at once, then one every 5 s.
        mRankDisposable = Observable
                .interval(0, 5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    JsonEventRequest(requestTag, LorsaFenCurrentRankEvent::class.java).apply {
                        requestData.requestUrl = ApiUrls.lorsaFenRankUrl
                    }.enqueue()
                }
    }

    companion object {
        /**
         * Keys 0 to 2 must match subtitleCount, or indexes miss and no subtitle is set.
         */
        private val maleSubtitleMap = linkedMapOf(
            0 to AppR.string.voice_match_waiting_male_subtitle_0,
            1 to AppR.string.voice_match_waiting_male_subtitle_1,
            2 to AppR.string.voice_match_waiting_male_subtitle_2
        )

        private val femaleSubtitleMap = linkedMapOf(
            0 to AppR.string.voice_match_waiting_female_subtitle_0,
            1 to AppR.string.voice_match_waiting_female_subtitle_1,
            2 to AppR.string.voice_match_waiting_female_subtitle_2
        )


        /**
         * Modulus for mSubtitleIndex; must equal the number of entries in each subtitle map.
         */
        private const val subtitleCount = 3
    }
}
