package app.av.room.agora

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.os.PowerManager
import android.text.TextUtils
import android.view.TextureView
import android.view.ViewGroup
import app.av.call.agora.CallManager
import app.av.call.agora.InstanceHolder
import app.av.source.ExternalVideoSource
import app.call.listener.ExtendedCallListener
import app.callback.RequestCallback
import app.request.RequestCallback2
import app.context.CommonHelper
import app.core.ToastHelper
import app.render.FaceBeautyRenderer
import app.threading.AppExecutors
import app.threading.CancellableTask
import app.ui.common.UserData
import app.util.ViewUtils
import com.obvovik.lib_av.AudioStateManager
import com.obvovik.lib_av.datamodel.CallParams
import com.obvovik.lib_av.log.AVLogClient
import `in`.srain.cube.util.internal.CodeException
import io.agora.capture.video.camera.CameraVideoManager
import io.agora.rtc.Constants
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine
import io.agora.rtc.video.VideoCanvas
import io.agora.rtc.video.VideoEncoderConfiguration
import io.agora.rtc.video.VideoEncoderConfiguration.FRAME_RATE
import io.agora.rtc.video.VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_ADAPTIVE
import io.agora.rtc.video.VideoEncoderConfiguration.VD_640x480
import io.agora.rtm.LocalInvitation
import io.agora.rtm.RemoteInvitation
import io.agora.rtm.RtmCallEventListener
import io.agora.rtm.RtmCallManager
import logging.LogEvent
import java.io.File

/**
 * Bridges the RTM call-invitation signalling and the RTC engine. Pending invitations are kept per
 * peer id, one per peer, so a second invitation to the same peer replaces the first.
 */
class AgoraCallProxy : AgoraEngineProxy(), AgoraVideoControl {

