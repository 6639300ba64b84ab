package com.obvovik.lanling.feature.live

import app.font.ApiUrls
import app.request.RequestCallback2
import com.obvovik.base.net.request.JsonEventRequest
import com.obvovik.lanling.event.family.room.RoomEvent
import com.obvovik.lanling.event.live.EnterLiveEvent
import com.obvovik.lanling.event.live.LivePermission
import com.obvovik.lanling.event.live.LiveRoomInviteListEvent
import `in`.srain.cube.request.SimpleRequest

/**
 * The live-room (studio) requests. Results come back either as events posted under the caller's
 * request tag or through the callback the caller hands in.
 */
object LiveData {

    /** Asks to enter the live room; JoinLiveRoomHandler opens it, or shows the server's message. */
    @JvmStatic
    fun joinLiveRoom(requestTag: Any, liveId: String, from: String) {
        JsonEventRequest(requestTag, EnterLiveEvent::class.java).apply {
            requestData.setRequestUrl(ApiUrls.liveJoinUrl)
            requestData.addQueryData("liveId", liveId)
            setRequestHandler(JoinLiveRoomHandler(requestTag, from))
        }.enqueue()
    }

    /** Whether the current user enters this live room for the first time; the flag goes to callback. */
    @JvmStatic
    fun hasFirstEnterLiveRoom(liveId: Int, callback: RequestCallback2<Boolean>) {
        val request = SimpleRequest(HasFirstEnterLiveRoomHandler(callback))
        request.requestData.setRequestUrl(ApiUrls.LIVE_HAS_FIRST_ENTER)
        request.requestData.addQueryData("liveId", liveId)
        request.send()
    }

    /** Removes userId from the live room; the server's answer goes to callback. */
    @JvmStatic
    fun kickOut(requestTag: Any, liveId: String, userId: String, type: String, callback: RequestCallback2<RoomEvent>) {
        val request = SimpleRequest(KickOutHandler(requestTag, callback))
        request.requestData.setRequestUrl(ApiUrls.LIVE_KICK_OUT)
        request.requestData.addQueryData("liveId", liveId)
        request.requestData.addQueryData("userId", userId)
        request.requestData.addQueryData("type", type)
        request.send()
    }

    /** One page of users the anchor can invite, posted as LiveRoomInviteListEvent under requestTag. */
    @JvmStatic
    fun inviteList(requestTag: Any, liveId: String, type: String, page: Int, size: Int) {
        JsonEventRequest(requestTag, LiveRoomInviteListEvent::class.java).apply {
            requestData.setRequestUrl(ApiUrls.LIVE_INVITE_LIST)
            requestData.addQueryData("liveId", liveId)
            requestData.addQueryData("type", type)
            requestData.addQueryData("page", page)
            requestData.addQueryData("size", size)
        }.enqueue()
    }

    /** The anchor invites userId onto a seat; the posted event carries the list row position. */
    @JvmStatic
    fun inviteUserAttach(requestTag: Any, liveId: String, userId: String, position: Int) {
        val request = SimpleRequest(InviteUserAttachHandler(requestTag, position))
        request.requestData.setRequestUrl(ApiUrls.LIVE_INVITE_USER_ATTACH)
        request.requestData.addQueryData("liveId", liveId)
        request.requestData.addQueryData("userId", userId)
        request.send()
    }

    /** The anchor accepts userId's seat request; the posted event carries the list row position and userId. */
    @JvmStatic
    fun anchorAgreeUserAttach(requestTag: Any, liveId: String, userId: String, position: Int) {
        val request = SimpleRequest(AnchorAgreeUserAttachHandler(requestTag, position, userId))
        request.requestData.setRequestUrl(ApiUrls.LIVE_ANCHOR_AGREE_USER_ATTACH)
        request.requestData.addQueryData("liveId", liveId)
        request.requestData.addQueryData("userId", userId)
        request.send()
    }

    /** Whether the current user may open a live room; the answer goes to callback. */
    @JvmStatic
    fun checkUserPermission(requestTag: Any, callback: RequestCallback2<LivePermission>) {
        val request = SimpleRequest(CheckUserPermissionHandler(callback))
        request.requestData.setRequestUrl(ApiUrls.LIVE_CHECK_USER_PERMISSION)
        request.send()
    }
}
