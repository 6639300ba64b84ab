/*
 * Implements the engine-side AgoraControl operations on the RTC engine kept in
 * InstanceHolder.session, and supplies an RTM listener that logs aborts, token expiry and peer
 * messages before handing them to CallManager. A subclass calls createRtcEngine with a channel
 * profile, which builds the engine on the session and mirrors it into rtcEngine. Until an engine
 * exists, each rtcEngine-backed method does nothing or returns false.
 */
package app.av.room.agora

import app.av.call.agora.InstanceHolder
import android.hardware.Camera
import android.util.Log
import app.core.ToastHelper
import app.call.model.CallMessage
import app.av.call.agora.AgoraSession
import app.av.call.agora.CallManager
import app.support.common.util.AppContext
import app.media.camera.util.Camera1Helper
import com.obvovik.base.AppConfig
import com.obvovik.lib_av.log.AVLogClient
import `in`.srain.cube.request.JsonData
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine
import io.agora.rtc.video.BeautyOptions
import io.agora.rtm.RtmClient
import io.agora.rtm.RtmClientListener
import io.agora.rtm.RtmFileMessage
import io.agora.rtm.RtmImageMessage
import io.agora.rtm.RtmMediaOperationProgress
import io.agora.rtm.RtmMessage
import java.io.File
import lib.core.base.app.AgoraLog
import logging.LogEvent
import app.threading.AppExecutors

/**
 * Agora 引擎控制代理类
 */
abstract class AgoraEngineProxy : AgoraControl {

    val tag = "==>AgoraAbstractProxy"// 日志 TAG

    /**
     * Copied from session.rtcEngine at the end of createRtcEngine; while it is null the delegating
     * methods below skip the engine call.
     */
    @JvmField
    var rtcEngine: RtcEngine? = null  // Agora Rtc 引擎 (用户音视频)

    /**
     * Starts as the front camera; switchCamera flips it without reading back the real camera
     * state.
     */
    protected var mCameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT // 摄像头方向 (前置、后置)

    /**
     * Read once when the proxy is constructed, so a client the session creates later is not picked
     * up here.
     */
    val rtmClient: RtmClient? =
        InstanceHolder.session.getRtmClient()   ////Agora Rtm 引擎 (用户文本消息)

    protected val mRtcEngineEventHandler: IRtcEngineEventHandler = DefaultEngineEventHandler()

    /**
     * RTM 客户端事件回调监听
     */
    val mRtmClientListener: RtmClientListener = object : RtmClientListener {
        override fun onConnectionStateChanged(state: Int, reason: Int) {
            // 5：RTM 连接被中止（例如在其他设备登录）
            if (state == 5) {
                // Only this state is logged and shown to the user; every other state change is
                // ignored.
                val logEvent = LogEvent("connectionStateChanged")
                logEvent.put("state", state)
                logEvent.put("reason", reason)
                AVLogClient.getInstance().writeLog(logEvent)
                ToastHelper.getInstance().showToast("多设备登录会造成语音电话相关功能异常，请重新登录", false)
            }
        }

        override fun onTokenExpired() {
            val logEvent = LogEvent("tokenExpired")
            AVLogClient.getInstance().writeLog(logEvent)
            CallManager.onTokenExpired()
        }

        override fun onPeersOnlineStatusChanged(peersStatus: Map<String, Int>) {}

        override fun onMessageReceived(message: RtmMessage, peerId: String) {
            // The RTM text is parsed as JSON into a CallMessage, which is logged before
            // CallManager receives it.
            val data = JsonData.create(message.text)
            val messageModel = CallMessage(data)
            val logEvent = LogEvent("onMessageReceived")
            logEvent.put("message", messageModel)
            AVLogClient.getInstance().writeLog(logEvent)
            CallManager.onMessageReceived(messageModel)
        }

        override fun onMediaUploadingProgress(rtmMediaOperationProgress: RtmMediaOperationProgress, requestId: Long) {}

        override fun onMediaDownloadingProgress(rtmMediaOperationProgress: RtmMediaOperationProgress, requestId: Long) {}

        override fun onImageMessageReceivedFromPeer(rtmImageMessage: RtmImageMessage, peerId: String) {}

        override fun onFileMessageReceivedFromPeer(rtmFileMessage: RtmFileMessage, peerId: String) {}
    }

    /**
     * 构建一个空实现的事件处理类
     */
    private class DefaultEngineEventHandler : IRtcEngineEventHandler()

    /**
     * 显示一个提示 Toast
     */
    fun showToast(toast: CharSequence) {
        /**
         * Toasts appear only when AgoraLog.TEXT is on, and are posted to the main thread so
         * callers on any thread can use this.
         */
        if (AgoraLog.TEXT) {
            AppExecutors.executeOnMainThread(ToastRunnable(toast))
        }
    }

