/*
 * Runs the screen of a one-to-one video call. At construction it reads the call settings from the
 * hosting activity's intent, wires the buttons, asks for permissions and audio focus, and
 * registers itself as the call listener, so engine callbacks drive the UI from then on. An accept
 * starts a 5-second connect timeout. The connect callback cancels that timeout, starts the
 * on-screen timer and, for non-male users, the face-detect prompts, and reschedules order polling.
 * Busy, refuse, error, timeout and hangup paths end in endCallWithReason or showCallEndDialog, and
 * then finishCall, which closes the activity. State is kept in plain fields (callDuration,
 * isConnected, isHeadsetRouted, the shield queue) and in Rx subscriptions that most schedulers
 * dispose before replacing.
 */
package app.rallalia.call

import com.obvovik.lanling.feature.permission.Task
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.SystemClock
import android.os.Vibrator
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.Chronometer
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentActivity
import app.base.sheet.BaseFragment
import app.call.listener.DefaultCallListener
import app.call.model.CallMessage
import app.core.ToastHelper
import app.font.ApiUrls
import app.context.CommonHelper
import app.av.call.agora.CallManager
import app.av.call.agora.InstanceHolder
import app.display.DensityUtils
import app.util.ViewUtils
import app.util.bindClick
import app.ui.common.UserCache
import app.ui.common.UserSession
import app.upload.mix.MixDataUploader
import app.videocall.request.VideoCallManager
import app.rallalia.stats.RallaLiaLogger
import app.rallalia.ui.EvaluateDialogFragment
import app.threading.AppExecutors
import app.threading.CancellableTask
import com.faceunity.nama.ui.FaceUnityView
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.base.utils.time.CountDown
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.event.coin.CheckOrderStatusEvent
import com.obvovik.lanling.event.videocall.VideoShieldEvent
import com.obvovik.lanling.feature.permission.Permission
import com.obvovik.lanling.feature.rallalia.activity.RallaLiaWaitingNewActivity
import com.obvovik.lanling.router.Router
import com.obvovik.lib_av.datamodel.CallParams
import com.bellenor.coudui.R
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import `in`.srain.cube.util.NetworkStatusManager
import kotlin.jvm.internal.Ref
import java.util.Queue
import java.util.UUID
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * Video Match Call 的核心逻辑（View/回调事件调度）。
 *
 * 负责 UI 交互、网络提示、打点上报与生命周期管理。
 */
