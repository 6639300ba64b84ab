/*
 * Drives a one-to-one voice call screen from the hosting activity's intent extras and views. The
 * constructor reads the caller flag, the CallParams and the source. If any of them is missing, it
 * closes the task. Otherwise it registers itself as the CallManager listener, wires the buttons,
 * requests recording, camera and storage permissions, takes audio focus and sets the hands-free
 * lock from headset state. CallManager callbacks then move the screen from ringing to connected
 * (timer, float window, per-minute order checks for the caller) to ending. callDuration and
 * hasConnected are shared across these callbacks to choose what gets reported and how the screen
 * closes, and most ending paths go through finishCall.
 */
package app.voicecall.ui

import com.obvovik.lanling.feature.voicecall.controller.PermissionSetupAction

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.SystemClock
import android.os.Vibrator
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.Chronometer
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity

import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.base.utils.time.CountDown
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.feature.main.activity.MainActivity
import com.obvovik.lanling.feature.permission.Permission
import com.obvovik.lanling.feature.permission.Task
import com.obvovik.lanling.feature.voicecall.CallFloatWindowManager
import com.obvovik.lanling.feature.voicecall.activity.VoiceCallActivity
import com.obvovik.lanling.feature.voicecall.data.CallData
import com.obvovik.lanling.router.Router
import com.obvovik.lanling.view.UserAvatarDraweeView
import com.obvovik.lanling.view.text.UserNameTextView
import com.obvovik.lib_av.AudioStateManager
import com.obvovik.lib_av.datamodel.CallParams
import com.bellenor.coudui.R

import app.analytics.EventLogger
import app.call.listener.EmptyCallListener
import app.av.call.agora.CallManager
import app.call.model.CallMessage
import app.core.ToastHelper
import f.permission.PermissionUtils
import app.context.CommonHelper as RequestHelper
import app.font.ApiUrls
import app.route.IntentUtils
import app.analytics.Analytics
import app.display.DensityUtils
import app.track.ClickTracker
import app.util.bindClick
import app.util.ViewUtils
import app.util.createEvent
import app.util.disposeAll
import app.util.getAppContext
import app.ext.common.utils.disposeAll
import app.util.reportEvent

import `in`.srain.cube.util.NetworkStatusManager
import `in`.srain.cube.views.CheckImageButton

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

