/*
 * Runs the screen of a one-to-one voice call. The constructor reads the call parameters from the
 * activity's intent, binds click handlers to the call buttons, asks for recording permissions and
 * audio focus, and registers this object as CallManager's call listener. Call events then come in
 * through the overridden callbacks. These update views, log analytics, start or replace Rx timers,
 * and end in reportHangup (which notifies the peer) or finishCall (which closes the task), or
 * both. The callbacks share callDuration, the connected and hands-free flags, and several
 * Disposable fields; each of those fields is disposed before it is reassigned.
 */
package app.lorsafen.call

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.Chronometer
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageButton
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.base.model.User
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.base.utils.time.CountDown
import com.obvovik.lanling.R
import com.obvovik.lanling.feature.main.activity.MainActivity
import com.obvovik.lanling.feature.permission.Permission
import com.obvovik.lanling.feature.permission.Task
import com.obvovik.lanling.feature.voicecall.data.CallData
import com.obvovik.lanling.feature.lorsafen.VoiceCallFloatWindowManager
import com.obvovik.lanling.feature.lorsafen.activity.LorsaFenCallActivity
import com.obvovik.lanling.feature.lorsafen.controller.ChargeCloseClickHandler
import com.obvovik.lanling.feature.lorsafen.controller.HangupClickHandler
import com.obvovik.lanling.feature.lorsafen.controller.ShrinkClickHandler
import com.obvovik.lanling.feature.lorsafen.controller.HandsFreeClickHandler
import com.obvovik.lanling.feature.lorsafen.controller.MuteClickHandler
import com.obvovik.lanling.feature.lorsafen.controller.ReportClickHandler
import com.obvovik.lanling.feature.lorsafen.controller.PermissionDeniedAction
import com.obvovik.lanling.feature.lorsafen.controller.PermissionGrantedAction
import com.obvovik.lanling.feature.lorsafen.controller.PermissionDeniedStringAction
import com.obvovik.lanling.router.Router
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lib_av.AudioStateManager
import com.obvovik.lib_av.datamodel.CallParams
import com.bellenor.coudui.R as CouduiR
import app.lorsafen.ui.LorsaFenEvaluateDialogFragment
import f.a.a.a.n1.request.LorsaFenRequests
import app.base.sheet.BaseFragment
import app.font.ApiUrls
import app.route.IntentUtils
import app.core.ToastHelper
import app.ui.common.UserData
import app.ui.common.UserCache
import app.analytics.EventLogger
import app.call.model.CallMessage
import app.call.listener.EmptyCallListener
import app.av.call.agora.CallManager
import app.util.ViewUtils
import f.permission.PermissionUtils
import app.track.ClickTracker
import app.analytics.Analytics
import app.display.DensityUtils
import `in`.srain.cube.util.NetworkStatusManager
import `in`.srain.cube.views.CheckImageButton
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

/**
 * Also acts as the evaluate dialog's destroy listener: onDestroyed finishes the call. The two
 * sensor callbacks are empty.
 */
class LorsaFenCallController(val activity: FragmentActivity): EmptyCallListener(), SensorEventListener, BaseFragment.OnDestroyListener {

    /**
     * Last value passed to onTimeChanged, 0 until the first update. It feeds the hangup analytics,
     * reportCallRecord and the 10-or-more check in showFeedbackDialog.
     */
    private var callDuration: Long = 0L
    /**
     * Assigned from outside this class. Only openOverlayOrReturn reads it, to decide where to send
     * the user.
     */
    var sourceActivity: Activity? = null
    var connectTimeoutDisposable: Disposable? = null
    var durationDisposable: Disposable? = null
    var coinCountdownDisposable: Disposable? = null
    var networkDisposable: Disposable? = null
    var networkSubject: PublishSubject<Boolean>? = null
    /**
     * Set to true only in onUserHangup. It decides whether onHangup plays the hangup sound.
     */
    private var connected = false
    /**
     * Starts false, so the first enableHandsFree returns early and the first disableHandsFree does
     * its work. The flag makes both methods safe to call repeatedly.
     */
    private var handsFreeDisabled = false
    var hangupPlayer: MediaPlayer? = null
    val lock = Any()
    /**
     * A no-op listener. This same instance must be passed to abandonAudioFocus in finishCall to
     * release the focus requested in init.
     */
    private val audioFocusListener: AudioManager.OnAudioFocusChangeListener =
            AudioManager.OnAudioFocusChangeListener {}
    /**
     * Null when the extra is missing or of another type. In that case peerFuid is null too and
     * init closes the activity.
     */
    val callParams = activity.intent.getSerializableExtra("key_chat_call_call_param") as? CallParams
    val isCaller = activity.intent.getBooleanExtra("key_chat_call_is_caller", false)
    val peerFuid: String? = callParams?.fuid
    /**
     * These two values go into every hangup analytics bundle. payMode falls back to "unknown" and
     * matchType to an empty string.
     */
    var payMode = activity.intent.getStringExtra("pay_mode") ?: "unknown"
    var matchType = activity.intent.getStringExtra("av_match_type") ?: ""
    /**
     * Time at which mute began, with 0 meaning no mute is in progress.
     */
    private var muteStartTime = 0L
    var pendingDisposable : Disposable? = null