    private val logTag = "==>AgoraCallProxy"
    /**
     * Null when the RTM client is absent; every use goes through a safe call, so calling,
     * cancelling and answering quietly do nothing then.
     */
    private val rtmCallManager: RtmCallManager? = rtmClient?.rtmCallManager
    val localInvitations = HashMap<String, LocalInvitation>()
    private val remoteInvitations = HashMap<String, RemoteInvitation>()
    private val rtmEventListener: RtmCallEventListener = object : RtmCallEventListener {
        override fun onLocalInvitationAccepted(localInvitation: LocalInvitation, response: String) {
            val params: CallParams = CallParams.fromLocalInvitation(localInvitation)
            // log
            val event = LogEvent("onLocalInvitationAccepted")
            event.put("params", params)
            event.put("invalidParams", params.isInvalid())
            event.put("response", response)
            AVLogClient.getInstance().writeLog(event)
            // handle
            if (params.isInvalid()) {
                return
            }
            // Removed before joining, so the entry is gone even if joinChannel fails or the engine
            // is null.
            val fuid: String = params.fuid
            localInvitations.remove(fuid)
            val rtcEngine: RtcEngine? = rtcEngine
            // The caller joins with its own token and uid from fromUser; -1 stands for "no engine"
            // and is passed to onCallResponse like any other failing join result.
            val result: Int = if (rtcEngine != null) rtcEngine.joinChannel(
                params.fromUser.token,
                params.channelId,
                null,
                params.fromUser.uid.toInt() // uid - 用户 ID
            ) else -1
            // logging
            val event1 = LogEvent("rtcJoinChannel")
            event1.put("result", result)
            event1.put("token", params.fromUser.token)
            event1.put("channelId", params.channelId)
            event1.put("optionalUid", params.fromUser.uid)
            AVLogClient.getInstance().writeLog(event1)
            // invoke
            CallManager.onCallResponse(fuid, "accept", result)
        }

        override fun onLocalInvitationCanceled(localInvitation: LocalInvitation) {
            val params: CallParams = CallParams.fromLocalInvitation(localInvitation)
            // log
            val event = LogEvent("onLocalInvitationCanceled")
            event.put("params", params)
            AVLogClient.getInstance().writeLog(event)
            // handle
            if (params.isInvalid()) {
                return
            }
            val fuid: String = params.fuid
            localInvitations.remove(fuid)
            getPeerIds().remove(fuid)
            CallManager.callListener?.onUserStatusChanged(fuid, null)
        }

        override fun onLocalInvitationFailure(localInvitation: LocalInvitation, errorCode: Int) {
            val params: CallParams = CallParams.fromLocalInvitation(localInvitation)
            // logging
            val event = LogEvent("onLocalInvitationFailure")
            event.put("params", params)
            event.put("errorCode", errorCode)
            AVLogClient.getInstance().writeLog(event)
            showToast("Call rtm onLocalInvitationFailure() failure, code=$errorCode")
            // handle
            if (params.isInvalid()) {
                return
            }
            val calleeId: String = params.fuid
            localInvitations.remove(calleeId)
            getPeerIds().remove(calleeId)
            // Codes 1 to 3 are all reported as no_response and 4 as not_login; any other code
            // becomes unknown.
            val errorType: String = when (errorCode) {
                1, 2, 3 -> "no_response"
                4 -> "not_login"
                else -> "unknown"
            }
            CallManager.onCallError(calleeId, errorType)
        }

        override fun onLocalInvitationReceivedByPeer(localInvitation: LocalInvitation) {
            val params: CallParams = CallParams.fromLocalInvitation(localInvitation)
            // logging
            val event = LogEvent("onLocalInvitationReceivedByPeer")
            event.put("params", params)
            AVLogClient.getInstance().writeLog(event)
        }

        override fun onLocalInvitationRefused(localInvitation: LocalInvitation, refuseType: String) {
            val params: CallParams = CallParams.fromLocalInvitation(localInvitation)
            // log
            val event = LogEvent("onLocalInvitationRefused")
            event.put("params", params)
            event.put("refuseType", refuseType)
            AVLogClient.getInstance().writeLog(event)
            // handle
            if (params.isInvalid()) {
                return
            }
            val fuid: String = params.fuid
            localInvitations.remove(fuid)
            getPeerIds().remove(fuid)
            // Any other refuse type clears the bookkeeping but notifies no one.
            when (refuseType) {
                "busy_line" -> CallManager.onCallResponse(
                    fuid,
                    "busy_line",
                    -1
                )
                "normal" -> CallManager.onCallResponse(
                    fuid,
                    "refuse",
                    -1
                )
            }
        }

        override fun onRemoteInvitationAccepted(remoteInvitation: RemoteInvitation) {
            val params: CallParams = CallParams.fromRemoteInvitation(remoteInvitation)
            // log
            val event = LogEvent("onRemoteInvitationAccepted")
            event.put("params", params)
            event.put("invalidParams", params.isInvalid())
            AVLogClient.getInstance().writeLog(event)
            // handle
            if (params.isInvalid()) {
                return
            }
            val fuid: String = params.fuid
            remoteInvitations.remove(fuid)
            val rtcEngine: RtcEngine? = rtcEngine
            // The callee joins with toUser's token and uid, the mirror of the caller path above.
            val result: Int = if (rtcEngine != null) rtcEngine.joinChannel(
                params.toUser.token,
                params.channelId,
                null,
                params.toUser.uid.toInt() // uid - 用户 ID
            ) else -1
            // invoke
            CallManager.onCallStateChanged(
                params,
                "accept",
                result
            )
            // log
            val event1 = LogEvent("rtcJoinChannel")
            event1.put("result", result)
            event1.put("token", params.toUser.token)
            event1.put("channelId", params.channelId)
            event1.put("optionalUid", params.toUser.uid)
            AVLogClient.getInstance().writeLog(event1)
        }

        override fun onRemoteInvitationCanceled(remoteInvitation: RemoteInvitation) {
            val params: CallParams = CallParams.fromRemoteInvitation(remoteInvitation)
            // log
            val event = LogEvent("onRemoteInvitationCanceled")
            event.put("params", params)
            AVLogClient.getInstance().writeLog(event)
            // handle
            if (params.isInvalid()) {
                return
            }
            val fuid: String = params.fuid
            remoteInvitations.remove(fuid)
            getPeerIds().remove(fuid)
            CallManager.onCallRequested(params)
        }

        override fun onRemoteInvitationFailure(remoteInvitation: RemoteInvitation, errorCode: Int) {
            val params: CallParams = CallParams.fromRemoteInvitation(remoteInvitation)
            // log
            val event = LogEvent("onRemoteInvitationFailure")
            event.put("params", params)
            event.put("errorCode", errorCode)
            AVLogClient.getInstance().writeLog(event)
            showToast("Call rtm onRemoteInvitationFailure() failure, code=$errorCode")
            // invoke
            val fuid: String = params.fuid
            remoteInvitations.remove(fuid)
            getPeerIds().remove(fuid)
            CallManager.onCallError(fuid, "rtc_error")
        }

        override fun onRemoteInvitationReceived(remoteInvitation: RemoteInvitation) {
            val params: CallParams = CallParams.fromRemoteInvitation(remoteInvitation)
            val powerManager: PowerManager =
                ViewUtils.getAppContext().getSystemService(Context.POWER_SERVICE) as PowerManager
            // logging
            val event = LogEvent("onRemoteInvitationReceived")
            event.put("params", params)
            event.put("interactive", powerManager.isInteractive())
            event.put("callingIdSet", getPeerIds())
            AVLogClient.getInstance().writeLog(event)
            // handle
            if (params.isInvalid()) {
                return
            }
            val fuid: String = params.fuid
            // The invitation is recorded only when CallManager runs the Runnable, so an incoming
            // call it declines is never stored and cannot be answered through
            // sendRemoteInvitation.
            CallManager.onCallStarted(
                fuid, params,
                Runnable {
                    remoteInvitations.put(fuid, remoteInvitation)
                    getPeerIds().add(fuid)
                }
            )
        }

        override fun onRemoteInvitationRefused(remoteInvitation: RemoteInvitation) {
            val params: CallParams = CallParams.fromRemoteInvitation(remoteInvitation)
            val event = LogEvent("onRemoteInvitationRefused")
            event.put("params", params)
            AVLogClient.getInstance().writeLog(event)
            if (params.isInvalid()) {
                return
            }
            val fuid: String = params.fuid
            remoteInvitations.remove(fuid)
            getPeerIds().remove(fuid)
            // A null response, or one other than busy_line or normal, produces no callback.
            val response: String? = remoteInvitation.getResponse()
            if (response != null) when (response) {
                "busy_line" -> CallManager.onCallStateChanged(
                    params,
                    "busy_line",
                    -1
                )
                "normal" -> CallManager.onCallStateChanged(
                    params,
                    "refuse",
                    -1
                )
            }
        }
    }
    private val rtcEventHandler: IRtcEngineEventHandler = object : IRtcEngineEventHandler() {
        override fun onAudioEffectFinished(soundId: Int) {
            super.onAudioEffectFinished(soundId)
            AppExecutors.executeOnMainThread(AudioEffectFinishedRunnable(soundId))
        }

        override fun onAudioRouteChanged(routing: Int) {
            AppExecutors.executeOnMainThread(AudioRouteChangedRunnable(routing))
        }

        override fun onConnectionStateChanged(state: Int, reason: Int) {
            super.onConnectionStateChanged(state, reason)
            val e = LogEvent("onConnectionStateChanged")
            e.put("state", state)
            e.put("reason", reason)
            AVLogClient.getInstance().writeLog(e)
            // Only reasons 3 and 4 end the call; other reasons are just logged.
            if (reason == 3/*BANNED_BY_SERVER*/ || reason == 4/*JOIN_FAILED*/) {
                CallManager.hangupCall(UserData.getInstance().uid, "server")
            }
        }

        override fun onError(err: Int) {
            val data = CommonHelper.createWithParam("error", "type", "rtc")
            data.put("code", err)
            AVLogClient.getInstance().writeLog(data)
            showToast("Call rtc error: code=$err")
            // An empty peer id is passed because an engine error is not tied to one peer.
            CallManager.onCallError("", "rtc_error")
        }

        override fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {
            // Runs on the main thread, so the recording file work below happens there too.
            AppExecutors.executeOnMainThread(object : Runnable {
                override fun run() {
                    val fuid = uid.toString()
                    val e = LogEvent("onJoinChannelSuccess")
                    e.put("channel", channel)
                    e.put("uid", uid)
                    e.put("elapsed", elapsed)
                    AVLogClient.getInstance().writeLog(e)
                    CallManager.callListener?.onUserHangup(fuid)
                    remoteInvitations.remove(fuid)
                    AudioStateManager.updateCurrentAudioState(
                        AudioStateManager.AudioStateEntry(
                            "audio_single_ongoing",
                            Pair("audio_channel", channel)
                        )
                    )
                    // Recording starts only if the directory exists or can be made; on any failure
                    // the call goes on without a recording.
                    val cacheFileDirPath = CallManager.callCache.file.path
                    val cacheFileDir = File(cacheFileDirPath)
                    if (cacheFileDir.exists() || cacheFileDir.mkdir()) {
                        val lastCallRecordPath = getLastCallRecordPath()
                        val recordFile = File(lastCallRecordPath)
                        if (recordFile.exists()) {
                            // An existing file is reused as the recording target.
                            rtcEngine?.startAudioRecording(recordFile.path, 48, 2)
                        } else {
                            try {
                                if (recordFile.createNewFile()) {
                                    rtcEngine?.startAudioRecording(recordFile.path, 48, 2)
                                }
                            } catch (throwable: Throwable) {
                                throwable.printStackTrace()
                            }
                        }
                    }
                }
            })
        }

        override fun onLeaveChannel(stats: RtcStats?) {
            super.onLeaveChannel(stats)
            val e = LogEvent("onLeaveChannel")
            e.put("stats", stats?.totalDuration)
            AVLogClient.getInstance().writeLog(e)
            rtcEngine?.stopAudioRecording()
        }

        override fun onLocalAudioStateChanged(state: Int, error: Int) {
            super.onLocalAudioStateChanged(state, error)
            val e = LogEvent("onLocalAudioStateChanged")
            e.put("state", state)
            e.put("error", error)
            AVLogClient.getInstance().writeLog(e)
        }

        override fun onLocalVideoStateChanged(state: Int, error: Int) {
            super.onLocalVideoStateChanged(state, error)
            val e = LogEvent("onLocalVideoStateChanged")
            e.put("state", state)
            e.put("error", error)
            AVLogClient.getInstance().writeLog(e)
            // Only state 3 reports local video as ready; other states are just logged.
            if (state == 3) {
                (CallManager.callListener as? ExtendedCallListener)?.onCallCleared()
            }
        }

        override fun onNetworkQuality(uid: Int, txQuality: Int, rxQuality: Int) {
            AppExecutors.executeOnMainThread(NetworkQualityRunnable(txQuality, rxQuality, uid))
        }

        // 重连 send log
        override fun onRejoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {
            super.onRejoinChannelSuccess(channel, uid, elapsed)
            val e = CommonHelper.createWithParam("onRejoinChannelSuccess", "channel", channel)
            e.put("uid", uid)
            e.put("elapsed", elapsed)
            AVLogClient.getInstance().writeLog(e)
            AudioStateManager.updateCurrentAudioState(
                AudioStateManager.AudioStateEntry(
                    "audio_single_ongoing",
                    Pair("audio_channel", channel)
                )
            )
        }

        override fun onRemoteAudioStateChanged(fuid: Int, state: Int, reason: Int, elapsed: Int) {
            AppExecutors.executeOnMainThread(RemoteAudioStateRunnable(fuid, state, reason))
        }

        override fun onRemoteVideoStateChanged(fuid: Int, state: Int, reason: Int, elapsed: Int) {
            AppExecutors.executeOnMainThread(RemoteVideoStateRunnable(fuid, state, reason, elapsed))
        }

        override fun onRtcStats(stats: RtcStats?) {
            AppExecutors.executeOnMainThread(RtcStatsRunnable(stats))
        }

        override fun onTokenPrivilegeWillExpire(token: String?) {
            CallManager.onTokenExpired()
            val event = LogEvent("onTokenPrivilegeWillExpire")
            AVLogClient.getInstance().writeLog(event)
        }

        override fun onUserJoined(uid: Int, elapsed: Int) {
            AppExecutors.executeOnMainThread(UserJoinedRunnable(uid, elapsed))
        }

        override fun onUserOffline(uid: Int, reason: Int) {
            AppExecutors.executeOnMainThread(object : Runnable {
                override fun run() {
                    val e = LogEvent("onUserOffline")
                    e.put("fuid", uid)
                    e.put("reason", reason)
                    AVLogClient.getInstance().writeLog(e)
                    // A remote user going offline is handled as a local hang-up of type negative.
                    sendInvitation(uid.toString(), "negative", null)
                }
            })
        }
    }
    private val cameraStateListener = AgoraCameraStateListener()

