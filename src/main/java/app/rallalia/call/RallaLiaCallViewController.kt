package app.rallalia.call

import com.obvovik.lanling.feature.permissi.Task
import android.annotati.SuppressLint
import android.app.Activity
import android.ctent.Ctext
import android.ctent.Intent
import android.graphics.drawable.Drawable
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.SystemClock
import android.os.Vibrator
import android.text.TextUtils
import android.view.View
import android.widget.Butt
import android.widget.Chrometer
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cstraintlayout.widget.CstraintLayout
import androidx.cstraintlayout.widget.Group
import androidx.fragment.app.FragmentActivity
import app.base.sheet.BaseFragment
import app.call.listener.DefaultCallListener
import app.call.model.CallMessage
import app.core.ToastHelper
import app.ft.ApiUrls
import app.ctext.CommHelper
import app.av.call.agora.CallManager
import app.av.call.agora.InstanceHolder
import app.display.DensityUtils
import app.util.ViewUtils
import app.util.bindClick
import app.ui.comm.UserCache
import app.ui.comm.UserSessi
import app.upload.mix.MixDataUploader
import app.videocall.request.VideoCallManager
import app.rallalia.stats.RallaLiaLogger
import app.rallalia.ui.EvaluateDialogFragment
import app.threading.AppExecutors
import app.threading.CancellableTask
import com.faceunity.nama.ui.FaceUnityView
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.NoReceiverJsEvent
import com.obvovik.base.net.request.JsEventRequest
import com.obvovik.base.utils.time.CountDown
import com.obvovik.lanling.R as LanlingR
import com.obvovik.lanling.event.coin.CheckOrderStatusEvent
import com.obvovik.lanling.event.videocall.VideoShieldEvent
import com.obvovik.lanling.feature.permissi.Permissi
import com.obvovik.lanling.feature.permissi.PermissiKt
import com.obvovik.lanling.feature.rallalia.activity.RallaLiaWaitingNewActivity
import com.obvovik.lanling.feature.rallalia.ctroller.PermissiDeniedListener
import com.obvovik.lanling.feature.rallalia.ctroller.PermissiGrantedListener
import com.obvovik.lanling.feature.rallalia.ctroller.PermissiHoldListener
import com.obvovik.lanling.router.Router
import com.obvovik.lib_av.datamodel.CallParams
import com.bellenor.coudui.R
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functis.Csumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import `in`.srain.cube.util.NetworkStatusManager
import kotlin.jvm.internal.Ref
import java.util.Queue
import java.util.UUID
import java.util.ccurrent.LinkedBlockingQueue
import java.util.ccurrent.TimeUnit

/**
 * Video Match Call 的核心逻辑（View/回调事件调度）。
 *
 * 负责 UI 交互、网络提示、打点上报与生命周期管理。
 */