    init {
        // Without a peer uid nothing is registered or bound; the activity is closed and the
        // controller stays inert.
        if (peerFuid == null) {
            activity.finishAndRemoveTask()
        } else {
            CallManager.setCallListener(this)

            // Stretches the background view to the full screen size before the first layout.
            activity.findViewById<UserAvatarDraweeView>(R.id.background).layoutParams.width = DensityUtils.screenWidth
            activity.findViewById<UserAvatarDraweeView>(R.id.background).layoutParams.height = DensityUtils.screenHeight
            callParams?.let {
                AudioStateManager.updateCurrentAudioState(AudioStateManager.AudioStateEntry(
                        "audio_single_waiting", it.toJson()))
            }

            // Each button lookup is null-safe, so a layout without that view is simply skipped.
            // Every handler is given this controller.
            activity.findViewById<AppCompatImageButton>(R.id.voice_mute)?.let {
                ViewUtils.bindClick(it, View.OnClickListener(MuteClickHandler(this)))
            }

            activity.findViewById<CheckImageButton>(R.id.voice_hands_free)?.let {
                ViewUtils.bindClick(it, View.OnClickListener(HandsFreeClickHandler(this)))
            }

            activity.findViewById<ImageButton>(R.id.voice_cancel)?.let {
                ViewUtils.bindClick(it, View.OnClickListener(HangupClickHandler(this)))
            }

            activity.findViewById<ImageButton>(R.id.voice_fullscreen_exit)?.let {
                ViewUtils.bindClick(it, View.OnClickListener(ShrinkClickHandler(this)))
            }

            activity.findViewById<Button>(R.id.charge_button)?.let {
                ViewUtils.bindClick(it, View.OnClickListener(ChargeCloseClickHandler(this)))
            }

            val reportButton = activity.findViewById<TextView>(R.id.voice_match_report)
            // The report view is bound without a null check, so the layout must contain it.
            ViewUtils.bindClick(reportButton, View.OnClickListener(ReportClickHandler(this)))

            AppEventBus.bindContainerAndHandler(activity, CheckOrderStatusHandler(this))
            setupNetworkWatch()

            // Permissions are requested only while the activity is still alive. The granted,
            // denied and do-not-ask-again actions each receive this controller.
            if (!activity.isFinishing && !activity.isDestroyed) {
                val task = Task(activity, Permission.defaultRecord)
                task.addPermissions(Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                task.onGranted(PermissionGrantedAction(this))
                task.onDenied(PermissionDeniedAction(this))
                task.onHoldDoNotAskAgain(PermissionDeniedStringAction(this))
                task.request()
            }

            val audioManager = ViewUtils.appContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager

            // Transient focus is requested on the voice-call stream. The listener ignores focus
            // changes.
            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_VOICE_CALL,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)

            // With a wired headset or Bluetooth A2DP output, hands-free is disabled. Otherwise
            // enableHandsFree is called, which on this first call returns early because the flag
            // is still false.
            if (audioManager.isWiredHeadsetOn || audioManager.isBluetoothA2dpOn) {
                disableHandsFree()
            } else {
                enableHandsFree()
            }
        }
    }

    override fun onDestroyed() {
        finishCall()
    }

    /**
     * A new incoming call request ends this call screen.
     */
    override fun onCallRequested(callParams: CallParams?) {
        finishCall()
    }

