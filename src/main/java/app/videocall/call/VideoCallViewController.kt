/*
 * Drives the video call screen of a FragmentActivity. The constructor reads the call's parameters
 * from the launching intent, wires the screen's buttons to click handlers, registers this object
 * with CallManager as the call listener and starts background polling. Call engine callbacks then
 * move the screen between waiting, connected and finished states, log analytics events and post
 * hangup or status requests to the server. Mutable fields such as connected, callDuration,
 * speakerOn and the Disposable handles carry state from one callback to the next, and disposeAll
 * and finishCall shut the screen down. Risk-shield covers are shown one at a time, and events that
 * arrive while a cover is showing wait in a queue.
 */
package app.videocall.call

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.SystemClock
import android.os.Vibrator
import android.view.View
import android.widget.Button
import android.widget.Chronometer
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import app.call.listener.DefaultCallListener
import app.av.call.agora.CallManager
import app.av.call.agora.InstanceHolder
import app.call.model.CallMessage
import app.ui.common.UserCache
import app.ui.common.UserData
import com.obvovik.base.toast.Toaster
import app.support.common.util.AppContext
import com.obvovik.lanling.feature.videocall.controller.*
import app.font.ApiUrls
import app.base.sheet.BaseFragment.OnDestroyListener
import app.config.AnimCache as GiftResourceManager
import app.upload.mix.MixDataUploader

import com.facebook.drawee.view.SimpleDraweeView
import com.faceunity.nama.ui.FaceUnityView
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAVideoEntity
import com.obvovik.base.event.AppEventBus
import com.obvovik.base.event.NoReceiverJsonEvent
import com.obvovik.base.model.UserOnlineWarp
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.base.remoteconfig.RemoteConfigClient
import com.obvovik.base.utils.time.CountDown
import com.obvovik.lanling.R.id
import com.obvovik.lanling.event.coin.CheckOrderStatusEvent
import com.obvovik.lanling.event.videocall.VideoShieldEvent
import com.obvovik.lanling.event.voicecall.HangupEvent
import com.obvovik.lanling.feature.gift.model.NormalGift
import com.obvovik.lanling.feature.view.weight.dialog.LanLingNormalDialog
import com.obvovik.lib_av.datamodel.CallParams
import com.bellenor.coudui.R

import `in`.srain.cube.util.NetworkStatusManager

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject

import java.util.LinkedList
import java.util.Queue
import java.util.UUID
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

import kotlin.jvm.internal.Ref

import app.callback.RequestCallback
import app.videocall.request.VideoCallManager
import app.threading.AppExecutors
import lib.base.core.util.task.TaskRunner
import lib.render.GLRenderer

import unnamed.DialogClickListener
import unnamed.HangupDialogClickListener

class VideoCallViewController(mFragmentActivity: FragmentActivity) : DefaultCallListener(), OnDestroyListener {

    val tag = "==>VideoCallViewController"

    // 露脸检测提示文案
    val faceDetectIncomeTips = arrayOf("请尽快露脸，未完成露脸检测只能获得70%收益")
    val faceDetectTips = arrayOf("未完成露脸检测会被对方投诉、差评哦",
            "美颜功能已上线，可正视屏幕露脸检测",
            "露脸检测通过，好感度及评价明显提升哟")

    val mFragmentActivity: FragmentActivity = mFragmentActivity

    /**
     * Role and launch options come from intent extras, so they stay fixed for the life of this
     * controller; a missing boolean extra reads as false.
     */
    val isCaller = mFragmentActivity.intent.getBooleanExtra("key_chat_call_is_caller", false)
    val autoPick = mFragmentActivity.intent.getBooleanExtra("key_chat_call_auto_pick", false)
    /**
     * as? turns a missing or wrongly typed extra into null. That leaves peerFuid null, and init
     * then closes the activity instead of setting up the call.
     */
    val callParams = mFragmentActivity.intent.getSerializableExtra("key_chat_call_call_param") as? CallParams
    val peerFuid = callParams?.fuid
    val from = mFragmentActivity.intent.getStringExtra("from")

    /**
     * Set to true in onUserHangup, where the screen switches to the in-call layout, and back to
     * false in onHangup. showHangupConfirm and the rtc_error branch of onCallError read it.
     */
    var connected: Boolean = false

    var hasRemoteVideo: Boolean = false

    // swap 了远端和本端视频区域
    var isSwapped: Boolean = false

    // 是否显示了风险盾遮罩
    var isShieldShowing: Boolean = false

    /**
     * Focus is requested with a listener that ignores every focus change, so losing focus to
     * another app leaves the call as it is.
     */
    val audioFocusListener = EmptyAudioFocusListener.INSTANCE
    var activity: Activity? = null
    var ringtonePlayer: MediaPlayer? = null
    var vibrator: Vibrator? = null

    var dialog: AlertDialog? = null

    /**
     * Holds the seconds last reported through onTimeChanged. It stays 0 until the engine reports
     * time, and reportCallEnd treats any value above 0 as a successful call.
     */
    var callDuration: Long = 0             // 呼叫时长

    /**
     * startNetworkCheck creates this anew on each run; values pushed into it are debounced before
     * the non-Wi-Fi toast is shown.
     */
    var networkSubject: PublishSubject<Boolean>? = null

    var vibrateDisposable: Disposable? = null
    var hangupDisposable: Disposable? = null
    var networkDisposable: Disposable? = null
    var coinCountdownDisposable: Disposable? = null
    var giftDisposable: Disposable? = null
    var confirmDisposable: Disposable? = null

