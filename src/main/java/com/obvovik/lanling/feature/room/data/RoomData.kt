package com.obvovik.lanling.feature.room.data

import app.base.module.config.net.UrlPathFacility
import `in`.srain.cube.request.SimpleRequest
import app.request.RequestCallback2
import app.font.ApiUrls
import com.obvovik.lanling.event.room.GetInRoomCheckEvent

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
