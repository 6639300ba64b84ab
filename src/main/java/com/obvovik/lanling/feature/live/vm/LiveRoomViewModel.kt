package com.obvovik.lanling.feature.live.vm

import rtc.live.RTCCallbackAdapter
import app.font.ApiUrls
import app.base.common.net.RequestCreator
import app.ui.common.UserData
import app.util.ViewUtils
import com.obvovik.lanling.event.live.DataResult
import com.obvovik.lanling.event.live.LiveOnlineInfo
import com.obvovik.lanling.event.live.LiveOpenInfo
import com.obvovik.lanling.event.live.LiveRoomInfo
import com.obvovik.lanling.event.live.LiveRoomRandom
import com.obvovik.lanling.event.live.LiveTagBack
import com.obvovik.lanling.event.live.UserLivesInfo
import com.obvovik.lanling.live.LiveManager
import com.obvovik.lanling.live.PushStream
import kotlin.coroutines.suspendCoroutine
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.av.call.agora.InstanceHolder
import com.faceunity.nama.ui.FaceUnityView
import com.obvovik.lanling.feature.live.vm.randomRoomName as requestRandomRoomName
import com.obvovik.lanling.feature.live.vm.resumeLive as requestResumeLive

class LiveRoomViewModel : ViewModel() {
    val refreshing: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val finished: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val enterable: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val title: MutableLiveData<String> = MutableLiveData<String>()
    val count: MutableLiveData<Int> = MutableLiveData<Int>()
    val errorMessage: MutableLiveData<String> = MutableLiveData<String>()
    val loadingState: MutableLiveData<Pair<Boolean, String>> = MutableLiveData<Pair<Boolean, String>>()

    var autoPlay = true
    var roomType = "ROOM_TYPE_STUDIO"
    val token: MutableLiveData<String> = MutableLiveData()
    val roomRandom = MutableLiveData<LiveRoomRandom>()
    val roomInfo = MutableLiveData<LiveRoomInfo>()
    val openInfo = MutableLiveData<LiveOpenInfo>()
    val userLives = MutableLiveData<UserLivesInfo>()

    val tagBack = MutableLiveData<LiveTagBack>()

    var pushStream: PushStream? = null

    /** Every status of the anchor's push task (RoomPushListener), e.g. "add_task_success". */
    val pushAction = MutableLiveData<String>()

    /** Set when the push task could not be added. */
    val taskFailed = MutableLiveData<String>()

    val onlineInfo = MutableLiveData<LiveOnlineInfo>()

    val rtcCallback: RTCCallbackAdapter by lazy(RtcCallbackFactory(this))

    var maskedStatus: Boolean? = null

    var pendingValue: Int? = null

    /** False once the anchor screen is being torn down. */
    var isInLiveRoom = true

    /** The id of the room the anchor has open, -1 before one is opened. */
    var currentLiveId = -1

    /*
     * The holders above under the names the anchor screen (LiveRoomActivity and its observers)
     * reads them by.
     */
    /** True when the engine came up (code 0): the camera preview can start. */
    val videoPreview: MutableLiveData<Boolean> get() = refreshing
    /** Set when leaving the channel ends; the screen then closes. */
    val finish: MutableLiveData<Boolean> get() = enterable
    /** The reason the room must close (disconnect, RTC error, failed join). */
    val closeRoom: MutableLiveData<String> get() = token
    /** Whether the loading cover shows, and its text. */
    val pairState: MutableLiveData<Pair<Boolean, String>> get() = loadingState
    /** Whether the RTC channel is joined. */
    val channelJoined: MutableLiveData<Boolean> get() = finished
    val isInChannel: MutableLiveData<Boolean> get() = finished
    val userLivesInfo: MutableLiveData<UserLivesInfo> get() = userLives
    val liveRoomInfo: MutableLiveData<LiveRoomInfo> get() = roomInfo
    val liveOpen: MutableLiveData<LiveOpenInfo> get() = openInfo
    val liveOnline: MutableLiveData<LiveOnlineInfo> get() = onlineInfo
    val liveName: MutableLiveData<LiveRoomRandom> get() = roomRandom
    val liveTag: MutableLiveData<LiveTagBack> get() = tagBack

    /** A page the anchor screen opens in the in-app web page (UrlOpenSubscriber). */
    val openUrl: MutableLiveData<String> = MutableLiveData()

    /** Hands the session's beauty renderer to the beauty panel. */
    fun initFaceUnity(view: FaceUnityView) {
        InstanceHolder.faceBeautyRenderer()?.let { view.setModuleManager(it) }
    }

    /** Starts (true) or stops the local camera preview. */
    fun videoPreview(show: Boolean) {
        LiveManager.instance.withEngine(VideoPreviewAction(show))
    }

    /** Sets up the RTC engine for the anchor (see initLive in InitLive.kt). */
    fun initLive() {
        ViewUtils.launchCoroutine(this) {
            com.obvovik.lanling.feature.live.vm.initLive(this@LiveRoomViewModel)
        }
    }

    fun loadLive(liveId: Int, type: String) = getLiveInfo(liveId, type)

    /** Loads the room's tag (public or private) into tagBack. */
    fun getTagBack(liveId: Int) {
        ViewUtils.launchCoroutine(this, {
            com.obvovik.lanling.feature.live.vm.getTagBack(liveId)
        }, TagBackConsumer(this), { it.printStackTrace() })
    }

    /** Loads the anchor's rooms (one per room type) into userLives. */
    fun getUserLives() {
        ViewUtils.launchCoroutine(this, {
            com.obvovik.lanling.feature.live.vm.getUserLives()
        }, UserLivesConsumer(this), { it.printStackTrace() })
    }