    //人脸检测
    var faceCountdownDisposable: Disposable? = null
    var faceDetectDisposable: Disposable? = null

    /**
     * clearGiftAnimation empties this queue at the same time as it hides the animation views.
     */
    val giftQueue: Queue<NormalGift> = LinkedList()
    /**
     * Reference point for each wait_time computed below (milliseconds since this value, divided by
     * 1000) and for the 10-second rule in showHangupConfirm.
     */
    var startTime = 0L
    /**
     * Mirrors the last speaker state requested through setSpeakerOn or setSpeakerOff, so a
     * repeated request for the same state does nothing.
     */
    var speakerOn = false


    var checkOrderDisposable: Disposable? = null
    /**
     * Every order-status request shares this tag, while the hangup, connect and gift requests each
     * pass a fresh Any().
     */
    val requestTag = Any()


    /**
     * Set to true when a gift animation starts and back to false in clearGiftAnimation.
     */
    var giftPlaying = false

    /**
     * Setup runs in this order: entry analytics, listener registration, click handlers, event
     * subscriber, network check, permission request, audio focus and speaker routing, then order
     * polling. Without both a peer id and a from extra, none of it runs and the activity finishes
     * and removes its task.
     */
    init {

        if (peerFuid != null && from != null) {

            AppContext.newLogEvent("video_call_page_enter")
                .apply {
                    AppContext.putParam(this, "channelId", this@VideoCallViewController.callParams?.channelId ?: "")
                    AppContext.putParam(this, "is_caller", isCaller)
                    AppContext.putParam(this, "where", mFragmentActivity.intent.getStringExtra("where") ?: "default")
                }.let { AppContext.trackEvent(it) }

            // Hides the nav-bar group of the face-unity view on entry; the ?. leaves the layout
            // alone when that group is absent.
            mFragmentActivity.findViewById<FaceUnityView>(id.face_unity_view).checkGroupNavBar?.visibility = View.GONE

            // From here on, engine callbacks such as onUserHangup, onHangup and onCallError arrive
            // on this object.
            CallManager.setCallListener(this)

            val giftTextView = mFragmentActivity.findViewById<TextView>(id.voice_calling_gift)
            giftTextView?.let {
                AppContext.setClickListener(it, View.OnClickListener(VideoCallGiftClick(this)))
            }

            val switchCameraTextView = mFragmentActivity.findViewById<TextView>(id.voice_calling_switch_camera)
            switchCameraTextView?.let {
                AppContext.setClickListener(it, View.OnClickListener(VideoCallSwitchCameraClick))
            }

            val switchSpeakerTextView = mFragmentActivity.findViewById<TextView>(id.voice_calling_switch_speaker)
            switchSpeakerTextView?.let {
                AppContext.setClickListener(it, View.OnClickListener(VideoCallSwitchSpeakerClick(this)))
            }
            val hangupTextView = mFragmentActivity.findViewById<TextView>(id.voice_calling_hangup)
            hangupTextView?.let {
                AppContext.setClickListener(it, View.OnClickListener(VideoCallCallingHangupClick(this)))
            }
            val callHangupTextView = mFragmentActivity.findViewById<TextView>(id.voice_call_hangup)
            callHangupTextView?.let {
                AppContext.setClickListener(it, View.OnClickListener(VideoCallHangupClick(this)))
            }
            val receiveHangupTextView = mFragmentActivity.findViewById<TextView>(id.voice_receive_hangup)
            receiveHangupTextView?.let {
                AppContext.setClickListener(it, View.OnClickListener(VideoCallReceiveHangupClick(this)))
            }
            val receiveAnswerTextView = mFragmentActivity.findViewById<TextView>(id.voice_receive_answer)
            receiveAnswerTextView?.let {
                AppContext.setClickListener(it, View.OnClickListener(VideoCallReceiveAnswerClick(this)))
            }
            val chargeButton = mFragmentActivity.findViewById<Button>(id.charge_button)
            AppContext.setClickListener(chargeButton, View.OnClickListener(VideoCallChargeClick(this)))

            mFragmentActivity.findViewById<SVGAImageView>(id.svga_animation_view).callback = SvgaAnimationCallback(this)

            val beautyTextView = mFragmentActivity.findViewById<AppCompatTextView>(id.beauty_button)
            beautyTextView?.let {
                AppContext.setClickListener(it, View.OnClickListener(VideoCallBeautyClick(this)))
            }

            val header = mFragmentActivity.findViewById<View>(id.face_unity_header)
            header?.let {
                AppContext.setClickListener(it, View.OnClickListener(VideoCallBeautyHideClick(this)))
            }

            val localVideoContainer = mFragmentActivity.findViewById<FrameLayout>(id.local_video_container)
            localVideoContainer?.let {
                AppContext.setClickListener(it, View.OnClickListener(VideoCallSwapVideoClick(this)))
            }

            // Event-bus messages scoped to this activity go to VideoCallEventSubscriber, which is
            // given this controller.
            AppEventBus.bindContainerAndHandler(mFragmentActivity, VideoCallEventSubscriber(this))

            startNetworkCheck()

            //请求权限
            mFragmentActivity.lifecycleScope.launchWhenCreated { requestPermissions() }

            //请求音频焦点
            (AppContext.getContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager).apply {
                // Transient focus on the voice-call stream asks other audio to pause for the call
                // rather than stop for good.
                requestAudioFocus(audioFocusListener, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                // Worked case: speakerOn starts false, so with no headset setSpeakerOff returns at
                // its guard and CallManager is not called. With a wired or A2DP headset,
                // setSpeakerOn flips the flag and calls CallManager.setProxyActive(false).
                if (isWiredHeadsetOn || isBluetoothA2dpOn) {
                    setSpeakerOn()
                } else {
                    setSpeakerOff()
                }
            }
            // Before the call connects, the order status is first checked after 75 s and then
            // every 30 s (at 75, 105, 135 s and so on); onUserHangup restarts this schedule with a
            // 5 s delay.
            startCheckOrderPolling(75, 30)
        } else {
            mFragmentActivity.finishAndRemoveTask()
        }
    }

    /**
     * Handles in-call server messages by type and then by subtype or actionType. Unknown values
     * are ignored, and when attrs is null each lookup below yields null, so no branch matches.
     */
    override fun onMessageReceived(message: CallMessage) {
        when (message.type) {
            ("system") -> {
                val subtype = message.attrs?.optString("subtype")
                when (subtype) {
                    ("coinNotEnough") -> {
                        val countDown = CountDown.createFromJson(message.attrs?.optJson("countDown"))
                        val chargeLayout = mFragmentActivity.findViewById<LinearLayout>(id.charge_layout)
                        // The charge bar is shown only when the countdown says the server should
                        // drive its updates.
                        chargeLayout.visibility = if (countDown.shouldDoUpdateByServers()) View.VISIBLE else View.GONE
                        // The old ticker is disposed first, so a repeated coinNotEnough message
                        // replaces it instead of adding a second one. The new ticker fires at once
                        // and then once a second on the main thread.
                        coinCountdownDisposable?.dispose()
                        coinCountdownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(CallCoinCountDownConsumer(this, countDown))
                    }
                    ("earningTip") -> {
                        val earningTipView = mFragmentActivity.findViewById<TextView>(id.earning_tip)
                        val earningDesc = message.attrs?.optString("earningDesc")
                        // An absent or empty description hides the tip instead of showing a blank
                        // label.
                        if (earningDesc.isNullOrEmpty()) {
                            earningTipView?.visibility = View.GONE
                        } else {
                            earningTipView?.visibility = View.VISIBLE
                            earningTipView?.text = earningDesc
                        }
                    }
                }
            }
            ("action") -> {
                val actionType = message.attrs?.optString("actionType")
                when (actionType) {
                    ("hangup") -> {
                        // Only the caller reports the call end to VideoCallManager. Both sides
                        // then hang up with reason coin_not_enough and without forcing the
                        // signaling message.
                        if (isCaller) {
                            reportCallEnd()
                        }
                        hangupCall("coin_not_enough", false)
                    }
                }
            }
        }
    }

    /**
     * Fed by the call engine; hangup logging and reportCallEnd read the latest value.
     */
    override fun onTimeChanged(seconds: Long) {
        callDuration = seconds
    }

    /**
     * A new call request and a cleared call both close this screen.
     */
    override fun onCallRequested(call: CallParams?) {
        finishCall()
    }

    override fun onCallCleared() {
        finishCall()
    }

    /**
     * Only an accept response is logged, with the engine's error code recorded as the join result.
     */
    override fun onCallStateChanged(call: CallParams?, response: String?, errorCode: Int) {
        if (response == "accept") {
            val p = AppContext.newLogEvent("video_call_join_channel")
                    .apply {
                        AppContext.putParam(this, "is_caller", isCaller)
                        AppContext.putParam(this, "result", errorCode)
                    }
            AppContext.trackEvent(p)
        }
    }

    override fun onCallResponse(fuid: String, responseType: String, errorCode: Int) {

        when(responseType){
            "accept" -> {
                acceptPending = false
                val p = AppContext.newLogEvent("video_call_join_channel")
                        .apply {
                            AppContext.putParam(this, "is_caller", isCaller)
                            AppContext.putParam(this, "result", errorCode)
                        }
                AppContext.trackEvent(p)
            }
            //挂掉通话
            "busy_line","refuse" -> {
                Toaster.getInstance().show("对方暂不方便接听", true)
                // Whole seconds: 12,345 ms since startTime gives a wait_time of 12.
                val waitTime = (System.currentTimeMillis() - startTime) / 1000
                val from = this.from ?: "default"
                val p = AppContext.newLogEvent("video_call_failure")
                        .apply {
                            AppContext.putParam(this, "wait_time", waitTime)
                            AppContext.putParam(this, "reason", responseType)
                            AppContext.putParam(this, "from", from)
                            AppContext.putParam(this, "isCalled", isCaller)
                            AppContext.trackEvent(this)
                        }
                // A refusal forces the signaling message, while a busy line does not.
                hangupCall(responseType, responseType=="refuse")
            }
        }

    }

    /**
     * Any status change is treated as the peer cancelling: it is logged as a failure with reason
     * cancel, and the screen closes.
     */
    override fun onUserStatusChanged(fuid: String, errorCode: Int?) {
        val waitTime = (System.currentTimeMillis() - startTime) / 1000
        val from = this.from ?: "default"
        val p = AppContext.newLogEvent("video_call_failure")
                .apply {
                    AppContext.putParam(this, "wait_time", waitTime)
                    AppContext.putParam(this, "reason", "cancel")
                    AppContext.putParam(this, "from", from)
                    AppContext.putParam(this, "isCalled", isCaller)
                    AppContext.trackEvent(this)
                }
        finishCall()
    }

    /**
     * Starts true and is cleared when the peer's accept response arrives in onCallResponse.
     */
    var acceptPending: Boolean = true

    /**
     * This callback marks the call connected. It closes any confirm dialog, starts the in-call
     * timer, swaps the waiting and receive layouts for the calling layout and stops the ringtone.
     * It then logs the connection, speeds up order polling, starts face-detection prompts on the
     * receiving side and reveals the beauty and speaker buttons.
     */
    override fun onUserHangup(fuid: String) {
        dialog?.dismiss()
        connected = true
        val chronometer = mFragmentActivity.findViewById<Chronometer>(id.voice_calling_time)
        chronometer?.let {
            // Resetting the base to now makes the chronometer count from 00:00.
            it.base = SystemClock.elapsedRealtime()
            it.start()
        }

        mFragmentActivity.findViewById<Group>(id.user_info_group)?.visibility = View.GONE
        mFragmentActivity.findViewById<Group>(id.voice_call_layout)?.visibility = View.GONE

        mFragmentActivity.findViewById<LinearLayout>(id.waiting_layout).visibility = View.GONE
        mFragmentActivity.findViewById<Group>(id.voice_receive_layout)?.visibility = View.GONE
        mFragmentActivity.findViewById<Group>(id.voice_calling_layout)?.visibility = View.VISIBLE
        stopRingtone()

        if (isCaller) {
            val from = this.from
            val waitTime = (System.currentTimeMillis() - startTime) / 1000
            val p = AppContext.newLogEvent("video_call_connect_success")
                    .apply {
                        AppContext.putParam(this, "wait_time", waitTime)
                        AppContext.putParam(this, "from", from ?: "default")
                    }
            AppContext.trackEvent(p)
            // The caller tells the server the call has connected, sending the peer id, channel and
            // scenario; nothing is sent when the channel id is missing.
            callParams?.channelId?.let { channelId ->
                val scenario = callParams.getPayloadStringParams("scenario")
                JsonEventRequest(Any(), NoReceiverJsonEvent::class.java).apply {
                    requestData.apply {
                        setRequestUrl(ApiUrls.VIDEO_CALL_CONNECTED)
                        addPostData("fromUid", fuid)
                        addPostData("channelId", channelId)
                        addPostData("scenario",scenario)
                    }
                }.enqueue()

            }

        }
        // Polling speeds up once the call is connected: the first check comes after 5 s, then
        // every 30 s.
        startCheckOrderPolling(5, 30)

        //视频体验打点
        if (callParams?.getPayloadStringParams("scenario").equals("videoTrial")) {
            AppContext.trackEvent(AppContext.newLogEvent("video_try_connected"))
        }

        // Only the receiving side runs the face-detection prompts.
        if (!isCaller) {
            //人脸识别
            val face_detect_layout = mFragmentActivity.findViewById<ConstraintLayout>(id.face_detect_layout)
            face_detect_layout?.visibility = View.VISIBLE
            if (faceDetectDisposable == null) {
                // Created only once, so a second connect callback keeps the existing ticker. It
                // fires at once and then every 4 s, and disposing it hides the face-detect image.
                faceDetectDisposable = Observable.interval(0, 4, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnDispose(HideFaceDetectImageAction(this))
                        .subscribe(FaceDetectTipsConsumer(this))
            }

            // These mutable holders are shared with SmileDetectionConsumer so its state carries
            // over from one tick to the next; they start at false and 3.
            val firstDetected = Ref.BooleanRef()
            firstDetected.element = false
            val showFaceDetectTipsCount = Ref.IntRef()
            showFaceDetectTipsCount.element = 3

            // Ticks once a second but passes on only the ticks that ActiveCallPredicate accepts.
            // Errors are logged, and completion hides the face-detect layout.
            faceCountdownDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                    .filter(ActiveCallPredicate(this))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(SmileDetectionConsumer(this, firstDetected, showFaceDetectTipsCount),
                            LogNullableErrorConsumer.INSTANCE,
                            HideFaceDetectLayoutAction(this))

        }

        val beautyTextView = mFragmentActivity.findViewById<AppCompatTextView>(id.beauty_button)
        beautyTextView?.let {
            it.visibility = View.VISIBLE
        }

        val switchSpeakerTextView = mFragmentActivity.findViewById<TextView>(id.voice_calling_switch_speaker)
        switchSpeakerTextView?.let {
            it.visibility = View.VISIBLE
        }

    }

    override fun onUserOnlineChanged(show: Boolean, fuid: String) {

    }

    /**
     * Updates the speaker icon from CallManager.isEngineReady(); a null result leaves the icon
     * unchanged.
     */
    override fun onCallEndedBy(fuid: String) {
        val on = CallManager.isEngineReady()
        // 更新 UI：设置 扬声器/听筒 图标

        on?.let {
            updateSpeakerIcon(it)
        }
    }

    override fun logout() {
        finishCall()
    }

    /**
     * Maps the error code to a toast, logs the failure and hangs up with that code as the reason.
     * Only no_response forces the signaling message, and rtc_error shows no toast.
     */
    override fun onCallError(fuid: String, errorCode: String) {
        var rtcError = false
        when (errorCode) {
            "not_login" -> {
                Toaster.getInstance().show("暂未连接上服务器，请稍后再试", true)
            }
            "rtc_error" -> {
            }
            "illegal_argument" -> {
                Toaster.getInstance().show("参数错误", true)
            }
            "no_response" -> {
                Toaster.getInstance().show("对方暂不方便接听", true)
                rtcError = true
            }
            "unknown" -> {
                Toaster.getInstance().show("未知错误", true)
            }
        }
        val waitTime = (System.currentTimeMillis() - startTime) / 1000
        val from = this.from ?: "default"
        val p = AppContext.newLogEvent("video_call_failure")
                .apply {
                    AppContext.putParam(this, "wait_time", waitTime)
                    AppContext.putParam(this, "reason", errorCode)
                    AppContext.putParam(this, "from", from)
                    AppContext.putParam(this, "isCalled", isCaller)
                    AppContext.trackEvent(this)
                }
        hangupCall(errorCode, rtcError)
        if (errorCode == "rtc_error") {
            // Example: a call that never connected with callDuration 0 gives true; a call that
            // never connected but has 12 s of reported time gives false; a connected call gives
            // true.
            val connected = this.connected || this.callDuration <= 0
            CallManager.setProxyEnabled(connected)
        }
    }

    /**
     * Shows a disconnect toast, clears connected and then branches on the hangup type; any type
     * other than negative or positive just closes the screen.
     */
    override fun onHangup(fuid: String, hangUpType: String) {
        Toaster.getInstance().show(R.string.video_call_disconnected_toast)
        connected = false
        when (hangUpType) {
            "negative" -> {
                // Logged as type negative with reason other_disconnect, using the duration known
                // at this moment.
                val duration = callDuration
                val from = this.from ?: "default"
                val p = AppContext.newLogEvent("video_call_hangup")
                        .apply {
                            AppContext.putParam(this, "total_time", duration)
                            AppContext.putParam(this, "from", from)
                            AppContext.putParam(this, "type", "negative")
                            AppContext.putParam(this, "isCalled", isCaller)
                            AppContext.putParam(this, "reason", "other_disconnect")
                            AppContext.trackEvent(this)
                        }
                val toUid = peerFuid
                val channelId = callParams?.channelId
                val fromEvent = this.from

                JsonEventRequest(Any(), HangupEvent::class.java).apply {
                    requestData.apply {
                        setRequestUrl(ApiUrls.VIDEO_CALL_HANGUP)
                        addPostData("channelId", channelId)
                        addPostData("anotherUid", toUid)
                        addPostData("typeForLog", "other_disconnect")
                        addPostData("from", fromEvent)
                        addPostData("sendMissingCallNotificationMsg", false)
                    }
                    // Streams are disposed before the hangup task runs, so no tick fires during
                    // teardown; the task waits for the server's answer, which settles the call.
                    setRequestFinishHandler(HangupAnsweredListener(this@VideoCallViewController))
                }.enqueue()
                disposeAll()
            }
            "positive" -> {
                // The streams are stopped before HangupTask runs through TaskRunner.runAsync, and
                // HangupCallback receives its outcome.
                disposeAll()
                TaskRunner.runAsync(HangupTask(this), HangupCallback(this))
            }
            else -> finishCall()
        }
    }

    /**
     * Muting on routes to setSpeakerOn and muting off to setSpeakerOff; both ignore a request for
     * the state already set.
     */
    override fun onRemoteMuteChanged(on: Boolean) {
        if (on) {
            setSpeakerOn()
        } else {
            setSpeakerOff()
        }
    }

    /**
     * Rebinds the peer's video to the remote container; a null id is ignored.
     */
    override fun onUserCleared(fuid: String?) {
        if (fuid == null) return
        val remoteContainer = mFragmentActivity.findViewById<FrameLayout>(id.remote_video_container)
        CallManager.setRemoteView(remoteContainer, fuid)
    }

    /**
     * When show is true the remote-video-off tip appears, otherwise it is hidden.
     */
    override fun onPeerVideoChanged(fuid: String?, show: Boolean) {
        val textView = mFragmentActivity.findViewById<TextView>(id.remote_video_off_tip)
        textView.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Picks the on or off speaker drawable and sets it as the top drawable of the speaker button.
     */
    fun updateSpeakerIcon(on: Boolean) {
        val drawId = if (on) R.drawable.video_call_switch_speaker_on else R.drawable.video_call_switch_speaker_off
        val drawable = mFragmentActivity.resources.getDrawable(drawId)
        // setCompoundDrawables uses the drawable's own bounds, so without this step the icon would
        // be drawn at zero size.
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)

        val switchSpeakerTextView = mFragmentActivity.findViewById<TextView>(id.voice_calling_switch_speaker)

        switchSpeakerTextView?.setCompoundDrawables(null, drawable, null, null)
    }

    /**
     * Local hangup used by the buttons, by error callbacks and by server actions. It logs a
     * positive hangup with code as the reason, posts the hangup request, tells the engine and
     * finishes. forceSendSignalingMessage is posted as sendMissingCallNotificationMsg.
     */
    fun hangupCall(code: String, forceSendSignalingMessage: Boolean) {
        val duration = callDuration
        val from = this.from ?: "default"
        val p = AppContext.newLogEvent("video_call_hangup")
                .apply {
                    AppContext.putParam(this, "total_time", duration)
                    AppContext.putParam(this, "from", from)
                    AppContext.putParam(this, "type", "positive")
                    AppContext.putParam(this, "isCalled", isCaller)
                    AppContext.putParam(this, "reason", code)
                    AppContext.trackEvent(this)
                }
        val toUid = peerFuid
        val channelId = callParams?.channelId
        val fromEvent = this.from


        JsonEventRequest(Any(), HangupEvent::class.java).apply {
            requestData.apply {
                setRequestUrl(ApiUrls.VIDEO_CALL_HANGUP)
                addPostData("channelId", channelId)
                addPostData("anotherUid", toUid)
                addPostData("typeForLog", code)
                addPostData("from", fromEvent)
                addPostData("sendMissingCallNotificationMsg", forceSendSignalingMessage)
            }
        }.enqueue()

        // The engine hangup and the renderer release both need a peer id; without one, only the
        // request and finishCall take place.
        peerFuid?.let {
            CallManager.hangupCall(it, "positive", null)
            // The release is queued onto the renderer's own thread through queueEvent instead of
            // being called on this thread.
            InstanceHolder.faceBeautyRenderer()?.let { renderer ->
                renderer.queueEvent(ReleaseRunnable(renderer))
            }
        }
        finishCall()
    }

    /**
     * Reports the outcome to VideoCallManager. Example: callDuration 42 sends callUser with 42;
     * callDuration 0 sends cancelCall for the caller or rejectCall for the callee. A null from
     * falls back to video_call, and a missing peer id reports nothing.
     */
    fun reportCallEnd() {
        val callSuccess = callDuration > 0
        val callType = "video_call"
        val callTarget = peerFuid
        if (callTarget != null) {
            if (callSuccess) {
                val extraInfo = callDuration.toInt()
                VideoCallManager.callUser(callTarget, extraInfo, from ?: callType, callParams)
            } else {
                if (isCaller) {
                    VideoCallManager.cancelCall(callTarget, from ?: callType, callParams)
                } else {
                    VideoCallManager.rejectCall(callTarget, from ?: callType, callParams)
                }
            }
        }
    }

    /**
     * Only a change of state reaches CallManager: turning the speaker on calls
     * setProxyActive(false), and turning it off calls setProxyActive(true).
     */
    fun setSpeakerOn() {
        if (speakerOn) {
            return
        }
        speakerOn = true

        CallManager.setProxyActive(false)
    }

    fun setSpeakerOff() {
        if (!speakerOn) {
            return
        }
        speakerOn = false

        CallManager.setProxyActive(true)
    }

    /**
     * When switched is true, local video goes into the large remote container and the peer's video
     * into the small local container; false restores the normal layout. Asking for the current
     * state does nothing.
     */
    fun switchVideoViews(switched: Boolean) {
        if (isSwapped == switched) {
            return
        }
        isSwapped = switched
        if (switched) {
            val remoteContainer = mFragmentActivity.findViewById<FrameLayout>(id.remote_video_container)
            CallManager.setLocalView(remoteContainer)
            // The peer's view is bound only when peerFuid is known; the local view is moved either
            // way.
            peerFuid?.let { fuid ->
                val localContainer = mFragmentActivity.findViewById<FrameLayout>(id.local_video_container)
                CallManager.setRemoteView(localContainer, fuid)
            }
        } else {
            val localContainer = mFragmentActivity.findViewById<FrameLayout>(id.local_video_container)
            CallManager.setLocalView(localContainer)
            peerFuid?.let { fuid ->
                val remoteContainer = mFragmentActivity.findViewById<FrameLayout>(id.remote_video_container)
                CallManager.setRemoteView(remoteContainer, fuid)
            }
        }
    }

    /**
     * The chronometer is stopped after finish() is requested; its view can still be found because
     * finish() does not destroy the activity at once.
     */
    fun finishCall() {
        mFragmentActivity.finish()
        mFragmentActivity.findViewById<Chronometer>(id.voice_calling_time)?.stop()
    }

    /**
     * Builds a fresh subject and subscription. An error in the stream runs this method again,
     * which replaces both with new ones.
     */
    @SuppressLint("CheckResult")
    fun startNetworkCheck() {
        networkSubject = PublishSubject.create()
        networkSubject?.let {
            // With a 2000 ms debounce, the toast appears 2 s after the last value, so a burst of
            // values gives one toast.
            networkDisposable = it.debounce(2000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(WifiToastConsumer, Consumer<Throwable> {
                        startNetworkCheck()
                    })
        }
        // A value is emitted only when the connection is not Wi-Fi at the time of the check; on
        // Wi-Fi no toast appears.
        if (!NetworkStatusManager.getInstance().isWifi) {
            networkSubject?.onNext(true)
        }
    }

    /**
     * Plays the ringtone in a loop and returns early if it is already playing. MediaPlayer.create
     * returns null on failure, in which case the ?. calls below are skipped; thrown exceptions are
     * printed.
     */
    fun playRingtone() {
        if (ringtonePlayer != null && ringtonePlayer?.isPlaying == true) {
            return
        }
        try {
            ringtonePlayer = MediaPlayer.create(mFragmentActivity, R.raw.raw_chat_voice_ringtone)
            ringtonePlayer?.isLooping = true
            ringtonePlayer?.start()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Tears the player down in pause, stop, reset, release order and drops the reference, so the
     * next playRingtone builds a fresh player. Vibration is stopped here as well.
     */
    fun stopRingtone() {
        ringtonePlayer?.pause()
        ringtonePlayer?.stop()
        ringtonePlayer?.reset()
        ringtonePlayer?.release()
        ringtonePlayer?.setOnPreparedListener(null)
        ringtonePlayer = null

        AppContext.dispose(vibrateDisposable)
        vibrator?.cancel()
        vibrator = null
    }

    /**
     * When the current user is the recipient, the server is first told that the gift bill was
     * received. Any running gift load is then disposed, and the gift's SVGA animation is loaded
     * and played; a gift key with no SVGA resource starts no animation.
     */
    fun showGiftAnimation(gift: NormalGift) {
        if (UserData.getInstance().isSelf(gift.toUid)) {
            JsonEventRequest(Any(), NoReceiverJsonEvent::class.java).apply {
                requestData
                        .setRequestUrl(ApiUrls.GIFT_BILL_RECEIVED)
                        .addPostData("billId", gift.billId)
            }.enqueue()
        }

        giftPlaying = true
        AppContext.dispose(giftDisposable)

        if (GiftResourceManager.instance.hasSvga(gift.giftKey)) {
            giftDisposable = GiftResourceManager.loadSvga(gift.giftKey)
                    .compose { AppContext.applySchedulers(it) }
                    .subscribe(Consumer<SVGAVideoEntity> { entity ->
                        mFragmentActivity.findViewById<SVGAImageView>(id.svga_animation_view).visibility = View.VISIBLE
                        mFragmentActivity.findViewById<SVGAImageView>(id.svga_animation_view).setImageDrawable(SVGADrawable(entity, GiftResourceManager.createDynamicEntity(gift)))
                        mFragmentActivity.findViewById<SVGAImageView>(id.svga_animation_view).startAnimation()
                    }, ErrorPrintConsumer)
        }
    }

    /**
     * Drops queued gifts, hides both animation views, stops the SVGA animation and cancels any
     * pending load.
     */
    fun clearGiftAnimation() {
        giftQueue.clear()
        mFragmentActivity.findViewById<SVGAImageView>(id.svga_animation_view).visibility = View.GONE
        mFragmentActivity.findViewById<SVGAImageView>(id.svga_animation_view).stopAnimation()
        giftDisposable?.dispose()

        giftPlaying = false
        mFragmentActivity.findViewById<SimpleDraweeView>(id.animation_view).visibility = View.GONE
    }

    /**
     * Replaces any existing polling. On each tick with a known channel id, a CHECK_ORDER_STATUS
     * query is sent with type videoCall; without a channel id the ticks do nothing.
     */
    @SuppressLint("CheckResult")
    fun startCheckOrderPolling(initDelay: Long, interval: Long) {
        checkOrderDisposable?.dispose()
        checkOrderDisposable = Observable.interval(initDelay, interval, TimeUnit.SECONDS)
                .compose { AppContext.applySchedulers(it) }
                .subscribe {
                    val channelId = callParams?.channelId
                    if (channelId != null) {
                        JsonEventRequest(requestTag, CheckOrderStatusEvent::class.java)
                                .apply {
                                    requestData.apply {
                                        setRequestUrl(ApiUrls.CHECK_ORDER_STATUS)
                                        addQueryData("channelId", channelId)
                                        addQueryData("type", "videoCall")
                                    }
                                }.enqueue()
                    }
                }
    }

    /**
     * Holds shield events that arrive while a cover is showing; they are shown later in arrival
     * order.
     */
    val shieldEventQueue: Queue<VideoShieldEvent> = LinkedBlockingQueue<VideoShieldEvent>()

    /**
     * Shows the cover for event.duration ms and toasts any non-blank message. When the timer
     * fires, the cover hides and the next queued event is shown. Example: two 3000 ms events
     * arriving together keep the cover up for 6 s, with the second toast at 3 s.
     */
    fun showShieldEvent(event: VideoShieldEvent) {
        if (isShieldShowing) {
            shieldEventQueue.offer(event)
        } else {
            mFragmentActivity.findViewById<ImageView>(id.shieldCover).visibility = View.VISIBLE
            isShieldShowing = true
            if (!event.toast.isNullOrBlank()) {
                Toaster.getInstance().show(event.toast, true)
            }
            Single.timer(event.duration, TimeUnit.MILLISECONDS).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe { _ ->
                        isShieldShowing = false
                        mFragmentActivity.findViewById<ImageView>(id.shieldCover).visibility = View.GONE
                        if (!shieldEventQueue.isEmpty()) {
                            showShieldEvent(shieldEventQueue.poll())
                        }
                    }
        }
    }

    /**
     * Stops the streams tied to the call. Gift loading and vibration are stopped by
     * clearGiftAnimation and stopRingtone, and the shield timer has no handle kept here.
     */
    fun disposeAll() {
        AppContext.dispose(null, hangupDisposable, networkDisposable, coinCountdownDisposable, confirmDisposable, faceDetectDisposable, faceCountdownDisposable, checkOrderDisposable)
    }


    /**
     * Only sound id 1 leads to CallManager.stopAudioEffect(100).
     */
    override fun onAudioEffectFinished(soundId: Int) {
        if (soundId == 1) {
            CallManager.stopAudioEffect(100)
        }
    }

    /**
     * Accepts first and may then refuse at once. When the remote config flag videoCallSafety
     * (default false) is on and UserCache does not show the peer online through NIM, a toast is
     * shown and refuseCall runs. A peer missing from the cache counts as offline.
     */
    fun acceptCall() {
        CallManager.respondToCall(peerFuid, "accept")
        val enable = RemoteConfigClient.getInstance().config.data.optBoolean("videoCallSafety", false)
        val onlineNim: UserOnlineWarp? = UserCache.INSTANCE.onlineUsers[peerFuid]
        val openWithNim = onlineNim?.isOnline(UserOnlineWarp.VendorNameEnum.NIM) ?: false
        if (enable && !openWithNim) {
            Toaster.getInstance().show("对方网络出现问题，接听失败", true)
            refuseCall()
        }
    }

    /**
     * The receive-hangup button is disabled while the refusal is in flight, and onError re-enables
     * it on the UI thread because the callback may arrive on another thread. finishCall runs at
     * once without waiting for the result.
     */
    fun refuseCall() {
        mFragmentActivity.findViewById<TextView>(id.voice_receive_hangup)?.isEnabled = false
        CallManager.respondToCall(peerFuid, "refuse", object : RequestCallback() {
            override fun onSuccess() {

            }

            override fun onError(e: Throwable) {
                mFragmentActivity.runOnUiThread {
                    mFragmentActivity.findViewById<TextView>(id.voice_receive_hangup)?.isEnabled = true
                }
            }
        })

        finishCall()
    }

    /**
     * When the fragment reports it has been destroyed, a MixDataUploader zip task with a new
     * random UUID is queued on AppExecutors.
     */
    override fun onDestroyed() {
        AppExecutors.execute(MixDataUploader.instance.ZipTask(UUID.randomUUID().toString()))
    }

    /**
     * Wraps renderer.release() in a Runnable so it can be queued onto the renderer's own thread.
     */
    class ReleaseRunnable constructor(private val renderer: GLRenderer) : Runnable {

        override fun run() {
            renderer.release()
        }
    }

    /**
     * Ignores the emitted value; each emission that reaches it shows the same non-Wi-Fi toast.
     */
    object WifiToastConsumer : Consumer<Boolean> {
        override fun accept(t: Boolean) {
            Toaster.getInstance().show("当前为非 wifi 网络, 不影响通话功能使用", true)
        }
    }

    /**
     * Focus listener that does nothing; INSTANCE is the object itself.
     */
    object EmptyAudioFocusListener : AudioManager.OnAudioFocusChangeListener {
        val INSTANCE: AudioManager.OnAudioFocusChangeListener = this

        override fun onAudioFocusChange(focusChange: Int) {
        }
    }

    object ErrorPrintConsumer : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    companion object {
        /**
         * Chooses how to confirm a hangup. Once 10 s have passed since startTime, or once the call
         * is connected, a female callee gets the income-loss dialog and everyone else a plain
         * confirm dialog. Before that, a delayed confirm is shown with its positive button
         * disabled at first.
         */
        fun showHangupConfirm(this_: VideoCallViewController) {
            if (System.currentTimeMillis() - this_.startTime >= 10 * 1000 || this_.connected) {
                if (!this_.isCaller && !UserData.getInstance().user.isMale) {
                    LanLingNormalDialog
                            .show(this_.mFragmentActivity.supportFragmentManager,
                                    AppContext.getString(R.string.video_call_female_cancel_income_dialog_title),
                                    AppContext.toInputType(AppContext.getString(R.string.video_call_female_cancel_income_dialog_content)).toString(),
                                    AppContext.getString(R.string.video_call_female_cancel_income_dialog_positive),
                                    AppContext.getString(R.string.video_call_female_cancel_income_dialog_negative),
                                    MaleCancelDialogListener(this_))
                } else {
                    val builder = AlertDialog.Builder(this_.mFragmentActivity)
                    builder.setMessage(R.string.video_call_hangup_confirm_dialog_message)
                    builder.setPositiveButton(R.string.action_confirm, HangupDialogClickListener(0, this_))
                    builder.setNegativeButton(R.string.action_cancel, DialogClickListener.MODE_ZERO)
                    this_.dialog = builder.create()
                    this_.dialog?.show()
                }
            } else {
                val builder = AlertDialog.Builder(this_.mFragmentActivity)
                builder.setMessage(R.string.video_call_hangup_confirm_dialog_message)
                builder.setPositiveButton(R.string.action_delay_confirm, HangupDialogClickListener(1, this_))
                builder.setNegativeButton(R.string.action_cancel, DialogClickListener.MODE_ONE)
                this_.dialog = builder.create()
                this_.dialog?.show()

                val positiveButton = this_.dialog?.getButton(AlertDialog.BUTTON_POSITIVE)
                val negativeButton = this_.dialog?.getButton(AlertDialog.BUTTON_NEGATIVE)
                negativeButton?.setTextColor(AppContext.getColor(R.color.colorPrimaryText))
                positiveButton?.setTextColor(AppContext.getColor(R.color.colorSecondaryText))
                positiveButton?.isEnabled = false
                // intervalRange(1, 4, 0, 1) emits 1 to 4 at 0, 1, 2 and 3 s. Each tick goes to
                // ButtonCountdownConsumer, and completion after the fourth tick runs
                // ResetButtonAction. The handle is kept in confirmDisposable so that disposeAll
                // can stop it.
                this_.confirmDisposable = Observable.intervalRange(1, 4, 0, 1, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ButtonCountdownConsumer(positiveButton),
                                PrintNullableErrorConsumer.INSTANCE,
                                ResetButtonAction(positiveButton))
            }
        }
    }
}