    override fun onCallStateChanged(params: CallParams?, responseType: String?, lineBusy: Int) {
        // Acceptance starts the five-second connect timeout. onUserHangup cancels it once the call
        // connects.
        if (responseType == "accept") {
            startConnectTimeout()
        }
    }

    override fun onCallResponse(fuid: String, responseType: String, lineBusy: Int) {
        when(responseType) {
            "accept" -> {
                startConnectTimeout()
            }
            "refuse", "busy_line" -> {
                ToastHelper.getInstance().showToast("对方暂不方便接听", true)
                val attr = Bundle()
                attr.putString("reason", responseType)
                (Analytics.getInstance().tracker as EventLogger?)?.logEvent("voice_match_call_failure", attr)
                reportHangup(responseType)
            }
        }
    }


    /**
     * Any status change of the peer is logged as a "cancel" failure and closes the screen.
     */
    override fun onUserStatusChanged(fuid: String, lineBusy: Int?) {
        val attr = Bundle()
        attr.putString("reason", "cancel")
        (Analytics.getInstance().tracker as EventLogger?)?.logEvent("voice_match_call_failure", attr)
        finishCall()
    }

    override fun onCallError(uid: String, error: String) {
        // Only the four listed error codes show a toast. Any code still gets logged, reported as
        // the hangup reason, and ends the call.
        when(error) {
            "unknown" -> {
                ToastHelper.getInstance().showToast("未知错误", true)
            }
            "no_response" -> {
                ToastHelper.getInstance().showToast("对方暂不方便接听", true)
            }
            "not_login" -> {
                ToastHelper.getInstance().showToast("暂未连接上服务器，请稍后再试", true)
            }
            "illegal_argument" -> {
                ToastHelper.getInstance().showToast("参数错误", true)
            }
        }
        val attr = Bundle()
        attr.putString("reason", error)
        (Analytics.getInstance().tracker as EventLogger?)?.logEvent("voice_match_call_failure", attr)
        reportHangup(error)
        finishCall()
    }


