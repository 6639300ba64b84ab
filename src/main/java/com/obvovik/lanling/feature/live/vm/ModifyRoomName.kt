/*
 * Sends the new room name as the query parameter name to MODIFY_LIVE_ROOM_NAME and suspends until
 * RoomNameRequestHandler resumes with the returned LiveRoomInfo or the request's exception.
 */
package com.obvovik.lanling.feature.live.vm

import app.font.ApiUrls
import app.net2.RequestBuilder
import com.obvovik.lanling.event.live.LiveRoomInfo
import kotlin.coroutines.suspendCoroutine

suspend fun modifyRoomName(name: String): LiveRoomInfo =
    suspendCoroutine { cont ->
        val builder = RequestBuilder.create(
            LiveRoomInfo::class.java)
        builder.requestData.requestUrl = ApiUrls.MODIFY_LIVE_ROOM_NAME
        builder.requestData.addQueryData("name", name)
        builder.setRequestHandler(RoomNameRequestHandler(cont, builder))
        builder.request.enqueue()
    }