    private class ToastRunnable(private val toast: CharSequence) : Runnable {
        override fun run() {
            ToastHelper.getInstance().showToast(toast, true)
        }
    }

    abstract fun createEventHandler(): IRtcEngineEventHandler

    protected fun createRtcEngine(channelProfile: Int) {
        val session = InstanceHolder.session
        // Any failure while creating or configuring the engine is logged with its stack trace and
        // swallowed; the inner try keeps a logging failure from escaping too.
        try {
            val context = AppContext.getContext()
            val agoraId = AppConfig.agoraAppId()
            val logEvent = LogEvent("tryCreateRtcEngine")
            logEvent.put("context", context)
            // 不记录真实的 appId，只标记是否存在
            logEvent.put("agoraId", if (agoraId == null) "" else "agoraId")
            AVLogClient.getInstance().writeLog(logEvent)
            // The engine gets session.rtcListener as its handler, not mRtcEngineEventHandler or
            // createEventHandler.
            session.rtcEngine = RtcEngine.create(AppContext.getContext(), AppConfig.agoraAppId(), session.rtcListener)
            session.rtcEngine?.setLogFilter(15)
            session.rtcEngine?.setLogFile(AgoraSession.rtcLogFile)
            session.rtcEngine?.setChannelProfile(channelProfile)
        } catch (t: Throwable) {
            try {
                val logEvent = LogEvent("tryCreateRtcEngineFailure")
                logEvent.put("errorMessage", Log.getStackTraceString(t))
                AVLogClient.getInstance().writeLog(logEvent)
                t.printStackTrace()
            } catch (ignored: Throwable) {
            }
        }
        // Runs after a failure as well, so rtcEngine then takes whatever engine the session
        // already held, possibly null.
        rtcEngine = session.rtcEngine
    }

    override fun stopAudioRecording() {
        rtcEngine?.stopAudioRecording()
    }

    override fun getLogCacheDir(): File {
        // Throws if rtcLogFile has no parent directory, since parentFile is forced non-null.
        return File(AgoraSession.rtcLogFile).parentFile!!
    }

    override fun setSpeakerphoneEnabled(enabled: Boolean) {
        rtcEngine?.setEnableSpeakerphone(enabled)
    }

    override fun isSpeakerphoneEnabled(): Boolean {
        return rtcEngine?.isSpeakerphoneEnabled ?: false
    }

    fun getPeerIds(): MutableSet<String> {
        return InstanceHolder.session.joinedUids
    }

    override fun setBeautyEnabled(enabled: Boolean) {
        rtcEngine?.setBeautyEffectOptions(enabled, BeautyOptions())
    }

    override fun getLastCallRecordPath(): String {
        // For example, a cache file of /data/cache gives /data/cache/agora-last-call-record.aac;
        // the name is fixed.
        return (CallManager.callCache.file.toString() + File.separator
            + "agora-last-call-record.aac")
    }

    override fun playEffect(effectId: Int, filepath: String, volume: Double) {
        // The caller's volume becomes the gain argument; the other playback arguments are fixed.
        rtcEngine?.getAudioEffectManager()?.playEffect(effectId, filepath, 0, 1.0, 0.0, volume, false)
    }

    override fun setPlaybackVolume(volume: Int): Boolean {
        // Only a zero return from the engine counts as success; with no engine, null == 0 is
        // false.
        return rtcEngine?.adjustPlaybackSignalVolume(volume) == 0
    }

    override fun muteLocalAudio(muted: Boolean): Boolean {
        // With no engine the comparison is false; notifyMuteChanged fires only on success, while
        // the log entry below is written in every case.
        val rlt = rtcEngine?.muteLocalAudioStream(muted) == 0
        if (rlt) {
            notifyMuteChanged(muted)
        }
        // 记录日志
        val logEvent = LogEvent("mute")
        logEvent.put("mute", muted)
        logEvent.put("success", rlt)
        AVLogClient.getInstance().writeLog(logEvent)
        return rlt
    }

    override fun switchCamera() {
        InstanceHolder.session.cameraManager?.switchCamera()
        // 在前置 (1) 与后置 (0) 之间切换
        mCameraFacing = 1 - mCameraFacing
        // The flipped facing and its Camera1 orientation go to the session's audio processor, if
        // it has one.
        val renderer = InstanceHolder.session.getAudioProcessor()
        renderer?.onCameraChanged(mCameraFacing, Camera1Helper.getCameraOrientation(mCameraFacing))
    }
}
