package com.obvovik.lanling.feature.room.data

import app.base.module.config.net.UrlPathFacility
import `in`.srain.cube.request.SimpleRequest
import app.request.RequestCallback2
import app.font.ApiUrls
import com.obvovik.lanling.event.room.GetInRoomCheckEvent
import com.obvovik.lanling.event.room.RoomByOwnerEvent
import com.obvovik.base.net.request.JsonEventRequest

object RoomData {
    /**
     * Builds and enqueues the room entry check; the handler decides whether to open the room or
     * fall back to the room list. A null from is still passed as a query value.
     */
    fun getInRoomCheck(requestTag: Any, roomId: String, from: String? = "", showRedPacket: Boolean = false) {
        val request = SimpleRequest(GetInRoomCheckHandler(requestTag, from, showRedPacket))
        val requestData = request.requestData
        requestData.setRequestUrl(ApiUrls.GET_IN_ROOM_CHECK)
        requestData.addQueryData("roomId", roomId)
        requestData.addQueryData("from", from)
        request.send()
    }

    /**
     * Asks the server for a recommended room; GotoRecommendRoomHandler enters it (or opens the
     * room list when none is recommended). source names the calling screen, from is sent along
     * and comes back on the event for the room entry check.
     */
    fun gotoRecommendRoom(requestTag: Any, source: String, from: String) {
        val request = SimpleRequest(GotoRecommendRoomHandler(requestTag))
        request.requestData.setRequestUrl(ApiUrls.RECOMMEND_ROOM)
        request.requestData.addQueryData("source", source)
        request.requestData.addQueryData("from", from)
        request.send()
    }

    /**
     * Looks up where userId is now (voice room or live); UserLantaRenStatusHandler then enters the
     * room or the live, and runs runnable when there is neither. from names the calling screen.
     */
    fun getUserLantaRenStatus(requestTag: Any, userId: String, from: String?, runnable: Runnable?) {
        val request = SimpleRequest(UserLantaRenStatusHandler(requestTag, from, runnable))
        request.requestData.setRequestUrl(ApiUrls.USER_VOICE_ROOM_STATUS_URL)
        request.requestData.addQueryData("userId", userId)
        request.send()
    }

    /** Enters the room from another screen: the same entry check as [getInRoomCheck]. */
    fun joinRoom(requestTag: Any, roomId: String, from: String?) {
        getInRoomCheck(requestTag, roomId, from)
    }

    /**
     * The room an owner runs; the answer (or the failure) comes back as a RoomByOwnerEvent under
     * requestTag.
     */
    fun getRoomByOwner(requestTag: Any, ownerId: String) {
        val request = JsonEventRequest(requestTag, RoomByOwnerEvent::class.java)
        request.requestData.setRequestUrl(ApiUrls.ROOM_BY_OWNER_URL)
        request.requestData.addQueryData("userId", ownerId)
        request.setPostEventWhenFail(true)
        request.enqueue()
    }

    /**
     * The current user's place on the room's board of boardType ("charm" or "rich") for timeType;
     * CurrentRankInfoHandler posts it as a RoomCurrentRankEvent under requestTag.
     */
    fun getCurrentRankInfo(requestTag: Any, boardType: String, timeType: String, roomId: String) {
        val request = SimpleRequest(CurrentRankInfoHandler(requestTag, timeType))
        request.requestData.setRequestUrl(ApiUrls.LANLING_GET_ROOM_BOARD_LIST)
        request.requestData.addQueryData("boardType", boardType)
        request.requestData.addQueryData("timeType", timeType)
        request.requestData.addQueryData("roomId", roomId)
        request.send()
    }

    /** Removes userId from the room; KickOutRoomHandler posts the answer under requestTag. */
    fun kickOutRoom(requestTag: Any, roomId: String, userId: String) {
        val request = SimpleRequest(KickOutRoomHandler(requestTag))
        // Built at call time, so a base URL moved by ApiUrls.setBaseUrl is followed.
        request.requestData.setRequestUrl(ApiUrls.url("api/room/kick/out"))
        request.requestData.addQueryData("roomId", roomId)
        request.requestData.addQueryData("userId", userId)
        request.send()
    }

    /**
     * Asks for a seat in the room, at position when one is given; SetSeatHandler posts the answer
     * (or an error event) under requestTag.
     */
    fun setSeat(requestTag: Any, roomId: String, position: Int?) {
        val request = SimpleRequest(SetSeatHandler(requestTag, position))
        request.requestData.setRequestUrl(UrlPathFacility.ROOM_SET_SEAT_URL)
        request.requestData.addQueryData("roomId", roomId)
        if (position != null) {
            request.requestData.addQueryData("position", position)
        }
        request.send()
    }

    /** Leaves the current user's seat; DownSeatHandler posts the answer under requestTag. */
    fun downSeat(requestTag: Any, roomId: String) {
        val request = SimpleRequest(DownSeatHandler(requestTag))
        request.requestData.setRequestUrl(UrlPathFacility.ROOM_DOWN_SEAT_URL)
        request.requestData.addQueryData("roomId", roomId)
        request.send()
    }

    /**
     * Fetches a fresh RTC token for the room (read from its room info); RtcTokenHandler hands it
     * to callback, or an error when the request fails or the token is blank.
     */
    fun getRtcToken(roomId: String, callback: RequestCallback2<String>) {
        val request = SimpleRequest(RtcTokenHandler(callback))
        request.requestData.setRequestUrl(ApiUrls.ROOM_INFO)
        request.requestData.addQueryData("roomId", roomId)
        request.send()
    }

    /**
     * Gives userId the role ("administrator", or "member" to take it back) in the room;
     * SetupRoleHandler posts the SetRoleEvent under requestTag and confirms with a toast.
     */
    fun setupRole(requestTag: Any, roomId: String, userId: String, role: String) {
        val request = SimpleRequest(SetupRoleHandler(requestTag))
        request.requestData.setRequestUrl(UrlPathFacility.ROOM_SETUP_ROLE_URL)
        request.requestData.addQueryData("roomId", roomId)
        request.requestData.addQueryData("userId", userId)
        request.requestData.addQueryData("role", role)
        request.send()
    }
}
