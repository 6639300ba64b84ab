package com.obvovik.lanling.feature.live.vm

import android.content.Context
import android.graphics.Rect
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.base.common.net.RequestCreator
import app.font.ApiUrls
import app.live.room.vm.PlayerPushListener
import app.ui.common.UserData
import app.util.ViewUtils
import com.netease.neliveplayer.playerkit.sdk.LivePlayer
import com.netease.neliveplayer.playerkit.sdk.PlayerManager
import com.netease.neliveplayer.playerkit.sdk.model.VideoBufferStrategy
import com.netease.neliveplayer.playerkit.sdk.model.VideoOptions
import com.netease.neliveplayer.playerkit.sdk.model.VideoScaleMode
import com.netease.neliveplayer.playerkit.sdk.view.AdvanceTextureView
import com.obvovik.base.event.BaseJsonEvent
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.live.LiveCanJoin
import com.obvovik.lanling.event.live.LiveOnlineInfo
import com.obvovik.lanling.event.live.LiveOpenInfo
import com.obvovik.lanling.event.live.LiveRoomInfo
import com.obvovik.lanling.live.LiveManager
import com.obvovik.lanling.live.PushStream
import rtc.live.PushStreamParams
import rtc.live.RTCCallbackAdapter
import kotlin.coroutines.suspendCoroutine

/**
 * The audience side of a live room (one per LiveRoomPlayerFragment): plays the room's pull stream,
 * asks whether the room can be joined, loads the room info and online list, and, once the user
 * takes a seat, joins the RTC channel and publishes the user's own stream.
 */
class LivePlayerViewModel : ViewModel() {
    /** The answer of the can-join check; the fragment starts the pull stream from it. */
    val liveCanJoin = MutableLiveData<LiveCanJoin>()

    /** The result of joining the RTC channel after taking a seat: true joined, false failed. */
    val onlineState = MutableLiveData<Boolean>()

    /** True once the channel is left again (leaving the seat or the room). */
    val closeState = MutableLiveData<Boolean>()

    val liveRoomInfo = MutableLiveData<LiveRoomInfo>()
    val onlineInfo = MutableLiveData<LiveOnlineInfo>()

    /** Whether the current user follows this room. */
    val followed = MutableLiveData<Boolean>()

    /** The seat answer of an attach request; it carries the user's free up-seat count. */
    val freeSeat = MutableLiveData<LiveOpenInfo>()

    /** (true, notice) shows a notice over the stream, (false, _) hides the network tip. */
    val streamState = MutableLiveData<Pair<Boolean, String>>()

    /** Messages to toast (server answers and RTC errors). */
    val message = MutableLiveData<String>()

    /** Posted by PlayerPushListener when the push task could not be added. */
    val taskFailed = MutableLiveData<String>()

    /**
     * Whether face tracking must be reported while on a seat; null until a seat answer says so.
     */
    var needCheckFace: Boolean? = null

    /** The pull-stream player; null when nothing is playing. */
    var livePlayer: LivePlayer? = null

    /*
     * The same holders and actions under the names the room's handlers use (LiveFragmentAdapter,
     * LiveRoomMicObserver, LiveRoomEventHandler).
     */
    val player: LivePlayer? get() = livePlayer
    val canJoin: MutableLiveData<LiveCanJoin> get() = liveCanJoin
    val liveInfoData: MutableLiveData<LiveCanJoin> get() = liveCanJoin
    fun attachLive(liveId: Int, from: String, attachType: String) = applyAttach(liveId, from, attachType)
    fun onlineAttachLive(liveId: Int, from: String, attachType: String) = applyAttach(liveId, from, attachType)

    /** The user's own push stream while on a seat. */
    var pushStream: PushStream? = null

    /** Remote users in the RTC channel who send audio. */
    private val remoteAudioUids = java.util.concurrent.CopyOnWriteArraySet<Long>()
    private var remoteAudioMuted = false