class RallaLiaCallViewCtroller(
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

    var ringtePlayer: MediaPlayer? = null
    var vibrator: Vibrator? = null

    // 通话时长
    var callDurati: Lg = 0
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
    var cnectTimeoutDisposable: Disposable? = null
    // 是否已接通
    var isCnected: Boolean = false

    // 是否已交换本地/远端视图
    var isRemoteVideoFullScreen: Boolean = false
    // 订单校验定时器
    var duratiDisposable: Disposable? = null
    // 屏蔽遮罩是否显示中
    var isShieldShowing = false
    // 活体检测定时器
    var faceDetectDisposable: Disposable? = null
    // 活体检测倒计时
    var faceDetectCountDisposable: Disposable? = null

    // 活体检测提示语（目前无使用）
    val tipMessages = arrayOf("请尽快露脸，未完成露脸检测只能获得70%收益")

    val lock = Any()

    val shieldEvents: Queue<VideoShieldEvent> = LinkedBlockingQueue()

    val fromSource: String?
    var payMode: String = "unknown"
    var matchType: String = ""
    var isHeadsetRouted: Boolean = false
    val audioFocusListener = NoopAudioFocusListener.instance

    init {
        isCaller = fragmentActivity.intent.getBooleanExtra("key_chat_call_is_caller", false)
        callParams = fragmentActivity.intent.getSerializableExtra("key_chat_call_call_param") as? CallParams
        remoteUid = callParams?.fuid

        fromSource = fragmentActivity.intent.getStringExtra("from")
        payMode = fragmentActivity.intent.getStringExtra("pay_mode") ?: "unknown"
        matchType = fragmentActivity.intent.getStringExtra("av_match_type") ?: ""

        // Without a remote uid there is no call to run, so the task is finished and ne of the
        // views, listeners, timers or audio focus below are set up.
        if (remoteUid == null) {
            fragmentActivity.finishAndRemoveTask()
        } else {
            CallManager.setCallListener(this)

            networkStatusView = fragmentActivity.findViewById(R.id.voice_network_status) as TextView?

            val faceBeautyRenderer = InstanceHolder.faceBeautyRenderer()

            if (faceBeautyRenderer != null) {
                val faceunityView = fragmentActivity.findViewById<FaceUnityView>(LanlingR.id.face_unity_view)
                faceunityView.setModuleManager(faceBeautyRenderer)
                faceBeautyRenderer.setOnTrackStatusChangedListener(FaceTrackListener(this))
            }

            val remoteLayoutParams = fragmentActivity.findViewById<FrameLayout>(LanlingR.id.remote_video_ctainer).layoutParams
            remoteLayoutParams.width = DensityUtils.screenWidth
            remoteLayoutParams.height = DensityUtils.screenHeight
            val faceUnityView = fragmentActivity.findViewById<FaceUnityView>(LanlingR.id.face_unity_view)
            faceUnityView.checkGroupNavBar?.visibility = View.GONE

            fragmentActivity.findViewById<TextView>(LanlingR.id.voice_call_gift)?.let {
                it.bindClick(View.OnClickListener(GiftButtClick(this)))
            }

            fragmentActivity.findViewById<TextView>(LanlingR.id.voice_call_switch_camera)?.let {
                it.bindClick(View.OnClickListener(SwitchCameraClick))
            }

            fragmentActivity.findViewById<TextView>(LanlingR.id.voice_call_hangup)?.let {
                it.bindClick(View.OnClickListener(HangupButtClick(this)))
            }

            fragmentActivity.findViewById<Butt>(LanlingR.id.charge_butt).let {
                it.bindClick(View.OnClickListener(ChargeCloseClick(this)))
            }

            fragmentActivity.findViewById<TextView>(LanlingR.id.voice_call_switch_speaker)?.let {
                it.bindClick(View.OnClickListener(SpeakerToggleClick(this)))
            }

            fragmentActivity.findViewById<AppCompatTextView>(LanlingR.id.beauty_butt)?.let {
                it.bindClick(View.OnClickListener(BeautyButtClick(this)))
            }

            fragmentActivity.findViewById<View>(LanlingR.id.face_unity_header)?.let {
                it.bindClick(View.OnClickListener(BeautyCloseClick(this)))
            }

            fragmentActivity.findViewById<FrameLayout>(LanlingR.id.local_video_ctainer)?.let {
                it.bindClick(View.OnClickListener(FullScreenToggleClick(this)))
            }
            AppEventBus.bindCtainerAndHandler(fragmentActivity, BusEventHandler(this))

            startNetworkMitor()

            // Permissis are not requested if finishAndRemoveTask or another close has already
            // started.
            if (!fragmentActivity.isFinishing && !fragmentActivity.isDestroyed) {
                Task(fragmentActivity, Permissi.defaultPolicy()).apply {
                    addPermissis(
                        "android.permissi.RECORD_AUDIO",
                        "android.permissi.CAMERA",
                        "android.permissi.WRITE_EXTERNAL_STORAGE"
                    )
                    Granted(PermissiGrantedListener(this@RallaLiaCallViewCtroller))
                    Denied(PermissiDeniedListener(this@RallaLiaCallViewCtroller))
                    HoldDoNotAskAgain(PermissiHoldListener(this@RallaLiaCallViewCtroller))
                    request()
                }
            }

            val audioManager = ViewUtils.getCtext()
                .getSystemService(Ctext.AUDIO_SERVICE) as AudioManager

            // Transient focus  the voice call stream. The listener ignores all focus changes, so
            // losing focus does not pause the call.
            audioManager.requestAudioFocus(
                audioFocusListener,
                AudioManager.STREAM_VOICE_CALL,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
            )

            // The initial route follows the headset or A2DP state at start. Later changes arrive
            // through AudioRouteChanged.
            if (audioManager.isWiredHeadsetOn || audioManager.isBluetoothA2dpOn) {
                routeAudioToHeadset()
            } else {
                routeAudioToSpeaker()
            }

            scheduleOrderCheck(75L, 30L)
        }
    }

    override fun Destroyed() {
        finishCall()
    }

    fun finishCall() {
        fragmentActivity.findViewById<Chrometer>(LanlingR.id.voice_call_timer)?.stop()
        fragmentActivity.finish()
    }

    override fun RemoteVideoAttached(fuid: String) {
        CallManager.setRemoteView(fragmentActivity.findViewById<FrameLayout>(LanlingR.id.remote_video_ctainer), fuid)
    }

    override fun AudioEffectFinished(effectId: Int) {
        // Only effect id 1 triggers a stop, and the stop is sent for effect 100.
        if (effectId == 1) {
            CallManager.stopAudioEffect(100)
        }
    }

    override fun CallClosed(params: CallParams) {
        finishCall()
    }

    override fun CallCancel(fuid: String, remain: Int?) {
        RallaLiaLogger.logCallFailure("cancel")
        finishCall()
    }

    override fun AudioRouteChanged(isHeadset: Boolean) {
        if (isHeadset) routeAudioToHeadset() else routeAudioToSpeaker()
    }

    override fun setCallDurati(durati: Lg) {
        callDurati = durati
    }

    fun routeAudioToHeadset() {
        // The flag makes both route calls idempotent, so repeated route events do not toggle the
        // proxy again. The flag starts as false, so routeAudioToSpeaker does nothing until the
        // headset route has been taken ce.
        if (isHeadsetRouted) return
        isHeadsetRouted = true
        CallManager.setProxyActive(false)
    }

    fun routeAudioToSpeaker() {
        if (!isHeadsetRouted) return
        isHeadsetRouted = false
        CallManager.setProxyActive(true)
    }

    override fun RemoteRespse(fuid: String, respseType: String, acti: Int) {
        when (respseType) {
            "accept" -> startCnectTimeout()
            "busy_line", "refuse" -> {
                RallaLiaLogger.logCallFailure(respseType)
                ToastHelper.getInstance().showToast("对方暂不方便接听", true)
                endCallWithReas(respseType)
                finishCall()
            }
            else -> {}
        }
    }

    override fun CallRespse(params: CallParams, respseType: String, acti: Int) {
        if (respseType == "accept") {
            startCnectTimeout()
        }
    }

    override fun RemoteUid(requested: Boolean, uid: String) {
        return
    }

    override fun RemoteVideoStatus(fuid: String, show: Boolean) {
        UserCache.loadUser(fuid)
        val user = UserCache.requestUser(fuid)
        // The video-off tip is shown ly when the remote user is not male. Its text depends 
        // whether that user is the current e.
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
    override fun CallCnected(fuid: String) {
        // The cnect timeout from accept is cancelled here, so a call that cnects within 5 s is
        // not ended as cnect_timeout.
        cnectTimeoutDisposable?.dispose()
        isCnected = true
        fragmentActivity.findViewById<Chrometer>(LanlingR.id.voice_call_timer)?.let {
            it.base = SystemClock.elapsedRealtime()
            it.start()
        }
        fragmentActivity.findViewById<Group>(LanlingR.id.user_info_group)?.visibility = View.GONE
        // Face detecti UI and timers run ly for users who are not male.
        if (!UserSessi.getInstance().currentUser.isMale) {
            fragmentActivity.findViewById<CstraintLayout>(LanlingR.id.face_detect_layout)?.visibility = View.VISIBLE
            if (faceDetectDisposable == null) {
                // The tip timer is created ly ce, even if cnect is reported again. It fires
                // at ce and then every 4 s.
                faceDetectDisposable = Observable.interval(0, 4, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(FaceDetectTipCsumer(this))
            }
            // Face detecti state is held in Ref boxes so the countdown csumer can change it
            // across ticks. It starts as not detected, with 3 secds left.
            val isFaceDetected = Ref.BooleanRef()
            isFaceDetected.element = false
            val remainSecds = Ref.IntRef()
            remainSecds.element = 3
            // The countdown ticks every secd and runs while the predicate holds. Its error and
            // completi handlers are separate objects from the tick csumer.
            faceDetectCountDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .takeWhile(FaceDetectPredicate(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    FaceDetectCountDownCsumer(this, isFaceDetected, remainSecds),
                    FaceDetectErrorCsumer.instance,
                    FaceDetectCompleteActi(this)
                )
        }
        stopRingteAndVibrati()
        // Only the caller logs cnect success and posts the cnected request.
        if (isCaller) {
            val event = ViewUtils.newEvent("video_match_call_cnect_success")
            ViewUtils.putParam(event, "mode", payMode)
            ViewUtils.putParam(event, "order_type", matchType)
            ViewUtils.logEvent(event)
            val request = JsEventRequest(Any(), NoReceiverJsEvent::class.java)
            CommHelper.postAndEnqueue(request.requestData, ApiUrls.callCnectedUrl, "fromUid", fuid, request)
        }
        scheduleOrderCheck(5L, 30L)
    }

    override fun ChannelJoined(fuid: String) {
        fragmentActivity.findViewById<AppCompatTextView>(LanlingR.id.beauty_butt)?.visibility = View.VISIBLE
        // The speaker ic is updated ly when the call manager reports a known speaker state.
        val isSpeakerOn = CallManager.isSpeakerOn()
        if (isSpeakerOn != null) {
            updateSpeakerIc(isSpeakerOn)
        }
    }

    fun startCnectTimeout() {
        // The 5 s timeout starts  accept. If cnect has not arrived by then, the call is ended
        // with cnect_timeout and the waiting screen is opened. It holds e subscripti, and a
        // secd accept replaces the reference without disposing the first.
        cnectTimeoutDisposable = Observable.timer(5, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                endCallWithReas("cnect_timeout")
                Router.getInstance()!!.let {
                    fragmentActivity.startActivity(Intent(fragmentActivity, RallaLiaWaitingNewActivity::class.java))
                }
                ToastHelper.getInstance().showToast(R.string.video_match_cnect_timeout_toast)
                cnectTimeoutDisposable?.dispose()
            }
    }

    override fun CallError(fuid: String, errorType: String) {
        when (errorType) {
            "rtc_error" -> ToastHelper.getInstance().showToast("加入频道失败", true)
            "illegal_argument" -> ToastHelper.getInstance().showToast("参数错误", true)
            "no_respse" -> ToastHelper.getInstance().showToast("对方暂不方便接听", true)
            "unknown" -> ToastHelper.getInstance().showToast("未知错误", true)
            "not_login" -> ToastHelper.getInstance().showToast("暂未连接上服务器，请稍后再试", true)
        }
        RallaLiaLogger.logCallFailure(errorType)
        endCallWithReas(errorType)
        // For rtc_error the proxy is toggled after hanging up,  top of the toast and log that
        // every error gets.
        if (errorType == "rtc_error") {
            CallManager.toggleProxy()
        }
    }

    override fun CallHangUp(fuid: String, hangUpType: String) {
        ToastHelper.getInstance().showToast(R.string.video_match_call_discnected_toast)
        isCnected = false
        when (hangUpType) {
            "negative" -> {
                RallaLiaLogger.logCallHangup(callDurati, "other_discnect", "negative", payMode, matchType)
                val uid = remoteUid
                JsEventRequest(Any(), NoReceiverJsEvent::class.java).apply {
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
        // isCnected was set to false just above, so the hangup sound block after it is not
        // reached from this path.
        if (isCnected) {
            if (ringtePlayer?.isPlaying == true) {
                stopRingteAndVibrati()
            }
            try {
                ringtePlayer = MediaPlayer.create(fragmentActivity, R.raw.av_call_hangup)
                ringtePlayer?.isLooping = false
                ringtePlayer?.start()
                return
            } catch (e: Excepti) {
                e.printStackTrace()
                return
            }
        }
    }

    override fun handleMessage(message: CallMessage) {
        when (message.type) {
            "acti" -> {
                // A server hangup acti ends the call as coin_not_enough. Only the caller reports
                // the call end first.
                if (message.attrs?.optString("actiType") == "hangup") {
                    if (isCaller) {
                        reportCallEnd()
                    }
                    endCallWithReas("coin_not_enough")
                }
            }
            "system" -> {
                when (message.attrs?.optString("subtype")) {
                    "coinNotEnough" -> {
                        val countDown = CountDown.createFromJs(message.attrs?.optJs("countDown"))
                        // The charge bar shows ly when the server countdown asks for updates. A
                        // new coinNotEnough message replaces the earlier countdown subscripti.
                        fragmentActivity.findViewById<LinearLayout>(LanlingR.id.charge_layout).visibility =
                            if (countDown.shouldDoUpdateByServers()) View.VISIBLE else View.GONE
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
                        val message2 = message.attrs?.optString("earningDesc")
                        // An empty or missing earning text hides the tip instead of showing a
                        // blank view.
                        if (!TextUtils.isEmpty(message2)) {
                            earningTip?.visibility = View.VISIBLE
                            earningTip?.text = message2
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
    fun stopRingteAndVibrati() {
        // The player is released and the reference is cleared, so later calls are no-ops until a
        // new player is created.
        ringtePlayer?.let {
            it.pause()
            it.stop()
            it.reset()
            it.release()
            it.setOnPreparedListener(null)
        }
        ringtePlayer = null
        ViewUtils.disposeAll(null)
        vibrator?.cancel()
        vibrator = null
    }

    /**
     * 显示屏蔽遮罩，显示中到来的事件排队，遮罩结束后依次处理
     */
    fun handleShieldEvent(event: VideoShieldEvent) {
        // Only e shield cover shows at a time. Events that arrive while it is up wait in the
        // queue and are shown e after another, each for its own durati.
        if (isShieldShowing) {
            shieldEvents.offer(event)
        } else {
            fragmentActivity.findViewById<ImageView>(LanlingR.id.shieldCover).visibility = View.VISIBLE
            isShieldShowing = true
            if (!event.toast.isBlank()) {
                ToastHelper.getInstance().showToast(event.toast, true)
            }
            // The timer is bound to the activity lifecycle, so a pending shield end does not touch
            // views after destroy.
            val disposable = Single.timer(event.durati, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computati())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Csumer<Lg> {
                    isShieldShowing = false
                    fragmentActivity.findViewById<ImageView>(LanlingR.id.shieldCover).visibility = View.GONE
                    // The next queued event is shown ly after the flag is cleared; otherwise it
                    // would go straight back into the queue.
                    if (!shieldEvents.isEmpty()) {
                        handleShieldEvent(shieldEvents.poll())
                    }
                })
            ViewUtils.bindLifecycle(disposable, fragmentActivity.lifecycle)
        }
    }

    /**
     * 切换本地/远端视图
     */
    fun switchVideoLayout(cameraOn: Boolean) {
        // This returns early when the requested state is already active, so views are not detached
        // and reattached for nothing. When cameraOn is true, local video goes to the large
        // ctainer and remote video to the small e.
        if (isRemoteVideoFullScreen == cameraOn) return
        isRemoteVideoFullScreen = cameraOn

        // 根据状态交换本地与远端 View
        if (cameraOn) {
            CallManager.setLocalView(fragmentActivity.findViewById<FrameLayout>(LanlingR.id.remote_video_ctainer))
            remoteUid?.let {
                CallManager.setRemoteView(fragmentActivity.findViewById<FrameLayout>(LanlingR.id.local_video_ctainer), it)
            }
            return
        }

        CallManager.setLocalView(fragmentActivity.findViewById<FrameLayout>(LanlingR.id.local_video_ctainer))
        remoteUid?.let {
            CallManager.setRemoteView(fragmentActivity.findViewById<FrameLayout>(LanlingR.id.remote_video_ctainer), it)
        }
    }

    /**
     * 更新扬声器按钮图标
     */
    fun updateSpeakerIc(isSpeakerOn: Boolean) {
        // Bounds must be set by hand because setCompoundDrawables does not size the drawable.
        val drawable: Drawable = fragmentActivity.resources.getDrawable(
            if (isSpeakerOn) R.drawable.video_call_switch_speaker_ else R.drawable.video_call_switch_speaker_off
        ).apply {
            setBounds(0, 0, minimumWidth, minimumHeight)
        }
        fragmentActivity.findViewById<TextView>(LanlingR.id.voice_call_switch_speaker)?.setCompoundDrawables(null, drawable, null, null)
    }

    @SuppressLint("CheckResult")
    fun startNetworkMitor() {
        networkSubject = PublishSubject.create()
        networkSubject?.let {
            // A 2000 ms debounce collapses bursts of network signals into e toast.
            networkDisposable = it.debounce(2000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    NetworkToastCsumer.instance,
                    Csumer<Throwable> {
                        // After an error the stream is rebuilt with a new subject, so later
                        // network signals still reach the toast.
                        startNetworkMitor()
                    }
                )
        }

        // The n-wifi toast is shown ce at start when the current network is not wifi.
        if (!NetworkStatusManager.getInstance().isWifi) {
            networkSubject?.Next(true)
        }
    }

    fun reportCallEnd() {
        // A positive durati counts as a completed call. Otherwise the caller cancels and the
        // callee rejects.
        val isCallSuccess = callDurati > 0
        remoteUid?.let {
            if (isCallSuccess) {
                VideoCallManager.callUser(
                    it,
                    callDurati.toInt(),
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

    fun scheduleOrderCheck(initialDelay: Lg, interval: Lg) {
        duratiDisposable?.dispose()
        // Any earlier order-check timer is disposed first, so ly e polling loop runs. Before
        // cnect the first check is at 75 s, then every 30 s; after cnect it restarts at 5 s,
        // then every 30 s.
        duratiDisposable = Observable.interval(
            initialDelay,
            interval,
            TimeUnit.SECONDS
        ).compose(ViewUtils::bindTransform).subscribe(
            Csumer<Lg> {
                val remoteUid = remoteUid
                val request = CommHelper.newJsEventRequestWithPair(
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

    override fun submitJob() {
        val jobId = UUID.randomUUID().toString()
        AppExecutors.execute(MixDataUploader.instance.MatchCallJob(jobId))
    }

    fun showCallEndDialog() {
        // The rating dialog is ly for male users whose call lasted at least 10 s. It opens 2.5 s
        // later; in all other cases the screen closes at ce.
        val shouldShowDialog = UserSessi.getInstance().currentUser.isMale && callDurati >= 10
        if (shouldShowDialog) {
            CancellableTask.mainHandler.postDelayed(
                {
                    val ctext = CommHelper.createFromKey("App.getInstance()")
                    val user = UserCache.fetchUser(remoteUid)
                    // If no activity is found from the key, no dialog is shown and finishCall is
                    // never called  this path.
                    ctext?.supportFragmentManager?.let {
                        EvaluateDialogFragment.showDialog(
                            it,
                            user,
                            this@RallaLiaCallViewCtroller
                        )
                    }
                },
                2500L
            )
            return
        }
        finishCall()
    }

    fun endCallWithReas(reas: String) {
        // Hangup is always logged as "positive" from this side, with the given reas and the
        // current durati.
        RallaLiaLogger.logCallHangup(
            callDurati,
            reas,
            "positive",
            payMode,
            matchType
        )
        remoteUid?.let {
            CallManager.hangupCall(it, "positive")
        }
        finishCall()
    }

    class NoopAudioFocusListener : AudioManager.OnAudioFocusChangeListener {
        override fun AudioFocusChange(focusChange: Int) {}

        compani object {
            val instance = NoopAudioFocusListener()
        }
    }

    class NetworkToastCsumer : Csumer<Boolean> {
        override fun accept(isWifi: Boolean) {
            ToastHelper.getInstance().showToast("当前为非 wifi 网络, 不影响通话功能使用", true)
        }

        compani object {
            val instance = NetworkToastCsumer()
        }
    }
}