    init {
        rtmCallManager?.setEventListener(rtmEventListener)
    }

    override fun createEventHandler(): IRtcEngineEventHandler {
        return rtcEventHandler
    }

    override fun onStart() {
        val cameraManager: CameraVideoManager? = InstanceHolder.session.cameraManager
        cameraManager?.startCapture()
        val videoProcessor: FaceBeautyRenderer? =
            InstanceHolder.session.getAudioProcessor()
        if (videoProcessor != null) {
            // The preview is stopped on the renderer's own thread, not on the caller's.
            videoProcessor.runOnRenderThread(StopPreviewRunnable(videoProcessor))
        }
    }

    override fun onStop() {
        val cameraManager: CameraVideoManager? = InstanceHolder.session.cameraManager
        cameraManager?.stopCapture()
    }

    override fun release() {
        // Makes a new engine in the broadcaster role and registers this proxy as the session event
        // hub.
        super.createRtcEngine(Constants.CLIENT_ROLE_BROADCASTER)
        rtcEngine?.setClientRole(Constants.CLIENT_ROLE_BROADCASTER)
        InstanceHolder.session.eventHub = this
    }

    /**
     * Despite its name this cancels the pending local invitation to [calleeId]: CallManager's
     * hangupCall calls it while the call is still ringing.
     */
    override fun acceptInvitation(calleeId: String, requestCallback: RequestCallback?) {
        val invitation: LocalInvitation? = localInvitations[calleeId]
        if (invitation != null) {
            val logEvent = LogEvent("cancelCall")
            logEvent.put("fuid", calleeId)
            rtmCallManager?.cancelLocalInvitation(
                invitation,
                CancelInvitationCallback(logEvent, requestCallback)
            )
        }
    }