    val rtcCallback: RTCCallbackAdapter = object : RTCCallbackAdapter() {
        /** The engine's init result; the audience screen checks the engine itself after init. */
        override fun handleRoomCode(code: Int) {
        }

        override fun onJoinChannel(result: Int, channelId: Long, elapsed: Long, uid: Long) {
            ViewUtils.launchCoroutine(this@LivePlayerViewModel) {
                val joined = result == 0
                onlineState.value = joined
                if (joined) {
                    startPublishStream()
                } else {
                    message.value = "加入房间失败$result"
                }
            }
        }

        override fun onLeaveChannel(result: Int) {
            ViewUtils.launchCoroutine(this@LivePlayerViewModel) {
                closeState.value = result == 0
            }
        }

        override fun onDisconnect(reason: Int) {
            ViewUtils.launchCoroutine(this@LivePlayerViewModel) {
                streamState.value = Pair(true, "网络连接已断开")
            }
        }

        override fun onReconnectingStart() {
            ViewUtils.launchCoroutine(this@LivePlayerViewModel) {
                streamState.value = Pair(true, "网络不佳，正在重连…")
            }
        }

        override fun onReJoinChannel(result: Int, channelId: Long) {
            ViewUtils.launchCoroutine(this@LivePlayerViewModel) {
                streamState.value = Pair(false, "")
            }
        }

        override fun onUserAudioStart(uid: Long) {
            remoteAudioUids.add(uid)
            if (!remoteAudioMuted) {
                LiveManager.instance.withEngine { subscribeRemoteAudioStream(uid, true) }
            }
        }

        override fun onUserLeave(uid: Long, reason: Int) {
            remoteAudioUids.remove(uid)
        }

        override fun onError(error: Int) {
            ViewUtils.launchCoroutine(this@LivePlayerViewModel) {
                message.value = "直播连接出错($error)"
            }
        }
    }

    /** Builds the pull-stream player for url and binds it to texture; start it with startPlay(). */
    fun initPlayer(context: Context, texture: AdvanceTextureView, url: String, liveId: Int) {
        val options = VideoOptions().apply {
            isAutoStart = false
            hardwareDecode = false
            bufferStrategy = VideoBufferStrategy.FAST
        }
        val player = PlayerManager.buildLivePlayer(context, url, options)
        player.setupRenderView(texture, VideoScaleMode.FULL)
        livePlayer = player
    }

    fun startPlay() {
        livePlayer?.start()
    }

    /** Stops the pull stream but keeps the player, so startPlay() can play it again. */
    fun stop() {
        livePlayer?.stop()
    }

    fun releasePlayer() {
        livePlayer?.stop()
        livePlayer = null
    }

    /** Replaces any current player by a new one for url and starts it. */
    fun startPlayStream(context: Context, texture: AdvanceTextureView, url: String, liveId: Int) {
        releasePlayer()
        initPlayer(context, texture, url, liveId)
        startPlay()
    }

    /** Asks whether the room can be watched; the answer goes to liveCanJoin. */
    fun canJoin(liveId: Int) {
        ViewUtils.launchCoroutine(this, {
            request(LiveCanJoin::class.java, ApiUrls.LIVE_CAN_JOIN, "liveId" to liveId)
        }, {
            liveCanJoin.value = it
        }, {
            message.value = it.message ?: "网络异常"
        })
    }

    /** Loads the room info into liveRoomInfo, and its follow flag into followed. */
    fun getLiveInfo(liveId: Int, type: String) {
        ViewUtils.launchCoroutine(this, {
            request(LiveRoomInfo::class.java, ApiUrls.LIVE_ROOM_INFO, "liveId" to liveId, "type" to type)
        }, {
            liveRoomInfo.value = it
            followed.value = it.follow == true
        }, {
            it.printStackTrace()
        })
    }

    /** Loads the first three viewers by enter time into onlineInfo. */
    fun getOnlineList(liveId: Int) {
        ViewUtils.launchCoroutine(this, {
            request(
                LiveOnlineInfo::class.java, ApiUrls.LIVE_ONLINE_LIST,
                "liveId" to liveId, "sort" to "enterTime", "start" to 0, "num" to 3
            )
        }, {
            onlineInfo.value = it
        }, {
            it.printStackTrace()
        })
    }