class RallaLiaCallViewController(
    val fragmentActivity: FragmentActivity
) : DefaultCallListener(), BaseFragment.OnDestroyListener {

    // 是否为呼叫方
    val isCaller: Boolean

    var parentActivity: Activity? = null// 闲置变量
    var isDestroyed: Boolean = false // 闲置变量
    // 呼叫参数（可能为 null）
    val callParams: CallParams?
    // 对端 uid
    val remoteUid: String?

    var ringtonePlayer: MediaPlayer? = null
    var vibrator: Vibrator? = null

    // 通话时长
    var callDuration: Long = 0
    // 网络状态展示
    var networkStatusView: TextView? = null
    // 网络状态事件流
    var networkSubject: PublishSubject<Boolean>? = null
    var pingDisposable: Disposable? = null
    // 网络 debounce 订阅
    var networkDisposable: Disposable? = null
    // 充值倒计时订阅
    var coinCountdownDisposable: Disposable? = null
    // 连接超时计时
    var connectTimeoutDisposable: Disposable? = null
    // 是否已接通
    var isConnected: Boolean = false

    // 是否已交换本地/远端视图
    var isRemoteVideoFullScreen: Boolean = false
    // 订单校验定时器
    var durationDisposable: Disposable? = null
    // 屏蔽遮罩是否显示中
    var isShieldShowing = false
    // 活体检测定时器
    var faceDetectDisposable: Disposable? = null
    // 活体检测倒计时
    var faceDetectCountDisposable: Disposable? = null

    // 活体检测提示语（目前无使用）
    val tipMessages = arrayOf("请尽快露脸，未完成露脸检测只能获得70%收益")

    /**
     * Object passed to every order-status request built in scheduleOrderCheck, in both the first
     * and the sixth argument positions of newJsonEventRequestWithPair.
     */
    val lock = Any()

    /**
     * Holds shield events that arrive while the cover is showing; handleShieldEvent's timer
     * callback drains them one at a time, in arrival order.
     */
    val shieldEvents: Queue<VideoShieldEvent> = LinkedBlockingQueue()

    /**
     * Comes from the "from" intent extra; reportCallEnd uses "video_match" whenever it is null.
     */
    val fromSource: String?
    var payMode: String = "unknown"
    var matchType: String = ""
    /**
     * Guard shared by routeAudioToHeadset and routeAudioToSpeaker. It starts false, so a first
     * routeAudioToSpeaker call returns at once and does not call setProxyActive(true); only after
     * a headset route does a speaker route take effect.
     */
    var isHeadsetRouted: Boolean = false
    /**
     * The same instance is passed to requestAudioFocus in init and to abandonAudioFocus in
     * finishCall, so the abandon matches the earlier request.
     */
    val audioFocusListener = NoopAudioFocusListener.instance

    /**
     * The extras are read before anything else, because a null remoteUid finishes the task at once
     * and skips all the setup below: no listener registration, no click bindings, no permission
     * request, no audio focus and no order polling.
     */
    init {
        isCaller = fragmentActivity.intent.getBooleanExtra("key_chat_call_is_caller", false)
        callParams = fragmentActivity.intent.getSerializableExtra("key_chat_call_call_param") as? CallParams
        // Null when the extra is missing or is not a CallParams (the as? cast yields null), as
        // well as when fuid itself is null.
        remoteUid = callParams?.fuid

        fromSource = fragmentActivity.intent.getStringExtra("from")
        // A missing extra becomes "unknown"; this value goes into the hangup logs and the
        // connect-success event as the pay mode.
        payMode = fragmentActivity.intent.getStringExtra("pay_mode") ?: "unknown"
        matchType = fragmentActivity.intent.getStringExtra("av_match_type") ?: ""

        if (remoteUid == null) {
            fragmentActivity.finishAndRemoveTask()
        } else {
            // Registered before the views are wired, so the engine callbacks below reach this
            // controller from here on.
            CallManager.setCallListener(this)

            networkStatusView = fragmentActivity.findViewById(R.id.voice_network_status) as TextView?

            val faceBeautyRenderer = InstanceHolder.faceBeautyRenderer()

            // The beauty panel gets its module manager and face-track listener only when a
            // renderer exists; without one, FaceTrackListener is never attached.
            if (faceBeautyRenderer != null) {
                val faceunityView = fragmentActivity.findViewById<FaceUnityView>(LanlingR.id.face_unity_view)
                faceunityView.setModuleManager(faceBeautyRenderer)
                faceBeautyRenderer.setOnTrackStatusChangedListener(FaceTrackListener(this))
            }

            // The remote container is sized to the full screen width and height that DensityUtils
            // reports, whatever size the layout gave it.
            val remoteLayoutParams = fragmentActivity.findViewById<FrameLayout>(LanlingR.id.remote_video_container).layoutParams
            remoteLayoutParams.width = DensityUtils.screenWidth
            remoteLayoutParams.height = DensityUtils.screenHeight
            val faceUnityView = fragmentActivity.findViewById<FaceUnityView>(LanlingR.id.face_unity_view)
            faceUnityView.checkGroupNavBar?.visibility = View.GONE

            fragmentActivity.findViewById<TextView>(LanlingR.id.voice_call_gift)?.let {
                it.bindClick(View.OnClickListener(GiftButtonClick(this)))
            }

            fragmentActivity.findViewById<TextView>(LanlingR.id.voice_call_switch_camera)?.let {
                it.bindClick(View.OnClickListener(SwitchCameraClick))
            }

            fragmentActivity.findViewById<TextView>(LanlingR.id.voice_call_hangup)?.let {
                it.bindClick(View.OnClickListener(HangupButtonClick(this)))
            }

            fragmentActivity.findViewById<Button>(LanlingR.id.charge_button).let {
                it.bindClick(View.OnClickListener(ChargeCloseClick(this)))
            }

            fragmentActivity.findViewById<TextView>(LanlingR.id.voice_call_switch_speaker)?.let {
                it.bindClick(View.OnClickListener(SpeakerToggleClick(this)))
            }

            fragmentActivity.findViewById<AppCompatTextView>(LanlingR.id.beauty_button)?.let {
                it.bindClick(View.OnClickListener(BeautyButtonClick(this)))
            }

            fragmentActivity.findViewById<View>(LanlingR.id.face_unity_header)?.let {
                it.bindClick(View.OnClickListener(BeautyCloseClick(this)))
            }

            fragmentActivity.findViewById<FrameLayout>(LanlingR.id.local_video_container)?.let {
                it.bindClick(View.OnClickListener(FullScreenToggleClick(this)))
            }
            // Binds BusEventHandler to this activity through AppEventBus, passing it this
            // controller.
            AppEventBus.bindContainerAndHandler(fragmentActivity, BusEventHandler(this))

            // Started before the permission request. On a non-wifi network the first item makes
            // the network toast appear about 2 s later.
            startNetworkMonitor()

            // Permissions are requested only while the activity is neither finishing nor
            // destroyed.
            if (!fragmentActivity.isFinishing && !fragmentActivity.isDestroyed) {
                Task(fragmentActivity, Permission.defaultCameraRecord).apply {
                    addPermissions(
                        "android.permission.RECORD_AUDIO",
                        "android.permission.CAMERA",
                        "android.permission.WRITE_EXTERNAL_STORAGE"
                    )
                    // Granted, denied and don't-ask-again each go to a separate action, and each
                    // action holds this controller.
                    onGranted(PermissionGrantedAction(this@RallaLiaCallViewController))
                    onDenied(PermissionDeniedAction(this@RallaLiaCallViewController))
                    onHoldDoNotAskAgain(PermissionDeniedStringAction(this@RallaLiaCallViewController))
                    request()
                }
            }

            val audioManager = ViewUtils.getContext()
                .getSystemService(Context.AUDIO_SERVICE) as AudioManager

            // Transient focus on the voice-call stream. It is held until finishCall abandons it
            // with the same listener.
            audioManager.requestAudioFocus(
                audioFocusListener,
                AudioManager.STREAM_VOICE_CALL,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
            )

            // The starting route depends on a wired headset or Bluetooth A2DP being on at
            // construction time. Later changes arrive through onRemoteMuteChanged.
            if (audioManager.isWiredHeadsetOn || audioManager.isBluetoothA2dpOn) {
                routeAudioToHeadset()
            } else {
                routeAudioToSpeaker()
            }

            // The first order check runs 75 s after construction and then every 30 s. onUserHangup
            // replaces this schedule with a 5 s first delay.
            scheduleOrderCheck(75L, 30L)
        }
    }

    /**
     * Called through BaseFragment.OnDestroyListener. showCallEndDialog passes this controller to
     * EvaluateDialogFragment.showDialog.
     */
    override fun onDestroyed() {
        finishCall()
    }

    /**
     * The common exit for every end path. It stops the timer, gives up audio focus and finishes
     * the activity. Some paths reach it twice (for example busy_line calls endCallWithReason,
     * which already calls it, and then calls it again), and each call repeats all three steps.
     */
    fun finishCall() {
        fragmentActivity.findViewById<Chronometer>(LanlingR.id.voice_call_timer)?.stop()
        (ViewUtils.getContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager)
            .abandonAudioFocus(audioFocusListener)
        fragmentActivity.finish()
    }

    override fun onUserCleared(fuid: String?) {
        if (fuid == null) return
        // Attaches the remote stream for fuid to the remote container, whatever the current
        // isRemoteVideoFullScreen state. A null fuid is ignored.
        CallManager.setRemoteView(fragmentActivity.findViewById<FrameLayout>(LanlingR.id.remote_video_container), fuid)
    }

    override fun onAudioEffectFinished(effectId: Int) {
        if (effectId == 1) {
            CallManager.stopAudioEffect(100)
        }
    }

    /**
     * Any new call request closes this screen.
     */
    override fun onCallRequested(params: CallParams?) {
        finishCall()
    }

    /**
     * The remain value is ignored. Every status change is logged as a "cancel" failure and ends
     * the screen.
     */
    override fun onUserStatusChanged(fuid: String, remain: Int?) {
        RallaLiaLogger.logCallFailure("cancel")
        finishCall()
    }

    override fun onRemoteMuteChanged(isHeadset: Boolean) {
        if (isHeadset) routeAudioToHeadset() else routeAudioToSpeaker()
    }

    /**
     * The latest engine-reported duration. reportCallEnd tests it against > 0, showCallEndDialog
     * against >= 10, and the hangup logs include it.
     */
    override fun onTimeChanged(duration: Long) {
        callDuration = duration
    }

    /**
     * Both route methods are idempotent through isHeadsetRouted: repeating the same route makes no
     * second setProxyActive call.
     */
    fun routeAudioToHeadset() {
        if (isHeadsetRouted) return
        isHeadsetRouted = true
        CallManager.setProxyActive(false)
    }

    fun routeAudioToSpeaker() {
        if (!isHeadsetRouted) return
        isHeadsetRouted = false
        CallManager.setProxyActive(true)
    }

    /**
     * Only "accept", "busy_line" and "refuse" are acted on; any other response type is ignored.
     */
    override fun onCallResponse(fuid: String, responseType: String, action: Int) {
        when (responseType) {
            "accept" -> startConnectTimeout()
            "busy_line", "refuse" -> {
                RallaLiaLogger.logCallFailure(responseType)
                ToastHelper.getInstance().showToast("对方暂不方便接听", true)
                endCallWithReason(responseType)
                finishCall()
            }
            else -> {}
        }
    }

    /**
     * This is a second path that starts the timeout on accept. Because startConnectTimeout
     * disposes first, an accept reported by both callbacks still leaves one timer.
     */
    override fun onCallStateChanged(params: CallParams?, responseType: String?, action: Int) {
        if (responseType == "accept") {
            startConnectTimeout()
        }
    }

    override fun onUserOnlineChanged(requested: Boolean, uid: String) {
        return
    }

    /**
     * The user is requested and then read from the cache straight away, so the check uses whatever
     * is cached at that moment. Only non-male remote users get the status text, with a different
     * string when the user is the current user.
     */
    override fun onPeerVideoChanged(fuid: String?, show: Boolean) {
        if (fuid == null) return
        UserCache.INSTANCE.requestUser(fuid)
        val user = UserCache.INSTANCE.getUser(fuid)
        if (!user.isMale) {
            fragmentActivity.findViewById<TextView>(LanlingR.id.video_status)?.visibility = if (show) View.VISIBLE else View.GONE
            fragmentActivity.findViewById<TextView>(LanlingR.id.video_status)?.text = fragmentActivity.getString(
                if (user.isSelf) R.string.video_match_video_status_tip_female_disable_self else R.string.video_match_video_status_tip_female_disable_other
            )
        }
    }

    /**
     * 通话接通：开始计时、活体检测与打点
     */
    override fun onUserHangup(fuid: String) {
        // Disposing here stops the 5 s connect timeout from ending a call that has just connected.
        connectTimeoutDisposable?.dispose()
        isConnected = true
        // Resetting the base to the current time makes the timer count from the connect moment,
        // not from when the screen opened.
        fragmentActivity.findViewById<Chronometer>(LanlingR.id.voice_call_timer)?.let {
            it.base = SystemClock.elapsedRealtime()
            it.start()
        }
        fragmentActivity.findViewById<Group>(LanlingR.id.user_info_group)?.visibility = View.GONE
        // The face-detect layout and timers run only when the current user is not male.
        if (!UserSession.getInstance().currentUser.isMale) {
            fragmentActivity.findViewById<ConstraintLayout>(LanlingR.id.face_detect_layout)?.visibility = View.VISIBLE
            // Created only once. It emits at once and then every 4 s, and a later connect callback
            // does not recreate it while the field is non-null.
            if (faceDetectDisposable == null) {
                faceDetectDisposable = Observable.interval(0, 4, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(FaceDetectTipConsumer(this))
            }
            // Ref holders let the countdown consumer change these values across ticks. The check
            // starts as not detected, with 3 as the starting count, and the ticks come every
            // second while FaceDetectPredicate allows.
            val isFaceDetected = Ref.BooleanRef()
            isFaceDetected.element = false
            val remainSeconds = Ref.IntRef()
            remainSeconds.element = 3
            faceDetectCountDisposable?.dispose()
            faceDetectCountDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .takeWhile(FaceDetectPredicate(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    FaceDetectCountDownConsumer(this, isFaceDetected, remainSeconds),
                    FaceDetectErrorConsumer.instance,
                    FaceDetectCompleteAction(this)
                )
        }
        // The ringtone and vibration stop as soon as the call connects.
        stopRingtoneAndVibration()
        // Only the caller logs connect success (with pay mode and order type) and posts to
        // callConnectedUrl with fromUid set to fuid.
        if (isCaller) {
            val event = ViewUtils.newEvent("video_match_call_connect_success")
            ViewUtils.putParam(event, "mode", payMode)
            ViewUtils.putParam(event, "order_type", matchType)
            ViewUtils.logEvent(event)
            val request = JsonEventRequest(Any(), NoReceiverJsonEvent::class.java)
            CommonHelper.postAndEnqueue(request.requestData, ApiUrls.callConnectedUrl, "fromUid", fuid, request)
        }
        // After connect, order checks start 5 s later and repeat every 30 s, replacing the 75 s
        // schedule set in init.
        scheduleOrderCheck(5L, 30L)
    }

    override fun onCallEndedBy(fuid: String) {
        fragmentActivity.findViewById<AppCompatTextView>(LanlingR.id.beauty_button)?.visibility = View.VISIBLE
        // The value from CallManager.isEngineReady() is passed to updateSpeakerIcon only when it
        // is non-null.
        val isSpeakerOn = CallManager.isEngineReady()
        if (isSpeakerOn != null) {
            updateSpeakerIcon(isSpeakerOn)
        }
    }

    fun startConnectTimeout() {
        // The 5 s timeout starts on accept. If connect has not arrived by then, the call is ended
        // with connect_timeout and the waiting screen is opened. It holds one subscription, and a
        // second accept disposes the first before replacing it.
        connectTimeoutDisposable?.dispose()
        connectTimeoutDisposable = Observable.timer(5, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                endCallWithReason("connect_timeout")
                Router.getInstance()!!.let {
                    fragmentActivity.startActivity(Intent(fragmentActivity, RallaLiaWaitingNewActivity::class.java))
                }
                ToastHelper.getInstance().showToast(R.string.video_match_connect_timeout_toast)
                connectTimeoutDisposable?.dispose()
            }
    }

    /**
     * Only the five listed error types show a toast. Any other type is still logged and ends the
     * call, with no message shown.
     */
    override fun onCallError(fuid: String, errorType: String) {
        when (errorType) {
            "rtc_error" -> ToastHelper.getInstance().showToast("加入频道失败", true)
            "illegal_argument" -> ToastHelper.getInstance().showToast("参数错误", true)
            "no_response" -> ToastHelper.getInstance().showToast("对方暂不方便接听", true)
            "unknown" -> ToastHelper.getInstance().showToast("未知错误", true)
            "not_login" -> ToastHelper.getInstance().showToast("暂未连接上服务器，请稍后再试", true)
        }
        RallaLiaLogger.logCallFailure(errorType)
        endCallWithReason(errorType)
        // setProxyEnabled runs only for rtc_error, and only after the call has already been ended
        // and the activity finish requested.
        if (errorType == "rtc_error") {
            CallManager.setProxyEnabled()
        }
    }

    override fun onHangup(fuid: String, hangUpType: String) {
        ToastHelper.getInstance().showToast(R.string.video_match_call_disconnected_toast)
        // Cleared before the branch below runs, and the end paths called in the branch do not set
        // it again.
        isConnected = false
        // "negative" means the other side disconnected: it is logged as other_disconnect, reported
        // to callHangupUrl with the remote uid, then the end dialog is shown. "positive" shows
        // only the dialog. Any other type finishes at once.
        when (hangUpType) {
            "negative" -> {
                RallaLiaLogger.logCallHangup(callDuration, "other_disconnect", "negative", payMode, matchType)
                val uid = remoteUid
                JsonEventRequest(Any(), NoReceiverJsonEvent::class.java).apply {
                    requestData.setRequestUrl(ApiUrls.callHangupUrl)
                    requestData.addPostData("anotherUid", uid)
                    requestData.addPostData("typeForLog", "unknown")
                    enqueue()
                }
                showCallEndDialog()
            }
            "positive" -> showCallEndDialog()
            else -> finishCall()
        }
        if (isConnected) {
            if (ringtonePlayer?.isPlaying == true) {
                stopRingtoneAndVibration()
            }
            try {
                ringtonePlayer = MediaPlayer.create(fragmentActivity, R.raw.av_call_hangup)
                ringtonePlayer?.isLooping = false
                ringtonePlayer?.start()
                return
            } catch (e: Exception) {
                e.printStackTrace()
                return
            }
        }
    }

    override fun onMessageReceived(message: CallMessage) {
        when (message.type) {
            "action" -> {
                // A hangup action makes the caller report the end first. The call is then ended
                // with reason coin_not_enough whether or not this side is the caller.
                if (message.attrs?.optString("actionType") == "hangup") {
                    if (isCaller) {
                        reportCallEnd()
                    }
                    endCallWithReason("coin_not_enough")
                }
            }
            "system" -> {
                when (message.attrs?.optString("subtype")) {
                    "coinNotEnough" -> {
                        // The charge layout is shown only when the countdown says it should update
                        // from the server; otherwise it is hidden. The per-second ticking starts
                        // either way.
                        val countDown = CountDown.createFromJson(message.attrs?.optJson("countDown"))
                        fragmentActivity.findViewById<LinearLayout>(LanlingR.id.charge_layout).visibility =
                            if (countDown.shouldDoUpdateByServers()) View.VISIBLE else View.GONE
                        // Any earlier countdown subscription is disposed, so a repeated
                        // coinNotEnough message restarts the ticking instead of adding a second
                        // ticker.
                        coinCountdownDisposable?.dispose()
                        coinCountdownDisposable = Observable.interval(
                            0,
                            1,
                            TimeUnit.SECONDS
                        ).observeOn(AndroidSchedulers.mainThread()).subscribe(
                            LifecycleListener(this, countDown)
                        )
                    }
                    "earningTip" -> {
                        val earningTip = fragmentActivity.findViewById<TextView>(LanlingR.id.earning_tip)
                        val earningDesc = message.attrs?.optString("earningDesc")
                        // An empty or missing earningDesc hides the tip instead of leaving old
                        // text on screen.
                        if (!TextUtils.isEmpty(earningDesc)) {
                            earningTip?.visibility = View.VISIBLE
                            earningTip?.text = earningDesc
                        } else {
                            earningTip?.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }

    /**
     * 停止铃声与震动
     */
    fun stopRingtoneAndVibration() {
        // The player is stopped, reset and released in this order, and the field is then set to
        // null, so a later call skips this block.
        ringtonePlayer?.let {
            it.pause()
            it.stop()
            it.reset()
            it.release()
            it.setOnPreparedListener(null)
        }
        ringtonePlayer = null
        ViewUtils.disposeAll(null)
        vibrator?.cancel()
        vibrator = null
    }

    /**
     * 显示屏蔽遮罩，显示中到来的事件排队，遮罩结束后依次处理
     */
    fun handleShieldEvent(event: VideoShieldEvent) {
        // Example: event A with a duration of 3000 ms shows the cover. Event B arrives at 1000 ms
        // and is queued. At 3000 ms A's timer hides the cover, polls B and shows the cover again
        // for B's duration.
        if (isShieldShowing) {
            shieldEvents.offer(event)
        } else {
            fragmentActivity.findViewById<ImageView>(LanlingR.id.shieldCover).visibility = View.VISIBLE
            isShieldShowing = true
            // A blank toast text shows the cover without a message.
            if (!event.toast.isBlank()) {
                ToastHelper.getInstance().showToast(event.toast, true)
            }
            // The timer waits on the computation scheduler and hides the cover on the main thread.
            // The callback then calls this method again for the next queued event.
            val disposable = Single.timer(event.duration, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Long> {
                    isShieldShowing = false
                    fragmentActivity.findViewById<ImageView>(LanlingR.id.shieldCover).visibility = View.GONE
                    if (!shieldEvents.isEmpty()) {
                        handleShieldEvent(shieldEvents.poll())
                    }
                })
            // The pending hide is bound to the activity lifecycle through ViewUtils.bindLifecycle.
            ViewUtils.bindLifecycle(disposable, fragmentActivity.lifecycle)
        }
    }

    /**
     * 切换本地/远端视图
     */
    fun switchVideoLayout(cameraOn: Boolean) {
        // Repeating the current state does nothing. True puts the local preview in the full-screen
        // remote container and the remote stream in the small local container; false restores the
        // original placement.
        if (isRemoteVideoFullScreen == cameraOn) return
        isRemoteVideoFullScreen = cameraOn

        // 根据状态交换本地与远端 View
        if (cameraOn) {
            CallManager.setLocalView(fragmentActivity.findViewById<FrameLayout>(LanlingR.id.remote_video_container))
            remoteUid?.let {
                CallManager.setRemoteView(fragmentActivity.findViewById<FrameLayout>(LanlingR.id.local_video_container), it)
            }
            return
        }

        CallManager.setLocalView(fragmentActivity.findViewById<FrameLayout>(LanlingR.id.local_video_container))
        remoteUid?.let {
            CallManager.setRemoteView(fragmentActivity.findViewById<FrameLayout>(LanlingR.id.remote_video_container), it)
        }
    }

    /**
     * 更新扬声器按钮图标
     */
    fun updateSpeakerIcon(isSpeakerOn: Boolean) {
        val drawable: Drawable = fragmentActivity.resources.getDrawable(
            if (isSpeakerOn) R.drawable.video_call_switch_speaker_on else R.drawable.video_call_switch_speaker_off
        ).apply {
            // setCompoundDrawables uses the drawable's bounds as they are set, so the bounds are
            // taken from the drawable's minimum size here before it is attached.
            setBounds(0, 0, minimumWidth, minimumHeight)
        }
        fragmentActivity.findViewById<TextView>(LanlingR.id.voice_call_switch_speaker)?.setCompoundDrawables(null, drawable, null, null)
    }

    @SuppressLint("CheckResult")
    fun startNetworkMonitor() {
        // Each start creates a new subject and subscription. The error handler calls this method
        // again, which replaces both fields.
        networkSubject = PublishSubject.create()
        networkSubject?.let {
            // With a 2000 ms debounce, only the last item of a burst is shown, 2 s after the burst
            // stops. NetworkToastConsumer ignores the value.
            networkDisposable = it.debounce(2000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    NetworkToastConsumer.instance,
                    Consumer<Throwable> {
                        startNetworkMonitor()
                    }
                )
        }

        // The only item this method sends is sent when the network is not wifi.
        if (!NetworkStatusManager.getInstance().isWifi) {
            networkSubject?.onNext(true)
        }
    }

    fun reportCallEnd() {
        // There are three outcomes. With a positive duration, callUser receives the duration as an
        // Int. With a zero duration the caller cancels and the callee rejects. For example, a
        // caller with a duration of 0 reaches cancelCall. With a null remoteUid nothing is
        // reported.
        val isCallSuccess = callDuration > 0
        remoteUid?.let {
            if (isCallSuccess) {
                VideoCallManager.callUser(
                    it,
                    callDuration.toInt(),
                    fromSource ?: "video_match",
                    callParams
                )
                return
            }

            if (isCaller) {
                VideoCallManager.cancelCall(
                    it,
                    fromSource ?: "video_match",
                    callParams
                )
                return
            }

            VideoCallManager.rejectCall(
                it,
                fromSource ?: "video_match",
                callParams
            )
        }
    }

    /**
     * Disposes any earlier schedule before starting a new one, so only one poll runs at a time.
     * Each tick enqueues a request to checkOrderStatusUrl with otherUid and type rallaLia, and the
     * response type is CheckOrderStatusEvent.
     */
    fun scheduleOrderCheck(initialDelay: Long, interval: Long) {
        durationDisposable?.dispose()
        durationDisposable = Observable.interval(
            initialDelay,
            interval,
            TimeUnit.SECONDS
        ).compose(ViewUtils::bindTransform).subscribe(
            Consumer<Long> {
                // Reads the field at each tick, so the request uses the remote uid current at that
                // time.
                val remoteUid = remoteUid
                val request = CommonHelper.newJsonEventRequestWithPair(
                    lock,
                    "requestTag",
                    "rallaLia",
                    "type",
                    lock,
                    CheckOrderStatusEvent::class.java
                )
                request.requestData.setRequestUrl(ApiUrls.checkOrderStatusUrl)
                request.requestData.addQueryData("otherUid", remoteUid)
                request.requestData.addQueryData("type", "rallaLia")
                request.enqueue()
            }
        )
    }

    override fun logout() {
        finishCall()
    }

    /**
     * Each clear enqueues a new MixDataUploader ZipTask on AppExecutors, under a new random job
     * id.
     */
    override fun onCallCleared() {
        val jobId = UUID.randomUUID().toString()
        AppExecutors.execute(MixDataUploader.instance.ZipTask(jobId))
    }

    fun showCallEndDialog() {
        // Example: a male user after 12 s waits 2.5 s for the dialog, and this method does not
        // call finishCall. After 9 s, or for a non-male user, the screen finishes at once.
        val shouldShowDialog = UserSession.getInstance().currentUser.isMale && callDuration >= 10
        if (shouldShowDialog) {
            CancellableTask.mainHandler.postDelayed(
                {
                    val context = CommonHelper.createFromKey("App.getInstance()")
                    val user = UserCache.INSTANCE.fetchUser(remoteUid)
                    // If the context or its fragment manager is null, no dialog is shown, and
                    // finishCall is not reached from this path.
                    context?.supportFragmentManager?.let {
                        EvaluateDialogFragment.showDialog(
                            it,
                            user,
                            this@RallaLiaCallViewController
                        )
                    }
                },
                2500L
            )
            return
        }
        finishCall()
    }

    /**
     * Logs a positive hangup with the given reason and the current duration, hangs up the remote
     * uid when it is known, and then finishes the screen.
     */
    fun endCallWithReason(reason: String) {
        RallaLiaLogger.logCallHangup(
            callDuration,
            reason,
            "positive",
            payMode,
            matchType
        )
        remoteUid?.let {
            CallManager.hangupCall(it, "positive")
        }
        finishCall()
    }

    /**
     * Ignores every focus change. It exists as a listener instance for the request and abandon
     * calls.
     */
    class NoopAudioFocusListener : AudioManager.OnAudioFocusChangeListener {
        override fun onAudioFocusChange(focusChange: Int) {}

        companion object {
            val instance = NoopAudioFocusListener()
        }
    }

    /**
     * Ignores its Boolean argument and always shows the same non-wifi notice.
     */
    class NetworkToastConsumer : Consumer<Boolean> {
        override fun accept(isWifi: Boolean) {
            ToastHelper.getInstance().showToast("当前为非 wifi 网络, 不影响通话功能使用", true)
        }

        companion object {
            val instance = NetworkToastConsumer()
        }
    }
}
