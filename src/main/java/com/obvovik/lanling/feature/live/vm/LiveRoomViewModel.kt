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

class LiveRoomViewModel : ViewModel() {
    val refreshing: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val finished: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val enterable: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    val title: MutableLiveData<String> = MutableLiveData<String>()
    val count: MutableLiveData<Int> = MutableLiveData<Int>()
    val errorMessage: MutableLiveData<String> = MutableLiveData<String>()
    private val loadingState: MutableLiveData<Pair<Boolean, String>> = MutableLiveData<Pair<Boolean, String>>()

    var autoPlay = true
    var roomType = "ROOM_TYPE_STUDIO"
    val token: MutableLiveData<String> = MutableLiveData()
    val roomRandom = MutableLiveData<LiveRoomRandom>()
    val roomInfo = MutableLiveData<LiveRoomInfo>()
    val openInfo = MutableLiveData<LiveOpenInfo>()
    val userLives = MutableLiveData<UserLivesInfo>()

    val tagBack = MutableLiveData<LiveTagBack>()

    var pushStream: PushStream? = null

    val onlineInfo = MutableLiveData<LiveOnlineInfo>()

    val rtcCallback: RTCCallbackAdapter by lazy(RtcCallbackFactory(this))

    var maskedStatus: Boolean? = null

    var pendingValue: Int? = null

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