    /** Follows (follow = true) or unfollows the room; followed takes the new state on success. */
    fun follow(liveId: Int, follow: Boolean) {
        ViewUtils.launchCoroutine(this, {
            request(
                BaseJsonEvent::class.java, ApiUrls.ROOM_FOLLOW_URL,
                "follow" to follow, "roomId" to liveId
            )
        }, {
            followed.value = follow
        }, {
            message.value = it.message ?: "网络异常"
        })
    }

    /**
     * Asks for a seat (attachType: accordAttach, inviteAttach, hugAttach, privateAttach). A seat
     * answer with a token and channel goes to freeSeat and joins the RTC channel; otherwise the
     * server's message is shown.
     */
    fun applyAttach(liveId: Int, from: String, attachType: String) {
        ViewUtils.launchCoroutine(this, {
            request(
                LiveOpenInfo::class.java, ApiUrls.LIVE_USER_ATTACH,
                "liveId" to liveId, "from" to from, "type" to attachType
            )
        }, {
            freeSeat.value = it
            val token = it.liveToken
            val channelId = it.liveChannelInfo?.channelId
            if (token.isNullOrEmpty() || channelId == null) {
                it.message?.let { text -> message.value = text }
            } else {
                needCheckFace = it.userInfo?.maskedStatus
                joinChannel(token, channelId.toString())
            }
        }, {
            message.value = it.message ?: "网络异常"
        })
    }

    /** Tells the server the user leaves the room; the answer is posted under requestTag. */
    fun exitLiveRoom(requestTag: Any, liveId: String) {
        val request = JsonEventRequest(requestTag, BaseJsonEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.LIVE_LEAVE_URL)
        request.requestData.addQueryData("liveId", liveId)
        request.enqueue()
    }

    private fun joinChannel(token: String, channelId: String) {
        val uid = UserData.getInstance().uid.toLong()
        LiveManager.instance.withEngine { joinChannel(token, channelId, uid) }
    }

    /** Stops publishing, then leaves the RTC channel (a no-op when not in one). */
    fun leaveChannel() {
        stopPublishStream()
        remoteAudioUids.clear()
        remoteAudioMuted = false
        LiveManager.instance.withEngine(LeaveChannel)
    }

    /** Publishes the user's own video to the seat answer's push url, once per seat. */
    private fun startPublishStream() {
        val streamInfo = freeSeat.value?.liveStreamInfo ?: return
        val pushUrl = streamInfo.pushUrl ?: return
        val stream = pushStream ?: PushStream(
            Math.abs(pushUrl.hashCode()).toString(),
            LiveManager.previewRect,
            PushStreamParams(UserData.getInstance().uid.toLong(), LiveManager.previewRect),
            PlayerPushListener(this)
        ).also { pushStream = it }
        stream.start2(pushUrl, null)
    }

    fun stopPublishStream() {
        pushStream?.stop()
        pushStream = null
    }

    /** Mutes every remote user's audio (the sound then comes from the pull stream). */
    fun muteAllRemoteAudio() {
        remoteAudioMuted = true
        for (uid in remoteAudioUids) {
            LiveManager.instance.withEngine { subscribeRemoteAudioStream(uid, false) }
        }
    }

    override fun onCleared() {
        releasePlayer()
        LiveManager.instance.removeCallback(rtcCallback)
    }

    /** One request whose answer (BaseResponse.data) is parsed into cls. */
    private suspend fun <T> request(cls: Class<T>, url: String, vararg params: Pair<String, Any>): T =
        suspendCoroutine {
            val creator = RequestCreator.create(cls)
            creator.requestData.setRequestUrl(url)
            for ((key, value) in params) {
                creator.requestData.addQueryData(key, value)
            }
            creator.setRequestHandler(LiveInfoCallback(it, creator))
            creator.request.enqueue()
        }
}