class VoiceCallController(
    val fragmentActivity: FragmentActivity
) : EmptyCallListener() {
    val lock = Any()

    /** 余额不足提示倒计时 */
    var chargeCountdownDisposable: Disposable? = null
    /**
     * Holds the per-minute order-check ticker that starts when the caller connects. It is disposed
     * before each new ticker so repeated connect callbacks never run two tickers.
     */
    var billingDisposable: Disposable? = null
    /**
     * Disposed in releaseRingtone along with the ringtone and vibrator, so whatever is assigned
     * here stops together with ringing.
     */
    var ringDisposable: Disposable? = null
    var pendingDisposable: Disposable? = null

    /** 使用耳机时锁定免提 */
    private var handsFreeLocked = false

    /**
     * Wall-clock milliseconds when the local mute began. It is zero while not muted.
     */
    private var muteStartTime = 0L
    /**
     * Set true once onUserHangup switches the screen to the in-call state. From then on,
     * permission grants no longer trigger PermissionSetupAction, and onHangup plays the hang-up
     * sound before closing.
     */
    private var hasConnected = false

    /** 退出全屏时要回到的 Activity */
    var currentActivity: Activity? = null

    /**
     * Shared by the looping ringtone and the one-shot hang-up sound. Each new sound replaces it,
     * and releaseRingtone nulls it.
     */
    private var ringtonePlayer: MediaPlayer? = null
    /**
     * Cancelled and cleared in releaseRingtone, so anything assigned here stops when ringing
     * stops.
     */
    var vibrator: Vibrator? = null

    /** 通话时长 */
    private var callDuration = 0L

    /** 是主叫 */
    val isCaller: Boolean

    /** 通话参数 */
    val callParams: CallParams?

    /** 对方的 uid */
    val peerUid: String?

    /** 来源，用于统计日志 */
    val from: String?

    var avatarView: UserAvatarDraweeView? = null
    var nicknameView: UserNameTextView? = null
    var statusView: TextView? = null
    var timeView: Chronometer? = null
    private var networkStatusView: TextView? = null
    var callLayout: RelativeLayout? = null
    var muteButton: CheckImageButton? = null
    private var cancelButton: ImageButton? = null
    var handsFreeButton: CheckImageButton? = null
    private var handsFreeTitle: TextView? = null
    var receiveLayout: RelativeLayout? = null
    private var rejectButton: ImageButton? = null
    private var answerButton: ImageButton? = null
    private var fullscreenExitButton: ImageButton? = null

    /**
     * The final vals are assigned before the null check, so construction completes even when the
     * activity is being closed. In that case the view fields stay null and later null-safe calls
     * on them do nothing.
     */
    init {
        isCaller = fragmentActivity.intent.getBooleanExtra("key_chat_call_is_caller", false)
        callParams = fragmentActivity.intent.getSerializableExtra("key_chat_call_call_param") as? CallParams
        peerUid = callParams?.fuid
        from = fragmentActivity.intent.getStringExtra("from")

        // peerUid is derived from callParams, so a missing CallParams extra also makes peerUid
        // null and takes this branch.
        if (callParams == null || peerUid == null || from == null) {
            fragmentActivity.finishAndRemoveTask()
        } else {
            // Registering before any view setup means CallManager callbacks can arrive as soon as
            // this line runs. Those callbacks use null-safe view access.
            CallManager.setCallListener(this)
            AudioStateManager.updateCurrentAudioState(AudioStateManager.AudioStateEntry(
                "audio_single_waiting", callParams.toJson()
            ))

            avatarView = fragmentActivity.findViewById(R.id.user_avatar)
            nicknameView = fragmentActivity.findViewById(R.id.user_nickname)
            statusView = fragmentActivity.findViewById(R.id.voice_status)
            timeView = fragmentActivity.findViewById(R.id.voice_time)
            networkStatusView = fragmentActivity.findViewById(R.id.voice_network_status)
            callLayout = fragmentActivity.findViewById(R.id.voice_call_layout)
            muteButton = fragmentActivity.findViewById(R.id.voice_mute)
            cancelButton = fragmentActivity.findViewById(R.id.voice_cancel)
            handsFreeButton = fragmentActivity.findViewById(R.id.voice_hands_free)
            handsFreeTitle = fragmentActivity.findViewById(R.id.voice_hands_free_title)
            receiveLayout = fragmentActivity.findViewById(R.id.voice_receive_layout)
            rejectButton = fragmentActivity.findViewById(R.id.voice_reject)
            answerButton = fragmentActivity.findViewById(R.id.voice_answer)
            fullscreenExitButton = fragmentActivity.findViewById(R.id.voice_fullscreen_exit)

            // Sizes the background avatar to the full screen width and height taken from
            // DensityUtils.
            val background = fragmentActivity.findViewById<UserAvatarDraweeView>(LanlingR.id.background)
            background.layoutParams.width = DensityUtils.screenWidth
            val background1 = fragmentActivity.findViewById<UserAvatarDraweeView>(LanlingR.id.background)
            background1.layoutParams.height = DensityUtils.screenHeight

            // Each click reads the button's checked state after the toggle. Checked mutes local
            // audio, and unchecked unmutes it.
            muteButton?.bindClick { CallManager.mProxy.muteLocalAudio(muteButton?.isChecked == true) }
            // The hands-free toggle forwards its checked state to CallManager.setProxyActive.
            // disableHandsFree forces this back to false.
            handsFreeButton?.bindClick { CallManager.setProxyActive(handsFreeButton?.isChecked == true) }
            // Cancel (caller) and reject (callee) share the same path. hangUp picks cancel, reject
            // or hangup from callDuration and isCaller, and then the screen closes.
            cancelButton?.bindClick {
                hangUp()
                finishCall()
            }
            rejectButton?.bindClick {
                hangUp()
                finishCall()
            }
            answerButton?.bindClick { notifyAccept() }
            fullscreenExitButton?.bindClick { showOverlayPermissionDialog() }
            val button = fragmentActivity.findViewById<Button>(LanlingR.id.charge_button)
            button.bindClick { Router.instance.gotoCoinChargeActivity(fragmentActivity) }

            subscribeNetworkStatus()
            // Skips the permission request when the activity is already finishing or destroyed,
            // for example after a callback closed it during setup.
            if (!fragmentActivity.isFinishing && !fragmentActivity.isDestroyed) {
                Task(fragmentActivity, Permission.defaultRecord).apply {
                    addPermissions(
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
                    onGranted {
                        // 还没接通时：主叫发起呼叫，被叫播放铃声 (PermissionSetupAction)
                        if (!hasConnected) {
                            PermissionSetupAction(this@VoiceCallController).invoke()
                        }
                    }
                    // A denial, or a "don't ask again" hold, ends the call exactly like the cancel
                    // button.
                    onDenied {
                        hangUp()
                        finishCall()
                    }
                    onHoldDoNotAskAgain {
                        hangUp()
                        finishCall()
                    }
                    request()
                }
            }

            // Focus is requested with the shared companion listener. finishCall abandons focus
            // with that same instance, since AudioManager matches the request by listener.
            val audioManager = getAppContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
            audioManager.requestAudioFocus(AUDIO_FOCUS_LISTENER, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
            // Without a wired headset or Bluetooth A2DP, enableHandsFree runs. handsFreeLocked
            // starts false, so that call returns early here. With a headset, disableHandsFree
            // locks the button and turns the hands-free route off.
            if (!audioManager.isWiredHeadsetOn && !audioManager.isBluetoothA2dpOn) {
                enableHandsFree()
            } else {
                disableHandsFree()
            }

            // Ties CheckOrderStatusHandler to the activity through AppEventBus, handing it this
            // controller.
            AppEventBus.bindContainerAndHandler(fragmentActivity, CheckOrderStatusHandler(this))
        }
    }

    /**
     * Dispatches server messages by type. "action" messages carry actionType, and "system"
     * messages carry subtype. Unknown values are ignored.
     */
    override fun onMessageReceived(message: CallMessage) {
        when (message.type) {
            "action" -> {
                val actionType = message.attrs?.optString("actionType")
                when (actionType) {
                    /** 余额不足，客户端挂断 */
                    "hangup" -> {
                        // Both sides record the hang-up with reason coin_not_enough, but only the
                        // caller also runs hangUp. This branch does not close the screen.
                        if (isCaller) {
                            hangUp()
                        }
                        recordHangup("coin_not_enough")
                    }
                }
            }
            "system" -> {
                when (message.attrs?.optString("subtype")) {
                    /** 余额不足提示 */
                    "coinNotEnough" -> {
                        // The charge layout is shown only when the countdown says servers should
                        // drive updates.
                        val countDown = CountDown.createFromJson(message.attrs?.optJson("countDown"))
                        fragmentActivity.findViewById<LinearLayout>(LanlingR.id.charge_layout).visibility =
                            if (countDown.shouldDoUpdateByServers()) View.VISIBLE else View.GONE
                        // Disposing the previous ticker first means a repeated coinNotEnough
                        // message restarts the countdown instead of stacking a second one.
                        chargeCountdownDisposable?.dispose()
                        // The interval has zero initial delay, so the consumer gets tick 0 at once
                        // and then one tick per second on the main thread.
                        chargeCountdownDisposable = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(CallCoinCountDownConsumer(this, countDown))
                    }
                    /** 收益提示 */
                    "earningTip" -> {
                        val earningTipView = fragmentActivity.findViewById<TextView>(LanlingR.id.earning_tip)
                        val earningText = message.attrs?.optString("earningDesc")
                        // TextUtils.isEmpty treats both a missing earningDesc (null) and an empty
                        // string as "hide the tip".
                        if (!TextUtils.isEmpty(earningText)) {
                            earningTipView?.visibility = View.VISIBLE
                            earningTipView?.text = earningText
                        } else {
                            earningTipView?.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    /**
     * Any incoming call request while this screen exists closes it.
     */
    override fun onCallRequested(callParams: CallParams?) {
        finishCall()
    }

    override fun onCallStateChanged(params: CallParams?, responseType: String?, startLogin: Int) {
    }

    /**
     * Only refusal or a busy line ends the call here. "accept" and any other response leave the
     * screen unchanged.
     */
    override fun onCallResponse(fuid: String, responseType: String, startLogin: Int) {
        when (responseType) {
            /** 对方接受呼叫 */
            "accept" -> {
            }
            /** 对方拒绝呼叫或占线 */
            "refuse", "busy_line" -> {
                // Shows a toast, reports a voice_call_failure event with the response type as the
                // reason, then records a positive hang-up before closing.
                ToastHelper.getInstance().showMessage("对方暂不方便接听", true)
                val event = createEvent("voice_call_failure")
                event.put("reason", responseType)
                event.put("from", from ?: "default")
                reportEvent(event)
                recordHangup(responseType)
                finishCall()
            }
        }
    }

    override fun onCallEndedBy(fuid: String) {
    }

    /**
     * Switches to the in-call state: hides the status text, starts the chronometer from the
     * current elapsed-realtime, shows the float window with that same base so both timers agree,
     * swaps the answer layout for the call layout and stops ringing.
     */
    override fun onUserHangup(fuid: String) {
        hasConnected = true

        // 状态切换
        statusView?.visibility = View.GONE
        timeView?.visibility = View.VISIBLE
        timeView?.let {
            it.base = SystemClock.elapsedRealtime()
            it.start()
            CallFloatWindowManager.getInstance().show(fragmentActivity, it.base, false)
        }
        callLayout?.visibility = View.VISIBLE
        receiveLayout?.visibility = View.GONE

        releaseRingtone()

        // 更新金额
        if (isCaller) {
            // Only the caller reports the connect, posts CALL_CONNECT_URL with fromUid, and starts
            // order checks. The interval waits one minute before its first tick and then ticks
            // every minute, for example at 1, 2 and 3 minutes after connecting.
            val event = createEvent("voice_call_connect_success")
            event.put("from", from ?: "default")
            reportEvent(event)
            val request = JsonEventRequest(Any(), NoReceiverJsonEvent::class.java)
            RequestHelper.setRequestUrlAndPost(request.requestData, ApiUrls.CALL_CONNECT_URL, "fromUid", fuid, request)
            billingDisposable?.dispose()
            billingDisposable = Observable.interval(1L, 1L, TimeUnit.MINUTES)
                .compose(ObservableTransformer<Long, Long> { ViewUtils.applyTransformer(it) })
                .subscribe(CheckOrderRequestConsumer(this))
        }
    }

    /**
     * A "negative" hang-up is reported with the cached callDuration and reason other_disconnect,
     * and the peer is told through CallData.
     */
    override fun onHangup(fuid: String, hangUpType: String) {
        ToastHelper.getInstance().show(R.string.voice_call_disconnected_toast)
        if (hangUpType == "negative") {
            CallData.sendHangup(peerUid, "other_disconnect")
            val duration = callDuration
            val from = from
            val event = createEvent("voice_call_hangup")
            event.put("total_time", duration)
            event.put("type", "negative")
            event.put("reason", "other_disconnect")
            event.put("from", from ?: "default")
            reportEvent(event)
        }

        val runnable = Runnable {
            finishCall()
        }
        // With no connection yet, the screen closes at once. Otherwise a one-shot hang-up sound
        // plays, and finishCall runs from its completion listener.
        if (!hasConnected) {
            // 如果没有接通，直接退出
            runnable.run()
        } else {
            // Stops any ringtone still playing before the field is reused for the hang-up sound.
            if (ringtonePlayer?.isPlaying == true) {
                releaseRingtone()
            }
            try {
                ringtonePlayer = MediaPlayer.create(fragmentActivity, R.raw.av_call_hangup)
                ringtonePlayer?.isLooping = false
                ringtonePlayer?.setOnCompletionListener(CompletionRunnableListener(runnable))
                ringtonePlayer?.start()
            } catch (e: Exception) {
                e.printStackTrace()
                runnable.run()
            }
        }
    }

    /**
     * Only effect id 1 triggers a stop of effect 100.
     */
    override fun onAudioEffectFinished(audioEffect: Int) {
        if (audioEffect == 1) {
            CallManager.stopAudioEffect(100)
        }
    }

    /**
     * The network warning is hidden when the peer is reported good and shown otherwise.
     */
    override fun onUserOnlineChanged(good: Boolean, fuid: String) {
        if (good) {
            networkStatusView?.visibility = View.GONE
        } else {
            networkStatusView?.visibility = View.VISIBLE
        }
    }

    /**
     * Caches the latest duration from CallManager. hangUp uses callDuration > 0 to decide whether
     * the call counts as connected, and the hang-up events report it as total_time.
     */
    override fun onTimeChanged(callDuration: Long) {
        this.callDuration = callDuration
    }

    /**
     * Only four error types get a toast. Every error type, known or not, is reported as
     * voice_call_failure, recorded as a positive hang-up with the error as the reason, and closes
     * the screen.
     */
    override fun onCallError(fuid: String, errorType: String) {
        when (errorType) {
            /** 未连接上服务器 */
            "not_login" -> ToastHelper.getInstance().showMessage("暂未连接上服务器，请稍后再试", true)
            /** 参数错误 */
            "illegal_argument" -> ToastHelper.getInstance().showMessage("参数错误", true)
            /** 未知错误 */
            "unknown" -> ToastHelper.getInstance().showMessage("未知错误", true)
            "no_response" -> ToastHelper.getInstance().showMessage("对方暂不方便接听", true)
        }
        val event = createEvent("voice_call_failure")
        event.put("reason", errorType)
        event.put("from", from ?: "default")
        reportEvent(event)

        recordHangup(errorType)
        finishCall()
    }

    /**
     * While the remote side reports in use, hands-free is locked off. When it stops, the lock is
     * lifted.
     */
    override fun onRemoteMuteChanged(isUsing: Boolean) {
        if (isUsing) {
            disableHandsFree()
        } else {
            enableHandsFree()
        }
    }

    /**
     * Any status change, whatever the code, is reported as a cancel failure and closes the screen.
     */
    override fun onUserStatusChanged(fuid: String, code: Int?) {
        val event = createEvent("voice_call_failure")
        event.put("reason", "cancel")
        event.put("from", from ?: "default")
        reportEvent(event)
        finishCall()
    }

    /**
     * Mute start is stamped here, and unmute reports whole seconds muted, truncated. Muting at
     * 10,000 ms and unmuting at 25,500 ms gives 15,500 / 1000 = 15.
     */
    override fun onLocalMuteChanged(mute: Boolean) {
        if (mute) {
            muteStartTime = System.currentTimeMillis()
            reportEvent(createEvent("voice_call_disable_audio"))
        } else {
            val duration = (System.currentTimeMillis() - muteStartTime) / 1000
            val event = createEvent("voice_call_enable_audio")
            event.put("duration", duration)
            reportEvent(event)
            muteStartTime = 0
        }
    }

    override fun logout() {
        finishCall()
    }

    /**
     * Sends "accept" to the peer. The in-call state is entered later through onUserHangup.
     */
    fun notifyAccept() {
        CallManager.respondToCall(peerUid, "accept")
    }

    /** 上报主动挂断并通知对方 */
    fun recordHangup(reason: String) {
        // Reports a positive hang-up, tells the peer through CallData, and then asks CallManager
        // to hang up. The CallManager step is skipped when peerUid is null.
        val duration = callDuration
        val from = from
        val event = createEvent("voice_call_hangup")
        event.put("total_time", duration)
        event.put("type", "positive")
        event.put("reason", reason)
        event.put("from", from ?: "default")
        reportEvent(event)
        CallData.sendHangup(peerUid, reason)
        peerUid?.let {
            CallManager.hangupCall(it, "positive")
        }
    }

    /** 按通话状态挂断、取消或拒绝 */
    fun hangUp() {
        // Connection is judged by callDuration, not hasConnected. A duration of 125 records
        // startCall with 125 and a hangup event. A duration of 0 records a cancel for the caller
        // or a reject for the callee. A null peerUid records nothing.
        val connected = callDuration > 0L
        val peerUid = peerUid
        if (peerUid != null) {
            if (connected) {
                // Converted to Int for CallData and for the analytics call_duration field.
                val duration = callDuration.toInt()
                CallData.startCall(peerUid, duration, from ?: "voice_call", callParams)
                logCallEvent("hangup", duration)
            } else if (isCaller) {
                CallData.cancelCall(peerUid, from ?: "voice_call", callParams)
                logCallEvent("cancel", 0)
            } else {
                CallData.rejectCall(peerUid, from ?: "voice_call", callParams)
                logCallEvent("reject", 0)
            }
        }
    }

    /**
     * Returns without restarting when a player is already playing. Otherwise it creates a looping
     * ringtone from the application context.
     */
    fun playRingtone() {
        if (ringtonePlayer?.isPlaying == true) {
            return
        }
        try {
            ringtonePlayer = MediaPlayer.create(getAppContext(), R.raw.raw_chat_voice_ringtone)
            ringtonePlayer?.isLooping = true
            ringtonePlayer?.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Pauses, stops, resets and then releases the player before dropping the reference, and also
     * disposes ringDisposable and cancels the vibrator. Calling it with nothing playing only
     * clears the fields.
     */
    fun releaseRingtone() {
        ringtonePlayer?.also {
            it.pause()
            it.stop()
            it.reset()
            it.release()
            it.setOnPreparedListener(null)
        }
        ringtonePlayer = null
        disposeAll(ringDisposable)

        vibrator?.cancel()
        vibrator = null
    }

    /**
     * Stops the chronometer, gives up the audio focus taken in the constructor, and removes the
     * activity's task.
     */
    fun finishCall() {
        timeView?.stop()
        (getAppContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager).abandonAudioFocus(AUDIO_FOCUS_LISTENER)
        fragmentActivity.finishAndRemoveTask()
    }

    fun enableHandsFree() {
        // Unlocking flips handsFreeLocked and restores the button to enabled and fully opaque. It
        // does not re-enable the hands-free route itself.
        if (!handsFreeLocked) {
            // 如果未锁定，直接返回
            return
        }
        handsFreeLocked = false
        handsFreeButton?.isEnabled = true
        handsFreeButton?.alpha = 1f
        handsFreeTitle?.alpha = 1f
    }

    fun disableHandsFree() {
        if (handsFreeLocked) {
            // 如果已经锁定，直接返回
            return
        }
        // Locking disables and dims the button, unchecks it, and forces setProxyActive(false), so
        // the route matches the unchecked button.
        handsFreeLocked = true
        handsFreeButton?.isEnabled = false
        handsFreeButton?.alpha = 0.5f
        handsFreeButton?.isChecked = false
        handsFreeTitle?.alpha = 0.5f

        CallManager.setProxyActive(false)
    }

    /**
     * Values pushed here reach NonWifiToastConsumer only after 2000 ms pass with no newer value,
     * so bursts produce one toast.
     */
    var networkStatusSubject: PublishSubject<Boolean>? = null
    var networkSubscription: Disposable? = null

    /**
     * Builds a fresh subject and subscription on every call. On an error, the error consumer calls
     * this method again, replacing both fields.
     */
    @SuppressLint("CheckResult")
    fun subscribeNetworkStatus() {
        networkStatusSubject = PublishSubject.create<Boolean>()
        networkSubscription = networkStatusSubject?.debounce(2000, TimeUnit.MILLISECONDS)
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(NonWifiToastConsumer, Consumer<Throwable> { subscribeNetworkStatus() })

        // Only a non-Wi-Fi connection at subscription time emits, so the toast appears about two
        // seconds after setup.
        if (!NetworkStatusManager.getInstance().isWifi) {
            networkStatusSubject?.onNext(true)
        }
    }

    /**
     * Without overlay permission, the user is offered the system overlay settings. With it, the
     * app leaves the full-screen call and returns to currentActivity, or to MainActivity.
     */
    fun showOverlayPermissionDialog() {
        if (!PermissionUtils.hasOverlayPermission(fragmentActivity)) {
            AlertDialog.Builder(fragmentActivity)
                .setTitle(R.string.float_window_permission_dialog_title)
                .setMessage(R.string.float_window_permission_dialog_message)
                .setPositiveButton(
                    R.string.float_window_permission_dialog_positive_button
                ) { dialog, which ->
                    ClickTracker.trackDialogClick(dialog, which)
                    // The settings intent is used only on API 23 and later. It targets this
                    // package and is launched only if some activity can handle it, otherwise a
                    // toast is shown.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
                        intent.data = Uri.parse("package:${fragmentActivity.packageName}")
                        if (IntentUtils.canHandleIntent(fragmentActivity, intent)) {
                            fragmentActivity.startActivityForResult(intent, 2)
                        } else {
                            ToastHelper.getInstance().show(R.string.float_window_permission_mission_toast)
                        }
                    }
                }
                .show()
        } else {
            val activity = currentActivity
            val intent = activity?.intent
            // 没有可返回的 Activity 时回到主界面
            if (activity == null || activity is VoiceCallActivity) {
                Intent(fragmentActivity, MainActivity::class.java)
                    .apply { addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP) }
                    .run { fragmentActivity.startActivity(this) }
            } else if (intent != null) {
                // CLEAR_TOP with SINGLE_TOP brings the existing activity instance forward instead
                // of stacking a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                fragmentActivity.startActivity(intent)
            }
        }
    }

    /** 上报通话行为事件 */
    fun logCallEvent(action: String, duration: Int) {
        // Every event carries target_uid. Only "hangup" adds call_duration, and an action outside
        // the four names logs nothing.
        val bundle = Bundle().apply {
            putString("target_uid", peerUid)
        }
        when {
            // When mAnalytics is null, the safe call skips logging.
            TextUtils.equals("cancel", action) -> (Analytics.getInstance().mAnalytics as EventLogger?)?.logEvent("voice_chat_cancel", bundle)
            TextUtils.equals("reject", action) -> (Analytics.getInstance().mAnalytics as EventLogger?)?.logEvent("voice_chat_refuse", bundle)
            TextUtils.equals("accept", action) -> (Analytics.getInstance().mAnalytics as EventLogger?)?.logEvent("voice_chat_accept", bundle)
            TextUtils.equals("hangup", action) -> {
                bundle.putInt("call_duration", duration)
                (Analytics.getInstance().mAnalytics as EventLogger?)?.logEvent("voice_chat_hangup", bundle)
            }
        }
    }

    /**
     * Ignores the emitted value and always shows the non-Wi-Fi notice.
     */
    private object NonWifiToastConsumer : Consumer<Boolean> {
        override fun accept(value: Boolean) {
            ToastHelper.getInstance().showMessage("当前为非 wifi 网络, 不影响通话功能使用", true)
        }
    }

    /**
     * A no-op listener used only so the same instance can request and later abandon focus.
     */
    private class EmptyAudioFocusListener : AudioManager.OnAudioFocusChangeListener {

        override fun onAudioFocusChange(focusChange: Int) {

        }

        companion object {
            val INSTANCE = EmptyAudioFocusListener()
        }
    }

    companion object {
        /**
         * One static instance shared by requestAudioFocus in the constructor and abandonAudioFocus
         * in finishCall.
         */
        private val AUDIO_FOCUS_LISTENER = EmptyAudioFocusListener.INSTANCE
    }
}
