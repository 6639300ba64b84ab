/*
 * Holds one process-wide handle on the NERtc engine. initEngine configures video and audio and
 * starts the engine with a shared callback collection, and releaseEngine tears it down. withEngine
 * runs calls only while initialized is set. A main-looper handler releases the engine on message
 * 1, and initEngine and onJoinChannel cancel that message. Companion helpers build the
 * transcoding, task and layout objects a stream push needs, and drawFrame routes frames to the
 * face-beauty renderer.
 */
package com.obvovik.lanling.live

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import app.av.call.agora.InstanceHolder
import app.context.CommonHelper
import com.netease.lava.nertc.sdk.NERtcEx
import com.netease.lava.nertc.sdk.NERtcOption
import com.netease.lava.nertc.sdk.live.NERtcLiveStreamImageInfo
import com.netease.lava.nertc.sdk.live.NERtcLiveStreamLayout
import com.netease.lava.nertc.sdk.live.NERtcLiveStreamTaskInfo
import com.netease.lava.nertc.sdk.live.NERtcLiveStreamUserTranscoding
import com.netease.lava.nertc.sdk.video.NERtcEncodeConfig
import com.netease.lava.nertc.sdk.video.NERtcVideoConfig
import com.netease.lava.nertc.sdk.video.NERtcVideoView
import rtc.live.PushStreamParams
import rtc.live.RTCCallbackAdapter
import kotlin.LazyThreadSafetyMode

/**
 * Extends the callback adapter so that, once initialised, it is registered in the callback
 * collection and receives engine events itself.
 */
class LiveManager private constructor() : RTCCallbackAdapter() {

    lateinit var context: Context
    lateinit var appKey: String

    /**
     * Guards initEngine and releaseEngine so each does its work once per cycle; withEngine also
     * checks it.
     */
    var initialized = false
    var mode = 1

    val callbacks: MyNERtcCallbackCollection
        get() = rtcCallback

    /**
     * Bound lazily to the main looper; message 1 releases the engine there, and other messages
     * return false as unhandled.
     */
    private val mainHandler: Handler by lazy {
        Handler(Looper.getMainLooper(), Handler.Callback { msg ->
            when (msg.what) {
                1 -> {
                    releaseEngine()
                    true
                }
                else -> false
            }
        })
    }

    /**
     * The one collection passed to the engine at init; listeners are added and removed on it
     * through callbacks.
     */
    private val rtcCallback: MyNERtcCallbackCollection by lazy { MyNERtcCallbackCollection() }

    companion object {
        /** Same as [instance], for callers that write `LiveManager.getInstance()`. */
        @JvmStatic
        fun getInstance(): LiveManager = instance

        /**
         * Synchronized lazy creation gives one instance per process; the getter is renamed for
         * Java so it does not clash with getInstance.
         */
        @get:JvmName("instanceLazy")
        val instance: LiveManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            LiveManager()
        }

        val previewRect = Rect(0, 0, 720, 1280)

        /**
         * Builds a one-element list placing the user's audio and video at params.rect, cropped to
         * fill; Rect(0,0,720,1280) gives x 0, y 0, width 720, height 1280.
         */
        fun createTranscodingUser(params: PushStreamParams): ArrayList<NERtcLiveStreamUserTranscoding> {
            val userTranscodingList = ArrayList<NERtcLiveStreamUserTranscoding>()
            val userTranscoding = NERtcLiveStreamUserTranscoding()
            userTranscoding.uid = params.uid
            userTranscoding.audioPush = true
            userTranscoding.videoPush = true
            userTranscoding.adaption =
                NERtcLiveStreamUserTranscoding.NERtcLiveStreamVideoScaleMode.kNERtcLsModeVideoScaleCropFill
            userTranscoding.x = params.rect.left
            userTranscoding.y = params.rect.top
            userTranscoding.width = params.rect.width()
            userTranscoding.height = params.rect.height()
            userTranscodingList.add(userTranscoding)
            return userTranscodingList
        }

        /**
         * Video-only live mode with server recording off; taskId and url are used as given.
         */
        fun createTaskInfo(rtcTaskId: String, rtcPushUrl: String): NERtcLiveStreamTaskInfo {
            val taskInfo = NERtcLiveStreamTaskInfo()
            taskInfo.taskId = rtcTaskId
            taskInfo.url = rtcPushUrl
            taskInfo.serverRecordEnabled = false
            taskInfo.liveMode =
                NERtcLiveStreamTaskInfo.NERtcLiveStreamMode.kNERtcLsModeVideo
            return taskInfo
        }