    /**
     * positive and negative both lead to showFeedbackDialog, which may finish the call or keep the
     * screen for the evaluation dialog. negative also logs the hangup as coming from the other
     * side and reports the peer. Any other type finishes immediately.
     */
    override fun onHangup(fuid: String, type: String) {
        ToastHelper.getInstance().showToast(CouduiR.string.voice_match_call_disconnected_toast)
        when(type) {
            "positive" -> {
                showFeedbackDialog()
            }
            "negative" -> {
                val duration = callDuration
                val attr = Bundle()
                attr.putString("type", "negative")
                attr.putLong("total_time", duration)
                attr.putString("reason", "other_disconnect")
                attr.putString("mode", payMode)
                attr.putString("order_type", matchType)
                (Analytics.getInstance().tracker as EventLogger?)?.logEvent("voice_match_call_hangup", attr)
                LorsaFenRequests.reportAnotherUser(peerFuid, "other_disconnect")
                showFeedbackDialog()
            } else -> {
                finishCall()
            }
        }

        // The hangup sound plays once, and only after a connection was made. Failures while
        // creating or starting the player are printed and ignored.
        if (connected) {
            try {
                hangupPlayer = MediaPlayer.create(activity, CouduiR.raw.av_call_hangup)
                hangupPlayer?.isLooping = false
                hangupPlayer?.start()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onCallEndedBy(fuid: String) {

    }

    /**
     * Marks the call as connected and cancels the connect timeout. It also shows the warning text
     * for 10 seconds, with the timer bound to the activity's lifecycle.
     */
    override fun onUserHangup(fuid: String) {
        connected = true
        connectTimeoutDisposable?.dispose()
        val audioStatus = activity.findViewById<TextView>(R.id.voice_match_warning)
        audioStatus.visibility = View.VISIBLE
        ViewUtils.bindLifecycle(Observable.timer(10, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    activity.findViewById<TextView>(R.id.voice_match_warning)?.visibility = View.GONE
                }, activity)
        activity.findViewById<TextView>(R.id.voice_status)?.visibility = View.GONE
        activity.findViewById<Chronometer>(R.id.voice_time)?.visibility = View.VISIBLE
        activity.findViewById<Chronometer>(R.id.voice_time)?.apply {
            // The chronometer and the float window receive the same base, so both show the same
            // elapsed time counted from this moment.
            base = SystemClock.elapsedRealtime()
            start()
            VoiceCallFloatWindowManager.getInstance().showFloatWindow(activity,
                    base, false, null)
        }
       // Only the caller sends the connect-success event and the begin-call request. Only the
       // caller starts the per-minute reportCallRecord; any earlier interval is disposed first so
       // repeated callbacks do not stack.
       if (isCaller) {
           val event = ViewUtils.createEvent("voice_match_call_connect_success")
           ViewUtils.addParam(event, "mode", payMode)
           ViewUtils.addParam(event, "order_type", matchType)
           ViewUtils.sendEvent(event)
           val request = JsonEventRequest(Any(), NoReceiverJsonEvent::class.java)
           request.requestData.setRequestUrl(ApiUrls.VOICE_MATCH_BEGIN_CALL).addQueryData("fromUid", fuid)
           request.enqueue()
           durationDisposable?.dispose()
           durationDisposable = Observable.interval(1, 1, TimeUnit.MINUTES)
                    .compose { ViewUtils.applySchedulers(it) }
                    .subscribe {
                        reportCallRecord()
                    }
        }
    }

    override fun onLocalMuteChanged(mute: Boolean) {
        // The local user's own record is passed, so the status text uses the "self" wording.
        updateAudioStatus(UserData.getInstance().user, mute)

        if (mute) {
            muteStartTime = System.currentTimeMillis()
            ViewUtils.sendEvent(ViewUtils.createEvent("voice_match_disable_audio"))
        } else {
            // Mute length in whole seconds. For example, 4500 ms muted gives 4. If unmute comes
            // with no mute before it, muteStartTime is 0 and the duration is reported as 0.
            val delta = if (muteStartTime > 0L) (System.currentTimeMillis() - muteStartTime) / 1000 else 0L
            val event = ViewUtils.createEvent("voice_match_enable_audio")
            ViewUtils.addParam(event, "duration", delta)
            ViewUtils.sendEvent(event)
            muteStartTime = 0L
        }
    }

    override fun onUserOnlineChanged(online: Boolean, fuid: String) {

    }

    override fun onAudioEffectFinished(audioEffectId: Int) {
        if (audioEffectId == 1) {
            CallManager.stopAudioEffect(100)
        }
    }

    override fun onUserMuted(fuid: String, isMute: Boolean) {
        val userCache = UserCache.INSTANCE
        userCache.requestUser(fuid)
        val user = userCache.getUser(fuid)
        updateAudioStatus(user, isMute)
    }

    override fun onRemoteMuteChanged(isHandsFreeOn: Boolean) {
        // A true value disables the hands-free button and a false one re-enables it, through the
        // same idempotent methods used at startup.
        if (isHandsFreeOn) {
            disableHandsFree()
        } else {
            enableHandsFree()
        }
    }

    override fun onTokenExpired() {

    }

    override fun logout() {
        finishCall()
    }

    override fun onMessageReceived(message: CallMessage) {
        when (message.type) {
            "system" -> {
                when (message.attrs?.optString("subtype")) {
                    "coinNotEnough" -> {
                        // The countdown comes from the message's "countDown" attribute. The charge
                        // layout is shown while shouldDoUpdateByServers is true.
                        val countDown = CountDown.createFromJson(message.attrs?.optJson("countDown"))
                        activity.findViewById<LinearLayout>(R.id.charge_layout).visibility =
                                if (countDown.shouldDoUpdateByServers()) View.VISIBLE else View.GONE
                        coinCountdownDisposable?.dispose()
                        // The ticker has zero initial delay, so visibility is checked at once and
                        // then every second. A later coinNotEnough message disposes this ticker
                        // and starts a new one.
                        coinCountdownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe {
                                    activity.findViewById<LinearLayout>(R.id.charge_layout).visibility =
                                            if (countDown.shouldDoUpdateByServers()) View.VISIBLE else View.GONE
                                }
                    }
                    "earningTip" -> {
                        val earningTip =  activity.findViewById<TextView>(R.id.earning_tip)
                        val earningDesc = message.attrs?.optString("earningDesc")
                        // A missing or empty earningDesc hides the tip instead of showing blank
                        // text.
                        if (TextUtils.isEmpty(earningDesc)) {
                            earningTip?.visibility = View.GONE
                        } else {
                            earningTip?.visibility = View.VISIBLE
                            earningTip?.text = earningDesc
                        }
                    }
                }
            }
            "action" -> {
                when (message.attrs?.optString("actionType")) {
                    "hangup" -> {
                        // On a server hangup action the caller first records the call, then both
                        // sides report the hangup with reason coin_not_enough. The screen itself
                        // closes later, through the hangup callbacks.
                        if (isCaller) {
                            reportCallRecord()
                        }
                        reportHangup("coin_not_enough")
                    }
                }
            }
        }
    }

    override fun onTimeChanged(duration: Long) {
        callDuration = duration
    }

    /**
     * Logs a hangup of type positive with the current callDuration and reports the peer. If a peer
     * uid exists, it also asks CallManager to hang up with type positive. It does not close the
     * activity.
     */
    fun reportHangup(reason: String) {
        val duration = callDuration
        val attr = Bundle()
        attr.putString("type", "positive")
        attr.putLong("total_time", duration)
        attr.putString("reason", reason)
        attr.putString("mode", payMode)
        attr.putString("order_type", matchType)
        (Analytics.getInstance().tracker as EventLogger?)?.logEvent("voice_match_call_hangup", attr)
        LorsaFenRequests.reportAnotherUser(peerFuid, reason)
        peerFuid?.let {
            CallManager.hangupCall(it, "positive")
        }
    }

    override fun onSensorChanged(event: SensorEvent?) {
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    fun startConnectTimeout() {
        // If the call has not connected five seconds after acceptance, it is hung up and the user
        // is sent back to the waiting screen. A second accept disposes the first timer.
        connectTimeoutDisposable?.dispose()
        // This timer is not bound to the activity's lifecycle; disposal here or in onUserHangup is
        // the only thing that stops it.
        connectTimeoutDisposable = Observable.timer(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    reportHangup("connect_timeout")
                    Router.getInstance().openLorsaFenWaiting(activity, "voice_match",
                            payMode, matchType)
                    ToastHelper.getInstance().showToast(CouduiR.string.voice_match_connect_timeout_toast)
                    connectTimeoutDisposable?.dispose()
                }
    }

    /**
     * Stops the chronometer, releases the audio focus with the same listener that requested it,
     * then removes the task. It neither hangs up nor disposes the Rx timers.
     */
    fun finishCall() {
        activity.findViewById<Chronometer>(R.id.voice_time)?.stop()
        (ViewUtils.appContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager)
                .abandonAudioFocus(audioFocusListener)
        activity.finishAndRemoveTask()
    }

    fun enableHandsFree() {
        if (!handsFreeDisabled) {
            return
        }
        handsFreeDisabled = false
        activity.findViewById<CheckImageButton>(R.id.voice_hands_free)?.isEnabled = true
        activity.findViewById<CheckImageButton>(R.id.voice_hands_free)?.alpha = 1f
        activity.findViewById<TextView?>(R.id.voice_hands_free_title)?.alpha = 1f
    }

    fun disableHandsFree() {
        if (handsFreeDisabled) {
            return
        }
        handsFreeDisabled = true
        activity.findViewById<CheckImageButton>(R.id.voice_hands_free)?.isEnabled = false
        activity.findViewById<CheckImageButton>(R.id.voice_hands_free)?.alpha = 0.5f
        activity.findViewById<CheckImageButton>(R.id.voice_hands_free)?.isChecked = false
        activity.findViewById<TextView?>(R.id.voice_hands_free_title)?.alpha = 0.5f
        // Besides greying out and unchecking the button, disabling also turns the proxy off in
        // CallManager. Enabling does not turn it back on.
        CallManager.setProxyActive(false)
    }

    @SuppressLint("CheckResult")
    fun setupNetworkWatch() {
        // Builds a fresh subject for every setup. The 2000 ms debounce collapses bursts of
        // emissions into one toast, shown 2 s after the last one. An error in the stream runs
        // setup again with a new subject.
        networkSubject = PublishSubject.create<Boolean>()
        networkDisposable = networkSubject?.debounce(2000, TimeUnit.MILLISECONDS)
                ?.observeOn(AndroidSchedulers.mainThread())
                ?.subscribe({
                    ToastHelper.getInstance().showToast(CouduiR.string.voice_match_call_wifi_off_toast)
                }, {
                    setupNetworkWatch()
                })
        // The only emission made here happens at setup when not on Wi-Fi. That leads to a single
        // toast about 2 s later.
        if (!NetworkStatusManager.getInstance().isWifi) {
            networkSubject?.onNext(true)
        }
    }

    fun openOverlayOrReturn() {
        // With the overlay permission, the source activity's own intent is restarted with
        // CLEAR_TOP and SINGLE_TOP. When there is no source activity, or the source is the call
        // activity itself, MainActivity is opened instead. A source with a null intent leads to no
        // navigation.
        if (PermissionUtils.hasOverlayPermission(activity)) {
            val intent = sourceActivity?.intent
            if (sourceActivity != null && sourceActivity !is LorsaFenCallActivity) {
                //back to the activity that opened the call
                if (intent != null) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    activity.startActivity(intent)
                }
            } else {
                //start main
                val intent = Intent(activity, MainActivity::class.java)
                activity.startActivity(intent)
            }
        } else {
            AlertDialog.Builder(activity).setTitle(CouduiR.string.float_window_permission_dialog_title)
                    .setMessage(CouduiR.string.float_window_permission_dialog_message)
                    .setPositiveButton(CouduiR.string.float_window_permission_dialog_positive_button,
                            DialogInterface.OnClickListener { dialogInterface, i ->
                                ClickTracker.trackDialog(dialogInterface, i)
                                // The settings screen is opened only on API 23 and above, with
                                // request code 2. On older versions the positive button only
                                // records the click.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
                                    intent.data = Uri.parse("package:" + activity.packageName)
                                    if (IntentUtils.canHandleIntent(activity, intent)) {
                                        activity.startActivityForResult(intent, 2)
                                    } else {
                                        ToastHelper.getInstance().showToast(activity.getString(CouduiR.string.voice_match_call_overlay_permission_miss_toast), true)
                                    }
                                }
                            })
                    .show()
        }
    }

    /**
     * A positive duration is recorded as a completed call, with the duration cast to Int. With
     * zero duration the caller records a cancel and the callee a reject. For example, a caller
     * with callDuration 0 ends up in cancelCall.
     */
    fun reportCallRecord() {
        val success = callDuration > 0

        peerFuid?.let {
            if (success) {
                CallData.startCall(it, callDuration.toInt(), "voice_match", callParams)
            } else if (isCaller) {
                CallData.cancelCall(it, "voice_match", callParams);
            } else {
                CallData.rejectCall(it, "voice_match", callParams);
            }
        }
    }

    /**
     * Back during a call leaves the call running: the task goes to the background (the floating
     * window takes over) instead of the screen finishing.
     */
    fun stopBackPressed() {
        activity.moveTaskToBack(true)
    }

    fun showFeedbackDialog() {
        // Only a male local user whose call lasted 10 or more gets the evaluation dialog, and only
        // while the activity is at least STARTED. If that state check fails, nothing happens and
        // the screen stays open. Every other case finishes at once.
        if (UserData.getInstance().user.isMale && callDuration >= 10) {
            if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                val user = UserCache.INSTANCE.getUser(peerFuid)
                val fragmentManager = activity.supportFragmentManager
                val bundle = Bundle()
                bundle.putSerializable("key_user", user)
                val dialog = LorsaFenEvaluateDialogFragment()
                dialog.arguments = bundle
                // The dialog cannot be dismissed by tapping outside it. Because this controller is
                // its destroy listener, destroying the dialog finishes the call.
                dialog.setCancelableOnTouchOutside(false)
                dialog.onDestroyListener = this
                dialog.show(fragmentManager, LorsaFenEvaluateDialogFragment.TAG)
            }
        } else {
            finishCall()
        }
    }

    override fun onCallStarted(fromUserId: String, params: CallParams, runnable: Runnable?) {

    }

    fun updateAudioStatus(user: User, isOn: Boolean) {
        // Only non-male users get the status text. It is visible when isOn is true, and its
        // wording depends on whether the user is the local one.
        if (!user.isMale) {
            activity.findViewById<TextView>(R.id.audio_status)?.visibility = if (isOn) View.VISIBLE else View.GONE
            activity.findViewById<TextView>(R.id.audio_status)?.text = activity.getString(if (user.isSelf) CouduiR.string.voice_match_audio_status_tip_female_disable_self else CouduiR.string.voice_match_audio_status_tip_female_disable_other)
        }
    }
}