    /**
     * Despite its name this leaves the RTC channel and ends the call. With no engine it returns
     * before logging and the callback is never called.
     */
    override fun sendInvitation(fuid: String, hangUpType: String, callback: RequestCallback?) {
        val rtcEngine: RtcEngine = rtcEngine ?: return
        val result = rtcEngine.leaveChannel()

        // log
        val rtcLeaveChannel = LogEvent("disconnect")
        rtcLeaveChannel.put("resultCode", result)
        rtcLeaveChannel.put("fuid", fuid)
        rtcLeaveChannel.put("hangupType", hangUpType)
        AVLogClient.getInstance().writeLog(rtcLeaveChannel)

        // The peer is dropped from getPeerIds() only after a successful leave. On failure onCallEnded
        // gets an empty id and getPeerIds() keeps the peer.
        if (result == Constants.ERR_OK) {
            getPeerIds().remove(fuid)
            AppExecutors.executeOnMainThread(object : Runnable {
                override fun run() {
                    CallManager.onHangup(fuid, hangUpType)
                }
            })
            if (callback != null) {
                callback.onSuccess()
            }
        } else {
            AppExecutors.executeOnMainThread(object : Runnable {
                override fun run() {
                    CallManager.onHangup("", hangUpType)
                }
            })
            if (callback != null) {
                callback.onError(
                    java.lang.IllegalStateException(
                        CommonHelper.suffixInt(
                            "rtcEngine.leaveChannel() failure, result=",
                            result
                        )
                    )
                )
            }
        }
    }