    /** Asks for a random room name for type; it arrives in roomRandom. */
    fun randomRoomName(type: String) {
        ViewUtils.launchCoroutine(this, {
            requestRandomRoomName(type)
        }, RandomRoomNameHandler(this), { it.printStackTrace() })
    }

    /** Renames the anchor's room; the updated info arrives in roomInfo. */
    fun modifyRoomName(name: String) {
        ViewUtils.launchCoroutine(this, {
            com.obvovik.lanling.feature.live.vm.modifyRoomName(name)
        }, RoomNameConsumer(this), { it.printStackTrace() })
    }

    /** Opens a new room named name of type and joins its channel (see openLiveRoom). */
    fun startLive(name: String, type: String) {
        loadingState.value = Pair(true, "创建中...")
        ViewUtils.launchCoroutine(this, {
            startLiveRequest(name, type) as LiveOpenInfo
        }, StartLiveOnSuccess(this), StartLiveOnError(this))
    }

    /** Opens the anchor's existing room liveId again and joins its channel. */
    fun resumeLive(liveId: Int, type: String) {
        loadingState.value = Pair(true, "加载中...")
        ViewUtils.launchCoroutine(this, {
            requestResumeLive(liveId, type)
        }, ResumeLiveSuccessHandler(this, type), ResumeLiveFailureHandler(this, type))
    }

    /** Leaves the RTC channel, stopping the push stream first. */
    fun leaveChannel() {
        pushStream?.stop()
        LiveManager.instance.withEngine(LeaveChannel)
    }

    /**
     * Both the success and the failure branches end with dismissLoading(), so the loading pair is
     * set back to (false, "") however the request ends.
     */
    fun getLiveInfo(liveId: Int, type: String) {
        loadingState.value = Pair(true, "加载中...")
        ViewUtils.launchCoroutine(this, {
            launcherLiveInfo(this@LiveRoomViewModel, liveId, type)
        }, {
            roomInfo.value = it
            dismissLoading()
        }, {
            dismissLoading()
        })
    }

    fun dismissLoading() {
        loadingState.value = Pair(false, "")
    }

    /**
     * Turns the callback-based request into a suspend call. LiveInfoCallback resumes it once: with
     * the parsed LiveRoomInfo when the request finishes, or with the request's exception when it
     * fails.
     */
    suspend fun launcherLiveInfo(vm: LiveRoomViewModel, liveId: Int, type: String) = suspendCoroutine<LiveRoomInfo> {
        val requiredObject = RequestCreator.create(LiveRoomInfo::class.java)
        requiredObject.requestData.setRequestUrl(ApiUrls.LIVE_ROOM_INFO)
        requiredObject.requestData.addQueryData("liveId", liveId)
        requiredObject.requestData.addQueryData("type", type)
        requiredObject.setRequestHandler(LiveInfoCallback(it, requiredObject))
        requiredObject.request.enqueue()
    }

    /**
     * The response is not used, because CloseLiveRoomHandler ignores the DataResult it receives.
     */
    fun closeLiveRoom(liveId: Int) {
        ViewUtils.launchCoroutine(this, {
            suspendCoroutine<DataResult> {
                val requiredObject = RequestCreator.create(DataResult::class.java)
                requiredObject.requestData.setRequestUrl(ApiUrls.LIVE_ROOM_CLOSE)
                requiredObject.requestData.addQueryData("liveId", liveId)
                requiredObject.setRequestHandler(CloseLiveRoomCallback(it, requiredObject))
                requiredObject.request.enqueue()
            }
        }, CloseLiveRoomHandler, { it.printStackTrace() })
    }

    /**
     * openInfo is stored before validation, so observers get it even when this returns false. The
     * method returns false only if the token is null or empty or the channel id is missing. In
     * that case errorMessage is set and no channel is joined.
     */
    fun openLiveRoom(openInfo: LiveOpenInfo, bool: Boolean = true): Boolean {
        this.openInfo.value = openInfo
        val token = openInfo.liveToken
        val channelId = openInfo.liveChannelInfo?.channelId
        val userId = UserData.getInstance().uid.toLong()

        var success = true
        when {
            token == null || token.isEmpty() || channelId == null -> {
                errorMessage.value = "创建直播失败，服务端参数异常"
                success = false
            }
            else -> {
                // Only the first successful open reads maskedStatus. Later calls keep that first
                // value.
                if (maskedStatus == null) {
                    maskedStatus = this.openInfo.value?.userInfo?.maskedStatus
                }
                val uid = userId
                // The channel id goes to LiveManager as a string, and the uid is the current
                // user's id.
                joinChannel(token, channelId.toString(), uid)
            }
        }
        return success
    }

    private fun joinChannel(token: String, channelId: String, uid: Long) {
        LiveManager.instance.withEngine { joinChannel(token, channelId, uid) }
    }

    /**
     * Only the first page is requested. With page 0 and pageSize 3, start = 0 * 3 = 0 and num = 3,
     * so it asks for the first three viewers by enterTime.
     */
    fun getOnlineList(liveId: Int) {
        ViewUtils.launchCoroutine(this, {
            suspendCoroutine<LiveOnlineInfo> {
                val pageSize = 3
                val page = 0
                val requiredObject = RequestCreator.create(LiveOnlineInfo::class.java)
                requiredObject.requestData.setRequestUrl(ApiUrls.LIVE_ONLINE_LIST)
                requiredObject.requestData.addQueryData("liveId", liveId)
                requiredObject.requestData.addQueryData("sort", "enterTime")
                requiredObject.requestData.addQueryData("start", page*pageSize)
                requiredObject.requestData.addQueryData("num", pageSize)
                requiredObject.setRequestHandler(OnlineListCallback(it, requiredObject))
                requiredObject.request.enqueue()
            }
        }, OnlineListSuccessHandler(this), { it.printStackTrace() })
    }
}
