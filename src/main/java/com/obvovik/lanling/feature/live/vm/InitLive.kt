/*
 * Prepares the NERtc engine for a live room. On the IO dispatcher it turns on publishing of the
 * local stream, registers the view model's RTC callback and initializes the engine. Back on the
 * caller's context it starts the beauty preview if there is one, then sets the channel profile,
 * enables local audio and video, and installs a per-frame callback. That callback reports face
 * state through CheckFaceStateEvent and, when autoPlay is on, swaps in a texture drawn by
 * LiveManager.
 */
package com.obvovik.lanling.feature.live.vm

import app.av.call.agora.AgoraSession
import app.av.call.agora.InstanceHolder
import app.context.CommonHelper
import com.faceunity.wrapper.faceunity
import com.netease.lava.nertc.sdk.NERtcEx
import com.netease.lava.nertc.sdk.NERtcParameters
import com.netease.lava.nertc.sdk.video.NERtcVideoCallback
import com.netease.lava.nertc.sdk.video.NERtcVideoFrame
import com.obvovik.lanling.event.live.CheckFaceStateEvent
import com.obvovik.lanling.live.LiveManager
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

suspend fun initLive(model: LiveRoomViewModel) {
    withContext(Dispatchers.IO) {
        // the start time and the thread name are read but not used
        System.currentTimeMillis()
        val thread = Thread.currentThread()
        thread.name

        val manager = LiveManager.instance
        val parameters = NERtcParameters()
        // The parameter is set on the shared NERtcEx instance before initEngine runs below.
        parameters.set(NERtcParameters.KEY_PUBLISH_SELF_STREAM, true)
        NERtcEx.getInstance().setParameters(parameters)
        LiveManager.instance.callbacks.addCallback(model.rtcCallback)
        LiveManager.instance.initEngine()

        System.currentTimeMillis()
    }

    LiveManager.instance
    val session = AgoraSession.NONE
    val renderer = InstanceHolder.faceBeautyRenderer()
    // No preview starts when no beauty renderer is held.
    renderer?.startPreview()
    LiveManager.instance.withEngine {
        setChannelProfile(1)
        enableLocalAudio(true)
        enableLocalVideo(true)
        setVideoCallback(object : NERtcVideoCallback {
            override fun onVideoCallback(frame: NERtcVideoFrame): Boolean {
                // tracking summary is built but not used
                CommonHelper.newBuilderWithChar(' ').append(model.pendingValue).append(' ').append(faceunity.fuIsTracking()).append(' ').append(model.maskedStatus).toString()
                // An event is posted only when both fields are set. With maskedStatus true, the
                // value follows face tracking: 1 gives true, 0 gives false, and any other value
                // posts nothing. With maskedStatus false the value is always true. Example:
                // maskedStatus true, pendingValue 3 and tracking 0 post CheckFaceStateEvent(false,
                // 3).
                if (model.maskedStatus != null && model.pendingValue != null) {
                    val pvv = model.pendingValue!!.toInt()
                    if (model.maskedStatus == true) {
                        if (faceunity.fuIsTracking() == 1) {
                            CheckFaceStateEvent(true, pvv).post()
                        }
                        if (faceunity.fuIsTracking() == 0) {
                            CheckFaceStateEvent(false, pvv).post()
                        }
                    } else {
                        CheckFaceStateEvent(true, pvv).post()
                    }
                }
                if (model.autoPlay) {
                    // Only with autoPlay is the frame redrawn, and the texture id that drawFrame
                    // returns replaces the camera's.
                    frame.textureId = LiveManager.instance.drawFrame(frame.data, frame.textureId, frame.width, frame.height, 2)
                    if (frame.format == NERtcVideoFrame.Format.TEXTURE_OES) {
                        frame.format = NERtcVideoFrame.Format.TEXTURE_RGB
                    }
                }
                return true
            }
        }, false)
        0
    }
}