    override fun sendRemoteInvitation(
        fuid: String?,
        responseType: String,
        callback: RequestCallback?
    ) {
        val remoteInvitation = remoteInvitations[fuid]

        val callResponse = LogEvent("callResponse")
        callResponse.put("fuid", fuid)
        callResponse.put("responseType", responseType)
        callResponse.put("invitationCallerId", remoteInvitation?.callerId)
        callResponse.put("invitationContent", remoteInvitation?.content)
        callResponse.put("invitationChannelId",remoteInvitation?.channelId)
        callResponse.put("invitationResponse",remoteInvitation?.response)
        callResponse.put("invitationState",remoteInvitation?.state)
        AVLogClient.getInstance().writeLog(callResponse)

        // Accept needs a stored invitation; without one it returns and the callback is never
        // called, on either branch.
        if (TextUtils.equals(responseType, "accept")) {
            val acceptInvitation = remoteInvitations[fuid] ?: return
            rtmCallManager?.acceptRemoteInvitation(
                acceptInvitation,
                AcceptInvitationCallback(fuid, responseType)
            )
        } else {
            val remoteInvitation = remoteInvitations[fuid]
            if (remoteInvitation != null) {
                // Maps the app's response type to the RTM wire value; any other type is sent with
                // the response left unchanged.
                when (responseType) {
                    "busy_line" -> remoteInvitation.response =
                        "busy_line"
                    "refuse" -> remoteInvitation.response =
                        "normal"
                }
                rtmCallManager?.refuseRemoteInvitation(
                    remoteInvitation,
                    AgoraRefuseCallback(remoteInvitation, responseType, callback)
                )
            }
        }

    }

    override fun setLocalView(container: ViewGroup) {
        if (container.childCount > 0) {
            container.removeAllViews()
        }
        val view: TextureView = RtcEngine.CreateTextureView(container.context)
        container.addView(view)
        val cameraManager: CameraVideoManager? = InstanceHolder.session.cameraManager
        cameraManager?.setLocalPreview(view)
    }