        /**
         * Canvas size comes from layoutRect; a null or empty url gives a solid colour background,
         * otherwise the url becomes the background image.
         */
        fun createLayout(layoutRect: Rect, url: String?): NERtcLiveStreamLayout {
            val layout = NERtcLiveStreamLayout()
            layout.width = layoutRect.width()
            layout.height = layoutRect.height()
            if (TextUtils.isEmpty(url)) {
                layout.backgroundColor = Color.parseColor("#A464AE")
            } else {
                val imageInfo = NERtcLiveStreamImageInfo()
                imageInfo.url = url
                layout.backgroundImg = imageInfo
            }
            return layout
        }
    }

    fun removeCallback(callback: RTCCallbackAdapter) {
        callbacks.collection.remove(callback)
    }

    /**
     * 初始化引擎，失败时释放后重试一次
     */
    fun initEngine() {
        // Cancels a pending release first, so an earlier release request cannot tear down the
        // engine, even when it is already initialised.
        mainHandler.removeMessages(1)
        if (initialized) {
            return
        }
        val videoConfig = NERtcVideoConfig()
        videoConfig.frameRate = NERtcEncodeConfig.NERtcVideoFrameRate.FRAME_RATE_FPS_15
        videoConfig.videoProfile = 2
        videoConfig.degradationPrefer = NERtcVideoConfig.NERtcDegradationPreference.DEGRADATION_MAINTAIN_QUALITY
        NERtcEx.getInstance().setAudioProfile(3, 1)
        NERtcEx.getInstance().setLocalVideoConfig(videoConfig)
        val option = NERtcOption()
        option.logLevel = 3
        // A failed init releases the engine and tries init once more; a second failure reports
        // 60001 to the callbacks and leaves initialized false.
        try {
            NERtcEx.getInstance().init(context, appKey, callbacks, option)
        } catch (e: Throwable) {
            try {
                NERtcEx.getInstance().release()
                NERtcEx.getInstance().init(context, appKey, callbacks, option)
            } catch (e2: Throwable) {
                callbacks.handleRoomCode(60001)
                initialized = false
                return
            }
        }
        // The flag is set before this object is added and code 0 is reported, so listeners
        // reacting to success see the engine as initialised.
        initialized = true
        callbacks.addCallback(this)
        callbacks.handleRoomCode(0)
    }

    /**
     * 释放引擎
     */
    fun releaseEngine() {
        if (!initialized) {
            return
        }
        // The renderer and all listeners are cleared before the engine itself is released.
        InstanceHolder.faceBeautyRenderer()?.release()
        callbacks.collection.clear()
        NERtcEx.getInstance().release()
        initialized = false
    }

    override fun onJoinChannel(result: Int, channelId: Long, elapsed: Long, uid: Long) {
        // Joining a channel cancels any queued release on the main handler.
        mainHandler.removeMessages(1)
    }

    /**
     * Runs block against the engine and returns its result, or returns 60001 without calling it
     * while not initialised.
     */
    fun withEngine(block: NERtcEx.() -> Int): Int {
        return if (initialized) {
            block(NERtcEx.getInstance())
        } else {
            60001
        }
    }

    /**
     * A null view is ignored; otherwise the view is drawn as a media overlay and the SDK result
     * code is logged.
     */
    fun setupLocalVideo(view: NERtcVideoView?) {
        if (view != null) {
            view.setZOrderMediaOverlay(true)
            view.setScalingType(2)
            val code = NERtcEx.getInstance().setupLocalVideoCanvas(view)
            CommonHelper.logErrorValue("setupLocalVideo ", code, "live-log")
        }
    }

    /** Renders the remote user uid's stream in view, as setupLocalVideo does for the camera. */
    fun setupRemoteVideo(view: NERtcVideoView?, uid: Long) {
        if (view != null) {
            view.setZOrderMediaOverlay(true)
            view.setScalingType(2)
            val code = NERtcEx.getInstance().setupRemoteVideoCanvas(view, uid)
            CommonHelper.logErrorValue("setupRemoteVideo ", code, "live-log")
        }
    }

    /**
     * 根据输入类型渲染一帧美颜画面
     */
    fun drawFrame(img: ByteArray, texId: Int, width: Int, height: Int, inputType: Int): Int {
        val renderer = InstanceHolder.faceBeautyRenderer()
        var result = 0
        if (renderer != null) {
            // Type 1 passes bytes and texture, 2 only the texture, 3 only the bytes; an unknown
            // type or missing renderer returns 0.
            when (inputType) {
                1 -> result = renderer.onDrawFrame(img, texId, width, height)
                2 -> result = renderer.onDrawFrame(texId, width, height)
                3 -> result = renderer.onDrawFrame(img, width, height)
            }
        }
        return result
    }

    /**
     * Empty, so room codes reaching this object through the collection, including those from
     * initEngine, are ignored here.
     */
    override fun handleRoomCode(code: Int) {

    }

    override fun onLeaveChannel(code: Int) {

    }

}