    override fun setRemoteView(container: ViewGroup, fuid: String) {
        //绑定对端view
        if (container.childCount > 0) {
            container.removeAllViews()
        }
        val view: TextureView = RtcEngine.CreateTextureView(container.context)
        container.addView(view)
        val rtcEngine: RtcEngine? = rtcEngine
        rtcEngine?.setupRemoteVideo(VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, fuid.toInt()))
    }

    override fun startCall(params: CallParams, callback: RequestCallback2<Boolean?>) {
        val invitation: LocalInvitation? = rtmCallManager?.createLocalInvitation(params.fuid)
        // With no invitation the user sees a toast; logging still runs with null fields, then the
        // callback errors.
        if (invitation == null) {
            ToastHelper.getInstance().showToast("\u547c\u53eb\u5931\u8d25, \u6a21\u5757\u672a\u521d\u59cb\u5316", true)
        } else {
            invitation.channelId = params.channelId
            invitation.content = params.toJson().toString()
        }
        // log
        val event = LogEvent("call")
        event.put("calleeId", invitation?.calleeId)
        event.put("channelId", invitation?.channelId)
        event.put("content", invitation?.content)
        AVLogClient.getInstance().writeLog(event)
        if (invitation == null) {
            showToast("Call rtm createAndSendInvitation() failure, invitation is null")
            callback?.onError(CodeException("Call rtm createAndSendInvitation() failure, invitation is null"))
            return
        }
        val fuid: String = params.fuid
        rtmCallManager?.sendLocalInvitation(
            invitation,
            SendInvitationCallback(this, invitation, fuid, callback)
        )
    }

    override fun setVideoEnabled(enabled: Boolean) {
        // Encoder target is 640x480 at 15 fps with bitrate 1000, falling to 10 fps and bitrate 400
        // under load.
        val configuration = VideoEncoderConfiguration(
            VD_640x480, FRAME_RATE.FRAME_RATE_FPS_15, 1000,
            ORIENTATION_MODE_ADAPTIVE
        )
        configuration.minFrameRate = FRAME_RATE.FRAME_RATE_FPS_10.getValue()
        configuration.minBitrate = 400
        val rtcEngine: RtcEngine? = rtcEngine
        rtcEngine?.setVideoEncoderConfiguration(configuration)

        val cameraManager: CameraVideoManager? = InstanceHolder.session.cameraManager
        if (cameraManager != null) {
            cameraManager.setCameraStateListener(cameraStateListener)
            val dimensions: VideoEncoderConfiguration.VideoDimensions = VD_640x480
            cameraManager.setPictureSize(dimensions.width, dimensions.height)
            // Capture runs at 24 fps, above the encoder's 15, so the encoder drops frames rather
            // than waiting on the camera.
            cameraManager.setFrameRate(FRAME_RATE.FRAME_RATE_FPS_24.getValue())
            // default front for video call
            cameraManager.setFacing(CameraCharacteristics.LENS_FACING_FRONT)
        }
        // Video is fed from ExternalVideoSource only when enabled; null hands the video source
        // back to the engine.
        rtcEngine?.setVideoSource(if (enabled) ExternalVideoSource() else null)
        rtcEngine?.enableVideo()
    }

    /**
     * Despite its name this tears the call down: stops capture, leaves the channel and cancels
     * every pending local invitation.
     */
    override fun setVideoMuted(immediate: Boolean) {
        // Facing 0 is switched before teardown, so the next call starts from the other camera.
        if (mCameraFacing == 0) {
            switchCamera()
        }
        val cameraManager: CameraVideoManager? = InstanceHolder.session.cameraManager
        cameraManager?.stopCapture()
        InstanceHolder.session.eventHub = null
        if (!immediate) {
            // If not immediate, the audio state clears after 2 s, and only if the task has not
            // already run.
            CancellableTask.mainHandler.postDelayed(ClearAudioStateRunnable, 2000L)
        } else {
            AudioStateManager.updateCurrentAudioState(null)
        }
        rtcEngine?.leaveChannel()
        // Invitations are cancelled without a callback; the map entries are cleared later in the
        // cancel or failure handlers.
        for (entry in localInvitations.entries) {
            rtmCallManager?.cancelLocalInvitation(entry.value, null)
        }
    }

    override fun notifyMuteChanged(muted: Boolean) {
        CallManager.callListener?.onLocalMuteChanged(muted)
    }
}
